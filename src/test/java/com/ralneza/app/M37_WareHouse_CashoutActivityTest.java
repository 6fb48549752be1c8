/*
 * Drives the cash-out screen M37 against a fixture balance of 500.00 and then reads the results
 * back from the server through BalanceFixture: the balance, the newest log row and the log size.
 * setUp resets the shared state, seeds the balance and receipt account, and signs in last.
 * tearDown restores the fixture before the final reset. open() launches M37 with BalanceFixture's
 * guide intent and waits for the account text, so typing only starts on a loaded screen. One test
 * follows a successful cash-out into its M17 detail; the other shows that a refused one changes
 * nothing.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cash-out (M37) for a user whose receipt account is set: the server lowers the balance and
 * logs the transaction (its detail in M17), and refuses an amount above the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class M37_WareHouse_CashoutActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // The balance is saved before setUp configures the account; tearDown's restore is the
        // matching step.
        BalanceFixture.save("500.00");
        BalanceFixture.setUp(true, "246810", "zhangsan@example.com");
        TestSupport.signInSeededUser();
    }

    @After
    public void tearDown() {
        BalanceFixture.restore();
        TestSupport.reset();
    }

    private static M37_WareHouse_CashoutActivity open() {
        M37_WareHouse_CashoutActivity m37 = TestSupport.launch(M37_WareHouse_CashoutActivity.class,
                BalanceFixture.guide(M37_WareHouse_CashoutActivity.class, M37_WareHouse_CashoutActivity.class));
        final TextView account = (TextView) m37.findViewById(R.id.m37_warehouse_cashout_account);
        // The known account string marks the screen as loaded, and the wait label names the
        // account and the balance together.
        TestSupport.waitUntil("the account and balance", () -> "zhangsan@example.com".equals(account.getText().toString()));
        return m37;
    }

    @Test
    public void cashoutWithinTheBalanceLowersItAndShowsInTheDetail() {
        final M37_WareHouse_CashoutActivity m37 = open();
        TestSupport.type(m37, R.id.m37_warehouse_cashout_balance, "200");
        TestSupport.click(m37, R.id.m37_warehouse_cashout_submit);
        // The activity finishing is the sign of success here; 500.00 minus 200 leaves the 300.00
        // asserted next.
        TestSupport.waitUntil("M37 to close", m37::isFinishing);
        assertEquals(300.0, BalanceFixture.balance(), 0.001);

        JSONObject row = BalanceFixture.newestLogRow();
        // The log stores the withdrawal as a negative amount: a cash-out of 200 is logged as -200.
        assertEquals(-200.0, row.optDouble("balance"), 0.001);
        // M17 is opened directly with the row's assets_log_id as transaction_id, so the detail
        // shown is exactly this row's.
        M17_WareHouse_Center_TransactionDetailActivity m17 = TestSupport.launch(M17_WareHouse_Center_TransactionDetailActivity.class,
                new Intent(TestSupport.app(), M17_WareHouse_Center_TransactionDetailActivity.class)
                        .putExtra("transaction_id", row.optInt("assets_log_id")));
        final TextView amount = (TextView) m17.findViewById(R.id.m17_warehouse_center_transactiondetail_amount);
        TestSupport.waitUntil("the detail", () -> "-200.00".equals(amount.getText().toString()));
        assertEquals("提现到zhangsan@example.com",
                ((TextView) m17.findViewById(R.id.m17_warehouse_center_transactiondetail_typetext)).getText().toString());
    }

    @Test
    public void cashoutAboveTheBalanceIsRefusedByTheServer() {
        // two screens read 500.00; the first cash-out leaves 100.00, so the second is over the balance
        final M37_WareHouse_CashoutActivity first = open();
        final M37_WareHouse_CashoutActivity second = open();
        TestSupport.type(first, R.id.m37_warehouse_cashout_balance, "400");
        TestSupport.click(first, R.id.m37_warehouse_cashout_submit);
        TestSupport.waitUntil("the first cash-out", first::isFinishing);
        // The row count is taken after the first cash-out, so comparing it later shows that the
        // refused cash-out logged nothing.
        int rows = BalanceFixture.logSize();

        TestSupport.type(second, R.id.m37_warehouse_cashout_balance, "400");
        TestSupport.click(second, R.id.m37_warehouse_cashout_submit);
        // The second screen still read 500.00 when it opened, so only the server can see that 400
        // is above the remaining 100; its refusal arrives as this toast text.
        TestSupport.waitUntil("the server's refusal", () -> "提现金额超过账户余额".equals(TestSupport.latestToast()));
        // The screen staying open, the balance held at 100.00 and an unchanged log size together
        // show that the refusal had no effect.
        assertFalse(second.isFinishing());
        assertEquals(100.0, BalanceFixture.balance(), 0.001);
        assertEquals(rows, BalanceFixture.logSize());
    }
}
