/*
 * Holds one selectable filter case (a title, a key and a value, all plain strings) and copies it
 * to and from JSON under the same key names.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods_Filter_Item {

	public String goods_filter_case_title;
	public String goods_filter_case_key;
	public String goods_filter_case_val;
	
	/**
	 * Each missing key becomes "" rather than null. A null argument leaves the fields as they
	 * were.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			goods_filter_case_title = jsonObject.optString("goods_filter_case_title");
			goods_filter_case_key = jsonObject.optString("goods_filter_case_key");
			goods_filter_case_val = jsonObject.optString("goods_filter_case_val");
		}
	}

	/**
	 * Fields that are still null are left out of the output, because put removes a key whose value
	 * is null.
	 */
	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		JSONArray itemJSONArray = new JSONArray();  
		localItemObject.put("goods_filter_case_title", goods_filter_case_title);
		localItemObject.put("goods_filter_case_key", goods_filter_case_key);
		localItemObject.put("goods_filter_case_val", goods_filter_case_val);
		
		return localItemObject;
	}
	
}
