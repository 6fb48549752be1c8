/*
 * Robolectric test of sign-out on the settings screen. A signed-in seeded user taps the exit
 * button and confirms the dialog, and the test waits for the screen to finish. It then checks that
 * the session is gone and that the main screen was started as a fresh task. Shared test state is
 * reset before and after the test, so no session carries into other tests.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.braneza.ecmobile.protocol.Common.SESSIONv2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * G0's sign-out, once confirmed, ends the app's session and goes back to the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class G0_SettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void signOutClearsTheSession() {
        TestSupport.signInSeededUser();
        G0_SettingActivity settings = TestSupport.launch(G0_SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_exitLogin).getVisibility());

        TestSupport.click(settings, R.id.settings_exitLogin);
        // The confirm button belongs to the dialog that the click opened, so it is looked up in
        // ShadowDialog's latest dialog rather than in the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_layout_ok).performClick();
        // The checks below only hold once the screen is finishing, so the test waits for that
        // before reading the session.
        TestSupport.waitUntil("the sign-out", settings::isFinishing);

        assertFalse(SESSIONv2.getInstance(TestSupport.app()).isLogon());
        // The stored uid must be emptied as well as the logon flag cleared.
        assertEquals("", TestSupport.sessionUid());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(RalnezaMainActivity.class.getName(), next.getComponent().getClassName());
        // With CLEAR_TASK set, the main screen starts a new task and the finished settings screen
        // can't be navigated back to.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
