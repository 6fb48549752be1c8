/*
 * Shows a two-choice dialog: tapping the female row reports 2 and tapping the male row reports 1
 * to the callback given at construction, closing the dialog first.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralneza.app.R;

public class GenderSelectDialog extends Dialog implements View.OnClickListener {
	private Context mContext = null;
	private GenderSelectCallback mCallback = null;
	private LinearLayout gender_female;
	private LinearLayout gender_male;


	public GenderSelectDialog(Context context, int oldGender, GenderSelectCallback callback) {
		super(context, R.style.dialog);
		mContext = context;
		mCallback = callback;
		setCustomDialog(oldGender);
	}

	private void setCustomDialog(int oldGender) {
		
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.gender_select_dialog, null);
		
		super.setContentView(mView);
		
		gender_female = (LinearLayout)mView.findViewById(R.id.gender_select_dialog_female);
		gender_male = (LinearLayout)mView.findViewById(R.id.gender_select_dialog_male);
		
		gender_female.setOnClickListener(this);
		gender_male.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback runs, so a callback may open another dialog;
		// a null callback just closes it.
		switch (v.getId()) {
		case R.id.gender_select_dialog_female:
			dismiss();
			if (mCallback != null)
			{
				mCallback.OnSelectedGender(2);
			}
			break;
		case R.id.gender_select_dialog_male:
			dismiss();
			if (mCallback != null)
			{
				mCallback.OnSelectedGender(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 回调函数
	 *
	 */
	public interface GenderSelectCallback {
		/**
		 * Receives 2 for the female row or 1 for the male row, as sent by onClick.
		 */
		public void OnSelectedGender(int newGender);
	}
}
