/*
 * Wraps a comment list reply as a STATUS block and a CommentListData body, parsing and writing
 * both under the keys status and data.
 */
package com.braneza.ecmobile.protocol.CommentV2;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListResponse{
	
	public STATUS status;
	
	public CommentListData data;
	
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) return ;
		
		// Both objects are built even when their keys are missing, so after a non-null parse
		// status and data are both set.
		STATUS status = new STATUS();
		status.fromJson(jsonObject.optJSONObject("status"));
		this.status = status;
			
		CommentListData CategoryListData = new CommentListData();
		CategoryListData.fromJson(jsonObject.optJSONObject("data"));
		this.data = CategoryListData;
		
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject localItemObject = new JSONObject();
		
		if(this.status != null)
			localItemObject.put("status", this.status.toJson());
		
		if(this.status != null)
			localItemObject.put("data", this.data.toJson());
		
		return localItemObject;
	}
	
}
