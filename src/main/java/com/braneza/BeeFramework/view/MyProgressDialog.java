/*
 * Builds a styled Dialog from the progress_dialog layout with the given message; show, dismiss and
 * isShowing forward to it.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralneza.app.R;

/**
 * A small modal "please wait" dialog with a spinner and a message. mDialog is the dialog itself,
 * for callers that hand it to BeeQuery.progress.
 */
public class MyProgressDialog {

	public Dialog mDialog;

	public MyProgressDialog(Context context, String message) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.progress_dialog);
		TextView text = (TextView) mDialog.findViewById(R.id.progress_dialog_message);
		text.setText(message);
		// A touch outside the dialog does not close it; the back key is not changed here.
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		if (mDialog.isShowing()) {
			// Guarded, so repeated calls do nothing.
			mDialog.dismiss();
		}
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}

}
