/*
 * Holds one rebate detail record parsed from a JSON object and can write it back out. fromJson
 * copies the scalar fields, turns the amount into an unsigned two-decimal string, and hands the
 * nested order block to RebateDetailOrder. toJson does the reverse and writes the nested order
 * only when it is set.
 */
package com.braneza.ecmobile.protocol.Rebate;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateDetailData {

	public String rebate_money; //金额
	public int rebate_settlement_status; //结算状态
	public String rebate_settlement_time; //结算时间
	public String order_status; // 订单状态
	public String rebate_detail_title; // 返点来源
	public String rebate_type; // 返点级别
	public String rebate_dept; // 返点部门
	public String rebate_ratio; // 返点比
	public RebateDetailOrder rebate_good_info;

	public void fromJson(JSONObject item) throws JSONException {
		if (item != null) {
			// optDouble gives NaN for a missing or non-numeric rebate_money, and NaN formats as
			// "NaN". Otherwise Math.abs drops the sign, so -8.5 becomes "8.50".
			Double balance = item.optDouble("rebate_money");
			rebate_money = String.format("%.2f", Math.abs(balance));

			rebate_settlement_status = item.optInt("rebate_settlement_status");
			rebate_detail_title = item.optString("rebate_detail_title");
			rebate_type = item.optString("rebate_type");
			rebate_dept = item.optString("rebate_dept");
			rebate_ratio = item.optString("rebate_ratio");
			rebate_settlement_time = item.optString("rebate_settlement_time");
			order_status = item.optString("order_status");
			
			// The order object is always created, so after a parse rebate_good_info is never null
			// even when its key is absent. In that case its fields stay null.
			RebateDetailOrder orderInfo = new RebateDetailOrder();
			orderInfo.fromJson(item.optJSONObject("rebate_good_info"));
			this.rebate_good_info = orderInfo;
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("rebate_money", this.rebate_money);
		localItemObject.put("rebate_settlement_status", this.rebate_settlement_status);
		localItemObject.put("rebate_detail_title", this.rebate_detail_title);
		localItemObject.put("rebate_type", this.rebate_type);
		localItemObject.put("rebate_dept", this.rebate_dept);
		localItemObject.put("rebate_ratio", this.rebate_ratio);
		localItemObject.put("rebate_settlement_time", this.rebate_settlement_time);
		localItemObject.put("order_status", this.order_status);
		if (rebate_good_info != null) {
			// The nested order is written under assets_log_action_param, not under the
			// rebate_good_info key that fromJson reads.
			localItemObject.put("assets_log_action_param", this.rebate_good_info.toJson());
		}

		return localItemObject;
	}
}
