// Part of the shop backend stand-in (stubs/server).
package com.ralneza.server;

final class MessageApi {
    private MessageApi() {}

    static void register(ShopServer s) {}
}
