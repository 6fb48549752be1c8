/*
 * Validates typed text against a precompiled pattern; null returns false, and surrounding
 * whitespace is trimmed before the whole string must match.
 */
package com.ralneza.util;

import java.util.regex.Pattern;

/**
 * Checks on text the user types.
 */
public class TextUtil {

    /** Mainland China mobile numbers: 11 digits, a 1 and then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Whether text is a mainland mobile number; spaces around it are ignored. */
    public static boolean IsMobileNumber(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }
}
