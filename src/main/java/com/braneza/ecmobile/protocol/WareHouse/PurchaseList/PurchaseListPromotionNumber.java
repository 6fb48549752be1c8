/*
 * Holds one quantity tier of a goods item's promotion, a count range and the unit price for it,
 * read from and written to org.json objects.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseListPromotionNumber {
	public int promotion_number_lv;
	public int promotion_number_min;
	/**
	 * 0 means the tier has no upper limit; optInt also gives 0 when the key is missing.
	 */
	public int promotion_number_max;
	public double promotion_number_price;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.promotion_number_lv = json.optInt("promotion_number_lv");
			this.promotion_number_min = json.optInt("promotion_number_min");
			this.promotion_number_max = json.optInt("promotion_number_max");
			// optDouble yields NaN when the key is missing or not numeric, and that value then
			// formats as NaN in the spec price.
			this.promotion_number_price = json.optDouble("promotion_number_price");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("promotion_number_lv", promotion_number_lv);
		localItemObject.put("promotion_number_min", promotion_number_min);
		localItemObject.put("promotion_number_max", promotion_number_max);
		localItemObject.put("promotion_number_price", promotion_number_price);
		return localItemObject;
	}

}
