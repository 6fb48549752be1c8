/*
 * Reads a response's status and its "data" array into a list of MessageListItem, one per array
 * element in array order, and toJson writes the list back as a "data" array after the status.
 */
package com.braneza.ecmobile.protocol.PushMessage;

import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListResponse {

    public STATUS status;
    public ArrayList<MessageListItem> data = new ArrayList<MessageListItem>();

	/**
	 * Items are appended to data without clearing it first.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;
		
	    STATUS status = new STATUS();
	    status.fromJson(json.optJSONObject("status"));
	    this.status = status;
		
		JSONArray orderJsonArray = json.optJSONArray("data");
		if (orderJsonArray != null) {
			for(int i = 0;i < orderJsonArray.length();i++) {
				// getJSONObject throws JSONException when an element is not an object, ending the
				// loop with the earlier items already added.
				JSONObject subItemObject = orderJsonArray.getJSONObject(i);
				MessageListItem item = new MessageListItem();
				item.fromJson(subItemObject);
				data.add(item);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonSubItemArray = new JSONArray();
		
		// status is written only when set, and fromJson always sets it.
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		
		JSONObject jsonSubObject = new JSONObject();
		for (int i = 0; i < data.size(); i++) {
			MessageListItem itemData = data.get(i);
			JSONObject itemJSonObject = itemData.toJson();
			
			jsonSubItemArray.put(itemJSonObject);
		}
		
		localItemObject.put("data", jsonSubItemArray);
		return localItemObject;
	}
}
