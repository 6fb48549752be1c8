/*
 * Carries a group-buy id and price, both kept as strings, and maps them to and from JSON keys of
 * the same names.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class Group_Buy {
	public String gb_id;
	public String gb_price;

	/**
	 * The price stays a string here, so no numeric parsing or rounding takes place.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			gb_id = jsonObject.optString("gb_id");
			gb_price = jsonObject.optString("gb_price");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("gb_id", gb_id);
		localItemObject.put("gb_price", gb_price);

		return localItemObject;
	}
}
