/*
 * Exercises the order history tabs and the order detail against orders that OrderFixture submits
 * for the seeded user. open() starts E4 on a tab, and waitForList finds that tab's fragment list
 * once its adapter exists. waitForRow then waits for the order number to appear in the adapter's
 * mList and builds its row view to read the status text. Detail actions end in a confirm dialog
 * that confirm() accepts, and the paid flow passes results between C4 and H6 by hand. The user's
 * state is snapshotted in setUp and restored in tearDown, together with the PayTask test switch.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braneza.ecmobile.adapter.E4_HistoryListAdapter;
import com.braneza.ecmobile.fragment.E4_HistoryListFragment;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderData;
import com.ralneza.ui.UIPaymentItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order tabs of E4 (all, to pay, to ship, to receive) and the order detail E7:
 * a submitted order is listed, cancelling it in E7 takes it out of "to pay", paying it again opens
 * the payment screen, a paid order is listed under "to ship" and, once shipped, under "to receive",
 * where confirming receipt completes it.
 */
@RunWith(RobolectricTestRunner.class)
public class E4_HistoryListActivityTest {

    /**
     * Tab indexes, used both as the ViewPager item and as each list fragment's type argument.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_TO_PAY = 1;
    private static final int TAB_TO_SHIP = 2;
    private static final int TAB_TO_RECEIVE = 3;

    /**
     * Snapshot taken for the seeded user before each test and restored after it.
     */
    private CartFixture.Snapshot saved;

    @Before
    public void setUp() {
        TestSupport.reset();
        saved = new CartFixture.Snapshot(CartFixture.seededUid());
    }

    @After
    public void tearDown() {
        // Switched back first, so a test that made PayTask answer paid cannot leak that into the
        // next one.
        PayTask.setAnswerPaidForTest(false);
        saved.restore();
        TestSupport.reset();
    }

    @Test
    public void submittedOrderIsListedUnderAllAndToPay() throws Exception {
        String sn = OrderFixture.submitOrder(TestSupport.signInSeededUser());

        E4_HistoryListActivity history = open(TAB_ALL);
        View row = waitForRow(history, TAB_ALL, sn);
        // A fresh unpaid order shows the to-pay status text.
        assertEquals("待付款", text(row, R.id.e4_history_list_singlegoods_cell_status));

        ((ViewPager) history.findViewById(R.id.e4_history_list_viewpager)).setCurrentItem(TAB_TO_PAY);
        waitForRow(history, TAB_TO_PAY, sn);
    }

    @Test
    public void cancellingInDetailTakesTheOrderOutOfToPay() throws Exception {
        String uid = TestSupport.signInSeededUser();
        final String sn = OrderFixture.submitOrder(uid);

        Intent intent = new Intent(TestSupport.app(), E7_HistoryDetailActivity.class);
        intent.putExtra(E7_HistoryDetailActivity.KEY_NAME_HISTORY_ORDER_SN, sn);
        final E7_HistoryDetailActivity detail = TestSupport.launch(E7_HistoryDetailActivity.class, intent);
        final TextView status = (TextView) detail.findViewById(R.id.history_detail_order_status);
        TestSupport.waitUntil("the detail", () -> "待付款".equals(status.getText().toString()));
        assertEquals(sn, text(detail.getWindow().getDecorView(), R.id.history_detail_order_sno));

        // sub2 is the detail action this test cancels with, and it asks for confirmation before
        // acting.
        TestSupport.click(detail, R.id.history_detail_action_sub2);
        confirm();
        TestSupport.waitUntil("the detail closes", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(detail));
        // The detail reports the cancel through its result intent before closing.
        assertEquals("cancel", shadowOf(detail).getResultIntent().getStringExtra("result"));
        // The test expects order_status 2 on the server after the cancel.
        assertEquals(2, CartFixture.order(uid, sn).optInt("order_status"));

        E4_HistoryListActivity history = open(TAB_TO_PAY);
        // waitForList returns only after the tab's first reply, so the cancelled order is checked
        // against a loaded list rather than an empty one.
        assertFalse(orderSns(waitForList(history, TAB_TO_PAY)).contains(sn));
    }

