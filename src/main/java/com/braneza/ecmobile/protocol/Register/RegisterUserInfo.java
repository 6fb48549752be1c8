/*
 * Copies a user profile between JSON and public fields, with fromJson and toJson using the same
 * eleven keys in both directions. Text fields such as balance stay strings, and only gender and
 * user_rank are parsed as ints.
 */
package com.braneza.ecmobile.protocol.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class RegisterUserInfo {
	/**
	 * 用户ID
	 */
	public String uid;
	/**
	 * 个推clientid
	 */
	public String clientid_getui;
	/**
	 * 用户名
	 */
	public String uname;
	/**
	 * 账户金额
	 */
	public String balance;
	/**
	 * 用户头像
	 */
	public String headimg;
	/**
	 * 联系方式
	 */
	public String mobile;
	/**
	 * 性别
	 */
	public int gender;
	/**
	 * 电子邮箱
	 */
	public String email;
	/**
	 * 账户等级
	 */
	public int user_rank;
	/**
	 * 账户等级名称
	 */
	public String rank_name;
	/**
	 * 账户等级说明
	 */
	public String rank_disc;
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null object leaves every field unchanged; otherwise a missing key sets a string field
		// to an empty string and an int field to 0, so absent data looks the same as a real zero.
		if (jsonObject != null) {
			uid = jsonObject.optString("uid");
			clientid_getui = jsonObject.optString("clientid_getui");
			uname = jsonObject.optString("uname");
			balance = jsonObject.optString("balance");
			headimg = jsonObject.optString("headimg");
			mobile = jsonObject.optString("mobile");
			// optInt also converts numeric strings, e.g. "1" becomes 1, while a non-numeric value
			// becomes 0.
			gender = jsonObject.optInt("gender");
			email = jsonObject.optString("email");
			user_rank = jsonObject.optInt("user_rank");
			rank_name = jsonObject.optString("rank_name");
			rank_disc = jsonObject.optString("rank_disc");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// A null string field, as on an instance never parsed, makes put remove that key, so the
		// output then lacks it.
		localItemObject.put("uid", uid);
		localItemObject.put("clientid_getui", clientid_getui);
		localItemObject.put("uname", uname);
		localItemObject.put("balance", balance);
		localItemObject.put("headimg", headimg);
		localItemObject.put("mobile", mobile);
		localItemObject.put("gender", gender);
		localItemObject.put("email", email);
		localItemObject.put("user_rank", user_rank);
		localItemObject.put("rank_name", rank_name);
		localItemObject.put("rank_disc", rank_disc);
		return localItemObject;
	}
}
