/*
 * Robolectric test of cashing out from the balance list. The user starts with a balance of 500.00
 * and no security code or receipt account. The cash-out dialog leads through identity, SMS check,
 * setting and checking a security code, and creating a receipt account, to the cash-out page. Each
 * page is launched from the intent its predecessor started once that page finishes. A 200 cash-out
 * leaves 300.00, which the same list shows after pause and resume. A fresh list then shows the
 * cash-out, across switches between the income and cash-out filters.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.adapter.M16_WareHouseTransactionCategoryListAdapter;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionFilterItem;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionItem;
import com.ralneza.ui.UISecurityCodeView;
import com.ralneza.ui.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The balance list (M16) sends a user without security code or
 * receipt account through the guide (M34, M33, M32 set and check, M35) to the cash-out (M37); back
 * in M16 the balance is lower and the list, filtered by change type, holds the cash-out.
 */
@RunWith(RobolectricTestRunner.class)
public class M16_WareHouse_Center_TransactionListExActivityTest {

    private static final String CODE = "135790";

    @Before
    public void setUp() {
        TestSupport.reset();
        // BalanceFixture.save here and restore in tearDown bracket the test, so the 500.00 balance
        // doesn't carry into other tests.
        BalanceFixture.save("500.00");
    }

    @After
    public void tearDown() {
        BalanceFixture.restore();
        TestSupport.reset();
    }

