package com.ralneza.app;

import com.ralneza.server.ShopState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bookkeeping tests: a paid order of the signed-in user, put straight into the stand-in's state
 * (goods 101 x2 at 39.90, freight 10, paid 89.80), and the user's stored finance records.
 */
final class FinanceTestOrders {

    private FinanceTestOrders() {
    }

    static String paidOrder(String uid) throws Exception {
        ShopState st = TestSupport.server().state;
        JSONObject goods = st.findGoods("101");
        String sn = st.nextSn("");
        JSONObject line = new JSONObject().put("goods_id", "101").put("goods_name", goods.optString("goods_name"))
                .put("specs_config_id", 0).put("specs", new JSONArray()).put("price", "39.90").put("number", 2)
                .put("units_number", "1").put("image", goods.optString("image"));
        JSONObject order = new JSONObject().put("order_sn", sn).put("goods", new JSONArray().put(line))
                .put("goods_amount", 79.8).put("freight", 10).put("balance", 0).put("order_amount", 89.8)
                .put("order_status", 1).put("pay_status", 2).put("shipping_status", 0).put("add_time", System.currentTimeMillis() / 1000)
                .put("remark", "").put("finance_id", "")
                .put("address", new JSONObject().put("consignee", "张三").put("mobile", "13800138000").put("address", "测试路1号"));
        synchronized (st) {
            ShopState.list(st.orders, uid).add(0, order);
        }
        return sn;
    }

    /** The stored finance record of an order, or null. */
    static JSONObject record(String uid, String orderSn) {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            for (JSONObject f : ShopState.list(st.finance, uid)) {
                if (orderSn.equals(f.optString("order_sn"))) {
                    return f;
                }
            }
        }
        return null;
    }
}
