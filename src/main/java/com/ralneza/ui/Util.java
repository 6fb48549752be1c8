/*
 * Converts a dp count to whole pixels with the display metrics, dropping any fraction.
 */
package com.ralneza.ui;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
    /**
     * 转dp为px
     */
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
