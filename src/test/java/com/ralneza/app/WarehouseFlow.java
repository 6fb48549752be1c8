/*
 * Drives the warehouse sign-up and purchase the way a user would, under Robolectric. Started
 * activities are not run here, so each step takes the intent its activity started through next and
 * then launches the next screen with TestSupport.launch or hands a result back with receiveResult.
 * grantService chains openM30, toM31, photosFromE16, toE27 and buyInE27 in that order.
 * forgetWarehouse, friendsCode and latestPurchase read and change ShopState under its lock, and
 * the server's review is called directly between the application and the purchase.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.ralneza.server.ShopState;
import com.ralneza.ui.UISecurityCodeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Steps the warehouse tests share: the application through M30 and M31, the service bought in E27, and fresh lists. */
final class WarehouseFlow {

    /**
     * Typed into M31, then checked in the intent to E16 and sent back in E16's result, so all
     * three must agree.
     */
    static final String ID_NUMBER = "110101199003077777";

    /** The user's coupons as the server held them at the first call of forgetWarehouse. */
    private static String savedCoupons;

    private WarehouseFlow() {}

    /** The next activity an activity started for a result; the plain queue is emptied with it. */
    static Intent next(Activity from, String what) {
        // A one-element array lets the lambda keep the intent it found; waitUntil polls until such
        // a start has been recorded.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil(what, () -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        // A start for a result is also recorded in the plain queue; popping that entry keeps it
        // from being taken later as a plain start.
        shadowOf(from).getNextStartedActivity();
        return started[0].intent;
    }

