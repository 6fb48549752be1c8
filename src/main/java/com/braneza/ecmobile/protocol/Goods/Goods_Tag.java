/*
 * Holds a product tag's name and color as strings and copies them to and from JSON under identical
 * keys.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class Goods_Tag {

	public String goods_tag_name;
	public String goods_tag_color;
	
	/**
	 * A missing key yields "", and a null object leaves both fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			goods_tag_name = jsonObject.optString("goods_tag_name");
			goods_tag_color = jsonObject.optString("goods_tag_color");
		}
	}

	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("goods_tag_name", goods_tag_name);
		localItemObject.put("goods_tag_color", goods_tag_color);
		
		return localItemObject;
	}
	
}
