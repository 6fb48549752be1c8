package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralneza.server.ShopState;
import com.ralneza.ui.UISecurityCodeView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job "open the warehouse service": M30 with a friend's invite code, M31 with the ID photos from
 * E16, submitted to the stand-in server, where the application waits for the server's review.
 */
@RunWith(RobolectricTestRunner.class)
public class M30_WareHouse_Unlock_StartActivityTest {

    private static final String ID_NUMBER = "110101199003077777";

    private String uid;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        forgetApplication();
    }

    @After
    public void tearDown() {
        forgetApplication();
        TestSupport.reset();
    }

    /** The server keeps its state between tests: the seeded user starts without an application. */
    private void forgetApplication() {
        synchronized (TestSupport.server().state) {
            for (String key : new String[]{"storage_apply_status", "storage_apply_cause", "apply_invite_code", "real_name", "id_card_no", "storage_apply_files"}) {
                user().remove(key);
            }
        }
    }

    private JSONObject user() {
        return TestSupport.server().state.users.get(uid);
    }

    /** An unused invite code that a friend holds on the server. */
    private String friendsCode() throws Exception {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            String code = String.valueOf(100000 + st.nextId());
            ShopState.list(st.inviteCodes, "friend").add(new JSONObject().put("invite_code", code).put("invite_code_status", 1)
                    .put("invite_mobile", "").put("invite_code_time", 0));
            return code;
        }
    }

    private static Intent next(Activity from, String what) {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil(what, () -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        shadowOf(from).getNextStartedActivity();
        return started[0].intent;
    }

    private M30_WareHouse_Unlock_StartActivity openM30() {
        M30_WareHouse_Unlock_StartActivity m30 = TestSupport.launch(M30_WareHouse_Unlock_StartActivity.class);
        TestSupport.waitUntil("the warehouse config", () -> ((TextView) m30.findViewById(R.id.m30_warehouse_unlock_start_normal_page_tips)).length() > 0);
        return m30;
    }

    /** M30 with the friend's code typed into the invite dialog; returns M31 as M30 started it. */
    private M31_WareHouse_Unlock_SubmitActivity toM31(M30_WareHouse_Unlock_StartActivity m30) throws Exception {
        TestSupport.click(m30, R.id.m30_warehouse_unlock_start_normal_page_button_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((UISecurityCodeView) dialog.findViewById(R.id.dialog_warehouse_invite_input)).setText(friendsCode());
        Intent toM31 = next(m30, "M31 after the code is accepted");
        assertEquals(M31_WareHouse_Unlock_SubmitActivity.class.getName(), toM31.getComponent().getClassName());
        return TestSupport.launch(M31_WareHouse_Unlock_SubmitActivity.class, toM31);
    }

    /**
     * M31 opens E16 for the photos; E16 hands back the number and the two photo files (E16's own
     * picking is its issue's: under the test's legacy graphics it cannot draw a picked file).
     */
    private void photosFromE16(M31_WareHouse_Unlock_SubmitActivity m31) throws Exception {
        TestSupport.click(m31, R.id.m31_warehouse_unlock_submit_idcard_upload_layout);
        Intent toE16 = next(m31, "E16");
        assertEquals(E16_UploadIdCardActivity.class.getName(), toE16.getComponent().getClassName());
        assertEquals(ID_NUMBER, toE16.getStringExtra("idcard_number"));
        Intent photos = new Intent().putExtra("idcard_number", ID_NUMBER);
        for (String side : new String[]{"idcard_front", "idcard_reverse"}) {
            File photo = File.createTempFile(side, ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
            }
            photos.putExtra(side, photo.getAbsolutePath());
        }
        shadowOf(m31).receiveResult(toE16, Activity.RESULT_OK, photos);
        assertEquals("已选定身份证照片", ((TextView) m31.findViewById(R.id.m31_warehouse_unlock_submit_idcard_upload_status)).getText().toString());
    }

    @Test
    public void applicationWithBothPhotosWaitsForReview() throws Exception {
        M30_WareHouse_Unlock_StartActivity m30 = openM30();
        assertEquals(View.VISIBLE, m30.findViewById(R.id.m30_warehouse_unlock_start_normal_page_locked_view).getVisibility());
        M31_WareHouse_Unlock_SubmitActivity m31 = toM31(m30);

        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_name, "张三");
        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_idcard, ID_NUMBER);
        photosFromE16(m31);
        TestSupport.click(m31, R.id.m31_warehouse_unlock_submit_submit);

        TestSupport.waitUntil("the application on the server", () -> "wait".equals(user().optString("storage_apply_status")));
        assertEquals("提交资料成功!", TestSupport.latestToast());
        assertEquals(ID_NUMBER, user().optString("id_card_no"));
        assertEquals("张三", user().optString("real_name"));

        // Back on M30 the application shows as under review; the server's review approves it and
        // the next visit offers the (paid) service.
        shadowOf(m30).receiveResult(new Intent(m30, M31_WareHouse_Unlock_SubmitActivity.class), Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, m30.findViewById(R.id.m30_warehouse_unlock_start_normal_page_verifing_view).getVisibility());
        assertEquals(true, TestSupport.server().state.reviewApply(uid, true, ""));
        M30_WareHouse_Unlock_StartActivity again = openM30();
        TestSupport.waitUntil("the buy button", () -> again.findViewById(R.id.m30_warehouse_unlock_start_buy_button).getVisibility() == View.VISIBLE);
        TestSupport.click(again, R.id.m30_warehouse_unlock_start_buy_button);
        assertEquals(E27_VAS_Activity.class.getName(), next(again, "E27").getComponent().getClassName());
    }

    @Test
    public void applicationWithoutPhotosIsRefusedBeforeTheServer() throws Exception {
        M31_WareHouse_Unlock_SubmitActivity m31 = toM31(openM30());
        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_name, "张三");
        TestSupport.type(m31, R.id.m31_warehouse_unlock_submit_idcard, ID_NUMBER);
        TestSupport.click(m31, R.id.m31_warehouse_unlock_submit_submit);

        assertEquals("请上传身份证正反面照片", TestSupport.latestToast());
        TestSupport.settle(300);
        assertEquals("", user().optString("storage_apply_status"));
        assertNull(shadowOf(m31).getNextStartedActivity());
        assertNotNull(m31);
    }
}
