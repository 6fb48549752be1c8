/*
 * Carries a reply's status block, succeed, error_code and error_desc, converted between JSON and
 * fields under the same keys.
 */
package com.braneza.ecmobile.protocol.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STATUS {

	public int succeed;
	
	public int error_code;
	
	public String error_desc;
	
	public STATUS(){
		
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) return ;
		
		
		this.succeed = jsonObject.optInt("succeed");
		this.error_code = jsonObject.optInt("error_code");
		// optString gives an empty string when error_desc is missing, so a parsed instance holds
		// no null here.
		this.error_desc = jsonObject.optString("error_desc");
		
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		
		localItemObject.put("succeed", this.succeed);
		localItemObject.put("error_code", this.error_code);
		localItemObject.put("error_desc", this.error_desc);
	
		return localItemObject;
	}
}
