// Small replacement of MPAndroidChart (com.github.mikephil.charting, 3.0.0-beta API; not served
// by any registry), written from its callers: the vertical axis, with evenly spaced labels.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private int mLabelCount = 6;

    /** count labels from the lowest to the highest value (force keeps the count exact). */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * Ignored here; MPAndroidChart draws a line at zero when true.
     */
    public void setDrawZeroLine(boolean draw) {
    }
}
