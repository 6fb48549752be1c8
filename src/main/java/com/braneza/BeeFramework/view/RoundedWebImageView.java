/*
 * Clips the image view's drawing to a circle centred in the view and sized to its shorter side.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A WebImageView drawn as a circle (avatars).
 */
public class RoundedWebImageView extends WebImageView {

	private final Path mClip = new Path();

	public RoundedWebImageView(Context context) {
		super(context);
	}

	public RoundedWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedWebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 100 by 60 view gives radius 30 centred at (50, 30), so the left and right
		// ends are cut off.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The path is reused on every draw and reset first, so circles from earlier sizes do not
		// pile up.
		mClip.reset();
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// save and restore bracket the clip, so it does not affect anything drawn after this view.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}

}
