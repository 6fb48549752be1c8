package com.braneza.ecmobile.protocol.PriceReduce;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price-reduce notice data of one goods: one entry per spec, and the key (a specs_config_id as
 * text) of the spec currently selected.
 */
public class ProductPriceReduceData {

	public String selected_key;
	public ArrayList<ProductPriceReduceItem> specs_list = new ArrayList<ProductPriceReduceItem>();

	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;

		this.selected_key = json.optString("selected_key");
		JSONArray subItemArray = json.optJSONArray("specs_list");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				ProductPriceReduceItem item = new ProductPriceReduceItem();
				item.fromJson(subItemArray.getJSONObject(i));
				specs_list.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("selected_key", this.selected_key);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < specs_list.size(); i++) {
			itemJSONArray.put(specs_list.get(i).toJson());
		}
		localItemObject.put("specs_list", itemJSONArray);
		return localItemObject;
	}
}
