/*
 * Carries order payment parameters between JSON and public fields through fromJson and toJson.
 */
package com.braneza.ecmobile.protocol.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付参数
 */
public class RegisterPaymentParamData {
	/**
	 * 提示语
	 */
	public String payment_desc;
	/**
	 * 订单标题
	 */
	public String order_title;
	/**
	 * 订单描述
	 */
	public String order_desc;
	/**
	 * 订单编号
	 */
	public String order_sn;
	/**
	 * 订单金额
	 */
	public double order_amount;
	/**
	 * 添加时间
	 */
	public int add_time;
	/**
	 * 订单ID
	 */
	public int order_number;
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// Read from key "ui_desc", while toJson writes this field under "payment_desc".
			payment_desc = jsonObject.optString("ui_desc");
			order_title = jsonObject.optString("order_title");
			order_desc = jsonObject.optString("order_desc");
			order_sn = jsonObject.optString("order_sn");
			// optDouble yields NaN and optInt yields 0 when a key is missing or not convertible to
			// a number, so an absent amount shows as NaN rather than 0.
			order_amount = jsonObject.optDouble("order_amount");
			add_time = jsonObject.optInt("add_time");
			order_number = jsonObject.optInt("order_number");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("payment_desc", payment_desc);
		localItemObject.put("order_title", order_title);
		localItemObject.put("order_desc", order_desc);
		localItemObject.put("order_sn", order_sn);
		// If order_amount is NaN, as after parsing JSON without that key, put throws
		// JSONException.
		localItemObject.put("order_amount", order_amount);
		localItemObject.put("add_time", add_time);
		localItemObject.put("order_number", order_number);
		
		return localItemObject;
	}
}
