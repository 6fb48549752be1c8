/*
 * Payment tests. setUp checks out one 45.00 line with 12.00 express to get an unpaid order, opens
 * C4 on it, and waits for both payment items. PayTask and WXAPIFactory answer paid only after
 * setAnswerPaidForTest(true), and tearDown sets both back to false, so the first test sees two
 * failures and the others see a paid order. The Alipay helper runs H6 and hands its result back to
 * C4. The WeChat helper runs H7 and then the WXPayEntryActivity page that H7 starts. The order's
 * pay_status and pay_id are checked on the server.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.ralneza.app.wxapi.WXPayEntryActivity;
import com.ralneza.ui.UIPaymentItem;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay: C4 with Alipay (H6) and WeChat (H7 and the pay-result receiver) against the billing
 * stand-ins, and the order on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class C4_PaymentExActivityTest {

    private CartFixture.Snapshot saved;
    /**
     * Set in setUp: the user and the order every test pays for.
     */
    private String uid;
    private String orderSn;

    @Before
    public void setUp() {
        TestSupport.reset();
        saved = new CartFixture.Snapshot(CartFixture.seededUid());
        uid = TestSupport.signInSeededUser();
        CartFixture.clearCart(uid, "0.00");
        CartFixture.defaultAddress(uid);
        String line = CartFixture.addLine(uid, "102", 1021, 1);   // 45.00 + 12.00 express
        // 45.00 + 12.00 express = 57.00; the order number is taken from the flow result that C4 is
        // started with.
        Intent toC4 = CheckoutFlow.checkOut("," + line, "57.00");
        orderSn = ((CheckOrderFlowDone) toC4.getSerializableExtra("flowdone_data")).order_sn;
        c4 = TestSupport.launch(C4_PaymentExActivity.class, toC4);
        // Pay id 2 is the Alipay item and pay id 1 the WeChat item, as the helpers below use them.
        TestSupport.waitUntil("the payment methods", () -> payItem(2) != null && payItem(1) != null);
    }

    @After
    public void tearDown() {
        // Switched back so a paid answer does not carry into later tests.
        PayTask.setAnswerPaidForTest(false);
        WXAPIFactory.setAnswerPaidForTest(false);
        saved.restore();
        TestSupport.reset();
    }

    /**
     * Assigned in setUp and used by every helper.
     */
    private C4_PaymentExActivity c4;

    private UIPaymentItem payItem(final int payId) {
        View root = c4.getWindow().getDecorView();
        // Finds the first UIPaymentItem in the window with the given pay id.
        return CartViews.first(root, UIPaymentItem.class, item -> item.getPayId() == payId);
    }

    /** Taps Alipay, runs H6 and hands its result back to C4. */
    private void payByAlipay() {
        payItem(2).performClick();
        // Alipay goes through H6, started for a result; the test launches H6, waits for it to
        // finish, and returns its result to C4.
        ShadowActivity.IntentForResult toH6 = shadowOf(c4).getNextStartedActivityForResult();
        H6_AlixPayActivity h6 = TestSupport.launch(H6_AlixPayActivity.class, toH6.intent);
        TestSupport.waitUntil("the Alipay answer", h6::isFinishing);
        shadowOf(c4).receiveResult(toH6.intent, TestSupport.resultCode(h6), shadowOf(h6).getResultIntent());
    }

    /** Taps WeChat, runs H7 and the pay-result page WeChat answers. */
    private void payByWeixin() {
        payItem(1).performClick();
        // WeChat starts H7 without asking for a result; H7 then starts the page that reports the
        // outcome.
        Intent toH7 = shadowOf(c4).getNextStartedActivity();
        H7_WeixinPayActivity h7 = TestSupport.launch(H7_WeixinPayActivity.class, toH7);
        Intent answer = shadowOf(h7).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = TestSupport.launch(WXPayEntryActivity.class, answer);
        TestSupport.waitUntil("the WeChat answer", entry::isFinishing);
    }

    private int payStatus() {
        return CartFixture.order(uid, orderSn).optInt("pay_status");
    }

    @Test
    public void unpaidAnswersLeaveTheOrderUnpaidAndShowTheFailure() {
        // The unpaid amount is shown from the double, as 57.0元.
        assertEquals("57.0元", ((TextView) c4.findViewById(R.id.c4_payment_ex_activity_waitpay_amount)).getText().toString());

        payByAlipay();
        TestSupport.waitUntil("the failure toast", () -> "支付失败".equals(TestSupport.latestToast()));
        assertEquals(0, payStatus());

        // Clears the toasts, so the next wait sees the WeChat failure and not the Alipay one.
        ShadowToast.reset();
        payByWeixin();
        TestSupport.waitUntil("the failure toast", () -> "支付失败".equals(TestSupport.latestToast()));
        TestSupport.settle(200);
        assertEquals(0, payStatus());
        assertFalse(c4.isFinishing());
        // Drains every intent C4 started; none of them may be C5.
        for (Intent started = shadowOf(c4).getNextStartedActivity(); started != null; started = shadowOf(c4).getNextStartedActivity()) {
            assertNotEquals(C5_PaySuccessActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void alipayAnsweringPaidPaysTheOrderAndShowsC5() throws JSONException {
        PayTask.setAnswerPaidForTest(true);
        payByAlipay();

        TestSupport.waitUntil("C4 to close", c4::isFinishing);
        assertEquals(1, payStatus());
        // pay_id 2 is recorded for Alipay, while the WeChat test below expects 1.
        assertEquals(2, CartFixture.order(uid, orderSn).getInt("pay_id"));
        Intent toC5 = shadowOf(c4).getNextStartedActivity();
        assertEquals(C5_PaySuccessActivity.class.getName(), toC5.getComponent().getClassName());
        assertEquals(orderSn, toC5.getStringExtra("order_sn"));
        C5_PaySuccessActivity c5 = TestSupport.launch(C5_PaySuccessActivity.class, toC5);
        // The success page shows the address and the check-order button.
        assertEquals(View.VISIBLE, c5.findViewById(R.id.c5_pay_success_address).getVisibility());
        assertEquals(View.VISIBLE, c5.findViewById(R.id.c5_pay_success_button_checkorder).getVisibility());
    }

    @Test
    public void weixinAnsweringPaidPaysTheOrder() throws JSONException {
        WXAPIFactory.setAnswerPaidForTest(true);
        payByWeixin();

        TestSupport.waitUntil("C4 to close", c4::isFinishing);
        assertEquals(1, payStatus());
        assertEquals(1, CartFixture.order(uid, orderSn).getInt("pay_id"));
    }
}
