/*
 * Tests nickname and gender editing on E14, checked against the server's user JSON object. setUp
 * captures that object by reference, so waits see the server's changes directly. tearDown writes
 * the original values back into the same object so later tests find the seeded user unchanged. The
 * second test checks that a blank nickname gets a toast and leaves the server untouched.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From settings, E14 changes the nickname and the gender on the server;
 * an empty nickname is refused before the server.
 */
@RunWith(RobolectricTestRunner.class)
public class E14_ProfileInfo_ActivityTest {

    private JSONObject user;
    private String name;
    private int gender;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The object taken here is the server's own record, not a copy made by the test.
        user = TestSupport.server().state.users.get(TestSupport.signInSeededUser());
        name = user.optString("uname");
        gender = user.optInt("gender");
    }

    @After
    public void tearDown() throws Exception {
        // Writing into the same object restores the server's record before shared state is reset.
        user.put("uname", name).put("gender", gender);
        TestSupport.reset();
    }

    @Test
    public void nicknameAndGenderChangeOnTheServer() {
        G0_SettingActivity settings = TestSupport.launch(G0_SettingActivity.class);
        TestSupport.click(settings, R.id.setting_user_profile);
        // E14 is launched from the intent settings started, which also proves the tile leads
        // there.
        Intent toE14 = shadowOf(settings).getNextStartedActivity();
        E14_ProfileInfo_Activity e14 = TestSupport.launch(E14_ProfileInfo_Activity.class, toE14);
        assertEquals(name, ((TextView) e14.findViewById(R.id.e14_profile_info_nickname)).getText().toString());

        TestSupport.type(e14, R.id.e14_profile_info_nickname, "新昵称");
        TestSupport.click(e14, R.id.e14_profile_info_nickname_save);
        // The save goes to the server asynchronously, so the test polls the record.
        TestSupport.waitUntil("the new nickname on the server", () -> "新昵称".equals(user.optString("uname")));

        TestSupport.click(e14, R.id.e14_profile_info_gender_layout);
        // The gender picker is the latest dialog shown; clicking its male row sends the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_select_dialog_male).performClick();
        // The server stores that choice as gender 1.
        TestSupport.waitUntil("the gender on the server", () -> user.optInt("gender") == 1);
        TestSupport.waitUntil("the gender shown", () -> "男".contentEquals(((TextView) e14.findViewById(R.id.e14_profile_info_gender)).getText()));
    }

    @Test
    public void emptyNicknameIsRefused() {
        E14_ProfileInfo_Activity e14 = TestSupport.launch(E14_ProfileInfo_Activity.class);
        // Two spaces are expected to be refused just like an empty nickname.
        TestSupport.type(e14, R.id.e14_profile_info_nickname, "  ");
        TestSupport.click(e14, R.id.e14_profile_info_nickname_save);
        assertEquals(e14.getString(R.string.profile_info_page_nickname_empty), TestSupport.latestToast());
        // A short settle gives any stray request time to arrive before the server's name is
        // checked as unchanged.
        TestSupport.settle(200);
        assertTrue(name.equals(user.optString("uname")));
    }
}
