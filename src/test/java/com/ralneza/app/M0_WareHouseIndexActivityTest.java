/*
 * Robolectric tests of the warehouse market flow. The first test has a user without the warehouse
 * service tap a good's purchase button; it expects the unlock start page and no purchase-list
 * line. The second test grants the service and walks good 101 through the detail page, spec
 * selector, purchase list, checkout and payment. It then checks the server's order totals, the
 * paid status and the stock shown by the store fragment. Each next activity is launched by hand
 * from the intent the previous one started, and results are fed back with receiveResult. Because
 * replies arrive asynchronously, the test waits on server state or views between steps.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braneza.ecmobile.fragment.M1_WareHouseStoreFragment;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.alipay.sdk.app.PayTask;
import com.ralneza.ui.UIPaymentItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The market page in M0, a good from M9 through the spec selector into the
 * purchase list M11, checked out in M12 and paid in C4 (Alipay stand-in), its stock in M1's list.
 */
@RunWith(RobolectricTestRunner.class)
public class M0_WareHouseIndexActivityTest {

    private String uid;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        // Clears any warehouse data the seeded user carries, so service and stock start empty.
        WarehouseFlow.forgetWarehouse(uid);
    }

    @After
    public void tearDown() {
        // The pay answer is set through a static call, so it is turned back to unpaid here;
        // otherwise a later test's payment would also come back paid.
        PayTask.setAnswerPaidForTest(false);
        WarehouseFlow.forgetWarehouse(uid);
        TestSupport.reset();
    }

    /**
     * Shorthand for CartViews.first. It returns the first view under root of the given type that
     * passes the check, or null, which the waits poll on.
     */
    private static <T extends View> T first(View root, Class<T> type, java.util.function.Predicate<T> check) {
        return CartViews.first(root, type, check);
    }

    @Test
    @Config(qualifiers = "h1200dp") // the market list shows its goods rows below the header
    public void purchaseWithoutTheServiceLeadsToM30() {
        M0_WareHouseIndexActivity m0 = TestSupport.launch(M0_WareHouseIndexActivity.class);
        View root = m0.getWindow().getDecorView();
        // Rows fill in after a server reply. Only a purchase button with a tag counts as a bound
        // row, so the test waits for one before clicking the same kind of view.
        TestSupport.waitUntil("a market good's purchase button",
                () -> first(root, View.class, v -> v.getId() == R.id.m2_warehouse_market_index_item_type_goods_cart && v.getTag() != null) != null);
        first(root, View.class, v -> v.getId() == R.id.m2_warehouse_market_index_item_type_goods_cart && v.getTag() != null).performClick();

        Intent started = shadowOf(m0).getNextStartedActivity();
        assertEquals(M30_WareHouse_Unlock_StartActivity.class.getName(), started.getComponent().getClassName());
        // getOrDefault with an empty list lets a user who has no lines count as zero instead of
        // failing on a null list.
        assertEquals(0, TestSupport.server().state.purchaseLines.getOrDefault(uid, new java.util.ArrayList<>()).size());
    }

    @Test
    public void goodFromM9IsPurchasedPaidAndStocked() throws Exception {
        WarehouseFlow.grantService(uid);

        // M9: the good, its spec selector, "add to purchase list".
        Intent toM9 = new Intent(TestSupport.app(), M9_WareHouseMarketGoodsDetailActivity.class).putExtra("good_id", "101");
        M9_WareHouseMarketGoodsDetailActivity m9 = TestSupport.launch(M9_WareHouseMarketGoodsDetailActivity.class, toM9);
        TestSupport.waitUntil("the good", () -> ((TextView) m9.findViewById(R.id.m9_warehouse_market_goodsdetail_name)).length() > 0);
        TestSupport.click(m9, R.id.m9_warehouse_market_goodsdetail_buy);
        Intent toM10 = WarehouseFlow.next(m9, "the spec selector");
        M10_WareHouseMarketGoodsAttrSelectorActivity m10 = TestSupport.launch(M10_WareHouseMarketGoodsAttrSelectorActivity.class, toM10);
        // Picks the spec by its checkbox text, then raises the quantity once. This gives the 2
        // units that the order totals below expect.
        CartViews.first(m10.getWindow().getDecorView(), CheckBox.class, c -> "20片".contentEquals(c.getText())).performClick();
        TestSupport.click(m10, R.id.ui_product_number_edit_item_increase);
        TestSupport.click(m10, R.id.m10_warehouse_marketgoods_attr_selector_submit);
        // M10's result is delivered to M9 by hand because the two were launched separately. M9
        // acts on that result to add the line.
        shadowOf(m9).receiveResult(toM10, TestSupport.resultCode(m10), shadowOf(m10).getResultIntent());
        TestSupport.waitUntil("the purchase list line", () -> TestSupport.server().state.purchaseLines.getOrDefault(uid, new java.util.ArrayList<>()).size() == 1
                && "已加入采购单".equals(TestSupport.latestToast())); // the server keeps the line before its reply reaches the app

        // M11 lists it; settling opens M12 with the confirmed order.
        M11_WareHousePurchaseListActivity m11 = TestSupport.launch(M11_WareHousePurchaseListActivity.class);
        View list = m11.getWindow().getDecorView();
        TestSupport.waitUntil("the line in M11", () -> first(list, TextView.class, t -> t.getText().toString().contains("玻尿酸补水面膜")) != null);
        TestSupport.click(m11, R.id.m11_warehouse_purchase_list_footer_balance);
        Intent toM12 = WarehouseFlow.next(m11, "M12");
        M12_WareHousePurchaseCheckOutActivity m12 = TestSupport.launch(M12_WareHousePurchaseCheckOutActivity.class, toM12);
        final TextView coupon = (TextView) m12.findViewById(R.id.m12_warehouse_purchase_checkout_bonus_content);
        // The coupon text must end in 10.00, the amount that takes 104.00 down to 94.00.
        TestSupport.waitUntil("M12 to offer the coupon", () -> coupon.getText().toString().endsWith("10.00"));
        // the balance offered is capped at the total after the coupon
        assertEquals("使用余额 ¥94.0", ((TextView) m12.findViewById(R.id.m12_warehouse_purchase_checkout_remainder_content)).getText().toString());
        TestSupport.click(m12, R.id.m12_warehouse_purchase_checkout_submit);

        // Submitted at the tier price as M10 and M11 show it (2 x 52.00), less the coupon, then paid in C4.
        TestSupport.waitUntil("the purchase order", () -> WarehouseFlow.latestPurchase(uid) != null);
        JSONObject order = WarehouseFlow.latestPurchase(uid);
        // goods_amount is 2 x 52.00 = 104.00, and order_amount is 104.00 - 10.00 = 94.00.
        assertEquals(104.0, order.optDouble("goods_amount"), 0.001);
        assertEquals(94.0, order.optDouble("order_amount"), 0.001);
        // A one-element array lets the lambda keep the intent it polled for, since a lambda can
        // only capture effectively final locals.
        final Intent[] toC4 = new Intent[1];
        TestSupport.waitUntil("C4", () -> (toC4[0] = shadowOf(m12).getNextStartedActivity()) != null);
        // The payment page must receive the same order number that the server stored, inside the
        // serialized flow-done object.
        assertEquals(order.optString("order_sn"), ((CheckOrderFlowDone) toC4[0].getSerializableExtra("flowdone_data")).order_sn);
        C4_PaymentExActivity c4 = TestSupport.launch(C4_PaymentExActivity.class, toC4[0]);
        View pays = c4.getWindow().getDecorView();
        // Payment items load after a reply; the wait is for the item with pay id 2, which the test
        // uses as the Alipay entry.
        TestSupport.waitUntil("Alipay in C4", () -> first(pays, UIPaymentItem.class, p -> p.getPayId() == 2) != null);
        // The pay answer is switched to paid before the click, so H6 gets a paid answer.
        PayTask.setAnswerPaidForTest(true);
        first(pays, UIPaymentItem.class, p -> p.getPayId() == 2).performClick();
        Intent toH6 = WarehouseFlow.next(c4, "H6");
        H6_AlixPayActivity h6 = TestSupport.launch(H6_AlixPayActivity.class, toH6);
        TestSupport.waitUntil("the Alipay answer", h6::isFinishing);
        // Feeds H6's result back to C4, which then confirms the payment with the server.
        shadowOf(c4).receiveResult(toH6, TestSupport.resultCode(h6), shadowOf(h6).getResultIntent());
        // The order's pay_status must reach 1 on the server before C4 moves on to the success
        // page.
        TestSupport.waitUntil("the order paid", () -> WarehouseFlow.latestPurchase(uid).optInt("pay_status") == 1);
        final Intent[] toM36 = new Intent[1];
        TestSupport.waitUntil("M36", () -> (toM36[0] = shadowOf(c4).getNextStartedActivity()) != null);
        assertEquals(M36_WareHousePurchaseSuccessActivity.class.getName(), toM36[0].getComponent().getClassName());

        // The paid stock in the warehouse tab's list.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new M1_WareHouseStoreFragment()).commitNow();
        View stock = host.getWindow().getDecorView();
        TestSupport.waitUntil("the stock in M1", () -> first(stock, TextView.class, t -> t.getText().toString().contains("玻尿酸补水面膜")) != null);
        // Besides the row on screen, the server's stock map for the user must hold the entry keyed
        // 101|1012.
        assertNotNull(TestSupport.server().state.stock.get(uid).get("101|1012"));
    }
}
