// Part of the shop backend stand-in (stubs/server).
package com.ralneza.server;

final class CartApi {
    private CartApi() {}

    static void register(ShopServer s) {}
}
