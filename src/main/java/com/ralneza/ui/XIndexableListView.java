/*
 * Turns on fast scrolling in each constructor, after XListView's own setup has run; all refresh
 * and load-more behaviour is inherited unchanged.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView for long alphabetical lists: the fast-scroll thumb is on, and shows the sections of
 * an adapter that implements SectionIndexer.
 */
public class XIndexableListView extends XListView {

    public XIndexableListView(Context context) {
        super(context);
        setFastScrollEnabled(true);
    }

    public XIndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFastScrollEnabled(true);
    }

    public XIndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFastScrollEnabled(true);
    }
}
