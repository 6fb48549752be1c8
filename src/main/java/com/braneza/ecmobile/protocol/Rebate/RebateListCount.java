/*
 * Holds a rebate amount and a rebate count as strings, copied unchanged between JSON and the two
 * fields.
 */
package com.braneza.ecmobile.protocol.Rebate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateListCount {
	public String rebate_money; // 返点金额
	public String rebate_count; // 返点笔数

	public void fromJson(JSONObject item) throws JSONException {
		if (item != null) {
			rebate_money = item.optString("rebate_money");
			rebate_count = item.optString("rebate_count");
		}

	}

	/**
	 * If fromJson got a null item, both fields are still null here. org.json's put removes the key
	 * for a null value, so both keys are left out.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("rebate_money", this.rebate_money);
		localItemObject.put("rebate_count", this.rebate_count);

		return localItemObject;
	}
}
