/*
 * Sends a mobile number and password to the login endpoint and keeps the parsed status in
 * responseStatus, so a listener notified through OnMessageResponse can read whether sign-in
 * succeeded. The constructor also opens the private "userInfo" preferences and an editor on them.
 */
package com.braneza.ecmobile.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.usersigninResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	public STATUS responseStatus;
	
	/**
	 * The annotation silences the lint warning about an editor created without a commit or apply
	 * in this method.
	 */
	@SuppressLint("CommitPrefEdits")
	public LoginModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}
	
	public void login(String name, String password)
	{
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> params = createParam();
		params.put("mobile", name);
		params.put("password", password);
			
		request.url("/V2User/UserLogin").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				callback(url, jo, status);
				
				if( jo != null ) {
					try
					{
						usersigninResponse response = new usersigninResponse();

						response.fromJson(jo);

						// Set before OnMessageResponse so listeners read the status of the current
						// reply; it keeps its previous value when the reply is null or fails to
						// parse.
						responseStatus = response.status;
						
						OnMessageResponse(url, jo, status);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
