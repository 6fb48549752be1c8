/*
 * Holds a price range as two int bounds and maps them to and from the JSON keys price_min and
 * price_max.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRICE_RANGE {
	public int price_min;
	public int price_max;

	/**
	 * optInt returns 0 for a missing or non-numeric value, so an absent bound reads as 0. The two
	 * bounds are stored in whatever order they arrive.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			price_min = jsonObject.optInt("price_min");
			price_max = jsonObject.optInt("price_max");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("price_min", price_min);
		localItemObject.put("price_max", price_max);

		return localItemObject;
	}
}