    /** The server starts the user with no application, service, purchase list, stock or stock in the cart, and the saved coupons. */
    static void forgetWarehouse(String uid) {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            for (String key : new String[]{"storage_apply_status", "storage_apply_cause", "apply_invite_code", "real_name", "id_card_no", "storage_apply_files"}) {
                st.users.get(uid).remove(key);
            }
            st.grants(uid).remove("storage");
            ShopState.list(st.purchaseLines, uid).clear();
            st.stock.remove(uid);
            // Only cart lines marked is_storage 1 are removed; the user's ordinary cart stays.
            ShopState.list(st.carts, uid).removeIf(l -> l.optInt("is_storage") == 1);
            List<JSONObject> coupons = ShopState.list(st.bonuses, uid);
            // The first call records the coupons as they are; every later call puts that copy
            // back, undoing whatever an earlier test did to them.
            if (savedCoupons == null) savedCoupons = new JSONArray(coupons).toString();
            WarehouseFixture.refill(coupons, savedCoupons);
        }
    }

    /**
     * The user applies through M30 and M31, as the M30 test does, and the server's review approves;
     * then M30's buy button opens E27, where the service is bought with Alipay answering paid.
     */
    static void grantService(String uid) throws Exception {
        M31_WareHouse_Unlock_SubmitActivity m31 = toM31(openM30());
        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_name, "张三");
        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_idcard, ID_NUMBER);
        photosFromE16(m31);
        TestSupport.click(m31, R.id.m31_warehouse_unlock_submit_submit);
        ShopState st = TestSupport.server().state;
        // Waiting for the status wait shows the server has taken the application before the review
        // is run.
        TestSupport.waitUntil("the application", () -> "wait".equals(st.users.get(uid).optString("storage_apply_status")));
        st.reviewApply(uid, true, "");
        // The finally block turns the paid answer off again even when a step fails, so later tests
        // do not get paid answers.
        PayTask.setAnswerPaidForTest(true);
        try {
            E27_VAS_Activity e27 = toE27(openM30());
            buyInE27(e27);
            // The start of E28 is taken as the end of payment in E27; the grant may still arrive a
            // moment later, hence the wait.
            next(e27, "E28");
            TestSupport.waitUntil("the service granted", () -> st.hasStorage(uid));
        } finally {
            PayTask.setAnswerPaidForTest(false);
        }
        // A fresh M30 reloads the config; the text awaited is for the one-month service bought
        // above.
        M30_WareHouse_Unlock_StartActivity m30 = TestSupport.launch(M30_WareHouse_Unlock_StartActivity.class);
        TestSupport.waitUntil("the config saying complete", () -> "complete".equals(WareHouseConfigModel.getInstance(m30).getApplyStatus()));
        TestSupport.waitUntil("M30 to tell the days left", () -> "云仓服务有效期剩余 30 天".equals(
                ((TextView) m30.findViewById(R.id.m30_warehouse_unlock_start_normal_page_expiration_description)).getText().toString()));
    }

    static M30_WareHouse_Unlock_StartActivity openM30() {
        M30_WareHouse_Unlock_StartActivity m30 = TestSupport.launch(M30_WareHouse_Unlock_StartActivity.class);
        // A non-empty tips text is taken as the config having loaded.
        TestSupport.waitUntil("the warehouse config", () -> ((TextView) m30.findViewById(R.id.m30_warehouse_unlock_start_normal_page_tips)).length() > 0);
        return m30;
    }

    /** An unused invite code of the seeded friend (uid 10002). */
    static String friendsCode() {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            for (JSONObject c : ShopState.list(st.inviteCodes, "10002")) {
                // A code counts as unused when its invite_code_status is 1; the first such code in
                // the list is returned.
                if (c.optInt("invite_code_status") == 1) return c.optString("invite_code");
            }
        }
        throw new AssertionError("the seeded friend has no unused invite code left");
    }

    /** M30 with the friend's code typed into the invite dialog; returns M31 as M30 started it. */
    static M31_WareHouse_Unlock_SubmitActivity toM31(M30_WareHouse_Unlock_StartActivity m30) throws Exception {
        TestSupport.click(m30, R.id.m30_warehouse_unlock_start_normal_page_button_layout);
        // The latest dialog is taken to be the invite dialog that the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((UISecurityCodeView) dialog.findViewById(R.id.dialog_warehouse_invite_input)).setText(friendsCode());
        Intent toM31 = next(m30, "M31 after the code is accepted");
        assertEquals(M31_WareHouse_Unlock_SubmitActivity.class.getName(), toM31.getComponent().getClassName());
        // Launching with M30's own intent passes its extras on to M31.
        return TestSupport.launch(M31_WareHouse_Unlock_SubmitActivity.class, toM31);
    }

    /**
     * M31 opens E16 for the photos; the test answers M31 with the result E16 gives after a pick:
     * the number and the paths of two photo files it writes.
     */
    static void photosFromE16(M31_WareHouse_Unlock_SubmitActivity m31) throws Exception {
        TestSupport.click(m31, R.id.m31_warehouse_unlock_submit_idcard_upload_layout);
        Intent toE16 = next(m31, "E16");
        assertEquals(E16_UploadIdCardActivity.class.getName(), toE16.getComponent().getClassName());
        assertEquals(ID_NUMBER, toE16.getStringExtra("idcard_number"));
        Intent photos = new Intent().putExtra("idcard_number", ID_NUMBER);
        for (String side : new String[]{"idcard_front", "idcard_reverse"}) {
            // Temporary files, removed when the JVM exits; only their absolute paths go into the
            // result.
            File photo = File.createTempFile(side, ".jpg");
            photo.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
            }
            photos.putExtra(side, photo.getAbsolutePath());
        }
        // Delivered as if E16 had finished with RESULT_OK; the status text checked next shows that
        // M31 took the photos.
        shadowOf(m31).receiveResult(toE16, Activity.RESULT_OK, photos);
        assertEquals("已选定身份证照片", ((TextView) m31.findViewById(R.id.m31_warehouse_unlock_submit_idcard_upload_status)).getText().toString());
    }

    /** M30's buy button (shown once approved) and the E27 it opens. */
    static E27_VAS_Activity toE27(M30_WareHouse_Unlock_StartActivity m30) {
        TestSupport.waitUntil("the buy button", () -> m30.findViewById(R.id.m30_warehouse_unlock_start_buy_button).getVisibility() == View.VISIBLE);
        TestSupport.click(m30, R.id.m30_warehouse_unlock_start_buy_button);
        Intent toE27 = next(m30, "E27");
        // M30 must ask E27 for request type 2; a missing extra reads as 0 and fails here.
        assertEquals(2, toE27.getIntExtra(E27_VAS_Activity.KEY_NAME_REQUEST_TYPE, 0));
        return TestSupport.launch(E27_VAS_Activity.class, toE27);
    }

    /** Picks one month of the warehouse service in E27, taps Alipay and hands H6's answer back to E27. */
    static void buyInE27(E27_VAS_Activity e27) {
        View root = e27.getWindow().getDecorView();
        // The checkbox is found by its price label, so the wait lasts until E27 has listed that
        // option.
        TestSupport.waitUntil("the warehouse service", () -> CartViews.first(root, CheckBox.class, c -> "29元/1月".contentEquals(c.getText())) != null);
        CartViews.first(root, CheckBox.class, c -> "29元/1月".contentEquals(c.getText())).performClick();
        TestSupport.click(e27, R.id.e27_vas_footer_button_pay_alipay);
        Intent toH6 = next(e27, "H6");
        H6_AlixPayActivity h6 = TestSupport.launch(H6_AlixPayActivity.class, toH6);
        // H6 finishing means it has set its result; the code and intent are then forwarded to E27
        // by hand.
        TestSupport.waitUntil("the Alipay answer", h6::isFinishing);
        shadowOf(e27).receiveResult(toH6, TestSupport.resultCode(h6), shadowOf(h6).getResultIntent());
    }

    /** The user's purchase order on the server, newest first, or null. */
    static JSONObject latestPurchase(String uid) {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            // Returns the first purchase order in the list's own order; later ones are not looked
            // at.
            for (JSONObject o : ShopState.list(st.orders, uid)) {
                if ("purchase".equals(o.optString("order_kind"))) {
                    return o;
                }
            }
            return null;
        }
    }
}
