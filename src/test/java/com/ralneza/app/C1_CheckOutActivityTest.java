/*
 * Checkout tests that seed cart lines and an address in server memory, then drive the cart, C1,
 * the express picker C3, and the security-code and ID-number prompts, and finally check the order
 * the server stores. An activity started for a result is launched by the test from the recorded
 * intent, and its result is handed back with receiveResult, so each screen follows from what the
 * previous one started. The seeded user's data is snapshotted before each test and restored after
 * it.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.ralneza.ui.UISecurityCodeView;
import com.ralneza.ui.UIWareHouseSecurityDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Checkout: from the cart's selected lines through C1 (and C3 for the express) to an order
 * on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class C1_CheckOutActivityTest {

    private CartFixture.Snapshot saved;

    @Before
    public void setUp() {
        TestSupport.reset();
        saved = new CartFixture.Snapshot(CartFixture.seededUid());
    }

    @After
    public void tearDown() {
        saved.restore();
        TestSupport.reset();
    }

    @Test
    public void checkingOutCreatesAnOrderForTheSelectedLinesAtTheComputedAmount() throws JSONException {
        final String uid = TestSupport.signInSeededUser();
        CartFixture.clearCart(uid, "0.00");
        // saved as F1 saves a delivery address: not the default
        CartFixture.address(uid, CartFixture.defaultAddress(uid)).put("is_default", 0);
        // Sum of all three lines: 59.00 + 90.00 + 109.00 = 258.00, before one is deselected.
        String a = CartFixture.addLine(uid, "101", 1011, 1);          // 59.00
        String b = CartFixture.addLine(uid, "102", 1021, 2);          // 2 x 45.00
        final String c = CartFixture.addLine(uid, "101", 1012, 1);    // 109.00, deselected below
        // Counted first, because the seeded user may already have orders.
        int ordersBefore = CartFixture.orders(uid).size();

        // the cart: deselect one line, then settle the others
        C0_ShoppingCartActivity c0 = TestSupport.launch(C0_ShoppingCartActivity.class);
        final TextView cartTotal = (TextView) c0.findViewById(R.id.shop_cart_footer_total);
        TestSupport.waitUntil("the cart total", () -> "¥258.00".equals(cartTotal.getText().toString()));
        CartViews.rowWidget(c0, CheckBox.class, R.id.c0_shopcart_cell_goods_select, c).performClick();
        // Waits for the server's select flag; the total then drops by 109.00, to 149.00.
        TestSupport.waitUntil("the line deselected on the server", () -> CartFixture.line(uid, c).optInt("select") == 0);
        assertEquals("¥149.00", cartTotal.getText().toString());
        TestSupport.click(c0, R.id.shop_car_footer_balance);
        Intent toC1 = shadowOf(c0).getNextStartedActivityForResult().intent;
        // goods_ids lists the selected recids in cart order, each one preceded by a comma; the
        // deselected line c is absent.
        assertEquals("," + a + "," + b, toC1.getStringExtra("goods_ids"));

        // checkout: 149.00 of goods + 12.00 by the default express (free from 199)
        C1_CheckOutActivity c1 = CheckoutFlow.open(toC1.getStringExtra("goods_ids"), "161.00");

        // express: the other one is free from 99
        TestSupport.click(c1, R.id.ui_check_order_supplier_view_delivery);
        // The delivery tap starts C3 for a result, and the test launches C3 from that recorded
        // intent.
        ShadowActivity.IntentForResult toC3 = shadowOf(c1).getNextStartedActivityForResult();
        C3_DistributionActivity c3 = TestSupport.launch(C3_DistributionActivity.class, toC3.intent);
        final ListView expressList = (ListView) c3.findViewById(R.id.c3_distribution_list);
        // Waits for the adapter to hold three entries before the one at position 2 is clicked.
        TestSupport.waitUntil("the express choices", () -> expressList.getAdapter().getCount() == 3);
        expressList.performItemClick(null, 2, 2);   // 快递: 顺丰速运, 中通快递
        TestSupport.waitUntil("C3 to return the choice", c3::isFinishing);
        // Returns C3's result code and intent to C1, so C1 applies the new express.
        shadowOf(c1).receiveResult(toC3.intent, TestSupport.resultCode(c3), shadowOf(c3).getResultIntent());
        // The chosen express is free from 99, so 149.00 of goods pays no shipping and the total
        // equals the goods.
        assertEquals("149.00", ((TextView) c1.findViewById(R.id.checkout_total)).getText().toString());

        CheckoutFlow.submit(c1, false);
        TestSupport.waitUntil("the order to be submitted", c1::isFinishing);

        // An unpaid order moves on to C4, with the flow result passed as a serializable extra.
        Intent toC4 = shadowOf(c1).getNextStartedActivity();
        assertEquals(C4_PaymentExActivity.class.getName(), toC4.getComponent().getClassName());
        CheckOrderFlowDone flowDone = (CheckOrderFlowDone) toC4.getSerializableExtra("flowdone_data");
        assertEquals(ordersBefore + 1, CartFixture.orders(uid).size());
        JSONObject order = CartFixture.order(uid, flowDone.order_sn);
        assertNotNull(order);
        assertEquals(149.0, order.getDouble("order_amount"), 0.001);
        assertEquals(149.0, flowDone.order_amount, 0.001);
        // The express picked in C3 is stored as id 12, and the order starts unpaid with pay_status
        // 0.
        assertEquals(12, order.getInt("express_id"));
        assertEquals(0, order.getInt("pay_status"));
        JSONArray goods = order.getJSONArray("goods");
        // The ordered goods keep the cart order: first a, then b.
        assertEquals(2, goods.length());
        assertEquals(a, goods.getJSONObject(0).getString("recid"));
        assertEquals(b, goods.getJSONObject(1).getString("recid"));
        // the ordered lines left the cart; the deselected one stayed
        assertNull(CartFixture.line(uid, a));
        assertNull(CartFixture.line(uid, b));
        assertNotNull(CartFixture.line(uid, c));
    }

    @Test
    public void payingWithBalanceNeedsTheSecurityCode() throws JSONException {
        final String uid = CartFixture.seededUid();
        // Set on the live server record before signing in.
        CartFixture.state().users.get(uid).put("safety_password", "123456");
        TestSupport.signInSeededUser();
        // Clears the cart and gives the user a balance of 500.00 to pay from.
        CartFixture.clearCart(uid, "500.00");
        CartFixture.defaultAddress(uid);
        String a = CartFixture.addLine(uid, "101", 1011, 1);          // 59.00 + 12.00 express
        int ordersBefore = CartFixture.orders(uid).size();

        // The goods and express, 59.00 + 12.00 = 71.00, are all covered by the balance, so the
        // total shown is 0.00.
        C1_CheckOutActivity c1 = CheckoutFlow.open("," + a, "0.00");  // all of it from the balance
        CheckoutFlow.submit(c1, false);
        // Lets the security dialog appear before it is looked up.
        TestSupport.idle();
        UIWareHouseSecurityDialog security = CheckoutFlow.shown(UIWareHouseSecurityDialog.class);
        final TextView error = (TextView) security.findViewById(R.id.dialog_warehouse_security_error);
        UISecurityCodeView code = (UISecurityCodeView) security.findViewById(R.id.dialog_warehouse_security_input);

        // A wrong code shows the error message and submits nothing.
        code.setText("654321");
        TestSupport.waitUntil("the wrong-code message", () -> "安全密码错误".equals(error.getText().toString()));
        // Waits a little longer, so that a late submit would have happened before the checks that
        // none did.
        TestSupport.settle(200);
        assertFalse(c1.isFinishing());
        assertEquals(ordersBefore, CartFixture.orders(uid).size());

        // The right code completes the order; an order paid wholly from the balance goes straight
        // to C5, not C4.
        code.setText("123456");
        TestSupport.waitUntil("the order to be submitted", c1::isFinishing);
        Intent next = shadowOf(c1).getNextStartedActivity();
        assertEquals(C5_PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        JSONObject order = CartFixture.order(uid, next.getStringExtra("order_sn"));
        // 71.00 is taken from the balance, the order is marked paid, and 500.00 − 71.00 = 429.00
        // is left on the user.
        assertEquals(71.0, order.getDouble("balance"), 0.001);
        assertEquals(1, order.getInt("pay_status"));
        assertEquals("429.00", TestSupport.server().state.users.get(uid).getString("balance"));
    }

    @Test
    public void crossBorderGoodsNeedTheConsigneesIdNumber() throws JSONException {
        final String uid = TestSupport.signInSeededUser();
        CartFixture.clearCart(uid, "0.00");
        final int addressId = CartFixture.defaultAddress(uid);
        String a = CartFixture.addLine(uid, "103", 1031, 1);          // 228.00 from abroad + 20.00 express
        final int ordersBefore = CartFixture.orders(uid).size();

        final C1_CheckOutActivity c1 = CheckoutFlow.open("," + a, "248.00");
        // The ID-number field is shown for these goods.
        assertEquals(View.VISIBLE, c1.findViewById(R.id.checkout_idcard_edit).getVisibility());
        CheckoutFlow.submit(c1, true);
        // The default address has an empty id_card, so submitting gives the warning and creates no
        // order.
        TestSupport.waitUntil("the ID number warning", () -> "请输入18位身份证号码".equals(TestSupport.latestToast()));
        TestSupport.settle(200);
        assertFalse(c1.isFinishing());
        assertEquals(ordersBefore, CartFixture.orders(uid).size());

        // Saving the number writes it onto the server's address; the next submit then goes
        // through.
        TestSupport.type(c1, R.id.ui_check_order_idcard_edittext, "110101199001011234");
        TestSupport.click(c1, R.id.ui_check_order_idcard_savebutton);
        TestSupport.waitUntil("the number on the server's address",
                () -> "110101199001011234".equals(CartFixture.address(uid, addressId).optString("id_card")));
        CheckoutFlow.submit(c1, true);
        TestSupport.waitUntil("the order to be submitted", c1::isFinishing);
        assertEquals(ordersBefore + 1, CartFixture.orders(uid).size());
        // The new order is read at index 0 of the list: 228.00 + 20.00 = 248.00.
        assertEquals(248.0, CartFixture.orders(uid).get(0).getDouble("order_amount"), 0.001);
    }
}
