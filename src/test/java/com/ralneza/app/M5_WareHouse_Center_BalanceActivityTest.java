/*
 * Checks that a balance of 321.50, written into the seeded user's server record, reaches both the
 * centre M4 and the balance page M5. It also checks that M5's earnings figures and its day chart
 * lead to M22. Each screen is launched with the intent the previous one started, taken from its
 * Robolectric shadow, so the taps themselves drive the navigation.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Balance and profits: the warehouse centre (M4) shows the balance the server holds and
 * opens M5, which shows it too with the earnings of the consignment sales, and opens their daily rates (M22).
 */
@RunWith(RobolectricTestRunner.class)
public class M5_WareHouse_Center_BalanceActivityTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        uid = WarehouseFixture.save();
        // WarehouseFixture.save returns the uid that keys the user record; the balance is written
        // there before sign-in, so every screen reads it from the server.
        CartFixture.state().users.get(uid).put("balance", "321.50");
    }

    @After
    public void tearDown() {
        WarehouseFixture.restore();
        TestSupport.reset();
    }

    @Test
    public void centreAndBalancePageShowTheServersBalance() {
        TestSupport.signInSeededUser();
        // M4 loads its balance from the server, so the text is polled rather than read once.
        M4_WareHouse_CenterActivity m4 = TestSupport.launch(M4_WareHouse_CenterActivity.class);
        final TextView money = (TextView) m4.findViewById(R.id.warehouse_center_money);
        TestSupport.waitUntil("M4's balance", () -> "321.50".equals(money.getText().toString()));

        TestSupport.click(m4, R.id.warehouse_center_balance);
        M5_WareHouse_Center_BalanceActivity m5 = TestSupport.launch(M5_WareHouse_Center_BalanceActivity.class,
                org.robolectric.Shadows.shadowOf(m4).getNextStartedActivity());
        final TextView balance = (TextView) m5.findViewById(R.id.warehouse_center_balance_summary_content);
        TestSupport.waitUntil("M5's balance", () -> "321.50".equals(balance.getText().toString()));

        // the seeded consignment sales: 642.00 in the year for 592.00 of cost; yesterday's 104.00 for 96.00 makes the day list
        assertEquals("642.00", ((TextView) m5.findViewById(R.id.warehouse_center_balance_earningtotal_content)).getText().toString());
        // The ratio is earnings over cost: (642.00 - 592.00) / 592.00 = 0.0845, shown as 8.45%.
        assertEquals("8.45%", ((TextView) m5.findViewById(R.id.warehouse_center_balance_earningratio_content)).getText().toString());
        TestSupport.click(m5, R.id.warehouse_center_balance_day_chart);
        M22_WareHouse_Center_ProfitsDetailListActivity m22 = TestSupport.launch(M22_WareHouse_Center_ProfitsDetailListActivity.class,
                org.robolectric.Shadows.shadowOf(m5).getNextStartedActivity());
        final TextView average = (TextView) m22.findViewById(R.id.m22_warehouse_center_profits_detail_list_content);
        // Yesterday's rate is (104.00 - 96.00) / 96.00 = 8.33%, and 8.33% / 7 = 1.19%, which is
        // the seven-day average expected here.
        TestSupport.waitUntil("M22's seven-day average", () -> "1.19%".equals(average.getText().toString()));
    }
}