    @Test
    public void payingAnUnpaidOrderAgainOpensThePaymentScreen() throws Exception {
        String sn = OrderFixture.submitOrder(TestSupport.signInSeededUser());
        Intent pay = payAgain(sn);
        assertEquals(C4_PaymentExActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the order as a CheckOrderFlowDone carrying the same order
        // number.
        assertEquals(sn, ((CheckOrderFlowDone) pay.getSerializableExtra("flowdone_data")).order_sn);
        // The default of true makes the check fail if the extra is absent, so the extra must be
        // present and false.
        assertFalse(pay.getBooleanExtra("pay_from_checkout", true));
    }

    /** E7's pay button for the unpaid order; returns the intent it starts. */
    private static Intent payAgain(String sn) {
        Intent intent = new Intent(TestSupport.app(), E7_HistoryDetailActivity.class);
        intent.putExtra(E7_HistoryDetailActivity.KEY_NAME_HISTORY_ORDER_SN, sn);
        final E7_HistoryDetailActivity detail = TestSupport.launch(E7_HistoryDetailActivity.class, intent);
        final TextView status = (TextView) detail.findViewById(R.id.history_detail_order_status);
        TestSupport.waitUntil("the detail", () -> "待付款".equals(status.getText().toString()));

        TestSupport.click(detail, R.id.history_detail_action_main);
        // Polled with peek, so the intent stays queued for the getNextStartedActivity call that
        // returns it.
        TestSupport.waitUntil("the payment screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void paidOrderIsToShipThenToReceiveAndConfirmingReceiptCompletesIt() throws Exception {
        String uid = TestSupport.signInSeededUser();
        final String sn = OrderFixture.submitOrder(uid);
        // paid in C4 as the C4 test pays, Alipay answering paid
        C4_PaymentExActivity c4 = TestSupport.launch(C4_PaymentExActivity.class, payAgain(sn));
        View pays = c4.getWindow().getDecorView();
        // Waits until C4 lists the payment item with id 2, the one this flow pays with.
        TestSupport.waitUntil("Alipay in C4", () -> CartViews.first(pays, UIPaymentItem.class, p -> p.getPayId() == 2) != null);
        // Set before the tap, so the PayTask used by H6 answers paid. tearDown switches it back.
        PayTask.setAnswerPaidForTest(true);
        CartViews.first(pays, UIPaymentItem.class, p -> p.getPayId() == 2).performClick();
        // C4 starts H6 for a result. The test launches H6 itself and later hands its result back
        // to C4.
        Intent toH6 = shadowOf(c4).getNextStartedActivityForResult().intent;
        H6_AlixPayActivity h6 = TestSupport.launch(H6_AlixPayActivity.class, toH6);
        TestSupport.waitUntil("the Alipay answer", h6::isFinishing);
        shadowOf(c4).receiveResult(toH6, TestSupport.resultCode(h6), shadowOf(h6).getResultIntent());
        // Payment is confirmed on the server before any list is checked, since the to-ship tab
        // shows the server's state.
        TestSupport.waitUntil("the order paid", () -> CartFixture.order(uid, sn).optInt("pay_status") == 1);
        assertEquals("待发货", text(waitForRow(open(TAB_TO_SHIP), TAB_TO_SHIP, sn), R.id.e4_history_list_singlegoods_cell_status));
        // ship() is expected to return true for this order, after which the order is listed under
        // to-receive.
        assertTrue(TestSupport.server().state.ship(sn));

        E4_HistoryListActivity history = open(TAB_TO_RECEIVE);
        View row = waitForRow(history, TAB_TO_RECEIVE, sn);
        assertEquals("已发货", text(row, R.id.e4_history_list_singlegoods_cell_status));

        // Runs pending work so the row's views are ready before the tap and the dialog it opens is
        // showing before confirm().
        TestSupport.idle();
        // performClick returns true only when a click listener ran, so this also checks that the
        // receipt button is wired.
        assertTrue(row.findViewById(R.id.e4_history_list_singlegoods_cell_action_sub3).performClick());
        TestSupport.idle();
        confirm();
        final JSONObject order = CartFixture.order(uid, sn);
        // The test waits for shipping_status 2 on this order as the sign that receipt was
        // confirmed.
        TestSupport.waitUntil("receipt confirmed", () -> order.optInt("shipping_status") == 2);
        // The same list instance is polled, so the fragment must refresh its mList after the
        // confirm for the order to drop out.
        final ListView list = listView(history, TAB_TO_RECEIVE);
        TestSupport.waitUntil("the order leaves to-receive", () -> !orderSns(list).contains(sn));
    }

    private static E4_HistoryListActivity open(int tab) {
        Intent intent = new Intent(TestSupport.app(), E4_HistoryListActivity.class);
        intent.putExtra(E4_HistoryListActivity.REQUEST_FLAG_KEY_NAME, tab);
        return TestSupport.launch(E4_HistoryListActivity.class, intent);
    }

    /** Presses OK in the confirm dialog the screen shows. */
    private static void confirm() {
        // The latest dialog must be showing, and its OK view must have a listener, or performClick
        // returns false and the assertion fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.dialog_confirm_layout_ok).performClick());
    }

    /**
     * Picks the history fragment whose type argument equals the tab and whose view exists. It
     * returns null while the pager has not yet created that fragment.
     */
    private static ListView listView(E4_HistoryListActivity history, int tab) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof E4_HistoryListFragment && f.getArguments().getInt("type") == tab && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.e4_history_listview);
            }
        }
        return null;
    }

    /** The tab's list once its first reply has been shown. */
    private static ListView waitForList(final E4_HistoryListActivity history, final int tab) {
        // rows() is null until the list has an adapter, so this waits for the fragment's view and
        // its adapter together.
        TestSupport.waitUntil("order list of tab " + tab, () -> listView(history, tab) != null && rows(listView(history, tab)) != null);
        return listView(history, tab);
    }

    /** The row view the list's adapter makes for the order. */
    private static View waitForRow(E4_HistoryListActivity history, int tab, final String sn) {
        final ListView list = waitForList(history, tab);
        TestSupport.waitUntil("order " + sn + " in tab " + tab, () -> orderSns(list).contains(sn));
        // Positions come from the unwrapped adapter and its mList, so header rows do not shift
        // them.
        E4_HistoryListAdapter adapter = rows(list);
        int position = orderSns(list).indexOf(sn);
        // A new row view made by the adapter for that position, not the one on screen, built from
        // the same data.
        View row = adapter.getView(position, null, list);
        // The order-number cell shows the tradeitem_number label followed directly by the order
        // number.
        assertEquals(TestSupport.app().getString(R.string.tradeitem_number) + sn,
                text(row, R.id.e4_history_list_singlegoods_cell_sno));
        return row;
    }

    /**
     * Returns the list's own adapter, unwrapping the HeaderViewListAdapter that ListView puts
     * around it when headers or footers exist. It returns null when no adapter is set.
     */
    private static E4_HistoryListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (E4_HistoryListAdapter) adapter;
    }

    /**
     * Order numbers in mList order, so indexOf gives the adapter position. This throws if the list
     * has no adapter yet.
     */
    private static java.util.List<String> orderSns(ListView list) {
        java.util.List<String> sns = new java.util.ArrayList<String>();
        for (HistoryOrderData order : rows(list).mList) {
            sns.add(order.order_sn);
        }
        return sns;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
