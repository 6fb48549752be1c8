/*
 * Checks how the login start screen finishes under Robolectric: each test launches
 * A1_LoginStartActivity, taps one of its two buttons and checks the result it leaves for its
 * caller. Results are fed back through the activity's shadow, so A1's result handler runs without
 * a live A2_LoginActivity. TestSupport.reset runs both before and after every test, so no session
 * or server state carries over between tests.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign in from the start page: A1 opens A2 and hands A2's result back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class A1_LoginStartActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void loginLeadsToA2AndItsResultGoesBack() {
        A1_LoginStartActivity a1 = TestSupport.launch(A1_LoginStartActivity.class);
        TestSupport.click(a1, R.id.a1_login_start_login);

        // Robolectric records the startActivityForResult call instead of starting A2;
        // receiveResult below matches on this same intent to find the request code A1 used.
        ShadowActivity.IntentForResult next = shadowOf(a1).getNextStartedActivityForResult();
        assertEquals(A2_LoginActivity.class.getName(), next.intent.getComponent().getClassName());

        // A2 closed without signing in: A1 stays
        shadowOf(a1).receiveResult(next.intent, Activity.RESULT_CANCELED, new Intent());
        // The cancelled result must come first: once RESULT_OK arrives A1 is finishing, and a
        // later cancelled result could no longer be told apart by isFinishing.
        assertFalse(a1.isFinishing());

        // A2 signed in: A1 closes with RESULT_OK
        shadowOf(a1).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(a1.isFinishing());
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(a1));
    }

    @Test
    public void browsingFirstCancels() {
        A1_LoginStartActivity a1 = TestSupport.launch(A1_LoginStartActivity.class);
        TestSupport.click(a1, R.id.a1_login_start_browse);
        // Browse finishes synchronously inside the click, so no waiting is needed before reading
        // the result code.
        assertTrue(a1.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, TestSupport.resultCode(a1));
    }
}
