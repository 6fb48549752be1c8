/*
 * Adds no behaviour to FrameLayout: the three constructors only pass their arguments on, and the
 * two that take an AttributeSet let the frame be inflated from XML.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that holds one page of a JazzyViewPager; the page's own view is its first child.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
