/*
 * Tests B8_ProductPriceReduceActivity, opened for goods 101 by the signed-in seeded user. setUp
 * waits until the current price shows the default spec price. A test then picks a spec with
 * tapOption, types a wish price and submits. reduceNotice looks up a reduce-type notice for one
 * spec config id in the server state, holding its lock, which shows whether the reminder was
 * stored. The wish price must lie below the shown price; an equal price is refused before anything
 * is stored.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralneza.ui.UIAttrCheckBox;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Product detail: a price-reduce reminder for one spec of a goods (B8, opened from B2's
 * footer), and the wish-price rule.
 */
@RunWith(RobolectricTestRunner.class)
public class B8_ProductPriceReduceActivityTest {

    private String uid;
    private B8_ProductPriceReduceActivity b8;

    @After
    public void tearDown() {
        // leaves no signed-in session singleton behind for the next test class
        TestSupport.reset();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        Intent intent = new Intent(TestSupport.app(), B8_ProductPriceReduceActivity.class);
        intent.putExtra("goods_id", "101");
        b8 = TestSupport.launch(B8_ProductPriceReduceActivity.class, intent);
        // The page is ready only once the default spec's price has been drawn; asserting earlier
        // would race the asynchronous load.
        TestSupport.waitUntil("the specs of goods 101", () -> "¥59.00".equals(currentPrice()));
    }

    private String currentPrice() {
        return ((TextView) b8.findViewById(R.id.b8_product_price_reduce_page_current_price)).getText().toString();
    }

    /**
     * Same depth-first search as in B2_ProductDetailActivityTest: every matching UIAttrCheckBox is
     * clicked and each click must be handled.
     */
    private static void tapOption(View root, String label) {
        if (root instanceof UIAttrCheckBox && label.equals(((TextView) root).getText().toString())) {
            assertTrue(root.performClick());
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapOption(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }

    /**
     * Returns the first notice of type reduce for the given spec config id, or null when the user
     * has none; getOrDefault covers a user with no notices.
     */
    private JSONObject reduceNotice(int specsConfigId) {
        synchronized (TestSupport.server().state) {
            for (JSONObject n : TestSupport.server().state.notices.getOrDefault(uid, Collections.emptyList())) {
                if ("reduce".equals(n.optString("notice_type")) && n.optInt("specs_config_id") == specsConfigId) {
                    return n;
                }
            }
        }
        return null;
    }

    @Test
    public void wishPriceForAChosenSpecIsKeptOnTheServer() {
        tapOption(b8.findViewById(R.id.b8_product_price_reduce_page_singleselectcheckboxs), "20片");
        // Choosing the option changes the shown price at once, from 59.00 to 109.00, with no wait
        // needed.
        assertEquals("¥109.00", currentPrice());
        // 99 lies below the 109.00 of the chosen spec, so the server accepts it.
        TestSupport.type(b8, R.id.b8_product_price_reduce_page_wish_price, "99");
        TestSupport.click(b8, R.id.b8_product_price_reduce_page_submit_button);

        TestSupport.waitUntil("the notice on the server", () -> reduceNotice(1012) != null);
        // The wish price comes back as a double, so it is compared within 0.001.
        assertEquals(99.0, reduceNotice(1012).optDouble("wish_price"), 0.001);
        TestSupport.waitUntil("the success toast", () -> "降价提醒设置成功".equals(TestSupport.latestToast()));
        // After a successful reminder, leaving with back finishes B8 with RESULT_OK.
        b8.onBackPressed();
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(b8));
    }

    @Test
    public void wishPriceNotBelowThePriceIsRefused() {
        // 59 equals the shown price of 59.00, so it is not below it and must be refused.
        TestSupport.type(b8, R.id.b8_product_price_reduce_page_wish_price, "59");
        TestSupport.click(b8, R.id.b8_product_price_reduce_page_submit_button);
        // No reply is awaited, so a fixed pause gives a wrongly sent request time to land before
        // the server is checked.
        TestSupport.settle(300);

        assertNotNull(TestSupport.latestToast());
        assertEquals(b8.getString(R.string.product_price_reduce_page_error_wish_price), TestSupport.latestToast());
        // No reduce notice for spec config id 1011 was stored on the server.
        assertNull(reduceNotice(1011));
    }
}
