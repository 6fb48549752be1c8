// Small replacement of MPAndroidChart (com.github.mikephil.charting, 3.0.0-beta API; not served
// by any registry), written from its callers: what both axes of a LineChart share.
package com.github.mikephil.charting.components;

public class AxisBase {

    private boolean mEnabled = true;
    private int mGridColor = 0xFFDDDDDD;
    private int mAxisLineColor = 0xFF999999;
    private int mTextColor = 0xFF666666;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
