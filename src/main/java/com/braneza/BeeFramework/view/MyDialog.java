/*
 * Wraps a Dialog in the app's dialog style with the my_dialog layout. It fills the title and
 * message once in the constructor and exposes the two buttons as public fields for the caller to
 * wire.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.ralneza.app.R;

/**
 * A confirm dialog with a title, a message and two buttons. Callers set the button listeners on
 * positive and negative themselves; neither closes the dialog on its own.
 */
public class MyDialog {

	public Button positive;
	public Button negative;

	private Dialog mDialog;

	public MyDialog(Context context, String title, String message) {
		mDialog = new Dialog(context, R.style.dialog);
		// The content is set before the findViewById calls below, which look up views inside this
		// layout.
		mDialog.setContentView(R.layout.my_dialog);
		((TextView) mDialog.findViewById(R.id.my_dialog_title)).setText(title);
		((TextView) mDialog.findViewById(R.id.my_dialog_message)).setText(message);
		positive = (Button) mDialog.findViewById(R.id.my_dialog_positive);
		negative = (Button) mDialog.findViewById(R.id.my_dialog_negative);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		// Checks isShowing first, so calling it twice or before show does nothing.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

}
