/*
 * Holds one attribute of a specification variant as a key and value pair, read from and written to
 * org.json objects under the keys key and val; absent keys read as empty strings.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseListSpecsKeyItem {
	public String key;
	public String val;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.key = json.optString("key");
			this.val = json.optString("val");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("key", this.key);
		localItemObject.put("val", this.val);
		return localItemObject;
	}

}
