/*
 * Holds three paging counters, total, more and count, copied between JSON and fields that use the
 * same key names.
 */
package com.braneza.ecmobile.protocol.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAGINATED{
   

public int total;

public int more;

public int count;
	
	
	public PAGINATED(){
		
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) return ;
		
		
		// optInt reads absent keys as 0, so a reply without "more" gives more = 0.
		this.total = jsonObject.optInt("total");
		this.more = jsonObject.optInt("more");
		this.count = jsonObject.optInt("count");
		
	}
	
	public JSONObject toJson() throws JSONException{
            JSONObject localItemObject = new JSONObject();
            JSONArray itemJSONArray = new JSONArray();
            localItemObject.put("total", this.total);
            localItemObject.put("more", this.more);
            localItemObject.put("count", this.count);
	
		return localItemObject;
	}
	
}
