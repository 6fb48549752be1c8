/*
 * Signs in the seeded user and reads the expected name, balance, rank and favourite count straight
 * from the server state. It then opens the main screen and switches to the profile tab. The
 * fragment's texts are compared with those values. Last, it taps the settings tile and checks that
 * G0 is the next activity started.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ralneza.server.ShopState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile tab of the main screen shows the signed-in user and the counts the
 * server computes, and its tiles lead on (settings here).
 */
@RunWith(RobolectricTestRunner.class)
public class E0_ProfileFragmentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void profileTabShowsTheUserAndCounts() {
        String uid = TestSupport.signInSeededUser();
        ShopState st = TestSupport.server().state;
        JSONObject user = st.users.get(uid);
        int favourites;
        // The count is read under the ShopState monitor, the same lock other code takes when using
        // this state.
        synchronized (st) {
            favourites = st.favs(uid).size();
        }

        RalnezaMainActivity main = TestSupport.launch(RalnezaMainActivity.class);
        TestSupport.click(main, R.id.ralneza_main_footer_toolbar_profile);
        // Idling lets the fragment transaction commit, so the profile fragment can be found by its
        // tag.
        TestSupport.idle();
        View profile = main.getSupportFragmentManager().findFragmentByTag(RalnezaMainActivity.FRAGMENT_PROFILE_TAG).getView();

        TextView name = (TextView) profile.findViewById(R.id.profile_head_name);
        // The name is filled in once the server answers; after it shows, the other fields are
        // compared directly. contentEquals compares the String against the CharSequence.
        TestSupport.waitUntil("the user's name", () -> user.optString("uname").contentEquals(name.getText()));
        assertEquals(String.valueOf(favourites), text(profile, R.id.profile_head_assets_favorite_text));
        assertEquals(user.optString("balance"), text(profile, R.id.profile_head_assets_balance_text));
        assertEquals(user.optString("rank_name"), text(profile, R.id.member_level));

        profile.findViewById(R.id.profile_head_setting).performClick();
        assertEquals(G0_SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Assumes the view is a TextView; any other view type throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
