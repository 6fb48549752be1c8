/*
 * Carries the goods amount and the order amount as strings, read from a JSON object and written
 * back under the same two keys.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderCount {
	public String goods_amount;
	public String order_amount;
		
	public CheckOrderCount()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		// A null object leaves both fields as they were, which is null on a fresh instance.
		if(jsonObject == null)
			return ;
		goods_amount = jsonObject.optString("goods_amount");
		order_amount = jsonObject.optString("order_amount");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("goods_amount", goods_amount);
		localItemObject.put("order_amount", order_amount);
		return localItemObject;
	}
}
