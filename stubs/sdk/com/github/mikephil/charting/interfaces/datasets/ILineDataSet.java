// Small replacement of MPAndroidChart (com.github.mikephil.charting, 3.0.0-beta API; not served
// by any registry), written from its callers: a line of points as LineChart draws it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    String getLabel();

    int getColor();

    boolean isDrawCirclesEnabled();

    boolean isDrawValuesEnabled();
}
