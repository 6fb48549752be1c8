// Part of the shop backend stand-in (stubs/server).
package com.ralneza.server;

import org.json.JSONObject;

final class CartApi {
    private CartApi() {}

    static void register(ShopServer s) {}

    static int count(ShopState st, String uid) {
        int n = 0;
        for (JSONObject l : ShopState.list(st.carts, uid)) n += l.optInt("goods_number");
        return n;
    }
}
