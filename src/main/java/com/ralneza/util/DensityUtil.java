/*
 * Converts a dp value to pixels by the screen's density factor: 10 dp at density 2.75 gives 27.5,
 * which rounds to 28.
 */
package com.ralneza.util;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels.
 */
public class DensityUtil {

    /** dp in pixels of this screen, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
