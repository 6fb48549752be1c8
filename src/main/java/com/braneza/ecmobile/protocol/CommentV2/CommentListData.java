/*
 * Parses a page of comments, made of a PAGINATED block and a list of Comment objects each parsed
 * by Comment.fromJson. toJson writes them back in the same shape.
 */
package com.braneza.ecmobile.protocol.CommentV2;

import com.braneza.ecmobile.protocol.Common.PAGINATED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListData{
   
	public PAGINATED paginated;
	
	public  ArrayList<Comment> comment = new ArrayList<Comment>() ;
	
	public CommentListData(){
		
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) return ;
		
		    // A PAGINATED is created even when the "paginated" key is absent, because its fromJson
		    // ignores null. Its counts then stay 0, and paginated is never null after a non-null
		    // parse.
		    PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jsonObject.optJSONObject("paginated"));
           this.paginated = paginated;
		
		JSONArray subItemArray = jsonObject.optJSONArray("comment");
		if(subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); ++i) {
				JSONObject subItemObject = subItemArray.getJSONObject(i); 
				Comment subItem = new Comment();
				subItem.fromJson(subItemObject);
				comment.add(subItem);
			}
		}
		
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject localItemObject = new JSONObject();
		
		// Needs paginated to be set, as fromJson does with a non-null object. On a fresh instance
		// this line throws NullPointerException.
		localItemObject.put("paginated", this.paginated.toJson());
		
			JSONArray itemJSONArray = new JSONArray();
            for (int i = 0; i < comment.size(); i++) {
                Comment itemData = comment.get(i);
                JSONObject itemJSONObject = itemData.toJson();
                itemJSONArray.put(itemJSONObject);
            }
          // The list is written under "comment", the same key fromJson reads, so this output
          // can be parsed back by fromJson.
          localItemObject.put("comment", itemJSONArray);
		return localItemObject;
	}
}
