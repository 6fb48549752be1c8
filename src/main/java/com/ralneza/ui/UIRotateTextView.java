/*
 * Rotates the canvas before TextView draws, so only the drawing turns: the measured size, layout
 * bounds and touch area all stay upright.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned by 45 degrees about its centre, as a corner ribbon ("新").
 */
public class UIRotateTextView extends TextView {

    /**
     * Canvas.rotate turns clockwise for positive degrees, so this turns the text counterclockwise.
     */
    private static final float ANGLE = -45f;

    public UIRotateTextView(Context context) {
        super(context);
    }

    public UIRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIRotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.rotate(ANGLE, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        // Restoring to the saved count undoes the rotation for anything drawn after this view.
        canvas.restoreToCount(save);
    }
}
