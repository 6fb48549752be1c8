/*
 * Adds the home-screen shortcut at most once per install by recording success in private
 * preferences and returning early once the flag is set. addShortCut builds the launch intent,
 * label and icon, then hands them to pin on API 26 and later or broadcast before; only a true
 * result sets the flag, so a refused or failed attempt is tried again on the next call.
 */
package com.ralneza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Puts a shortcut to the app on the home screen, once per install: through ShortcutManager
 * (the launcher asks the user) on Android 8 and later, through the launcher's broadcast before.
 */
public class ShortcutsUtil {

    private static final String PREFS = "shortcut";
    private static final String KEY_ADDED = "added";
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static void addShortCut(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ADDED, false)) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // With no launcher activity for the package, the shortcut falls back to the calling
        // activity's own class.
        if (launch == null) {
            launch = new Intent(activity, activity.getClass());
        }
        launch.setAction(Intent.ACTION_MAIN);
        ApplicationInfo app = activity.getApplicationInfo();
        CharSequence label = app.loadLabel(activity.getPackageManager());
        // An app without its own icon resource gets the platform's default app icon.
        int icon = app.icon != 0 ? app.icon : android.R.drawable.sym_def_app_icon;
        boolean added;
        try {
            added = Build.VERSION.SDK_INT >= 26 ? pin(activity, launch, label, icon) : broadcast(activity, launch, label, icon);
        } catch (RuntimeException e) {
            // A launcher without shortcuts, or one that refuses them: nothing to add.
            added = false;
        }
        if (added) {
            prefs.edit().putBoolean(KEY_ADDED, true).apply();
        }
    }

    private static boolean pin(Activity activity, Intent launch, CharSequence label, int icon) {
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return false;
        }
        // The fixed id makes every request name the same shortcut rather than a new one.
        ShortcutInfo info = new ShortcutInfo.Builder(activity, "main")
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(activity, icon))
                .setIntent(launch)
                .build();
        // The result tells whether the request reached the launcher; the user may still decline
        // there.
        return manager.requestPinShortcut(info, null);
    }

    @SuppressWarnings("deprecation")
    private static boolean broadcast(Activity activity, Intent launch, CharSequence label, int icon) {
        Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
        // Asks the launcher not to add a second copy of a shortcut it already has.
        install.putExtra("duplicate", false);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label.toString());
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, icon));
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        activity.sendBroadcast(install);
        // The broadcast gives no answer, so sending it counts as added.
        return true;
    }
}
