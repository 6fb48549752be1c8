/*
 * Carries one push message as flat fields (id, category code, action type and value, description,
 * image and type), read from JSON by fromJson and written back under the same keys by toJson.
 * Being Serializable with only int and String instance fields, it is covered by default Java
 * serialization. The type and action constants repeat MessageListItem's codes under the same
 * names.
 */
package com.braneza.ecmobile.protocol.PushMessage;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageData implements Serializable{
	/**
	 * These five codes are also the keys CategoryMessageResponse.fromJson checks, in the order
	 * assets, logistics, activity, follow, notice.
	 */
	public static final String MSG_CATEGORY_MONEYCHANGE = "assets";
	public static final String MSG_CATEGORY_DELIVERY = "logistics";
	public static final String MSG_CATEGORY_PROMOTION = "activity";
	public static final String MSG_CATEGORY_COLLECTION = "follow";
	public static final String MSG_CATEGORY_NOTICE = "notice";
	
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
	public String message_category_code;            //消息类别：资金变动 配送动态 活动消息 公告
	public String message_action_type;   //动作种类：链接／文字
	public String message_action_value;  //动作值：URL／文本
	public String message_desc;       			 //消息描述
	public String image;                         //消息图片
	public String message_type;         //消息种类：私信／公告
	
	

	/**
	 * A null object leaves the fields untouched; a missing message_id reads as 0 and each missing
	 * text as "", so after a call no String field is null.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;
		
		this.message_id = json.optInt("message_id");
		this.message_category_code = json.optString("message_category_code");
		this.message_action_type = json.optString("message_action_type");
		this.message_action_value = json.optString("message_action_value");
		this.message_desc = json.optString("message_desc");
		this.image = json.optString("image");
		this.message_type = json.optString("message_type");
	}

	/**
	 * All seven fields are put, but a String field set to null by other code drops out of the
	 * output, since putting null removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("message_id", this.message_id);
		localItemObject.put("message_category_code", this.message_category_code);
		localItemObject.put("message_action_type", this.message_action_type);
		localItemObject.put("message_action_value", this.message_action_value);
		localItemObject.put("message_desc", this.message_desc);
		localItemObject.put("image", this.image);
		localItemObject.put("message_type", this.message_type);

		return localItemObject;
	}
}
