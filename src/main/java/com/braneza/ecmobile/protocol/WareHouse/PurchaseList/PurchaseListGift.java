/*
 * Holds a gift line attached to a purchase-list goods item and converts it to and from org.json
 * objects. After parsing, the owning goods item overwrites goods_number with the total number of
 * its selected specs.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseListGift {
	public String recid;
	public String goods_id;
	public String goods_name;
	public String image;
	public int goods_number;
	public int storage_number;
	public String number_desc;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.recid = json.optString("recid");
			this.goods_id = json.optString("goods_id");
			this.goods_name = json.optString("goods_name");
			this.image = json.optString("image");
			// The JSON key number feeds goods_number and the key goods_number feeds
			// storage_number; toJson writes each value back under the key it was read from.
			this.goods_number = json.optInt("number");
			this.storage_number = json.optInt("goods_number");
			this.number_desc = json.optString("number_desc");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("recid", recid);
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("image", image);
		localItemObject.put("number", goods_number);
		localItemObject.put("goods_number", storage_number);
		localItemObject.put("number_desc", number_desc);
		return localItemObject;
	}

}
