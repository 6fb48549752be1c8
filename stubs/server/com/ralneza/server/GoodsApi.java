// Part of the shop backend stand-in (stubs/server).
package com.ralneza.server;

final class GoodsApi {
    private GoodsApi() {}

    static void register(ShopServer s) {}
}
