/*
 * Walks the bookkeeping screens end to end against the server's finance records. follow and
 * returnResult play the system's part: follow launches the activity that a screen started for a
 * result, after checking its class, and returnResult hands a finished activity's result back to
 * its caller. The first test records an order's income in P2 and checks it in P0. It then narrows
 * P0 to an empty range through P7 and P8, deletes the record from its P1 detail and checks P0
 * again. The second test seeds eleven records so that the list must load a second page.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Finance.FinanceListItem;
import com.ralneza.lib.pickerview.TimePickerView;
import com.ralneza.server.ShopState;
import com.ralneza.ui.UIFinanceAccountItem;
import com.ralneza.ui.XListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bookkeeping: an order's income recorded in P2 (account chosen in P3) shows in P0 for
 * the current month with the totals the server computes, not in an earlier range picked through
 * P7 and P8; deleting it from its P1 detail (edit, delete) removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class P0_FinanceListActivityTest {

    @Before
    public void setUp() {
        // Reset runs before and after each test, so records and orders added here do not reach
        // other tests.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /** Starts the activity the screen asked for with a result, and returns it. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Robolectric records started intents without running them, so the helper takes the next
        // one, checks its target class and launches that activity from the same intent.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return TestSupport.launch(expected, next.intent);
    }

    private static void returnResult(Activity to, Activity from) {
        // The finished activity's own launch intent identifies the request, so the caller receives
        // the result under the request code it used.
        shadowOf(to).receiveResult(from.getIntent(), TestSupport.resultCode(from), shadowOf(from).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void recordShowsInItsRangeAndIsDeletedFromItsDetail() throws Exception {
        final String uid = TestSupport.signInSeededUser();
        final String sn = OrderFixture.submitOrder(uid);

        // P2: goods sold for 120, other income 5, discount 2, paid to WeChat (chosen in P3)
        final P2_FinanceEditActivity p2 = TestSupport.launch(P2_FinanceEditActivity.class,
                new Intent(TestSupport.app(), P2_FinanceEditActivity.class).putExtra("order_sn", sn));
        final LinearLayout goods = (LinearLayout) p2.findViewById(R.id.p2_finance_edit_goods_container);
        // P2 builds its goods rows only after loading the order, and this order has one goods row.
        TestSupport.waitUntil("the order's goods in P2", () -> goods.getChildCount() == 1);
        ((TextView) goods.getChildAt(0).findViewById(R.id.ui_finance_edit_goods_view_edit)).setText("120");
        // The goods amount of 120 is set directly on that row's field, while 5 and 2 are typed
        // into the other-income and discount fields.
        TestSupport.type(p2, R.id.p2_finance_edit_other_edit, "5");
        TestSupport.type(p2, R.id.p2_finance_edit_discount_edit, "2");

        TestSupport.click(p2, R.id.p2_finance_edit_account_layout);
        final P3_FinanceAccountListActivity p3 = follow(p2, P3_FinanceAccountListActivity.class);
        final LinearLayout accounts = (LinearLayout) p3.findViewById(R.id.p3_finance_account_list_container);
        TestSupport.waitUntil("the accounts in P3", () -> accounts.getChildCount() > 0);
        // The first account in P3 is the one labelled 微信, as the check after returning to P2
        // shows, and toggling it selects it.
        UIFinanceAccountItem wechat = (UIFinanceAccountItem) accounts.getChildAt(0);
        wechat.findViewById(R.id.ui_finance_account_item_togglebutton).performClick();
        // Pressing back is what finishes P3 with its result.
        p3.onBackPressed();
        returnResult(p2, p3);
        assertEquals("微信", text(p2, R.id.p2_finance_edit_account_edit));

        TestSupport.click(p2, R.id.p2_finance_edit_save);
        TestSupport.waitUntil("P2 to close after saving", p2::isFinishing);
        JSONObject record = FinanceTestOrders.record(uid, sn);
        assertNotNull(record);
        // The saved record refers to the chosen account by the id string 1.
        assertEquals("1", record.optString("finance_account"));

        // P0 (this month): one day with the income row and the order's cost row; totals computed
        final P0_FinanceListActivity p0 = TestSupport.launch(P0_FinanceListActivity.class);
        final XListView list = (XListView) p0.findViewById(R.id.p0_finance_list_listview);
        // The list counts its header and footer views as items, so it holds a record only when the
        // count exceeds them.
        TestSupport.waitUntil("the record in P0", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The asserted income of 123.00 equals 120 + 5 − 2, and the surplus of 52.00 equals 123.00
        // − 71.00.
        assertEquals("123.00", text(p0, R.id.p0_finance_list_header_income));
        assertEquals("71.00", text(p0, R.id.p0_finance_list_header_consume));
        assertEquals("52.00", text(p0, R.id.p0_finance_list_header_surplus));
        int incomeRow = -1;
        // The loop keeps the last position whose item has finance type 31, and if none matches,
        // incomeRow stays -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FinanceListItem && ((FinanceListItem) item).getFinanceType() == 31) {
                incomeRow = i;
            }
        }
        list.performItemClick(null, incomeRow, 0);
        // The detail intent is kept and launched only later, after the range has changed, so P1
        // still opens the same record.
        Intent detail = shadowOf(p0).getNextStartedActivity();
        assertEquals(P1_FinanceDetailOrderActivity.class.getName(), detail.getComponent().getClassName());

        // P7 -> P8: January of last year holds nothing
        TestSupport.click(p0, R.id.p0_finance_list_header_current_date);
        final P7_FinanceDateSelectorActivity p7 = follow(p0, P7_FinanceDateSelectorActivity.class);
        TestSupport.click(p7, R.id.p7_finance_date_selector_btn_custom);
        final P8_FinanceCustomDateSelectorActivity p8 = follow(p7, P8_FinanceCustomDateSelectorActivity.class);
        Calendar from = Calendar.getInstance();
        from.clear();
        // clear() zeroes every field first, so from is midnight on 1 January of last year, and to
        // is 31 January of the same year.
        from.set(Calendar.getInstance().get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);
        Calendar to = (Calendar) from.clone();
        to.set(Calendar.DAY_OF_MONTH, 31);
        ((TimePickerView) p8.findViewById(R.id.p8_finance_customdate_selector_from)).setTime(from.getTime());
        ((TimePickerView) p8.findViewById(R.id.p8_finance_customdate_selector_to)).setTime(to.getTime());
        // The header's edit button confirms the custom range in P8.
        TestSupport.click(p8, R.id.base_header_edit);
        // Results travel back in order, first from P8 to P7 and then from P7 to P0.
        returnResult(p7, p8);
        returnResult(p0, p7);
        // The empty range shows zero totals and leaves only header and footer items.
        TestSupport.waitUntil("the empty range in P0", () -> "0.00".equals(text(p0, R.id.p0_finance_list_header_income))
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("0.00", text(p0, R.id.p0_finance_list_header_consume));

        // P1 (income detail) -> edit -> P2 -> delete, confirmed
        final P1_FinanceDetailOrderActivity p1 = TestSupport.launch(P1_FinanceDetailOrderActivity.class, detail);
        // P1 loads asynchronously, and a non-empty balance marks the load as done.
        TestSupport.waitUntil("the detail in P1", () -> !text(p1, R.id.p1_finance_detail_order_header_balance).isEmpty());
        assertEquals("123.00", text(p1, R.id.p1_finance_detail_order_header_balance));
        assertEquals(sn, text(p1, R.id.p1_finance_detail_order_header_order_sn));
        assertEquals("¥120.00", text(p1, R.id.p1_finance_detail_order_stat_income_goods_amount));
        TestSupport.click(p1, R.id.p1_finance_detail_order_footer_button);
        final P2_FinanceEditActivity edit = follow(p1, P2_FinanceEditActivity.class);
        // The delete button appears once P2 has loaded the existing record.
        TestSupport.waitUntil("the record in P2", () -> edit.findViewById(R.id.activity_header_delete).isShown());
        assertEquals("5", text(edit, R.id.p2_finance_edit_other_edit));
        TestSupport.click(edit, R.id.activity_header_delete);
        // Delete asks for confirmation, and the latest dialog is that prompt.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm_layout_ok).performClick();
        TestSupport.waitUntil("P2 to close after deleting", edit::isFinishing);
        assertNull(FinanceTestOrders.record(uid, sn));

        // back to the list, which no longer holds the record
        returnResult(p1, edit);
        // Given P2's result after the delete, P1 starts P0 again, and that intent is launched
        // here.
        Intent back = shadowOf(p1).getNextStartedActivity();
        assertEquals(P0_FinanceListActivity.class.getName(), back.getComponent().getClassName());
        final P0_FinanceListActivity again = TestSupport.launch(P0_FinanceListActivity.class, back);
        // The totals load asynchronously, so the test waits for any text before reading them.
        TestSupport.waitUntil("the totals in P0", () -> !text(again, R.id.p0_finance_list_header_income).isEmpty());
        assertEquals("0.00", text(again, R.id.p0_finance_list_header_income));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfDays() throws Exception {
        final String uid = TestSupport.signInSeededUser();
        // eleven days of this month with a record each: one more than a page
        List<JSONObject> added = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Noon keeps each timestamp well inside its day in the local time zone.
        day.set(Calendar.HOUR_OF_DAY, 12);
        ShopState st = TestSupport.server().state;
        // Records are added under the state's monitor, the same one the finally block takes to
        // remove them.
        synchronized (st) {
            for (int i = 1; i <= 11; i++) {
                day.set(Calendar.DAY_OF_MONTH, i);
                // add_time is in seconds, hence the division of the millisecond time by 1000.
                JSONObject f = new JSONObject().put("finance_id", "p0page" + i).put("order_sn", "p0page" + i).put("add_time", day.getTimeInMillis() / 1000);
                added.add(f);
                ShopState.list(st.finance, uid).add(f);
            }
        }
        try {
            P0_FinanceListActivity p0 = TestSupport.launch(P0_FinanceListActivity.class);
            final XListView list = (XListView) p0.findViewById(R.id.p0_finance_list_listview);
            TestSupport.waitUntil("the first page in P0", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
            // Eleven days are one more than a page, so the first load stops short and the footer
            // is the last adapter item.
            final int firstPage = list.getAdapter().getCount();
            View footer = list.getAdapter().getView(firstPage - 1, null, list);
            // Clicking the footer content asks for the next page, and a larger item count
            // afterwards shows that it arrived.
            footer.findViewById(R.id.xlistview_footer_content).performClick();
            TestSupport.waitUntil("the next page in P0", () -> list.getAdapter().getCount() > firstPage);
        } finally {
            synchronized (st) {
                // The added records are removed even when the test fails, so later tests see the
                // original finance list.
                ShopState.list(st.finance, uid).removeAll(added);
            }
        }
    }
}
