/*
 * Gives the Robolectric tests one shared server per JVM, along with activity launching, polling of
 * the main looper, input helpers and sign-in. server() starts the server lazily under the class
 * lock, on the port taken from the app's service_url, and a shutdown hook stops it. reset() clears
 * the SESSIONv2 and EventBus singletons by reflection, so it must run before a test uses the app.
 * waitUntil and settle alternate between idling the main looper and short sleeps, because replies
 * are made on network threads and only posted to the main looper.
 */
package com.ralneza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.ralneza.server.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Helper for the tests (Robolectric): the stand-in server, activities, and waiting for replies.
 *
 * Replies arrive on network threads and are delivered on the main looper, so a test that sends a
 * request waits with {@link #waitUntil} (which idles the main looper) until the screen shows the
 * result. Call {@link #reset()} in @Before and @After of every test class (it starts the server on
 * first use and forgets the session singleton, which would otherwise leak into the next test).
 */
public final class TestSupport {

    /** The seeded user of stubs/server/seed.json. */
    public static final String SEEDED_MOBILE = "13800138000";
    public static final String SEEDED_PASSWORD = "123456";

    /** Default time a condition may take. */
    public static final long TIMEOUT_MS = 10000;

    /**
     * Set on first use and never cleared, so every test in the JVM talks to the same server and
     * sees the same state.
     */
    private static ShopServer server;

    private TestSupport() {
    }

    /** The application context of the current test. */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The stand-in server, started once per test JVM on the port named by R.string.service_url.
     * Its state (server().state) is shared by all tests of the run.
     */
    public static synchronized ShopServer server() {
        if (server == null) {
            // URI.getPort returns -1 when the URL has no explicit port, so service_url must name
            // one.
            int port = URI.create(app().getString(R.string.service_url)).getPort();
            server = ShopServer.start(port);
            // A final local is needed for the anonymous class; the hook stops this instance at JVM
            // exit, since no test stops it.
            final ShopServer s = server;
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    s.stop();
                }
            }));
        }
        return server;
    }

    /**
     * Starts the server if needed and forgets the app's session singleton and default EventBus,
     * which outlive the application object of the previous test. Call it at the start of each test.
     */
    public static void reset() {
        // server() runs first so that the server is up before the app's singletons are reset.
        server();
        try {
            // The field names must match the classes' private statics. A lookup or access failure
            // is thrown as IllegalStateException, which fails the test at once.
            Field instance = SESSIONv2.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting the static to null drops the previous test's session object.
            instance.set(null, null);
            // a fresh default bus: screens of earlier tests (never destroyed) stay registered on the old one
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Clearing the recorded toasts means latestToast returns only toasts shown in this test.
        ShadowToast.reset();
    }

    /** An activity created, started, resumed and visible. */
    public static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(app(), activityClass));
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // returning it.
        return controller(activityClass, intent).setup().get();
    }

    /** The controller, for tests that drive the lifecycle themselves. */
    public static <T extends Activity> ActivityController<T> controller(Class<T> activityClass, Intent intent) {
        // The controller is returned unstarted; the caller decides which lifecycle steps to run.
        return Robolectric.buildActivity(activityClass, intent);
    }

    /** Runs everything queued on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after TIMEOUT_MS. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, TIMEOUT_MS);
    }

    public static void waitUntil(String what, BooleanSupplier condition, long timeoutMs) {
        // The deadline uses wall-clock time, because replies come from real network threads and
        // not from the paused looper clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper is idled before each check so that replies already posted are handled.
            // The condition is checked at least once, even with a timeout of zero.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // With the default 10000 ms and 20 ms sleeps, the condition is tried roughly 500 times
            // before the test fails with the given description.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing, so callers further up can still
                // see it.
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted waiting for: " + what);
            }
        }
    }

    /** Idles the main looper for a fixed time (for checks that nothing more happens). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt it returns at once, without the final idle below.
                return;
            }
        }
        // A last idle after the deadline handles anything that was posted during the final sleep.
        idle();
    }

    /** Types into a text field and clicks a view, by id, in an activity. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so a click on an unwired
        // view fails the test instead of doing nothing.
        if (!view.performClick()) {
            throw new AssertionError("view " + activity.getResources().getResourceEntryName(id) + " has no click listener");
        }
    }

    /** The text of the latest toast, or null. */
    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The uid the app's session holds ("" when logged out). */
    public static String sessionUid() {
        return SESSIONv2.getInstance(app()).getLogonUserId();
    }

    /**
     * Signs the seeded user in through the app's own LoginModel (no screen) and waits for the
     * session; returns the uid. For tests that need a logged-in user.
     */
    public static String signInSeededUser() {
        LoginModel model = new LoginModel(app());
        // login only sends the request; the session becomes logged in later, when the reply is
        // handled on the main looper.
        model.login(SEEDED_MOBILE, SEEDED_PASSWORD);
        waitUntil("the seeded user's session", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return SESSIONv2.getInstance(app()).isLogon();
            }
        });
        // The uid is read from the session after it reports being logged in.
        return sessionUid();
    }

    /** The result code an activity set (Activity.RESULT_CANCELED when none). */
    public static int resultCode(Activity activity) {
        return shadowOf(activity).getResultCode();
    }
}
