/*
 * Moves an invite code entry between JSON and public fields, reading and writing the keys
 * "invite_code", "invite_mobile" and "invite_code_time".
 */
package com.braneza.ecmobile.protocol.Secretary.InviteCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码列表数据
 */
public class InviteCodeItem {
	/**
	 * 邀请码
	 */
	public String invite_code;
	/**
	 * 邀请绑定手机号
	 */
	public String invite_mobile;
	/**
	 * 过期时间
	 */
	public int invite_code_time;
	/**
	 * 绑定状态
	 */
	public int invitecode_status;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			invite_code = jsonObject.optString("invite_code");
			invite_mobile = jsonObject.optString("invite_mobile");
			// invitecode_status is neither read here nor written by toJson, so it stays 0 unless
			// assigned directly.
			invite_code_time = jsonObject.optInt("invite_code_time");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("invite_code", invite_code);
		localItemObject.put("invite_mobile", invite_mobile);
		localItemObject.put("invite_code_time", invite_code_time);
		return localItemObject;
	}
}
