/*
 * Drives A2_LoginActivity through its mobile and password fields against the server state reached
 * through TestSupport.server(). Two helpers read that state: seededUid finds the seeded user's
 * uid, and loginsOf counts the login records stored for it. A test reads the count before
 * submitting and compares it afterwards, so it can show whether a request actually reached the
 * server. Login replies arrive asynchronously, so outcomes are polled with waitUntil or given time
 * with settle rather than asserted right after the click.
 */
package com.ralneza.app;

import static com.ralneza.app.TestSupport.SEEDED_MOBILE;
import static com.ralneza.app.TestSupport.SEEDED_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Common.SESSIONv2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign in: A2 with mobile and password against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class A2_LoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Scans every user record for the one whose mobile equals SEEDED_MOBILE; the AssertionError
     * makes a seeding change fail loudly instead of passing a null uid to later lookups.
     */
    private static String seededUid() {
        for (JSONObject user : TestSupport.server().state.users.values()) {
            if (SEEDED_MOBILE.equals(user.optString("mobile"))) {
                return user.optString("uid");
            }
        }
        throw new AssertionError("no seeded user " + SEEDED_MOBILE);
    }

    private static int loginsOf(String uid) {
        int n = 0;
        // Iterates while holding the state object's monitor, so the list is not read while another
        // holder of that lock changes it.
        synchronized (TestSupport.server().state) {
            for (JSONObject login : TestSupport.server().state.logins) {
                if (uid.equals(login.optString("uid"))) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void seededUserSignsInAndA2ReturnsOk() {
        final A2_LoginActivity a2 = TestSupport.launch(A2_LoginActivity.class);
        String uid = seededUid();
        // The baseline makes the final check relative: exactly one more login record means the
        // submit sent exactly one request.
        int loginsBefore = loginsOf(uid);

        // labelled fields and a login button
        assertEquals("登录", ((TextView) a2.findViewById(R.id.base_header_title)).getText().toString());
        assertEquals("请输入手机号", ((TextView) a2.findViewById(R.id.a2_login_mobile)).getHint().toString());
        assertEquals("登录", ((Button) a2.findViewById(R.id.a2_login_submit)).getText().toString());

        TestSupport.type(a2, R.id.a2_login_mobile, SEEDED_MOBILE);
        TestSupport.type(a2, R.id.a2_login_password, SEEDED_PASSWORD);
        TestSupport.click(a2, R.id.a2_login_submit);

        // Sign-in completes on a callback, so the test polls until A2 finishes instead of checking
        // right after the click.
        TestSupport.waitUntil("A2 to finish", a2::isFinishing);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(a2));
        assertTrue(SESSIONv2.getInstance(a2).isLogon());
        assertEquals(uid, TestSupport.sessionUid());
        assertEquals(SEEDED_MOBILE, SESSIONv2.getInstance(a2).getLogonUserInfoData().mobile_phone);
        assertEquals(loginsBefore + 1, loginsOf(uid));
    }

    @Test
    public void wrongPasswordShowsServerErrorAndA2StaysOpen() {
        final A2_LoginActivity a2 = TestSupport.launch(A2_LoginActivity.class);

        TestSupport.type(a2, R.id.a2_login_mobile, SEEDED_MOBILE);
        // Appending a digit guarantees a password that differs from the seeded one while the
        // mobile still matches a real user.
        TestSupport.type(a2, R.id.a2_login_password, SEEDED_PASSWORD + "9");
        TestSupport.click(a2, R.id.a2_login_submit);

        TestSupport.waitUntil("an error toast", () -> TestSupport.latestToast() != null);
        assertEquals("手机号或密码错误", TestSupport.latestToast());
        // Gives a late callback time to run, so isFinishing staying false means A2 really stayed
        // open and not merely that its reply had not arrived yet.
        TestSupport.settle(200);
        assertFalse(a2.isFinishing());
        assertFalse(SESSIONv2.getInstance(a2).isLogon());
    }

    @Test
    public void emptyMobileSendsNothing() {
        final A2_LoginActivity a2 = TestSupport.launch(A2_LoginActivity.class);
        String uid = seededUid();
        int loginsBefore = loginsOf(uid);

        TestSupport.type(a2, R.id.a2_login_password, SEEDED_PASSWORD);
        TestSupport.click(a2, R.id.a2_login_submit);
        // Nothing signals that no request was sent, so the test waits a fixed 300 ms and then
        // checks that the login count did not move.
        TestSupport.settle(300);

        // The expected toast is the same text as the mobile field's hint checked in the other
        // test.
        assertEquals("请输入手机号", TestSupport.latestToast());
        assertFalse(a2.isFinishing());
        assertEquals(loginsBefore, loginsOf(uid));
    }
}
