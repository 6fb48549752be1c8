// Part of the shop backend stand-in (stubs/server).
package com.ralneza.server;

final class OrderApi {
    private OrderApi() {}

    static void register(ShopServer s) {}
}
