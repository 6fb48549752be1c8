package com.ralneza.app;

import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderDetailResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.ralneza.server.ShopState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Orders for the order-history tests: an address and a cart line are put into the stand-in's
 * state (their screens belong to other jobs), and the order is submitted through the app's
 * ShoppingCartModel to the server's submit path, as checkout does.
 */
final class OrderFixture {

    private OrderFixture() {
    }

    /** Submits one unpaid order of goods 101 (spec 1011) for the signed-in user; returns its order_sn. */
    static String submitOrder(String uid) throws JSONException {
        ShopState st = TestSupport.server().state;
        int addressId;
        String recid;
        final int before;
        synchronized (st) {
            addressId = st.nextId();
            ShopState.list(st.addresses, uid).add(new JSONObject()
                    .put("address_id", addressId).put("is_default", 1).put("address_type", 0)
                    .put("consignee", "张三").put("mobile", "13900000000")
                    .put("province_id", 440000).put("province_name", "广东省").put("city_id", 440100).put("city_name", "广州市")
                    .put("district_id", 440106).put("district_name", "天河区").put("address", "体育西路1号")
                    .put("address_detailed", "广东省广州市天河区体育西路1号").put("id_card", "").put("is_upload_card_image", 0));
            recid = String.valueOf(st.nextId());
            ShopState.list(st.carts, uid).add(new JSONObject().put("recid", recid).put("goods_id", "101")
                    .put("specs_config_id", 1011).put("goods_number", 1).put("select", 1).put("is_storage", 0));
            before = ShopState.list(st.orders, uid).size();
        }
        new ShoppingCartModel(TestSupport.app()).flowDoneV3(addressId, "," + recid, "", 0f, "");
        final List<JSONObject> orders = ShopState.list(st.orders, uid);
        TestSupport.waitUntil("the submitted order", () -> orders.size() > before);
        return orders.get(0).optString("order_sn");
    }

    /** The server's copy of an order. */
    static JSONObject serverOrder(String uid, String orderSn) {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            return st.order(uid, orderSn);
        }
    }

    /** The order's detail as the app reads it (OrderModel.getOrderDetail), as E7 hands it on. */
    static String detailJson(String orderSn) {
        final HistoryOrderDetailResponse[] reply = new HistoryOrderDetailResponse[1];
        OrderModel model = new OrderModel(TestSupport.app());
        model.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                HistoryOrderDetailResponse response = new HistoryOrderDetailResponse();
                response.fromJson(jo);
                reply[0] = response;
            }
        });
        model.getOrderDetail(orderSn);
        TestSupport.waitUntil("the order detail", () -> reply[0] != null);
        try {
            return reply[0].data.toJson().toString();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
