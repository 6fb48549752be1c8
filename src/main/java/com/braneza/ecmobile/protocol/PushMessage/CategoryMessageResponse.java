/*
 * Turns a response's status and its data object, which may hold category objects under "assets",
 * "logistics", "activity", "follow" and "notice" (the strings of PushMessageData's MSG_CATEGORY_
 * constants), into a list of CategoryMessageItem, and back. fromJson checks those keys in that
 * fixed order and appends one item for each key whose value is an object.
 */
package com.braneza.ecmobile.protocol.PushMessage;

import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryMessageResponse {
	
    public STATUS status;
    public ArrayList<CategoryMessageItem> data = new ArrayList<CategoryMessageItem>();

	/**
	 * Items are appended and the list is never cleared, so a second call keeps the older items
	 * ahead of the new ones.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;
		
	    STATUS status = new STATUS();
	    // status is replaced with a new STATUS even when the status key is missing.
	    status.fromJson(json.optJSONObject("status"));
	    this.status = status;
		
		JSONObject subItem = json.optJSONObject("data");
		if (subItem != null) {
			JSONObject itemObject = subItem.optJSONObject("assets");
			if (itemObject != null) {
				CategoryMessageItem MsgItem = new CategoryMessageItem();
				MsgItem.fromJson(itemObject);
				data.add(MsgItem);
			}
			itemObject = subItem.optJSONObject("logistics");
			if (itemObject != null) {
				CategoryMessageItem MsgItem = new CategoryMessageItem();
				MsgItem.fromJson(itemObject);
				data.add(MsgItem);
			}
			itemObject = subItem.optJSONObject("activity");
			if (itemObject != null) {
				CategoryMessageItem MsgItem = new CategoryMessageItem();
				MsgItem.fromJson(itemObject);
				data.add(MsgItem);
			}
			itemObject = subItem.optJSONObject("follow");
			if (itemObject != null) {
				CategoryMessageItem MsgItem = new CategoryMessageItem();
				MsgItem.fromJson(itemObject);
				data.add(MsgItem);
			}
			itemObject = subItem.optJSONObject("notice");
			
			if (itemObject != null) {
				CategoryMessageItem MsgItem = new CategoryMessageItem();
				MsgItem.fromJson(itemObject);
				data.add(MsgItem);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonSubItemArray = new JSONArray();
		
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		
		JSONObject jsonSubObject = new JSONObject();
		for (int i = 0; i < data.size(); i++) {
			CategoryMessageItem itemData = data.get(i);
			
			// Each item is keyed by its own message_category_code, not by the key it was read
			// from, and two items with one code leave only the later one.
			jsonSubObject.put(itemData.message_category_code, itemData.toJson());
		}
		
		localItemObject.put("data", jsonSubObject);
		return localItemObject;
	}
}
