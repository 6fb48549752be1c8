/*
 * Runs the app from the launcher as on a first start, then saves a picture and a text dump of the
 * main screen it reaches. Each step launches the next activity with the intent that the previous
 * one recorded: StartActivity, then the guide, then the main screen, then the login start when
 * there is no session. Because it checks guide.isFinishing() and whether a login request exists,
 * it works whether or not the guide and the login are shown. After waiting for the first requests,
 * it draws the decor view into a bitmap, writes a PNG, and prints the visible texts gathered by
 * collectTexts.
 */
package com.ralneza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (mvn -Pstart test): runs the launcher under Robolectric against the stand-in
 * server, follows the first-run guide and the login start ("browse first") to the main screen, lets
 * its first requests finish, writes target/screens/start.png and prints the activity and the texts
 * on screen. Kept out of the normal test run by the pom's includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // reset() starts the server and drops any session, so the main screen normally asks for
        // the login start.
        TestSupport.reset();

        StartActivity start = TestSupport.launch(StartActivity.class);
        Intent next = shadowOf(start).getNextStartedActivity();

        // the first-run guide: a tap on its last page goes on
        H4_SplashImageActivity guide = TestSupport.launch(H4_SplashImageActivity.class, next);
        // A guide that is already finishing was seen before. In that case its forwarding intent is
        // used as it stands, with no tap.
        if (!guide.isFinishing()) {
            ((ViewPager) guide.findViewById(R.id.splash_image_viewpager)).setCurrentItem(3);
            TestSupport.idle();
            for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("page") == 3) {
                    f.getView().findViewById(R.id.h4_gallery_image_fragment_image).performClick();
                }
            }
        }
        // On either branch, the guide's next started intent leads to the main screen.
        next = shadowOf(guide).getNextStartedActivity();

        RalnezaMainActivity main = TestSupport.launch(RalnezaMainActivity.class, next);

        // with no session the main screen opens the login start; "browse first" comes back to it
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // There is no login request when a session already exists; the main screen is then used as
        // it is.
        if (login != null) {
            A1_LoginStartActivity a1 = TestSupport.launch(A1_LoginStartActivity.class, login.intent);
            TestSupport.click(a1, R.id.a1_login_start_browse);
            // The result code is the one A1 set after "browse first", so the main screen gets the
            // same result it would get on a device.
            shadowOf(main).receiveResult(login.intent, TestSupport.resultCode(a1), new Intent());
        }

        // the first requests (config, home page) and their images
        TestSupport.settle(3000);

        File out = new File("target/screens/start.png");
        out.getParentFile().mkdirs();
        View root = main.getWindow().getDecorView();
        // Math.max(1, ...) keeps the size at least 1x1, because createBitmap rejects a zero width
        // or height, as a view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }

        System.out.println("activity: " + main.getClass().getName());
        System.out.println("screenshot: " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        System.out.println("visible texts:");
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // isShown also checks the ancestors' visibility. A height of zero drops text views
            // that are collapsed or not laid out.
            if (!text.isEmpty() && view.isShown() && view.getHeight() > 0) {
                // Newlines become spaces so that each text prints on one line.
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, so the texts print in the order of
            // the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
