/*
 * Exercises the cart screen against the server's cart data: changing a quantity, deleting lines in
 * edit mode and adding stock from the warehouse. setUp snapshots the seeded user's cart and
 * tearDown restores it, so the lines each test adds do not carry over into other tests. Each test
 * clears the cart, adds its own lines through CartFixture, launches the screen and waits for the
 * footer total before acting, because the cart loads asynchronously. Rows are then found by line
 * id through CartViews.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shopping cart: C0_ShoppingCartActivity against the stand-in server's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class C0_ShoppingCartActivityTest {

    /**
     * Copy of the seeded user's cart, taken before each test and put back by tearDown.
     */
    private CartFixture.Snapshot saved;

    @Before
    public void setUp() {
        TestSupport.reset();
        saved = new CartFixture.Snapshot(CartFixture.seededUid());
    }

    @After
    public void tearDown() {
        // The cart is restored from the snapshot first, and then the support state is reset, which
        // reverses the order used in setUp.
        saved.restore();
        TestSupport.reset();
    }

    @Test
    public void changingAQuantityChangesTheServerLineAndTheTotal() {
        final String uid = TestSupport.signInSeededUser();
        CartFixture.clearCart(uid, "0.00");
        final String first = CartFixture.addLine(uid, "101", 1011, 1);   // 59.00
        CartFixture.addLine(uid, "102", 1021, 2);                        // 2 x 45.00

        C0_ShoppingCartActivity c0 = TestSupport.launch(C0_ShoppingCartActivity.class);
        final TextView total = (TextView) c0.findViewById(R.id.shop_cart_footer_total);
        // The expected total is 59.00 + 2 × 45.00 = 149.00, and waiting for it also shows that
        // both rows have loaded.
        TestSupport.waitUntil("the cart total", () -> "¥149.00".equals(total.getText().toString()));

        TestSupport.click(c0, R.id.top_view_edit);
        TestSupport.idle();
        // The plus button is sought only after edit mode is toggled on and the looper idled, and
        // it is taken from the row of the first line.
        CartViews.rowWidget(c0, Button.class, R.id.c0_shopcart_cell_goods_edit_plus, first).performClick();
        // The wait is on the server's own line reaching 2, not just on the row, so the change has
        // reached the server.
        TestSupport.waitUntil("the server's line to hold 2", () -> CartFixture.line(uid, first).optInt("goods_number") == 2);

        TestSupport.click(c0, R.id.top_view_edit);
        // After edit mode is toggled off, the total becomes 2 × 59.00 + 2 × 45.00 = 208.00.
        TestSupport.waitUntil("the new total", () -> "¥208.00".equals(total.getText().toString()));
        assertEquals(2, CartFixture.line(uid, first).optInt("goods_number"));
    }

    @Test
    public void deletingInEditModeKeepsTheReloadedRowsInEditMode() {
        final String uid = TestSupport.signInSeededUser();
        CartFixture.clearCart(uid, "0.00");
        final String first = CartFixture.addLine(uid, "101", 1011, 1);
        final String second = CartFixture.addLine(uid, "102", 1021, 2);

        final C0_ShoppingCartActivity c0 = TestSupport.launch(C0_ShoppingCartActivity.class);
        final TextView total = (TextView) c0.findViewById(R.id.shop_cart_footer_total);
        TestSupport.waitUntil("the cart total", () -> "¥149.00".equals(total.getText().toString()));

        TestSupport.click(c0, R.id.top_view_edit);
        TestSupport.idle();
        CartViews.rowWidget(c0, CheckBox.class, R.id.c0_shopcart_cell_goods_select, first).performClick();
        TestSupport.idle();
        TestSupport.click(c0, R.id.shop_car_footer_deletegoods);
        // The deletion is confirmed on the server first, then on screen.
        TestSupport.waitUntil("the line to leave the server's cart", () -> CartFixture.line(uid, first) == null);
        // rowWidget fails with AssertionError when no row for the line exists, so catching it is
        // how the wait sees that the deleted row has gone.
        TestSupport.waitUntil("the reloaded cart", () -> {
            try {
                CartViews.rowWidget(c0, Button.class, R.id.c0_shopcart_cell_goods_edit_plus, first);
                return false;
            } catch (AssertionError gone) {
                return true;
            }
        });
        // The remaining line's plus button is shown, so the reloaded rows kept edit mode.
        assertTrue(CartViews.rowWidget(c0, Button.class, R.id.c0_shopcart_cell_goods_edit_plus, second).isShown());
    }

    @Test
    public void addingOwnWarehouseStockSetsTheCartLineToTheChosenNumber() throws Exception {
        final String uid = TestSupport.signInSeededUser();
        CartFixture.clearCart(uid, "0.00");
        // Five units of good 102 go into the user's warehouse stock before the cart lines are
        // added.
        CartFixture.stock(uid, "102", 1021, 5);
        CartFixture.addLine(uid, "101", 1011, 1);
        // Marking the second line with is_storage makes it a warehouse line, and the total below
        // counts only the 59.00 line of good 101, so this line adds nothing to it.
        CartFixture.line(uid, CartFixture.addLine(uid, "102", 1021, 1)).put("is_storage", 1);   // 1 drawn from the warehouse

        C0_ShoppingCartActivity c0 = TestSupport.launch(C0_ShoppingCartActivity.class);
        final TextView total = (TextView) c0.findViewById(R.id.shop_cart_footer_total);
        TestSupport.waitUntil("the cart", () -> "¥59.00".equals(total.getText().toString()));
        // More than one view may carry the header button's id, so the first one that is shown is
        // clicked.
        CartViews.first(c0.getWindow().getDecorView(), View.class,
                v -> v.getId() == R.id.c0_shopcart_addfromwarehouse_header_button && v.isShown()).performClick();
        ShadowActivity.IntentForResult toC8 = shadowOf(c0).getNextStartedActivityForResult();
        C8_WareHouseGoodsListActivity c8 = TestSupport.launch(C8_WareHouseGoodsListActivity.class, toC8.intent);
        final TextView chosen = (TextView) c8.findViewById(R.id.c8_warehouse_goodslist_footer_total);
        // C8 starts from the quantity already in the cart, which is one unit.
        TestSupport.waitUntil("the warehouse goods, starting from the cart", () -> "已选 1 件".equals(chosen.getText().toString()));

        View plus = CartViews.first(c8.getWindow().getDecorView(), View.class, v -> v.getId() == R.id.ui_goodsnumber_edit_plus);
        plus.performClick();
        plus.performClick();
        // Two taps on plus take the chosen number from 1 to 3.
        TestSupport.waitUntil("three chosen", () -> "已选 3 件".equals(chosen.getText().toString()));
        TestSupport.click(c8, R.id.c8_warehouse_goodslist_submit);

        TestSupport.waitUntil("C8 to close", c8::isFinishing);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(c8));
        // The server's warehouse line is set to the chosen 3, not raised by 3 to 4.
        assertEquals(3, CartFixture.storageLine(uid, "102", 1021).optInt("goods_number"));
    }
}
