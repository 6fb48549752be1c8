package com.ralneza.app;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 26, balance and profits: the warehouse centre (M4) shows the balance the server holds and
 * opens M5, which shows it too.
 */
@RunWith(RobolectricTestRunner.class)
public class M5_WareHouse_Center_BalanceActivityTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        uid = WarehouseFixture.save();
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
        M4_WareHouse_CenterActivity m4 = TestSupport.launch(M4_WareHouse_CenterActivity.class);
        final TextView money = (TextView) m4.findViewById(R.id.warehouse_center_money);
        TestSupport.waitUntil("M4's balance", () -> "321.50".equals(money.getText().toString()));

        TestSupport.click(m4, R.id.warehouse_center_balance);
        M5_WareHouse_Center_BalanceActivity m5 = TestSupport.launch(M5_WareHouse_Center_BalanceActivity.class,
                org.robolectric.Shadows.shadowOf(m4).getNextStartedActivity());
        final TextView balance = (TextView) m5.findViewById(R.id.warehouse_center_balance_summary_content);
        TestSupport.waitUntil("M5's balance", () -> "321.50".equals(balance.getText().toString()));
    }
}
