/*
 * Lets every app fragment receive model replies as a BusinessResponse without writing its own
 * handler.
 */
package com.braneza.BeeFramework.fragment;

import android.support.v4.app.Fragment;

import com.braneza.BeeFramework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the app's fragments. It receives model replies and ignores them; subclasses override
 * OnMessageResponse for the paths they asked for.
 */
public class BaseFragment extends Fragment implements BusinessResponse {

	/**
	 * Empty, so a reply the fragment did not ask for, or a failed one with null jo, is dropped.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}

}
