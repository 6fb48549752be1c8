/*
 * Maps one message entry between JSON and fields: id, type, action type and value, add time, and a
 * nested extension object read from "message_extend" and handled by MessageListItemExtendData. The
 * static constants are string codes, the same set PushMessageData declares under the same names.
 * fromJson and toJson use matching keys.
 */
package com.braneza.ecmobile.protocol.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListItem {
	public static final String MSG_TYPE_PRIVATE = "private";
	public static final String MSG_TYPE_PUBLIC = "public";
	
	public static final String MSG_ACTION_PAGE = "page";
	public static final String MSG_ACTION_ORDER = "order";
	public static final String MSG_ACTION_WARES = "wares";
	public static final String MSG_ACTION_TEXT = "text";
	public static final String MSG_ACTION_SPECAIL = "special";
	public static final String MSG_ACTION_BALANCE = "balance";
	public static final String MSG_ACTION_WAREHOUSE_ORDER = "storage_delivery_order";
	public static final String MSG_ACTION_WAREHOUSE_WARES = "storage_wares";
	public static final String MSG_ACTION_WAREHOUSE_SPECAIL = "storage_special";
	public static final String MSG_ACTION_STORAGE_APPLY = "storage_apply";
	
	public static final String MSG_WAREHOUSE_APPLY_APPROVE = "approve";
	public static final String MSG_WAREHOUSE_APPLY_REJECT = "reject";
	
	public int message_id;              //消息id
	public String message_type;          //消息种类：私信／公告
	public String message_action_type;   //动作种类：链接／文字
	public String message_action_value;  //动作值：URL／文本
	public int add_time;       			  //发送时间
	public MessageListItemExtendData extendData;     //拓展数据

	/**
	 * A null object changes nothing; a missing int reads as 0 and a missing text as "".
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;
		
		this.message_id = json.optInt("message_id");
		this.message_type = json.optString("message_type");
		this.message_action_type = json.optString("message_action_type");
		this.message_action_value = json.optString("message_action_value");
		this.add_time = json.optInt("add_time");

		// A new extension object is assigned even when "message_extend" is absent, in which case
		// null is passed to its fromJson; once that call returns, extendData is not null and
		// toJson writes message_extend.
		MessageListItemExtendData extendData = new MessageListItemExtendData();
		extendData.fromJson(json.optJSONObject("message_extend"));
		this.extendData = extendData;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("message_id", this.message_id);
		localItemObject.put("message_type", this.message_type);
		localItemObject.put("message_action_type", this.message_action_type);
		localItemObject.put("message_action_value", this.message_action_value);
		localItemObject.put("add_time", this.add_time);

		if (this.extendData != null) {
			// Its toJson() result is put, so the output holds the parsed fields.
			localItemObject.put("message_extend", this.extendData.toJson());
		}

		return localItemObject;
	}
}
