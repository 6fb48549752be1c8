/*
 * Wraps a single image string and maps it to and from the JSON key image.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class Specs_Gallery {
	public String image;

	/**
	 * A missing key gives "", and a null object leaves image unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			image = jsonObject.optString("image");
		}
	}

	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("image", image);
		
		return localItemObject;
	}
	
}
