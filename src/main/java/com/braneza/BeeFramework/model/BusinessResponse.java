/*
 * A reply callback: url tells which request the reply belongs to, and a receiver may throw
 * JSONException while reading jo.
 */
package com.braneza.BeeFramework.model;

import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the replies a model fans out. jo is null when the request failed.
 */
public interface BusinessResponse {

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;

}
