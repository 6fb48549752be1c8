/*
 * Holds one product spec's current price and its reduction target with two reminder flags, filled
 * from a JSON object by fromJson and written back under the same six keys by toJson.
 */
package com.braneza.ecmobile.protocol.PriceReduce;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPriceReduceItem {

	public int             specs_config_id;                             //商品属性ID//
	public String             specs_config_value_text;                     //属性显示值
	public Double             price;                                       //当前价格
	public Double             wish_price;                                  //降价目标价格
	public int             is_message_set;                              //是否设置了降价推送提醒
	public int             is_reduce_set;                              //是否设置了提示降价
	
	
	/**
	 * A null object leaves every field unchanged; a missing int reads as 0 and a missing text as
	 * "".
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;

		this.specs_config_id = json.optInt("specs_config_id");
		this.specs_config_value_text = json.optString("specs_config_value_text");
		// optDouble yields NaN for a missing or non-numeric value, so after this call price and
		// wish_price hold boxed doubles and are never null.
		this.price = json.optDouble("price");
		this.wish_price = json.optDouble("wish_price");
		this.is_message_set = json.optInt("is_message_set");
		this.is_reduce_set = json.optInt("is_reduce_set");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("specs_config_id", this.specs_config_id);
		localItemObject.put("specs_config_value_text", this.specs_config_value_text);
		localItemObject.put("price", this.price);
		localItemObject.put("wish_price", this.wish_price);
		localItemObject.put("is_message_set", this.is_message_set);
		localItemObject.put("is_reduce_set", this.is_reduce_set);

		return localItemObject;
	}
}
