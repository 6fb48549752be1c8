/*
 * Robolectric tests of sending warehouse stock out to the user's address. setUp seeds a security
 * code, a 500.00 balance, 5 units of good 102, a default address and a send-out line of 2 units.
 * checkout() carries both tests to the checkout page once the 8.00 freight is priced. With the
 * service granted, the balance pays the freight and the express choice keeps the total at zero.
 * The security code then submits the order, which lowers stock and balance and appears in the
 * send-out history. Without the service, the submission is refused and stock is untouched.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.fragment.M7_WareHouseCenterSendOutHistoryFragment;
import com.ralneza.ui.UISecurityCodeView;
import com.ralneza.ui.UIWareHouseSecurityDialog;
import com.ralneza.ui.XListView;
import com.ralneza.ui.XListViewCart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stock the user holds in the warehouse, on the send-out list
 * (M13), is checked out in M14 to the user's address, paid with balance behind the security code,
 * and leaves the warehouse; M36 leads to the send-out history (M7), which lists the order.
 */
@RunWith(RobolectricTestRunner.class)
public class M13_WareHouseSendOutListActivityTest {

    /**
     * Stored as the user's safety_password in setUp and typed into the security dialog; the two
     * must match for the submission to proceed.
     */
    private static final String CODE = "135790";
    private String uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Paired with WarehouseFixture.restore() in tearDown. It returns the id of the user that
        // the rest of setUp seeds.
        uid = WarehouseFixture.save();
        CartFixture.state().users.get(uid).put("safety_password", CODE).put("balance", "500.00");
        CartFixture.stock(uid, "102", 1021, 5);
        CartFixture.defaultAddress(uid);
        // The line sends 2 of the 5 units in stock, so a completed send-out leaves 3.
        WarehouseFixture.sendOutLine(uid, "102", 1021, 2);
    }

    @After
    public void tearDown() {
        WarehouseFixture.restore();
        TestSupport.reset();
    }

    @Test
    public void stockSentOutToAnAddressLeavesTheWarehouseAndShowsInTheHistory() throws Exception {
        TestSupport.signInSeededUser();
        WarehouseFlow.grantService(uid);
        M14_WareHouseSendOutCheckOutActivity m14 = checkout();

        // the balance pays the freight (8.00); submitting asks for the security code
        m14.findViewById(R.id.m14_warehouse_sendout_checkout_remainder_toggle_button).performClick();
        final TextView total = (TextView) m14.findViewById(R.id.m14_warehouse_sendout_checkout_total);
        // With the balance toggle on, the 500.00 balance covers the 8.00 freight, leaving nothing
        // to pay.
        assertEquals("¥0.00", total.getText().toString());
        // C3's express comes back to M14 with the user's balance, which still pays it
        TestSupport.click(m14, R.id.ui_warehouse_sendout_checkorder_supplier_view_delivery);
        Intent toC3 = WarehouseFlow.next(m14, "C3");
        C3_DistributionActivity c3 = TestSupport.launch(C3_DistributionActivity.class, toC3);
        final ListView expressList = (ListView) c3.findViewById(R.id.c3_distribution_list);
        TestSupport.waitUntil("the express choices", () -> expressList.getAdapter().getCount() == 2);
        // Position 1 is the second of the two express choices the wait above required.
        expressList.performItemClick(null, 1, 1);   // 快递: 云仓快递
        TestSupport.waitUntil("C3 to return the choice", c3::isFinishing);
        // C3's choice is delivered to M14 by hand, and M14 reprices from it.
        shadowOf(m14).receiveResult(toC3, TestSupport.resultCode(c3), shadowOf(c3).getResultIntent());
        // The total is still zero after the express change, so the balance deduction survived the
        // repricing.
        assertEquals("¥0.00", total.getText().toString());
        TestSupport.click(m14, R.id.m14_warehouse_sendout_checkout_submit);
        UIWareHouseSecurityDialog security = WarehouseFixture.shown(UIWareHouseSecurityDialog.class);
        ((UISecurityCodeView) security.findViewById(R.id.dialog_warehouse_security_input)).setText(CODE);
        // Typing the full code into the dialog submits the order with no further click; the page
        // finishing marks success.
        TestSupport.waitUntil("the order to be submitted", m14::isFinishing);

        Intent toM36 = shadowOf(m14).getNextStartedActivity();
        assertEquals(M36_WareHouseSendOutSuccessActivity.class.getName(), toM36.getComponent().getClassName());
        String orderSn = toM36.getStringExtra("order_sn");
        JSONObject order = CartFixture.order(uid, orderSn);
        assertEquals("delivery", order.optString("order_kind"));
        assertEquals(1, order.optInt("pay_status"));
        // 5 in stock minus the 2 sent out leaves 3.
        assertEquals(3, WarehouseFixture.stockNumber(uid, "102", 1021));
        // The 500.00 balance minus the 8.00 freight gives 492.00.
        assertEquals(492.0, Double.parseDouble(CartFixture.state().users.get(uid).optString("balance")), 0.001);

        // M36 -> the send-out history, whose list holds the new order
        M36_WareHouseSendOutSuccessActivity m36 = TestSupport.launch(M36_WareHouseSendOutSuccessActivity.class, toM36);
        TestSupport.click(m36, R.id.m36_warehouse_sendoutsucess_button_checkorder);
        Intent toM7 = shadowOf(m36).getNextStartedActivity();
        // M36 must ask M7 for history type 1. A missing extra reads as 0 and fails the check.
        assertEquals(1, toM7.getIntExtra("history_type", 0));
        M7_WareHouse_Center_HistoryActivity m7 = TestSupport.launch(M7_WareHouse_Center_HistoryActivity.class, toM7);
        // The list lives in the send-out history fragment's view, not directly in M7's layout.
        final XListView list = (XListView) sendOutHistory(m7).getView().findViewById(R.id.warehouse_center_history_listview);
        // The wait polls, because the history list loads its rows after a server reply.
        TestSupport.waitUntil("the order in the send-out history", () -> rowText(list).contains(orderSn));
    }

    @Test
    public void withoutTheWarehouseServiceTheSendOutIsRefused() {
        TestSupport.signInSeededUser();
        M14_WareHouseSendOutCheckOutActivity m14 = checkout();
        TestSupport.click(m14, R.id.m14_warehouse_sendout_checkout_submit);
        ((UISecurityCodeView) WarehouseFixture.shown(UIWareHouseSecurityDialog.class).findViewById(R.id.dialog_warehouse_security_input)).setText(CODE);
        TestSupport.waitUntil("the refusal", () -> TestSupport.latestToast() != null);
        // The refusal toast must mention opening the warehouse service.
        assertTrue(TestSupport.latestToast().contains("开通云仓"));
        assertTrue(!m14.isFinishing());
        // The refused send-out leaves all 5 units in stock.
        assertEquals(5, WarehouseFixture.stockNumber(uid, "102", 1021));
    }

    /** M13 with the line selected, settled into M14 once the server priced the send-out. */
    private M14_WareHouseSendOutCheckOutActivity checkout() {
        M13_WareHouseSendOutListActivity m13 = TestSupport.launch(M13_WareHouseSendOutListActivity.class);
        final XListViewCart list = (XListViewCart) m13.findViewById(R.id.m13_warehouse_sendout_list_listview);
        // The adapter's count must exceed the header views plus one, so the line has loaded before
        // the footer is read.
        TestSupport.waitUntil("the send-out line", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        final TextView footer = (TextView) m13.findViewById(R.id.m13_warehouse_sendout_list_footer_settleaccounts_text);
        // The footer ends with (2), the 2 units of the seeded line counted as selected.
        assertTrue(footer.getText().toString().endsWith("(2)"));
        TestSupport.click(m13, R.id.m13_warehouse_sendout_list_footer_balance);
        Intent toM14 = shadowOf(m13).getNextStartedActivity();
        M14_WareHouseSendOutCheckOutActivity m14 = TestSupport.launch(M14_WareHouseSendOutCheckOutActivity.class, toM14);
        final TextView total = (TextView) m14.findViewById(R.id.m14_warehouse_sendout_checkout_total);
        // Waits for the server to price the send-out. The 8.00 freight shows before any balance is
        // applied.
        TestSupport.waitUntil("the freight to pay", () -> "¥8.00".equals(total.getText().toString()));
        return m14;
    }

    private static Fragment sendOutHistory(M7_WareHouse_Center_HistoryActivity m7) {
        // Searches M7's fragments by type. If none is the send-out history, the test fails with an
        // AssertionError.
        for (Fragment f : m7.getSupportFragmentManager().getFragments()) {
            if (f instanceof M7_WareHouseCenterSendOutHistoryFragment) {
                return f;
            }
        }
        throw new AssertionError("no send-out history page");
    }

    /** The order numbers shown in the list's rows. */
    private static String rowText(XListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // A null adapter gives an empty string, so the wait keeps polling instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows are inflated only for non-null items, and a row without the order number view
            // adds nothing.
            if (item != null) {
                android.view.View row = adapter.getView(i, null, list);
                TextView sno = (TextView) row.findViewById(R.id.m7_warehouse_center_history_list_cell_sno);
                if (sno != null) {
                    sb.append(sno.getText()).append('\n');
                }
            }
        }
        return sb.toString();
    }
}
