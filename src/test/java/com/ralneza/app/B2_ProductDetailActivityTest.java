/*
 * Exercises B2_ProductDetailActivity for goods 101 while the seeded user is signed in. setUp
 * launches B2 and waits until the goods name is drawn. The cart test walks through
 * B7_ProductAttrSelectorActivity by hand: it launches B7 with the intent B2 started, picks an
 * option and a quantity, then delivers B7's result back to B2 and reads the resulting cart line
 * from the server state. The other tests check the main-business label for two goods and the
 * follow button against the server's favourites list.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Product detail: B2 shows the goods, adds a chosen spec and quantity to the signed-in
 * user's cart through B7, and follows the goods.
 */
@RunWith(RobolectricTestRunner.class)
public class B2_ProductDetailActivityTest {

    /**
     * Filled by setUp and used to look up this user's cart and favourites on the server.
     */
    private String uid;
    private B2_ProductDetailActivity b2;

    @After
    public void tearDown() {
        // leaves no signed-in session singleton behind for the next test class
        TestSupport.reset();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        // Signs in before B2 is launched, so the page loads and acts for this uid.
        uid = TestSupport.signInSeededUser();
        Intent intent = new Intent(TestSupport.app(), B2_ProductDetailActivity.class);
        intent.putExtra("good_id", "101");
        b2 = TestSupport.launch(B2_ProductDetailActivity.class, intent);
        TestSupport.waitUntil("the goods on screen", () -> text(R.id.b2_product_detail_name).contains("玻尿酸补水面膜"));
    }

    private String text(int id) {
        return ((TextView) b2.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and clicks every UIAttrCheckBox whose text equals label; the
     * assertion fails if a match has no click listener.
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

    @Test
    public void chosenSpecAndQuantityLandInTheCart() {
        assertEquals("59.00", text(R.id.b2_product_detail_price));
        // The remaining time is compared by its shape only, because its value depends on when the
        // test runs.
        assertTrue(text(R.id.b2_product_detail_main_timelimit_content).matches("\\d+天\\d+小时"));

        TestSupport.click(b2, R.id.b2_product_detail_add_to_cart);
        ShadowActivity.IntentForResult selector = shadowOf(b2).getNextStartedActivityForResult();
        assertEquals(B7_ProductAttrSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        // Robolectric does not start B7 by itself, so the test launches it with the intent B2
        // asked for.
        B7_ProductAttrSelectorActivity b7 = TestSupport.launch(B7_ProductAttrSelectorActivity.class, selector.intent);
        tapOption(b7.findViewById(R.id.product_attr_selector_attrcontainer), "20片");
        // One tap on increase brings the quantity to the 2 checked below.
        TestSupport.click(b7, R.id.ui_product_number_edit_item_increase);
        TestSupport.click(b7, R.id.product_attr_selector_submit);
        TestSupport.waitUntil("B7 to finish", b7::isFinishing);
        // Hands B7's result code and intent to B2 as the framework would, which runs B2's result
        // handling for the request.
        shadowOf(b2).receiveResult(selector.intent, TestSupport.resultCode(b7), shadowOf(b7).getResultIntent());

        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(b7));
        assertEquals("已加入购物车", TestSupport.latestToast());
        JSONObject line = null;
        synchronized (TestSupport.server().state) {
            List<JSONObject> cart = TestSupport.server().state.carts.get(uid);
            // The loop keeps the last line for goods 101 if several exist.
            for (JSONObject l : cart) {
                if ("101".equals(l.optString("goods_id"))) {
                    line = l;
                }
            }
        }
        assertNotNull(line);
        // The server stores id 1012 for the tapped option and 2 as the quantity.
        assertEquals(1012, line.optInt("specs_config_id"));
        assertEquals(2, line.optInt("goods_number"));
    }

    @Test
    public void majorBusinessShowsOnlyForTheUsersOwnItem() {
        assertEquals("主营中", text(R.id.b2_product_detail_majorbusiness_status));
        Intent other = new Intent(TestSupport.app(), B2_ProductDetailActivity.class).putExtra("good_id", "103");
        // Replaces the field with a second B2 for goods 103, so text() reads from the new page.
        b2 = TestSupport.launch(B2_ProductDetailActivity.class, other);
        TestSupport.waitUntil("goods 103 on screen", () -> text(R.id.b2_product_detail_name).contains("婴儿配方奶粉"));
        assertEquals("未主营", text(R.id.b2_product_detail_majorbusiness_status));
    }

    @Test
    public void followingShowsOnTheServer() {
        TestSupport.click(b2, R.id.b2_product_detail_footer_favorite);
        TestSupport.waitUntil("goods 101 among the user's favourites", () -> {
            synchronized (TestSupport.server().state) {
                return TestSupport.server().state.favs(uid).contains("101");
            }
        });
        // The label sits inside the footer button, so it is found under that view rather than from
        // the activity root.
        assertEquals("已关注", ((TextView) b2.findViewById(R.id.b2_product_detail_footer_favorite)
                .findViewById(R.id.ui_product_footer_base_button_name)).getText().toString());
    }
}
