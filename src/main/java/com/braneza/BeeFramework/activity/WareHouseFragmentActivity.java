/*
 * Base fragment activity that reports each lifecycle stage to WareHouseActivityManageModel and
 * adds slide animations to screen changes. Paired callbacks keep its three registrations balanced:
 * live from create to destroy, visible from start to stop, and foreground from resume to pause.
 * Starting another activity slides in from the right, and finishing slides out to the left.
 */
package com.braneza.BeeFramework.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.braneza.BeeFramework.model.BusinessMessage;
import com.braneza.BeeFramework.model.WareHouseActivityManageModel;
import com.ralneza.app.R;

import org.json.JSONException;

@SuppressLint("Registered")
public class WareHouseFragmentActivity extends FragmentActivity implements Handler.Callback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WareHouseActivityManageModel.addLiveActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		WareHouseActivityManageModel.addVisibleActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		WareHouseActivityManageModel.removeVisibleActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WareHouseActivityManageModel.addForegroundActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		WareHouseActivityManageModel.removeForegroundActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WareHouseActivityManageModel.removeLiveActivity(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves the message unhandled, so a Handler using this callback falls
		// through to its own handleMessage.
		return false;
	}

	public void OnMessageResponse(BusinessMessage response) throws JSONException {
		if (response.messageState == 1) {
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition must follow startActivity or finish directly to replace the
		// default animation for that change.
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
	}

}
