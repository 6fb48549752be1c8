// Part of the shop backend stand-in (stubs/server).
package com.ralneza.server;

import org.json.JSONObject;

final class WarehouseApi {
    private WarehouseApi() {}

    static void register(ShopServer s) {}

    static void onPaid(ShopState st, String uid, JSONObject o) {}
}
