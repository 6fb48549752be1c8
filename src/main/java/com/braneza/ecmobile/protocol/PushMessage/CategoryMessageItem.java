/*
 * Describes one message category by its code, a count, a description and an add time, copied to
 * and from a JSON object under the same four keys; CategoryMessageResponse builds one of these for
 * each category object it finds.
 */
package com.braneza.ecmobile.protocol.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryMessageItem {

	public String  message_category_code;               //消息类型
	public int  message_count;                           //消息数量
	public String  message_desc;                        //消息描述
	public int add_time;                       			//发送时间
	
	/**
	 * Null input is ignored, and an absent count or time reads as 0.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;
		
		this.message_category_code = json.optString("message_category_code");
		this.message_count = json.optInt("message_count");
		this.message_desc = json.optString("message_desc");
		this.add_time = json.optInt("add_time");
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("message_category_code", this.message_category_code);
		localItemObject.put("message_count", this.message_count);
		localItemObject.put("message_desc", this.message_desc);
		localItemObject.put("add_time", this.add_time);

		return localItemObject;
	}
}
