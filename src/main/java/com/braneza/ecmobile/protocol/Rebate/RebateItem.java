/*
 * One entry in a rebate list. It is read from and written to JSON, with the amount stored as an
 * unsigned two-decimal string.
 */
package com.braneza.ecmobile.protocol.Rebate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateItem {

	public int rebate_id;
	public String rebate_amount; // 金额
	public String rebate_from_order_sn; // 来自订单号
	public int rebate_settlement_status; // 结算状态
	public int rebate_add_time; // 获取返点时间

	public static final int STATUS_CHARGEOFF = 0;
	public static final int STATUS_RECORDED = 1;

	public void fromJson(JSONObject item) throws JSONException {
		if (item != null) {
			this.rebate_id = item.optInt("rebate_id");

			// This uses the same amount handling as the detail record: -3 becomes "3.00", and a
			// missing amount becomes "NaN".
			Double balance = item.optDouble("rebate_amount");
			this.rebate_amount = String.format("%.2f", Math.abs(balance));

			this.rebate_from_order_sn = item.optString("rebate_from_order_sn");
			// A missing status reads as 0, which is the value of STATUS_CHARGEOFF.
			this.rebate_settlement_status = item.optInt("rebate_settlement_status");
			// The add time is read as an int, so a missing value reads as 0.
			this.rebate_add_time = item.optInt("rebate_add_time");
		}

	}

	/**
	 * The stored fields are written as they are, so the amount goes out as the formatted string
	 * and not as the original number.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("rebate_id", rebate_id);
		localItemObject.put("rebate_amount", rebate_amount);
		localItemObject.put("rebate_from_order_sn", rebate_from_order_sn);
		localItemObject.put("rebate_settlement_status", rebate_settlement_status);
		localItemObject.put("rebate_add_time", rebate_add_time);

		return localItemObject;
	}
}
