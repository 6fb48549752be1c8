/*
 * Launcher that forwards at once to the splash screen, carrying over a serializable "msg_data"
 * extra when there is one, then finishes so it does not stay on the back stack.
 */
package com.braneza.BeeFramework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralneza.app.H4_SplashImageActivity;
import com.ralneza.app.R;

import java.io.Serializable;

/**
 * The launcher. Hands over to the first-run guide H4_SplashImageActivity (which goes on to the
 * main screen) and finishes. A push payload in "msg_data" (MainService starts this screen with
 * one when a push is opened while the app is in the background) is passed on unchanged.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, H4_SplashImageActivity.class);

		// A null intent or a missing extra just leaves the new intent without the payload.
		Serializable msgData = getIntent() != null ? getIntent().getSerializableExtra("msg_data") : null;
		if (msgData != null) {
			intent.putExtra("msg_data", msgData);
		}

		startActivity(intent);
		finish();
		// The same slide as BaseActivity.startActivity, applied by hand because this class extends
		// plain Activity.
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}
}
