/*
 * Robolectric tests of applying for the warehouse service. The first test fills in the name, ID
 * number and both photos and submits. It waits for the server to hold the application as waiting
 * and feeds M31's OK back to M30. It then approves the review on the server and buys the service
 * in E27, first with an unpaid answer, then with a paid one. The second test submits without
 * photos and expects a toast while the server is left untouched. The seeded user's warehouse data
 * and the pay answer are reset before and after each test.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * M30 with a friend's invite code, M31 with the ID photos from
 * E16, submitted to the stand-in server, where the application waits for the server's review; once
 * approved, the service is bought in E27 from M30's buy button.
 */
@RunWith(RobolectricTestRunner.class)
public class M30_WareHouse_Unlock_StartActivityTest {

    private String uid;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        WarehouseFlow.forgetWarehouse(uid);
    }

    @After
    public void tearDown() {
        PayTask.setAnswerPaidForTest(false);
        WarehouseFlow.forgetWarehouse(uid);
        TestSupport.reset();
    }

    private JSONObject user() {
        // Reads the user's row straight from the server state, so the checks see what the server
        // stored rather than what the app shows.
        return TestSupport.server().state.users.get(uid);
    }

    @Test
    public void applicationWithBothPhotosWaitsForReview() throws Exception {
        M30_WareHouse_Unlock_StartActivity m30 = WarehouseFlow.openM30();
        assertEquals(View.VISIBLE, m30.findViewById(R.id.m30_warehouse_unlock_start_normal_page_locked_view).getVisibility());
        M31_WareHouse_Unlock_SubmitActivity m31 = WarehouseFlow.toM31(m30);

        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_name, "张三");
        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_idcard, WarehouseFlow.ID_NUMBER);
        WarehouseFlow.photosFromE16(m31);
        TestSupport.click(m31, R.id.m31_warehouse_unlock_submit_submit);

        // the server keeps the application before its reply reaches the app, so both are waited for
        TestSupport.waitUntil("the application on the server", () -> "wait".equals(user().optString("storage_apply_status")) && TestSupport.latestToast() != null);
        assertEquals("提交资料成功!", TestSupport.latestToast());
        assertEquals(WarehouseFlow.ID_NUMBER, user().optString("id_card_no"));
        assertEquals("张三", user().optString("real_name"));

        // Back on M30 the application shows as under review; the server's review approves it and
        // M30's buy button opens E27 with the service: an unpaid answer grants nothing, a paid one
        // opens the service and M30 shows it.
        shadowOf(m30).receiveResult(new Intent(m30, M31_WareHouse_Unlock_SubmitActivity.class), Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, m30.findViewById(R.id.m30_warehouse_unlock_start_normal_page_verifing_view).getVisibility());
        // Calls the server's review directly with approval, and the test expects it to return
        // true.
        assertEquals(true, TestSupport.server().state.reviewApply(uid, true, ""));
        M30_WareHouse_Unlock_StartActivity again = WarehouseFlow.openM30();
        WarehouseFlow.buyInE27(WarehouseFlow.toE27(again));
        TestSupport.waitUntil("the failure toast", () -> "支付失败".equals(TestSupport.latestToast()));
        // Lets pending work run before checking that the unpaid answer granted no service.
        TestSupport.settle(300);
        assertFalse(TestSupport.server().state.hasStorage(uid));

        PayTask.setAnswerPaidForTest(true);
        E27_VAS_Activity e27 = WarehouseFlow.toE27(again);
        WarehouseFlow.buyInE27(e27);
        Intent toE28 = WarehouseFlow.next(e27, "E28");
        TestSupport.waitUntil("the service granted", () -> TestSupport.server().state.hasStorage(uid));
        // E28's result comes back as canceled, yet E27 must still end with RESULT_OK, so E27's
        // result doesn't follow E28's.
        shadowOf(e27).receiveResult(toE28, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(e27));
        // E27's OK is delivered to M30 by hand, and M30 rereads the service from that.
        shadowOf(again).receiveResult(e27.getIntent(), Activity.RESULT_OK, null);
        TestSupport.waitUntil("the service on M30", () -> again.findViewById(R.id.m30_warehouse_unlock_start_normal_page_opened_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void applicationWithoutPhotosIsRefusedBeforeTheServer() throws Exception {
        M31_WareHouse_Unlock_SubmitActivity m31 = WarehouseFlow.toM31(WarehouseFlow.openM30());
        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_name, "张三");
        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_idcard, WarehouseFlow.ID_NUMBER);
        TestSupport.click(m31, R.id.m31_warehouse_unlock_submit_submit);

        assertEquals("请上传身份证正反面照片", TestSupport.latestToast());
        TestSupport.settle(300);
        // An empty status means the server never received an application.
        assertEquals("", user().optString("storage_apply_status"));
        // No next activity was started, so the refusal kept the user on M31.
        assertNull(shadowOf(m31).getNextStartedActivity());
        assertNotNull(m31);
    }
}
