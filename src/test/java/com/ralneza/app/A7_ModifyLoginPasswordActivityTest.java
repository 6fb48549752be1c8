/*
 * Covers changing the login password from the settings page. Each test signs in the seeded user
 * and keeps that user's live server record in a field. open reaches A7_ModifyLoginPasswordActivity
 * by way of G0_SettingActivity's intent, and fill types the old, new and confirmation passwords
 * and submits. Success is proved by a fresh LoginModel sign-in with the new password. Refusals are
 * proved by toasts and by the stored password staying unchanged.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From settings, A7 changes the login password and the new one signs in;
 * a wrong old password is refused by the server, a mismatched confirmation before it.
 */
@RunWith(RobolectricTestRunner.class)
public class A7_ModifyLoginPasswordActivityTest {

    /**
     * The record inside the server's users map itself, so password changes made by the server show
     * up here and can be put back in tearDown.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        TestSupport.reset();
        // signInSeededUser returns the uid, which is the key of the users map.
        user = TestSupport.server().state.users.get(TestSupport.signInSeededUser());
    }

    @After
    public void tearDown() throws Exception {
        // Puts the seeded password back before resetting, because newPasswordSignsIn changes it on
        // the server and other tests sign in with SEEDED_PASSWORD.
        user.put("password", TestSupport.SEEDED_PASSWORD);
        TestSupport.reset();
    }

    /**
     * Clicks the settings row and launches A7 with the exact intent G0 started, so A7 receives
     * whatever extras the settings page supplies.
     */
    private A7_ModifyLoginPasswordActivity open() {
        G0_SettingActivity settings = TestSupport.launch(G0_SettingActivity.class);
        TestSupport.click(settings, R.id.setting_password_config);
        Intent toA7 = shadowOf(settings).getNextStartedActivity();
        return TestSupport.launch(A7_ModifyLoginPasswordActivity.class, toA7);
    }

    private static void fill(A7_ModifyLoginPasswordActivity a7, String old, String pw, String confirm) {
        TestSupport.type(a7, R.id.a7_modify_password_old, old);
        TestSupport.type(a7, R.id.a7_modify_password_new, pw);
        TestSupport.type(a7, R.id.a7_modify_password_confirm, confirm);
        TestSupport.click(a7, R.id.a7_modify_password_submit);
    }

    @Test
    public void newPasswordSignsIn() {
        A7_ModifyLoginPasswordActivity a7 = open();
        fill(a7, TestSupport.SEEDED_PASSWORD, "654321", "654321");
        TestSupport.waitUntil("the page closing", a7::isFinishing);
        assertEquals(a7.getString(R.string.modify_password_success), TestSupport.latestToast());

        // Clears the session first, so isLogon can only turn true through the login with the new
        // password below.
        SESSIONv2.getInstance(TestSupport.app()).clearLoginInfo();
        LoginModel login = new LoginModel(TestSupport.app());
        login.login(TestSupport.SEEDED_MOBILE, "654321");
        TestSupport.waitUntil("a session with the new password", () -> SESSIONv2.getInstance(TestSupport.app()).isLogon());
    }

    @Test
    public void wrongOldPasswordAndMismatchAreRefused() {
        A7_ModifyLoginPasswordActivity a7 = open();
        fill(a7, TestSupport.SEEDED_PASSWORD, "654321", "654322");
        // Read without waiting: the mismatch toast appears during the click itself, before any
        // request could be made.
        assertEquals(a7.getString(R.string.modify_password_not_same), TestSupport.latestToast());

        fill(a7, "000000", "654321", "654321");
        // Waits for this exact text, because the mismatch toast is still the latest toast until
        // the server's refusal arrives.
        TestSupport.waitUntil("the server's refusal", () -> "原密码错误".equals(TestSupport.latestToast()));
        assertFalse(a7.isFinishing());
        // The server-side record still holds the seeded password, so the refused request changed
        // nothing.
        assertTrue(TestSupport.SEEDED_PASSWORD.equals(user.optString("password")));
    }
}
