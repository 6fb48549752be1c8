package com.ralneza.app;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8, shopping cart: C0_ShoppingCartActivity against the stand-in server's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class C0_ShoppingCartActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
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
        TestSupport.waitUntil("the cart total", () -> "¥149.00".equals(total.getText().toString()));

        TestSupport.click(c0, R.id.top_view_edit);
        TestSupport.idle();
        CartViews.rowWidget(c0, Button.class, R.id.c0_shopcart_cell_goods_edit_plus, first).performClick();
        TestSupport.waitUntil("the server's line to hold 2", () -> CartFixture.line(uid, first).optInt("goods_number") == 2);

        TestSupport.click(c0, R.id.top_view_edit);
        TestSupport.waitUntil("the new total", () -> "¥208.00".equals(total.getText().toString()));
        assertEquals(2, CartFixture.line(uid, first).optInt("goods_number"));
    }
}
