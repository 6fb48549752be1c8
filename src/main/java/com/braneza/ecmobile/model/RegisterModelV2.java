/*
 * Each public method puts its form values into a parameter map and hands it to send. send shows
 * the loading dialog and returns the reply through callback and, when it has a body,
 * OnMessageResponse. No state is kept between calls: each step carries the mobile it needs (the
 * nickname step carries the uid), and nothing here enforces the order of the steps. Unlike the
 * other models, no call reads the session's uid.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration and password recovery steps, and completing a paid registration. Every reply with
 * a body reaches the listeners, which check the status themselves.
 */
public class RegisterModelV2 extends BaseModel {

	public RegisterModelV2(Context context) {
		super(context);
	}

	// 检查手机号是否可以注册
	public void CheckMobile(String mobile) {
		Map<String, Object> param = createParam();
		param.put("mobile", mobile);
		send("/User/CheckMobile", param);
	}

	/**
	 * Sends an SMS code; type is "reg" for registration or "forget" for a lost password.
	 */
	public void SendCode(String mobile, String type) {
		Map<String, Object> param = createParam();
		param.put("mobile", mobile);
		param.put("type", type);
		send("/User/SendSmsCode", param);
	}

	public void CheckSms(String mobile, String code, String type) {
		Map<String, Object> param = createParam();
		param.put("mobile", mobile);
		param.put("code", code);
		param.put("type", type);
		send("/User/CheckSmsCode", param);
	}

	/**
	 * Registers the mobile with this password; the reply's data carries the new uid.
	 */
	public void CheckPassword(String mobile, String password) {
		Map<String, Object> param = createParam();
		param.put("mobile", mobile);
		param.put("password", password);
		send("/User/doRegister", param);
	}

	// 设置昵称
	public void OrganizingData(String uid, String uname) {
		Map<String, Object> param = createParam();
		// The caller supplies uid as a string; the session is not consulted.
		param.put("uid", uid);
		param.put("uname", uname);
		send("/User/SetNickName", param);
	}

	// 找回密码: 设置新密码
	public void ForgetPasword(String mobile, String password) {
		Map<String, Object> param = createParam();
		param.put("mobile", mobile);
		param.put("password", password);
		send("/User/SetNewPassword", param);
	}

	/**
	 * Tells the server that the registration order was paid; the reply carries the new user.
	 */
	public void UserRegV3CompletePayment(String mobile, String order_sn, int pay_id) {
		Map<String, Object> param = createParam();
		param.put("mobile", mobile);
		param.put("order_sn", order_sn);
		// pay_id is sent as its decimal string; mobile and order_sn are sent as given.
		param.put("pay_id", String.valueOf(pay_id));
		send("/V3User/CompletePayment", param);
	}

	/**
	 * The loading dialog always shows, and the reply's status is not checked here.
	 */
	private void send(String path, Map<String, Object> param) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url(path).param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				RegisterModelV2.this.callback(url, jo, status);
				if (jo != null) {
					try {
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
