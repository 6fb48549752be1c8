/*
 * Holds two integer values telling whether an identity number and identity images are needed. Both
 * map to JSON keys of the same name.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderIdentity {
	public int need_identity_no;
	public int need_identity_images;
		
	public CheckOrderIdentity()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		// A missing key reads as 0. A section with no keys therefore gives 0 for both values, the
		// same as an explicit 0.
		need_identity_no = jsonObject.optInt("need_identity_no");
		need_identity_images = jsonObject.optInt("need_identity_images");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("need_identity_no", need_identity_no);
		localItemObject.put("need_identity_images", need_identity_images);
		return localItemObject;
	}
}
