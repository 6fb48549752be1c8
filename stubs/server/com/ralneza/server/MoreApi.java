// Part of the shop backend stand-in (stubs/server).
package com.ralneza.server;

final class MoreApi {
    private MoreApi() {}

    static void register(ShopServer s) {}
}
