/*
 * Drives the favourites screen end to end against the in-process shop server. setUp pins the
 * signed-in user's followed goods to exactly 101 and 102. The test reaches E31 through the profile
 * tab, opens a detail, adds good 101 to the cart through the B7 spec selector, and removes good
 * 102. Rows are located by their title text with row(), and server effects are read straight from
 * ShopState under its lock, the same monitor every access here takes. tearDown puts back the saved
 * favourites and drops the cart, so later tests see the seeded state.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralneza.server.ShopState;
import com.ralneza.ui.UIAttrCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * From the profile's favourites tile, E31 lists the followed goods; a row opens
 * the product detail, its cart action goes through the spec selector into the cart, and its remove
 * action unfollows the goods on the server and drops the row.
 */
@RunWith(RobolectricTestRunner.class)
public class E31_FavoritesListPageTest {

    /**
     * Signed-in user's id, which keys the favourites and cart maps in ShopState.
     */
    private String uid;
    /**
     * Copy of the user's favourites, taken before they are replaced and restored in tearDown.
     */
    private List<String> saved;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            Set<String> favs = st.favs(uid);
            // Copied before the clear, since favs is the set the state itself keeps and clearing
            // it would lose the seeded entries.
            saved = new ArrayList<>(favs);
            favs.clear();
            // Exactly two followed goods, so the list shows a known pair of rows whatever the seed
            // held.
            favs.add("102");
            favs.add("101");
        }
    }

    @After
    public void tearDown() {
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            st.favs(uid).clear();
            st.favs(uid).addAll(saved);
            // Drops the user's whole cart, including the line this test added for good 101.
            st.carts.remove(uid);
        }
        TestSupport.reset();
    }

    /**
     * Returns the list's direct child row whose title cell ends with title, or null while no such
     * row is shown. Matching on the suffix lets the cell carry leading text.
     */
    private static View row(E31_FavoritesListPage page, String title) {
        View list = page.findViewById(R.id.e31_favorites_list_listview);
        TextView text = CartViews.first(list, TextView.class, t -> t.getId() == R.id.e31_favorites_list_cell_title && t.getText().toString().endsWith(title));
        if (text == null) return null;
        View v = text;
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void favouritesAreListedOpenedPutInTheCartAndRemoved() {
        RalnezaMainActivity main = TestSupport.launch(RalnezaMainActivity.class);
        TestSupport.click(main, R.id.ralneza_main_footer_toolbar_profile);
        TestSupport.idle();
        main.getSupportFragmentManager().findFragmentByTag(RalnezaMainActivity.FRAGMENT_PROFILE_TAG).getView()
                .findViewById(R.id.profile_head_assets_favorite).performClick();
        // The profile tile only starts E31 through an intent, which Robolectric records, so the
        // test launches the page itself from that intent.
        Intent toE31 = shadowOf(main).getNextStartedActivity();
        E31_FavoritesListPage page = TestSupport.launch(E31_FavoritesListPage.class, toE31);
        // Both rows must be present before acting, because the list fills from the server reply
        // after launch.
        TestSupport.waitUntil("both followed goods", () -> row(page, "玻尿酸补水面膜") != null && row(page, "氨基酸温和洁面乳") != null);

        // a row opens the product detail
        ListView list = (ListView) page.findViewById(R.id.e31_favorites_list_listview);
        View first = row(page, "玻尿酸补水面膜");
        // getPositionForView maps the row back to its adapter position, so the click carries the
        // right item.
        list.performItemClick(first, list.getPositionForView(first), 0);
        // started() drains recorded intents until it finds a B2 one, skipping those the main
        // screen's tabs started earlier.
        Intent detail = started(page, B2_ProductDetailActivity.class);
        assertEquals("101", detail.getStringExtra("good_id"));

        // the cart action: spec selector, then the cart on the server
        row(page, "玻尿酸补水面膜").findViewById(R.id.e31_favorites_list_cell_addcart).performClick();
        // One-slot array, so the lambda can store the match while the variable stays effectively
        // final.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil("the spec selector", () -> {
            // started activities are recorded app-wide: skip what the main screen's tabs opened
            for (ShadowActivity.IntentForResult n; (n = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
                // Keeps only the B7 request. The loop drains every recorded start, so a later B7
                // overwrites an earlier one.
                if (B7_ProductAttrSelectorActivity.class.getName().equals(n.intent.getComponent().getClassName())) found[0] = n;
            }
            return found[0] != null;
        });
        ShadowActivity.IntentForResult toB7 = found[0];
        B7_ProductAttrSelectorActivity b7 = TestSupport.launch(B7_ProductAttrSelectorActivity.class, toB7.intent);
        // Picks the option labelled 10片 in the attribute container before adding, so the selector
        // has a spec to submit.
        CartViews.first(b7.findViewById(R.id.product_attr_selector_attrcontainer), UIAttrCheckBox.class, c -> "10片".contentEquals(c.getText())).performClick();
        TestSupport.click(b7, R.id.product_attr_selector_addtocart);
        TestSupport.waitUntil("the selector closing", b7::isFinishing);
        // The cart line is checked on the server before the result reaches the page, so it shows
        // that B7 itself wrote it.
        assertNotNull(cartLine("101"));
        // The two activities run separately, so B7's result code and intent are handed back to the
        // page by hand. The page then shows the success toast checked next.
        shadowOf(page).receiveResult(toB7.intent, TestSupport.resultCode(b7), shadowOf(b7).getResultIntent());
        assertEquals(page.getString(R.string.add_to_cart_success), TestSupport.latestToast());

        // remove: unfollowed on the server, the row goes
        row(page, "氨基酸温和洁面乳").findViewById(R.id.e31_favorites_list_cell_remove).performClick();
        // The row going is checked first. The server change is polled separately because it may
        // land later.
        TestSupport.waitUntil("the row going", () -> row(page, "氨基酸温和洁面乳") == null);
        TestSupport.waitUntil("the unfollow on the server", () -> {
            synchronized (TestSupport.server().state) {
                return !TestSupport.server().state.favs(uid).contains("102");
            }
        });
    }

    /** The next started activity of the given class, skipping others the app started before. */
    private static Intent started(Activity from, Class<?> type) {
        // Consumes recorded intents one by one. Non-matching ones are gone afterwards, so later
        // calls see only newer starts.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        }
        // Reached when the queue empties without a match.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /**
     * Returns the user's cart line whose goods_id matches, or null when the user has no cart or no
     * such line.
     */
    private JSONObject cartLine(String goodsId) {
        synchronized (TestSupport.server().state) {
            List<JSONObject> cart = TestSupport.server().state.carts.get(uid);
            for (int i = 0; cart != null && i < cart.size(); i++) {
                if (goodsId.equals(cart.get(i).optString("goods_id"))) return cart.get(i);
            }
        }
        return null;
    }
}
