/*
 * Adds no behaviour of its own: each constructor only forwards its arguments to the matching
 * GridView constructor, so inflation from XML and creation in code behave exactly as for GridView.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of items declared in layouts; it scrolls vertically like a GridView.
 */
public class TwoWayGridView extends GridView {

    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
