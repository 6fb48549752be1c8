/*
 * Checks that the finance-edit screen refuses to save an order's income when the goods amount is
 * left empty. An order is submitted through OrderFixture and opened in P2, and only the
 * other-amount field is filled before save is tapped. The test then expects the refusal toast, a
 * screen that stays open, and no finance record for that order on the server. reset() runs before
 * and after the test so that the session and event bus of other tests do not carry over.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rule: saving an order's income with the goods amount left empty is refused (the app
 * sends it and shows the server's refusal); the screen stays and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class P2_FinanceEditActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void emptyGoodsAmountIsRefused() throws Exception {
        String uid = TestSupport.signInSeededUser();
        String sn = OrderFixture.submitOrder(uid);

        Intent intent = new Intent(TestSupport.app(), P2_FinanceEditActivity.class).putExtra("order_sn", sn);
        final P2_FinanceEditActivity p2 = TestSupport.launch(P2_FinanceEditActivity.class, intent);
        final LinearLayout goods = (LinearLayout) p2.findViewById(R.id.p2_finance_edit_goods_container);
        // The goods rows are built from an asynchronous reply about the order, so the test polls
        // until its single row exists before typing or saving.
        TestSupport.waitUntil("the order's goods in P2", () -> goods.getChildCount() == 1);

        TestSupport.type(p2, R.id.p2_finance_edit_other_edit, "5");
        TestSupport.click(p2, R.id.p2_finance_edit_save);

        TestSupport.waitUntil("a refusal toast", () -> TestSupport.latestToast() != null);
        assertEquals("请填写商品售价", TestSupport.latestToast());
        // Idling for 200 ms gives a late finish() or a late store request time to happen, so the
        // two negative checks below are not passed merely by checking too early.
        TestSupport.settle(200);
        assertFalse(p2.isFinishing());
        assertNull(FinanceTestOrders.record(uid, sn));
    }
}
