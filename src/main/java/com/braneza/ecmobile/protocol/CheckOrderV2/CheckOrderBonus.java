/*
 * Holds one bonus entry of a check-order reply and maps it one to one to a JSON object with the
 * same two keys. CheckOrderData reads it from the "bound" key.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderBonus {
	public int bonus_id;
	public String bonus_money;
		
	public CheckOrderBonus()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		// A missing key does not throw: optInt falls back to 0 and optString to an empty string.
		bonus_id = jsonObject.optInt("bonus_id");
		bonus_money = jsonObject.optString("bonus_money");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("bonus_id", bonus_id);
		localItemObject.put("bonus_money", bonus_money);
		return localItemObject;
	}
}
