/*
 * Builds a toast from text or a string resource, with optional gravity and duration. The last
 * shown toast is kept in a static field, so the next show or a call to cancel hides it first.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message in a toast. Only one shows at a time: showing a new one cancels the last.
 */
public class ToastView {

	private static Toast mToast;

	private Context mContext;
	private CharSequence mText;
	private int mDuration = Toast.LENGTH_SHORT;
	/**
	 * -1 marks that no gravity was set, and show then keeps the toast's default position.
	 */
	private int mGravity = -1;
	private int mXOffset;
	private int mYOffset;

	public ToastView(Context context, String text) {
		// The application context is kept so the toast does not hold on to the calling activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Null text shows an empty toast.
		mText = text == null ? "" : text;
	}

	public ToastView(Context context, int resId) {
		this(context, context.getString(resId));
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		mGravity = gravity;
		mXOffset = xOffset;
		mYOffset = yOffset;
	}

	/**
	 * Any value other than Toast.LENGTH_LONG shows the short toast.
	 */
	public void setDuration(int duration) {
		mDuration = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
	}

	public void show() {
		// Cancels the toast any ToastView showed last, since the field is shared by every
		// instance.
		cancel();
		mToast = Toast.makeText(mContext, mText, mDuration);
		if (mGravity != -1) {
			mToast.setGravity(mGravity, mXOffset, mYOffset);
		}
		mToast.show();
	}

	/**
	 * Hides the toast on screen, if any.
	 */
	public static void cancel() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

}
