/*
 * Pairs a bonus name with its message text, read from JSON by fromJson and written back under the
 * same two keys by toJson; a missing key reads as "", and a null object leaves both fields as they
 * were.
 */
package com.braneza.ecmobile.protocol.PromotionCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionCodeErrorItem {
	public String bonus_name;
	public String message;

	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;
		
		this.bonus_name = json.optString("bonus_name");
		this.message = json.optString("message");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonSubItemArray = new JSONArray();
		
		localItemObject.put("bonus_name", this.bonus_name);
		localItemObject.put("message", this.message);

		return localItemObject;
	}
}
