/*
 * Changes an unpaid order's payment method through E7_HistoryModifyActivity and
 * C2_PaymentActivity, then checks that the server saved it. The order is submitted first and its
 * detail JSON is passed to the modify screen. C2 is launched from the intent the modify screen
 * requested for a result, and C2's result is delivered back by hand before saving. The seeded
 * user's state is snapshotted before the test and restored after it.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralneza.ui.UIPaymentItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Change an unpaid order's payment method in E7_HistoryModifyActivity (picked in
 * C2_PaymentActivity) and save it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class E7_HistoryModifyActivityTest {

    private CartFixture.Snapshot saved;

    @Before
    public void setUp() {
        TestSupport.reset();
        saved = new CartFixture.Snapshot(CartFixture.seededUid());
    }

    @After
    public void tearDown() {
        saved.restore();
        TestSupport.reset();
    }

    @Test
    public void changedPaymentMethodIsSavedOnTheServer() throws Exception {
        String uid = TestSupport.signInSeededUser();
        String sn = OrderFixture.submitOrder(uid);
        // The method the order was submitted with, used to pick the other one in C2.
        int payId = CartFixture.order(uid, sn).optInt("pay_id");

        Intent start = new Intent(TestSupport.app(), E7_HistoryModifyActivity.class);
        start.putExtra("data", OrderFixture.detailJson(sn));
        final E7_HistoryModifyActivity modify = TestSupport.launch(E7_HistoryModifyActivity.class, start);
        final TextView payType = (TextView) modify.findViewById(R.id.history_modify_pay_type);
        String before = payType.getText().toString();
        // The modify screen shows a method name from the detail JSON as soon as it starts.
        assertFalse(before.isEmpty());

        // the payment list comes from the server, then C2 opens with it
        TestSupport.click(modify, R.id.history_modify_pay_layout);
        final ShadowActivity shadow = shadowOf(modify);
        // Peeked, so the request stays queued for the next call to take.
        TestSupport.waitUntil("C2 started", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(C2_PaymentActivity.class.getName(), picker.intent.getComponent().getClassName());

        C2_PaymentActivity c2 = TestSupport.launch(C2_PaymentActivity.class, picker.intent);
        ViewGroup list = (ViewGroup) c2.findViewById(R.id.c2_payment_list);
        // The test relies on exactly two payment methods being listed.
        assertEquals(2, list.getChildCount());
        // the other of the two methods
        UIPaymentItem other = (UIPaymentItem) list.getChildAt(0);
        // If the first item is the current method, the second is taken. For example, with ids 1
        // and 2 and the order on 1, the test picks 2.
        if (other.getPayId() == payId) {
            other = (UIPaymentItem) list.getChildAt(1);
        }
        String otherName = ((TextView) other.findViewById(R.id.ui_payment_item_name)).getText().toString();
        other.performClick();
        // Tapping a method finishes C2 at once with RESULT_OK.
        assertTrue(c2.isFinishing());
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(c2));

        // Delivers C2's choice to the modify screen, which updates its pay-type text.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(c2).getResultIntent());
        assertEquals(otherName, payType.getText().toString());
        assertNotEquals(before, otherName);

        TestSupport.click(modify, R.id.history_modify_save);
        TestSupport.waitUntil("the modify screen closes", modify::isFinishing);
        // Saving sends the new pay_id, which is read back from the order on the server.
        assertEquals(other.getPayId(), CartFixture.order(uid, sn).optInt("pay_id"));
    }
}
