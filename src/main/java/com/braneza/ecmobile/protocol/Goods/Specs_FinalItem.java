/*
 * Holds a key string with two ints, dept and number, and copies them to and from JSON keys of the
 * same names.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class Specs_FinalItem {

	public String key;
	public int dept;
	public int number;
	
	/**
	 * A missing dept or number reads as 0, and a missing key reads as "".
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			key = jsonObject.optString("key");
			dept = jsonObject.optInt("dept");
			number = jsonObject.optInt("number");
		}
	}

	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("key", key);
		localItemObject.put("dept", dept);
		localItemObject.put("number", number);
		
		return localItemObject;
	}
}
