/*
 * Seeds three rebates for the signed-in user on the server, opens E22 and walks its status, source
 * and month filters. Each choice is picked in the popup ListView backed by
 * E22_RebateCategoryListAdapter. Rows are read by asking the list's adapter for each row view, not
 * from laid-out children. Tapping the row that remains opens E23, which is checked for order,
 * amount and status. Last, last month's entry leaves no rows and a zero total, because every
 * rebate is dated now.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.adapter.E22_RebateCategoryListAdapter;
import com.braneza.ecmobile.protocol.Rebate.RebateFilterItem;
import com.ralneza.server.ShopState;
import com.ralneza.ui.XListView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The rebate list (E22) with its filters, and one rebate (E23),
 * against rebates held by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class E22_RebateListActivityTest {

    private String uid;

    @Before
    public void setUp() throws JSONException {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        ShopState st = TestSupport.server().state;
        // Locked so the server cannot read the list while it is being replaced.
        synchronized (st) {
            List<JSONObject> rebates = ShopState.list(st.rebates, uid);
            // The list returned is the one the server serves for this user, so clearing and adding
            // to it seeds exactly these three rebates.
            rebates.clear();
            // All three share the current time in seconds, so they fall in the current month.
            long now = System.currentTimeMillis() / 1000;
            // R1001 and R1003 are settled (1) and R1002 is not (0); only R1003 has dept "1". The
            // settled amounts give 3.5 + 1.2 = 4.70.
            rebates.add(rebate(st, "R1001", 3.5, 1, "0", now));
            rebates.add(rebate(st, "R1002", 8, 0, "0", now));
            rebates.add(rebate(st, "R1003", 1.2, 1, "1", now));
        }
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private static JSONObject rebate(ShopState st, String orderSn, double amount, int settled, String dept, long time) throws JSONException {
        // order_amount is ten times the rebate, e.g. 35.0 for 3.5; nextId gives each rebate its
        // own id.
        return new JSONObject().put("rebate_id", st.nextId()).put("rebate_amount", amount).put("rebate_from_order_sn", orderSn)
                .put("rebate_settlement_status", settled).put("rebate_add_time", time).put("rebate_settlement_time", time)
                .put("rebate_dept", dept).put("order_amount", amount * 10);
    }

    /** Order numbers of the list's rows (made by its adapter, as scrolling would show them). */
    private static List<String> shownOrders(ListView list) {
        List<String> out = new ArrayList<>();
        // Header and footer rows are skipped, so only data rows are counted.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so rows off screen are read
            // too.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.e22_rebate_list_cell_orderno_content)).getText().toString());
        }
        return out;
    }

    private static TextView textStartingWith(View v, String prefix) {
        // Tab titles are matched by prefix, and the first match in pre-order is returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textStartingWith(((ViewGroup) v).getChildAt(i), prefix);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Picks a choice in the popup list of a filter tab, as a tap on its row does. */
    private static void choose(View root, String tabTitle, String choice) {
        // The tap opens the popup; its ListView is then found by searching under the same root.
        textStartingWith(root, tabTitle).performClick();
        List<ListView> popups = new ArrayList<>();
        findPopups(root, popups);
        // Every list backed by this adapter is searched, and the first one offering the choice is
        // used.
        for (ListView popup : popups) {
            E22_RebateCategoryListAdapter adapter = (E22_RebateCategoryListAdapter) popup.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (choice.equals(((RebateFilterItem) adapter.getItem(i)).name)) {
                    // Position and id are both i, and the row view comes from the adapter, as a
                    // real tap would pass them.
                    popup.performItemClick(adapter.getView(i, null, popup), i, i);
                    return;
                }
            }
        }
        // Fails the test when no popup offers the choice.
        throw new AssertionError("no filter choice " + choice);
    }

    private static void findPopups(View v, List<ListView> out) {
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof E22_RebateCategoryListAdapter) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findPopups(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void rebatesAreListedTheFiltersNarrowThemAndOneOpens() {
        E22_RebateListActivity e22 = TestSupport.launch(E22_RebateListActivity.class);
        final View root = e22.getWindow().getDecorView();
        TestSupport.waitUntil("the filter tabs and three rebates", () -> textStartingWith(root, "全部状态") != null
                && shownOrders((ListView) e22.findViewById(R.id.e22_rebate_list_content_listview)).size() == 3);
        final XListView list = (XListView) e22.findViewById(R.id.e22_rebate_list_content_listview);
        // 3.5 + 1.2 from the settled rebates gives ¥4.70; the unsettled 8 is left out.
        assertEquals("¥4.70", ((TextView) e22.findViewById(R.id.e22_rebate_content_recorded_amount)).getText().toString());

        // The status filter drops R1002, the only unsettled rebate.
        choose(root, "全部状态", "已入账");
        TestSupport.waitUntil("the recorded rebates only", () -> shownOrders(list).size() == 2);
        assertEquals("[R1001, R1003]", shownOrders(list).toString());
        assertEquals("¥0.00", ((TextView) e22.findViewById(R.id.e22_rebate_content_chargeoff_amount)).getText().toString());

        // The source filter works on top of the status filter and keeps only R1003, whose dept is
        // "1".
        choose(root, "全部来源", "一级好友");
        TestSupport.waitUntil("the friend's recorded rebate only", () -> shownOrders(list).size() == 1);
        assertEquals("[R1003]", shownOrders(list).toString());

        // The first data row comes right after the list's header views.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent toE23 = shadowOf(e22).getNextStartedActivity();
        assertEquals(E23_RebateDetailActivity.class.getName(), toE23.getComponent().getClassName());
        E23_RebateDetailActivity e23 = TestSupport.launch(E23_RebateDetailActivity.class, toE23);
        final TextView orderNo = (TextView) e23.findViewById(R.id.e23_rebate_detail_order_no);
        TestSupport.waitUntil("the rebate's order", () -> "R1003".equals(orderNo.getText().toString()));
        // 1.2 is shown signed and with two decimals, as +1.20.
        assertEquals("+1.20", ((TextView) e23.findViewById(R.id.e23_rebate_detail_amount)).getText().toString());
        assertEquals("已入账", ((TextView) e23.findViewById(R.id.e23_rebate_detail_typetext)).getText().toString());

        // Calendar.MONTH counts from zero, hence the +1 in the label; subtracting a month in
        // January also moves the year back.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        choose(root, "全部时间", last.get(Calendar.YEAR) + "年" + (last.get(Calendar.MONTH) + 1) + "月");
        // Every rebate was dated now, so none fall in last month, and the recorded total drops to
        // ¥0.00.
        TestSupport.waitUntil("no rebate of last month", () -> shownOrders(list).isEmpty()
                && "¥0.00".equals(((TextView) e22.findViewById(R.id.e22_rebate_content_recorded_amount)).getText().toString()));
    }
}
