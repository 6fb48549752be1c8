/*
 * Holds one specification variant of a goods item, with its key/value attributes, unit price,
 * quantity and selection flag, converted to and from org.json objects. The owning goods item reads
 * number and select, and may overwrite price with a tier price.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseListSpecsItem {
	public String recid;
	public ArrayList<PurchaseListSpecsKeyItem> specs_item = new ArrayList<>();
	/**
	 * Kept as text: the goods item formats tier prices to two decimals and parses this field back
	 * with Float.parseFloat.
	 */
	public String price;
	/**
	 * Read from the JSON key number and written back under that key.
	 */
	public int goods_number;
	public int number_status;
	public String number_desc;
	/**
	 * 1 marks the spec as selected; only selected specs count toward the goods item's totals and
	 * its gift quantity.
	 */
	public int select;
	public int specs_config_id;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.recid = json.optString("recid");
			JSONArray list = json.optJSONArray("specs_item");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject itemObject = list.getJSONObject(i);
					PurchaseListSpecsKeyItem item = new PurchaseListSpecsKeyItem();
					item.fromJson(itemObject);
					this.specs_item.add(item);
				}
			}
			 // optString gives an empty string when price is absent.
			 this.price = json.optString("price");
			this.goods_number = json.optInt("number");
			this.number_status = json.optInt("number_status");
			this.number_desc = json.optString("number_desc");
			this.select = json.optInt("select");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("recid", this.recid);
		for (int i = 0; i < specs_item.size(); i++) {
			PurchaseListSpecsKeyItem itemData = this.specs_item.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// The attribute array is written under the key specs, while fromJson reads it from
		// specs_item.
		localItemObject.put("specs", itemJSONArray);
		localItemObject.put("price", this.price);
		localItemObject.put("number", this.goods_number);
		localItemObject.put("number_status", this.number_status);
		localItemObject.put("number_desc", this.number_desc);
		localItemObject.put("select",this.select);
		return localItemObject;
	}

}
