/*
 * Holds the order details nested in a rebate detail record, and copies its four string fields to
 * and from JSON under the same keys.
 */
package com.braneza.ecmobile.protocol.Rebate;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateDetailOrder {
	public String order_sn;
	public String uname; // 代理名称
	public String order_amount; // 订单金额
	public String pay_time; // 支付时间

	/**
	 * A null item leaves every field null. A present item with missing keys gives empty strings,
	 * because optString returns "" for them.
	 */
	public void fromJson(JSONObject item) throws JSONException {
		if (item != null) {
			order_sn = item.optString("order_sn");
			uname = item.optString("uname");
			order_amount = item.optString("order_amount");
			pay_time = item.optString("pay_time");
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("order_sn", this.order_sn);
		localItemObject.put("uname", this.uname);
		localItemObject.put("order_amount", this.order_amount);
		localItemObject.put("pay_time", this.pay_time);

		return localItemObject;
	}
}
