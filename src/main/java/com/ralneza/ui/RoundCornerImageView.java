/*
 * Rebuilds a rounded-rectangle path from the view's current size on every draw, and clips the
 * canvas to it before ImageView draws the picture. The path and rectangle are reused fields, so
 * onDraw creates no new objects of its own.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundCornerImageView extends ImageView {

    private static final float RADIUS_DP = 6f;

    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is in dp, so a screen of density 2 gets 12 px corners.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
        // Restoring the saved state limits the clip to the picture, so anything drawn after onDraw
        // is not clipped.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
