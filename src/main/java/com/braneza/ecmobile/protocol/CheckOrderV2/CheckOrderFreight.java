/*
 * Holds a freight amount and a freight reduction as strings. Both map to JSON keys of the same
 * name, and CheckOrderData reads them from its "freight" key.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderFreight {
	public String freight_amount;
	public String freight_reducing;
		
	public CheckOrderFreight()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		// Both values stay strings exactly as sent; a missing key gives an empty string.
		freight_amount = jsonObject.optString("freight_amount");
		freight_reducing = jsonObject.optString("freight_reducing");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("freight_amount", freight_amount);
		localItemObject.put("freight_reducing", freight_reducing);
		return localItemObject;
	}
}
