// Plain stand-in for Bugly's crash reporting SDK (an outside service): it records nothing.
package com.tencent.bugly.crashreport;

public class CrashReport {
    public static void setUserId(String userId) {
    }
}
