/*
 * Creates and reads back orders through the app's own models, so order-history tests see data
 * shaped as the app produces it. submitOrder seeds a default address and one cart line in
 * CartFixture's state, submits them through ShoppingCartModel and waits on the server's order
 * list. detailJson fetches one order through OrderModel and returns its data as JSON text. Both
 * block the test thread with TestSupport.waitUntil until the asynchronous reply lands.
 */
package com.ralneza.app;

import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderDetailResponse;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Orders for the order-history tests: a default address and a cart line are put into the
 * stand-in's state (CartFixture), and the order is submitted through the app's ShoppingCartModel
 * to the server's submit path, as checkout does.
 */
final class OrderFixture {

    private OrderFixture() {
    }

    /** Submits one unpaid order of goods 101 (spec 1011) for the signed-in user; returns its order_sn. */
    static String submitOrder(String uid) {
        int addressId = CartFixture.defaultAddress(uid);
        String recid = CartFixture.addLine(uid, "101", 1011, 1);
        final List<JSONObject> orders = CartFixture.orders(uid);
        final int before = orders.size();
        // The cart ids go out as a comma-led list, here holding a single rec id.
        new ShoppingCartModel(TestSupport.app()).flowDoneV3(addressId, "," + recid, "", 0f, "");
        // orders is the list read from the server state before submitting, and the wait polls its
        // size; growth past the size taken before marks the new order.
        TestSupport.waitUntil("the submitted order", () -> orders.size() > before);
        // Index 0 is taken as the new order, which relies on the list holding the newest order
        // first.
        return orders.get(0).optString("order_sn");
    }

    /** The order's detail as the app reads it (OrderModel.getOrderDetail), as E7 hands it on. */
    static String detailJson(String orderSn) {
        // A one-slot array lets the anonymous listener pass the reply out, since the locals it
        // captures must be effectively final.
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
        // The listener fills the slot from whichever response arrives; waiting until it is
        // non-null turns the asynchronous call into a blocking one.
        TestSupport.waitUntil("the order detail", () -> reply[0] != null);
        try {
            return reply[0].data.toJson().toString();
        } catch (JSONException e) {
            // A reply that cannot be serialised fails the test as an AssertionError, so callers
            // need not declare JSONException.
            throw new AssertionError(e);
        }
    }
}