    @Test
    public void cashingOutThroughTheGuideLowersTheBalanceAndListsTheCashout() {
        BalanceFixture.setUp(true, null, null);
        TestSupport.signInSeededUser();
        Intent toM16 = new Intent(TestSupport.app(), M16_WareHouse_Center_TransactionListExActivity.class);
        // A controller is used instead of launch, so this same M16 can be paused and resumed later
        // to reread the balance.
        ActivityController<M16_WareHouse_Center_TransactionListExActivity> controller =
                TestSupport.controller(M16_WareHouse_Center_TransactionListExActivity.class, toM16).setup();
        M16_WareHouse_Center_TransactionListExActivity m16 = controller.get();
        final TextView balance = (TextView) m16.findViewById(R.id.m16_warehouse_center_transactionlistex_summary_content);
        assertEquals("500.00", balance.getText().toString());

        // no receipt account yet: the cash-out button explains the guide, whose button starts it
        TestSupport.click(m16, R.id.m16_warehouse_center_transactionlist_cashout);
        // The OK button of the info dialog starts the guide, whose first page is the identity
        // check.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_layout_ok).performClick();

        M34_WareHouse_CheckRealIdentityActivity m34 = BalanceFixture.next(m16, M34_WareHouse_CheckRealIdentityActivity.class);
        TestSupport.type(m34, R.id.m34_warehouse_checkrealidentity_name, BalanceFixture.REAL_NAME);
        TestSupport.type(m34, R.id.m34_warehouse_checkrealidentity_idcardnumber, BalanceFixture.ID_CARD);
        TestSupport.click(m34, R.id.m34_warehouse_checkrealidentity_next);
        TestSupport.waitUntil("M34 to pass the identity", m34::isFinishing);

        M33_WareHouse_CheckMobileActivity m33 = BalanceFixture.next(m34, M33_WareHouse_CheckMobileActivity.class);
        TestSupport.click(m33, R.id.m33_warehouse_checkmobile_verifycode_send);
        // Waits until the fixture holds a code under safe_account, then types that same code.
        TestSupport.waitUntil("the SMS code", () -> BalanceFixture.smsCode("safe_account") != null);
        TestSupport.type(m33, R.id.m33_warehouse_checkmobile_verifycode, BalanceFixture.smsCode("safe_account"));
        TestSupport.click(m33, R.id.m33_warehouse_checkmobile_next);
        TestSupport.waitUntil("M33 to pass the SMS code", m33::isFinishing);

        // a new security code, typed twice, then checked
        M32_WareHouse_SetSecurityCodeActivity set = BalanceFixture.next(m33, M32_WareHouse_SetSecurityCodeActivity.class);
        UISecurityCodeView input = (UISecurityCodeView) set.findViewById(R.id.m32_warehouse_securitycode_input);
        input.setText(CODE);
        // The code is entered twice: once to set it and once to confirm it.
        input.setText(CODE);
        TestSupport.waitUntil("M32 to set the code", set::isFinishing);
        // The server's user row must now hold the new code.
        assertEquals(CODE, BalanceFixture.user().optString("safety_password"));
        // a next start still finds the user's stored row, which the new code was saved into
        assertTrue(new SESSIONv2(TestSupport.app()).isLogon());
        M32_WareHouse_CheckSecurityCodeActivity check = BalanceFixture.next(set, M32_WareHouse_CheckSecurityCodeActivity.class);
        ((UISecurityCodeView) check.findViewById(R.id.m32_warehouse_securitycode_input)).setText(CODE);
        TestSupport.waitUntil("M32 to check the code", check::isFinishing);

        M35_WareHouse_CreateSecurityAccountActivity m35 = BalanceFixture.next(check, M35_WareHouse_CreateSecurityAccountActivity.class);
        TestSupport.type(m35, R.id.m35_warehouse_createsecurityaccount_name, BalanceFixture.REAL_NAME);
        TestSupport.type(m35, R.id.m35_warehouse_createsecurityaccount_alipay, "zhangsan@example.com");
        TestSupport.type(m35, R.id.m35_warehouse_createsecurityaccount_alipay_confirm, "zhangsan@example.com");
        TestSupport.click(m35, R.id.m35_warehouse_createsecurityaccount_next);
        TestSupport.waitUntil("M35 to set the account", m35::isFinishing);

        final M37_WareHouse_CashoutActivity m37 = BalanceFixture.next(m35, M37_WareHouse_CashoutActivity.class);
        final TextView account = (TextView) m37.findViewById(R.id.m37_warehouse_cashout_account);
        // The cash-out page loads the account after a reply, so the test waits for it to show
        // before typing an amount.
        TestSupport.waitUntil("M37 to show the account", () -> "zhangsan@example.com".equals(account.getText().toString()));
        TestSupport.type(m37, R.id.m37_warehouse_cashout_balance, "200");
        TestSupport.click(m37, R.id.m37_warehouse_cashout_submit);
        TestSupport.waitUntil("M37 to close", m37::isFinishing);
        // 500.00 minus the 200 cashed out is 300.00. The fixture's value is checked before M16
        // shows it.
        assertEquals(300.0, BalanceFixture.balance(), 0.001);

        // back in M16 the balance is read again
        controller.pause().resume();
        TestSupport.waitUntil("M16 to show the new balance", () -> "300.00".equals(balance.getText().toString()));

        // a new M16 lists the cash-out; the change-type filter keeps it under 提现, and under 收入 the seeded consignment sale
        M16_WareHouse_Center_TransactionListExActivity again = TestSupport.launch(M16_WareHouse_Center_TransactionListExActivity.class, toM16);
        final XListView list = (XListView) again.findViewById(R.id.m16_warehouse_center_transactionlist_listview);
        // The first transaction row must show the cash-out, with a minus sign and two decimals.
        TestSupport.waitUntil("the cash-out row", () -> "- 200.00".equals(firstAmount(list)));
        // Finds the filter popup anywhere under the decor view by its adapter type and its 提现
        // entry.
        ListView types = filter(again.getWindow().getDecorView(), "提现");
        // The entry is clicked at the position found by its name, so the test doesn't depend on
        // the order of the filter entries.
        types.performItemClick(null, position(types, "收入"), 0);
        // 104.00 is the amount of the seeded sale that the income filter should put first.
        TestSupport.waitUntil("the income rows", () -> "+ 104.00".equals(firstAmount(list)));
        types.performItemClick(null, position(types, "提现"), 0);
        // Both visibility and the amount are checked, so the wait ends only when the list is shown
        // with the cash-out first.
        TestSupport.waitUntil("the cash-out row under 提现", () -> list.getVisibility() == View.VISIBLE && "- 200.00".equals(firstAmount(list)));
    }

    /** The amount text of the list's first transaction row, or null. */
    private static String firstAmount(XListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only TransactionItems with view_type 0 count as transaction rows; any other item is
            // skipped.
            if (item instanceof TransactionItem && ((TransactionItem) item).view_type == 0) {
                View row = adapter.getView(i, null, list);
                return ((TextView) row.findViewById(R.id.m16_warehouse_transactionlist_content_cell_amount)).getText().toString();
            }
        }
        return null;
    }

    /** The drop-down popup list that offers the given choice. */
    private static ListView filter(View view, String choice) {
        // A ListView matches only if it uses the category adapter and offers the choice. Otherwise
        // children are searched depth-first and the first match is returned.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof M16_WareHouseTransactionCategoryListAdapter
                && position((ListView) view, choice) >= 0) {
            return (ListView) view;
        }
        // A non-ViewGroup ends the loop at once, so a leaf view that doesn't match gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = filter(((ViewGroup) view).getChildAt(i), choice);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int position(ListView list, String choice) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each item's name after a cast to TransactionFilterItem. The result is -1
            // when no name matches, and filter() treats that as a non-match.
            if (choice.equals(((TransactionFilterItem) list.getAdapter().getItem(i)).name)) {
                return i;
            }
        }
        return -1;
    }
}
