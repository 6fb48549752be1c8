/*
 * Holds one supplier's freight option: a name, money and decrease value as strings, and an express
 * id. These map to JSON keys, with the id under a differently named key.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderSupplierFreight {
	public String name;
	public String money;
	public String decrease;
	public int express_id;
		
	public CheckOrderSupplierFreight()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		name = jsonObject.optString("name");
		money = jsonObject.optString("money");
		decrease = jsonObject.optString("decrease");
		// express_id reads and writes the key "id". A missing id becomes 0.
		express_id = jsonObject.optInt("id");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("name", name);
		localItemObject.put("money", money);
		localItemObject.put("decrease", decrease);
		localItemObject.put("id", express_id);
		return localItemObject;
	}
}
