/*
 * Sends one request per ajax2 call through VolleyRequest, with an optional progress dialog around
 * it. progress arms a dialog for the next call only. ajax2 copies the callback's fields into a new
 * map and sends them. When the reply comes it dismisses the dialog and then calls the callback.
 */
package com.braneza.BeeFramework.model;

import android.app.Dialog;
import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The service address and the older request path used by the group-buying model. The address is
 * the string setting service_url, with no trailing slash; every path is appended to it.
 */
public class BeeQuery {

	private Context mContext;
	private Dialog mProgress;

	public BeeQuery(Context context) {
		mContext = context;
	}

	public static String serviceUrl() {
		// Read through the application context on each call, so no activity is needed.
		return MeishiApp.getContext().getString(R.string.service_url);
	}

	public static String serviceUrlForV2() {
		return serviceUrl();
	}

	/**
	 * Must match serviceUrlForV2: replies are matched against both.
	 */
	public static String serviceUrlForV2_NoJump() {
		return serviceUrl();
	}

	/**
	 * The dialog is shown by the next ajax2 call and dismissed when its reply arrives.
	 */
	public BeeQuery progress(Dialog dialog) {
		mProgress = dialog;
		return this;
	}

	/**
	 * Posts the callback's fields, signed like every other request, and hands the reply to
	 * cb.callback. The fields are copied, so the caller's map is left as it was.
	 */
	public BeeQuery ajax2(final BeeCallback<JSONObject> cb) {
		// The dialog is moved into a local and the field cleared before sending, so a later ajax2
		// call cannot show or dismiss this request's dialog.
		final Dialog progress = mProgress;
		mProgress = null;

		Map<String, Object> param = new HashMap<String, Object>();
		// Null fields give an empty map instead of failing.
		if (cb.getParams2() != null) {
			param.putAll(cb.getParams2());
		}

		if (progress != null) {
			progress.show();
		}
		new VolleyRequest(mContext).url(cb.getUrl()).param(param)
				.setRequestListener(new VolleyRequestListener() {
					@Override
					public void onReponse(String url, JSONObject jo, AjaxStatus status) {
						// Checks isShowing, so a dialog already closed elsewhere is left alone.
						if (progress != null && progress.isShowing()) {
							progress.dismiss();
						}
						// cb.callback runs only after the dialog has been dismissed.
						cb.callback(url, jo, status);
					}
				}).start();
		return this;
	}

}
