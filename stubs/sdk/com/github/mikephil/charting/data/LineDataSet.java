// Small replacement of MPAndroidChart (com.github.mikephil.charting, 3.0.0-beta API; not served
// by any registry), written from its callers: a line of points with its label and look.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A line's points, label, colour and drawing flags; a null entry list becomes an empty one, and
 * circles and values start enabled.
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> mEntries;
    private final String mLabel;
    private int mColor = 0xFF8CEAFF;
    private boolean mDrawCircles = true;
    private boolean mDrawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries == null ? new ArrayList<Entry>() : entries;
        mLabel = label;
    }

    public void setDrawCircles(boolean draw) {
        mDrawCircles = draw;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDrawValues(boolean draw) {
        mDrawValues = draw;
    }

    @Override
    public List<Entry> getEntries() {
        return mEntries;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
