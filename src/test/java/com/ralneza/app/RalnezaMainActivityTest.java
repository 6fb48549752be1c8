/*
 * Walks the app's entry path and its main tabs under Robolectric, against the server that
 * TestSupport starts and its seeded data. The launcher test follows StartActivity through the
 * guide to the main screen twice, and expects the second start to skip the guide. The other tests
 * sign in first, launch the main screen, switch tabs with footer clicks, and poll views that are
 * filled by asynchronous replies. They compare what is shown with ShopState, read under that
 * object's lock. Tests that change seed or stock data restore it in finally blocks, because the
 * server state is shared by the whole test run.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.StartActivity;
import com.braneza.ecmobile.fragment.W1_MajorBusinessIndexFragment;
import com.ralneza.server.ShopState;
import com.ralneza.ui.UIHomeGoodsItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The launcher, the first-run guide (once), the main screen with its login start, its
 * home and major-business tabs, and the update prompt from AppConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class RalnezaMainActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /** StartActivity -> H4; returns the H4 screen built from the launcher's intent. */
    private static H4_SplashImageActivity startFromLauncher() {
        StartActivity start = TestSupport.launch(StartActivity.class);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call of this
        // helper sees only the activity that its own launch started.
        Intent toGuide = shadowOf(start).getNextStartedActivity();
        assertEquals(H4_SplashImageActivity.class.getName(), toGuide.getComponent().getClassName());
        // The launcher finishes itself once it has handed over to the guide.
        assertTrue(start.isFinishing());
        return TestSupport.launch(H4_SplashImageActivity.class, toGuide);
    }

    @Test
    public void guideShowsOnceThenTheMainScreen() {
        H4_SplashImageActivity guide = startFromLauncher();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.splash_image_viewpager);
        // The guide has four pages, so index 3 below is the last page.
        assertEquals(4, pager.getAdapter().getCount());

        // a tap on the last page goes on to the main screen
        pager.setCurrentItem(3);
        TestSupport.idle();
        Fragment last = null;
        // Each guide fragment carries its index in the "page" argument. Matching on that argument,
        // instead of on the fragment manager's order, finds the page-3 fragment reliably.
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("page") == 3) last = f;
        }
        // If no fragment had page 3, last is still null here and the test fails with a
        // NullPointerException instead of an assertion message.
        last.getView().findViewById(R.id.h4_gallery_image_fragment_image).performClick();
        assertEquals(RalnezaMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // the next start skips the guide
        H4_SplashImageActivity again = startFromLauncher();
        // The first pass through the guide is remembered within the test, so the second H4
        // finishes as soon as it is created and forwards straight to the main screen.
        assertTrue(again.isFinishing());
        assertEquals(RalnezaMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutSessionTheLoginStartOpensAndSignInLandsOnMajorBusiness() {
        // reset() cleared the session, so the main screen's first action is to start the login
        // screen for a result.
        RalnezaMainActivity main = TestSupport.launch(RalnezaMainActivity.class);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(A1_LoginStartActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(RalnezaMainActivity.REQUEST_LOGIN, login.requestCode);

        // The session is made through LoginModel before the result is fed back, so the main screen
        // sees a logged-in user when RESULT_OK arrives. The login screen itself is never launched.
        TestSupport.signInSeededUser();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        TestSupport.idle();

        // After a sign-in result, the major-business tab is the one that must be shown; it is
        // looked up by its fragment tag.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(RalnezaMainActivity.FRAGMENT_MB_TAG);
        assertTrue(tab instanceof W1_MajorBusinessIndexFragment);
        assertTrue(tab.isVisible());
    }

    @Test
    public void homeTabShowsTheSeededSpecialsAndFocusImages() {
        // Signing in before the launch means the main screen opens no login request, and its first
        // requests already carry the session.
        TestSupport.signInSeededUser();
        RalnezaMainActivity main = TestSupport.launch(RalnezaMainActivity.class);
        TestSupport.click(main, R.id.ralneza_main_footer_toolbar_home);
        TestSupport.idle();

        View home = main.getSupportFragmentManager().findFragmentByTag(RalnezaMainActivity.FRAGMENT_INDEX_TAG).getView();
        // The focus-image header stays hidden until the home-page reply arrives, so it becomes
        // visible only once the data is there.
        TestSupport.waitUntil("the focus images", () -> home.findViewById(R.id.index_focus_images).getVisibility() == View.VISIBLE);
        ViewPager focus = (ViewPager) home.findViewById(R.id.pager);
        // Three pages, one for each focus image in the seed.
        assertEquals(3, focus.getAdapter().getCount());

        ListView list = (ListView) home.findViewById(R.id.b0_home_listview);
        // The list's rows come from the same reply. A TextView with the section title shows that
        // the specials have been bound.
        TestSupport.waitUntil("the specials", () -> CartViews.first(list, TextView.class, t -> "今日精选".contentEquals(t.getText())) != null);
        // today's picks show their goods: a row of goods tiles (made by the list's adapter, as scrolling would)
        boolean tiles = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView is called with a null convertView, so every row is inflated even when it
            // lies off screen. The |= keeps tiles true once any row has held a UIHomeGoodsItem.
            tiles |= CartViews.first(list.getAdapter().getView(i, null, list), UIHomeGoodsItem.class, g -> true) != null;
        }
        assertTrue(tiles);
        // both seeded special groups are in the list, below the focus-image header
        assertTrue(list.getAdapter().getCount() - list.getHeaderViewsCount() >= 2);

        // the first banner opens its goods
        focus.getChildAt(0).performClick();
        Intent toB2 = shadowOf(main).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), toB2.getComponent().getClassName());
        // The first seeded banner points at good "101". The good's id travels to B2 as the
        // "good_id" extra.
        assertEquals("101", toB2.getStringExtra("good_id"));
    }

    @Test
    public void aNewerRequiredVersionOpensTheForcedUpdate() throws Exception {
        // The test changes the shared seed JSON in place. The old value is saved so that the
        // finally block can restore it; otherwise later tests in the run would also get the forced
        // update.
        JSONObject config = TestSupport.server().state.seed.getJSONObject("config");
        String mustBelow = config.getString("must_update_below");
        config.put("must_update_below", "2.0");
        try {
            TestSupport.signInSeededUser();
            RalnezaMainActivity main = TestSupport.launch(RalnezaMainActivity.class);
            TestSupport.waitUntil("the update prompt", () -> {
                // peekNextStartedActivity leaves the intent in the queue, so polling does not use
                // it up and it can still be taken below.
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && A5_AppForceUpdateActivity.class.getName().equals(next.getComponent().getClassName());
            });
            Intent toA5 = shadowOf(main).getNextStartedActivity();
            A5_AppForceUpdateActivity a5 = TestSupport.launch(A5_AppForceUpdateActivity.class, toA5);
            // A5 has to show the update text taken from the same config object.
            assertEquals(config.getString("update_content"),
                    ((TextView) a5.findViewById(R.id.a5_app_force_update_content)).getText().toString());
        } finally {
            config.put("must_update_below", mustBelow);
        }
    }

    @Test
    public void majorBusinessTabShowsTheUsersShowcase() {
        String uid = TestSupport.signInSeededUser();
        ShopState st = TestSupport.server().state;
        List<String> names = new ArrayList<>();
        // The server's threads also use this state, so it is read under its own lock.
        synchronized (st) {
            // For each showcase item of the user, the short goods name is looked up through
            // findGoods. These are the texts expected on the tab.
            for (JSONObject w : ShopState.list(st.mainWares, uid)) names.add(st.findGoods(w.optString("goods_id")).optString("goods_name_abbr"));
        }
        // Without seeded showcase items the loop below would check nothing, and the count check
        // would expect -1.
        assertTrue(!names.isEmpty());

        RalnezaMainActivity main = TestSupport.launch(RalnezaMainActivity.class);
        View mb = main.getSupportFragmentManager().findFragmentByTag(RalnezaMainActivity.FRAGMENT_MB_TAG).getView();
        for (String name : names) {
            TestSupport.waitUntil("showcase goods " + name, () -> CartViews.first(mb, TextView.class, t -> name.contentEquals(t.getText())) != null);
        }
        // on sale: every item but the seeded expired one
        TextView selling = (TextView) mb.findViewById(R.id.w1_majorbusiness_stat_selling_total_content);
        // For example, four seeded showcase items with one expired give an on-sale total of "3".
        assertEquals(String.valueOf(names.size() - 1), selling.getText().toString());
    }

    @Test
    public void warehouseTabListsTheStockAndSendsItToTheCart() throws Exception {
        String uid = TestSupport.signInSeededUser();
        // Warehouse data is cleared before and after the test so that earlier runs do not change
        // the rows or the cart result.
        WarehouseFlow.forgetWarehouse(uid);
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            // The stock key joins the goods id and the specs config id with '|'. The row holds 3
            // units at an average price of 52.0.
            st.stock.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put("101|1011", new JSONObject().put("goods_id", "101")
                    .put("specs_config_id", 1011).put("goods_number", 3).put("avg_price", 52.0).put("add_time", 0));
        }
        try {
            RalnezaMainActivity main = TestSupport.launch(RalnezaMainActivity.class);
            TestSupport.click(main, R.id.ralneza_main_footer_toolbar_warehouse);
            TestSupport.idle();
            View stock = main.getSupportFragmentManager().findFragmentByTag(RalnezaMainActivity.FRAGMENT_WAREHOUSE_TAG).getView();
            // The check uses endsWith, so a row whose text has something before the goods name
            // still matches.
            TestSupport.waitUntil("the stock row", () -> CartViews.first(stock, TextView.class, t -> t.getText().toString().endsWith("玻尿酸补水面膜")) != null);

            // CartViews.first returns the first matching view, which here is the add-to-cart
            // button of the only stock row.
            CartViews.first(stock, View.class, v -> v.getId() == R.id.m1_warehouse_list_cell_addtocart_button).performClick();
            Intent toM10 = WarehouseFlow.next(main, "the send-out selector");
            M10_WareHouseSendOutSelectorActivity m10 = TestSupport.launch(M10_WareHouseSendOutSelectorActivity.class, toM10);
            TestSupport.click(m10, R.id.m10_warehouse_sendout_selector_submit);
            // The selector finishes only after its submit has gone through, so by this point the
            // server has had the request.
            TestSupport.waitUntil("the selector to close", m10::isFinishing);
            boolean inCart = false;
            synchronized (st) {
                // A cart line counts only if it is marked is_storage 1 and is for good 101. An
                // ordinary cart line for the same good would not pass the check.
                for (JSONObject l : ShopState.list(st.carts, uid)) inCart |= l.optInt("is_storage") == 1 && "101".equals(l.optString("goods_id"));
            }
            assertTrue(inCart);
        } finally {
            WarehouseFlow.forgetWarehouse(uid);
        }
    }
}
