package com.ralneza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braneza.ecmobile.model.VasModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.ralneza.server.ShopState;
import com.ralneza.util.VASPayUtil;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

/** Steps the warehouse tests share: the service granted through a paid order, and fresh lists. */
final class WarehouseFlow {

    private WarehouseFlow() {}

    /** The next activity an activity started for a result; the plain queue is emptied with it. */
    static Intent next(Activity from, String what) {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil(what, () -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        shadowOf(from).getNextStartedActivity();
        return started[0].intent;
    }

    /** The server starts the user with no application, service, purchase list, stock or stock in the cart, and unused coupons. */
    static void forgetWarehouse(String uid) {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            for (String key : new String[]{"storage_apply_status", "storage_apply_cause", "apply_invite_code", "real_name", "id_card_no", "storage_apply_files"}) {
                st.users.get(uid).remove(key);
            }
            st.grants(uid).remove("storage");
            ShopState.list(st.purchaseLines, uid).clear();
            st.stock.remove(uid);
            ShopState.list(st.carts, uid).removeIf(l -> l.optInt("is_storage") == 1);
            ShopState.list(st.bonuses, uid).forEach(b -> b.remove("used"));
        }
    }

    /**
     * The server's review approves an application, then the service is bought with the app's own
     * VAS order and pay helper, Alipay answering paid; the app's config is fetched again through M30.
     */
    static void grantService(String uid) throws Exception {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            st.users.get(uid).put("storage_apply_status", "wait");
        }
        st.reviewApply(uid, true, "");
        M30_WareHouse_Unlock_StartActivity host = TestSupport.launch(M30_WareHouse_Unlock_StartActivity.class);
        final CheckOrderFlowDone[] order = new CheckOrderFlowDone[1];
        VasModel vas = new VasModel(host);
        vas.addResponseListener((url, jo, status) -> {
            if (url.contains("/V2User/SubmitVasOrder") && jo.optJSONObject("data") != null) {
                order[0] = new CheckOrderFlowDone();
                order[0].fromJson(jo.optJSONObject("data"));
            }
        });
        vas.VasOrderSubmit("21", VASPayUtil.PAY_ID_ALIPAY);
        TestSupport.waitUntil("the service order", () -> order[0] != null);
        VASPayUtil pay = new VASPayUtil(host);
        PayTask.setAnswerPaidForTest(true);
        try {
            pay.StartPay(order[0], null);
            Intent toH6 = next(host, "H6");
            H6_AlixPayActivity h6 = TestSupport.launch(H6_AlixPayActivity.class, toH6);
            TestSupport.waitUntil("the Alipay answer", h6::isFinishing);
            pay.onActivityResult(VASPayUtil.REQUEST_ALIPAY, TestSupport.resultCode(h6), shadowOf(h6).getResultIntent());
            TestSupport.waitUntil("the service granted", () -> st.hasStorage(uid));
        } finally {
            PayTask.setAnswerPaidForTest(false);
        }
        M30_WareHouse_Unlock_StartActivity m30 = TestSupport.launch(M30_WareHouse_Unlock_StartActivity.class);
        TestSupport.waitUntil("the config saying complete", () -> "complete".equals(WareHouseConfigModel.getInstance(m30).getApplyStatus()));
        TestSupport.waitUntil("M30 to tell the days left", () -> "云仓服务有效期剩余 30 天".equals(
                ((TextView) m30.findViewById(R.id.m30_warehouse_unlock_start_normal_page_expiration_description)).getText().toString()));
    }

    /** The user's purchase order on the server, newest first, or null. */
    static JSONObject latestPurchase(String uid) {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            for (JSONObject o : ShopState.list(st.orders, uid)) {
                if ("purchase".equals(o.optString("order_kind"))) {
                    return o;
                }
            }
            return null;
        }
    }
}
