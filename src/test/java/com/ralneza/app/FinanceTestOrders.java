/*
 * Looks up the stored finance record for one order by scanning the user's finance list in the test
 * server's shared state. The scan holds the state's lock, and the class has only static members.
 */
package com.ralneza.app;

import com.ralneza.server.ShopState;

import org.json.JSONObject;

/**
 * Bookkeeping tests: the user's stored finance records.
 */
final class FinanceTestOrders {

    private FinanceTestOrders() {
    }

    /** The stored finance record of an order, or null. */
    static JSONObject record(String uid, String orderSn) {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            for (JSONObject f : ShopState.list(st.finance, uid)) {
                // The first record with a matching order_sn wins. A record without that field
                // reads as an empty string, so it never matches.
                if (orderSn.equals(f.optString("order_sn"))) {
                    return f;
                }
            }
        }
        return null;
    }
}
