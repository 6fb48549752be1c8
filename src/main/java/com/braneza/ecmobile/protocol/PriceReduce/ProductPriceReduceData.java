/*
 * Parses the price-drop reply for a goods into the selected spec key and a list of
 * ProductPriceReduceItem, one per spec, and writes them back under the same keys.
 */
package com.braneza.ecmobile.protocol.PriceReduce;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The specs of a goods with their price-drop settings, and the key (a specs_config_id as text) of
 * the one shown.
 */
public class ProductPriceReduceData {

	public String             selected_key;                                //当前选中的属性ID
	public ArrayList<ProductPriceReduceItem> specs_list = new ArrayList<ProductPriceReduceItem>();

	public void fromJson(JSONObject json) throws JSONException {
		// Null input keeps the current key and list.
		if (json == null) return;

		// A missing key becomes "" through optString.
		this.selected_key = json.optString("selected_key");
		// Items are appended without clearing, so parsing into the same object twice doubles the
		// list.
		JSONArray subItemArray = json.optJSONArray("specs_list");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				ProductPriceReduceItem subItem = new ProductPriceReduceItem();
				subItem.fromJson(subItemObject);
				this.specs_list.add(subItem);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("selected_key", this.selected_key);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.specs_list.size(); i++) {
			itemJSONArray.put(this.specs_list.get(i).toJson());
		}
		// specs_list is written even when it is empty.
		localItemObject.put("specs_list", itemJSONArray);

		return localItemObject;
	}
}
