/*
 * Holds a hint text and a list of gift packs parsed from JSON. fromJson reads "ui_desc" and builds
 * one RegisterGiftItem per element of "pack_list", appending each to the list the constructor
 * creates; toJson rebuilds the same shape. Because fromJson appends rather than replaces, calling
 * it twice on one instance doubles the list.
 */
package com.braneza.ecmobile.protocol.Register;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表数据
 */
public class RegisterGiftListData {
	/**
	 * 提示
	 */
	public String ui_desc;
	/**
	 * 礼包列表
	 */
	public ArrayList<RegisterGiftItem> pack_list;
	
	public RegisterGiftListData() {
		super();
		pack_list = new ArrayList<RegisterGiftItem>();
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			ui_desc = jsonObject.optString("ui_desc");
			JSONArray subItemArray = jsonObject.optJSONArray("pack_list");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// getJSONObject throws JSONException if an element is not an object, which
					// ends the parse with the earlier items already added.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					RegisterGiftItem subItem = new RegisterGiftItem();
					subItem.fromJson(subItemObject);
					pack_list.add(subItem);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("ui_desc", ui_desc);
		
		for (int i = 0; i < pack_list.size(); i++) {
			RegisterGiftItem itemData = pack_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("pack_list", itemJSONArray);

		return localItemObject;
	}
}
