/*
 * Holds a rule block made of a title and a list of text lines, and converts it to and from JSON
 * under the keys title and content.
 */
package com.braneza.ecmobile.protocol.InviteFriend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendRule {

	public String title;
	public ArrayList<String> content = new ArrayList<String>();
	
	
    /**
     * Content lines are appended to the existing list. A null argument or a missing array leaves
     * the list unchanged.
     */
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			title = json.optString("title");
			
			JSONArray tmpJSONArray = json.optJSONArray("content");
			if(null!=tmpJSONArray)
			{
				for (int j = 0; j < tmpJSONArray.length(); j++) 
				{
					String str = tmpJSONArray.getString(j);
					content.add(str);
				}
			}
					
					
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
	
		{
			json.put("title", title);
		}
		
		{

			// An empty list still writes an empty content array, so the key is always present in
			// the output.
			JSONArray tmpJSONArray = new JSONArray();
			for (int i = 0; i < content.size(); i++) 
			{
				tmpJSONArray.put(content.get(i));
			}
			// Written as a nested array.
			json.put("content", tmpJSONArray);
					
		}
		
		return json;
	}
}
