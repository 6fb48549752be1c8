/*
 * Signs in, opens E27 and waits until the services and the Alipay button are shown.
 * buyFirstServiceWithAlipay ticks the first service, taps Alipay and waits for E27 to start H6 for
 * a result. It then runs H6 and hands H6's result back to E27. PayTask's test switch decides
 * whether H6 reports the payment as made. The paid test expects E28 and five more usable codes on
 * the server; the unpaid test expects a failure toast and nothing granted.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralneza.server.ShopState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Buying invite codes on E27, paying with the Alipay stand-in (H6) and the
 * result on E28 and on the stand-in server, which grants the codes only for a paid order.
 */
@RunWith(RobolectricTestRunner.class)
public class E27_VAS_ActivityTest {

    private String uid;
    private E27_VAS_Activity e27;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        e27 = TestSupport.launch(E27_VAS_Activity.class);
        // Both the service list and the button's visibility depend on the server's answer, so the
        // test waits for both.
        TestSupport.waitUntil("the services and the Alipay button", () -> firstBox(e27.getWindow().getDecorView()) != null
                && e27.findViewById(R.id.e27_vas_footer_button_pay_alipay).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        // The switch is static, so it is turned off again to keep later tests from seeing a paid
        // answer.
        PayTask.setAnswerPaidForTest(false);
        TestSupport.reset();
    }

    /**
     * The first CheckBox in pre-order is taken as the first service.
     */
    private static CheckBox firstBox(View v) {
        if (v instanceof CheckBox) {
            return (CheckBox) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox box = firstBox(((ViewGroup) v).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    /** Unsent invite codes the server holds for the user. */
    private int usableCodes() {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            int n = 0;
            for (JSONObject c : ShopState.list(st.inviteCodes, uid)) {
                // Only codes with status 1 count as usable.
                if (c.optInt("invite_code_status") == 1) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The user's latest paid-service order on the server. */
    private JSONObject latestVasOrder() {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            // The first vas order in list order is returned, so the order of the server's list
            // decides which one counts as latest.
            for (JSONObject o : ShopState.list(st.orders, uid)) {
                if ("vas".equals(o.optString("order_kind"))) {
                    return o;
                }
            }
            return null;
        }
    }

    /** Picks the first service (5 invite codes), taps Alipay and hands H6's answer back to E27. */
    private void buyFirstServiceWithAlipay() {
        firstBox(e27.getWindow().getDecorView()).performClick();
        TestSupport.click(e27, R.id.e27_vas_footer_button_pay_alipay);
        final ShadowActivity.IntentForResult[] toH6 = new ShadowActivity.IntentForResult[1];
        // A one-element array lets the lambda hand back the intent it polled; E27 starts H6 only
        // after its order is created.
        TestSupport.waitUntil("the order and H6", () -> (toH6[0] = shadowOf(e27).getNextStartedActivityForResult()) != null);
        assertEquals(H6_AlixPayActivity.class.getName(), toH6[0].intent.getComponent().getClassName());
        // Drains the plain started-activity queue as well, so the later assertNull only sees
        // activities started after this point.
        shadowOf(e27).getNextStartedActivity();
        H6_AlixPayActivity h6 = TestSupport.launch(H6_AlixPayActivity.class, toH6[0].intent);
        TestSupport.waitUntil("the Alipay answer", h6::isFinishing);
        // receiveResult delivers H6's result code and intent to E27's result handling.
        shadowOf(e27).receiveResult(toH6[0].intent, TestSupport.resultCode(h6), shadowOf(h6).getResultIntent());
    }

    @Test
    public void paidOrderGrantsTheCodesAndShowsE28() {
        int before = usableCodes();
        PayTask.setAnswerPaidForTest(true);
        buyFirstServiceWithAlipay();

        final ShadowActivity.IntentForResult[] toE28 = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil("E28", () -> (toE28[0] = shadowOf(e27).getNextStartedActivityForResult()) != null);
        // The first service carries five invite codes, so the count must rise by exactly 5.
        TestSupport.waitUntil("the codes granted", () -> usableCodes() == before + 5);
        // pay_status 1 marks the order as paid on the server.
        assertEquals(1, latestVasOrder().optInt("pay_status"));

        E28_VAS_PaySuccess_Activity e28 = TestSupport.launch(E28_VAS_PaySuccess_Activity.class, toE28[0].intent);
        assertEquals("¥99.0", ((TextView) e28.findViewById(R.id.e28_vas_paysuccess_amount)).getText().toString());
        assertEquals("可用邀请码" + (before + 5) + "个", ((TextView) e28.findViewById(R.id.e28_vas_paysuccess_invitecode)).getText().toString());
        // The expiration row stays hidden for this service.
        assertEquals(View.GONE, e28.findViewById(R.id.e28_vas_paysuccess_expiration_layout).getVisibility());
    }

    @Test
    public void unpaidAnswerGrantsNothing() {
        int before = usableCodes();
        buyFirstServiceWithAlipay();

        // The switch was never set, so H6 reports the payment as not made.
        TestSupport.waitUntil("the failure toast", () -> "支付失败".equals(TestSupport.latestToast()));
        // A short settle lets any late request land before the test checks that nothing was
        // granted.
        TestSupport.settle(300);
        assertEquals(0, latestVasOrder().optInt("pay_status"));
        assertEquals(before, usableCodes());
        // No E28 or other screen is started after a failed payment.
        assertNull(shadowOf(e27).getNextStartedActivity());
    }
}
