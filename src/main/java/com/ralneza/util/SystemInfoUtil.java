/*
 * Static helpers that read the app version, a device id, the OS name and release, and the current
 * time in seconds, each returned as a string. Only getIMEI keeps state: a fallback id stored in
 * the app's own preferences file.
 */
package com.ralneza.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Facts about the app and the device that go with every request (app_version, uni_code, os and
 * time stamp). All are strings, as the request parameters need.
 */
public class SystemInfoUtil {

    private static final String PREFS = "system_info";
    private static final String KEY_DEVICE_ID = "device_id";

    /** The versionName of the installed app, or "" when it cannot be read. */
    public static String getAppVer(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be unset in the manifest, so null also becomes an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A stable id of this device: ANDROID_ID, or where there is none a random id made once and
     * kept in the app's preferences. Needs no permission.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            // 32 hex digits: a random UUID without its dashes, saved so every later call returns
            // the same value.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getOSName() {
        return "android";
    }

    /** The Android release, for example "14". */
    public static String getOSVer() {
        return Build.VERSION.RELEASE;
    }

    /** Seconds since 1970-01-01 UTC. */
    public static String getTimeStamp() {
        // Whole seconds, truncated: 2500 ms gives 2.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
