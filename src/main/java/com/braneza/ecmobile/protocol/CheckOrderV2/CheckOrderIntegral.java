/*
 * Holds an integer maximum for integral use and a money value as a string. Both map to JSON keys
 * of the same name and are read from CheckOrderData's "integral" key.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderIntegral {
	public int integral_use_max;
	public String integral_money;
		
	public CheckOrderIntegral()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		// A missing maximum reads as 0 and a missing money value as an empty string.
		integral_use_max = jsonObject.optInt("integral_use_max");
		integral_money = jsonObject.optString("integral_money");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("integral_use_max", integral_use_max);
		localItemObject.put("integral_money", integral_money);
		return localItemObject;
	}
}
