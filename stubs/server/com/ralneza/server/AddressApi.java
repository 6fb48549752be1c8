// Part of the shop backend stand-in (stubs/server).
package com.ralneza.server;

final class AddressApi {
    private AddressApi() {}

    static void register(ShopServer s) {}
}
