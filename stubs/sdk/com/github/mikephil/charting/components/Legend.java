// Small replacement of MPAndroidChart (com.github.mikephil.charting, 3.0.0-beta API; not served
// by any registry), written from its callers: the legend under a chart (the label and colour of each data set).
package com.github.mikephil.charting.components;

public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
