/*
 * Holds one invite-code configuration block and copies it between JSON and fields. fromJson reads
 * two strings and a string array, and toJson writes the same three keys back, so an object built
 * by one converts back through the other.
 */
package com.braneza.ecmobile.protocol.InviteFriend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendConfig {

	public String rebate_config;
	public String code_config;
	public ArrayList<String> invitation_description = new ArrayList<String>();
	
	
    /**
     * A null argument leaves every field as it was. A missing string key reads as an empty string,
     * and a missing or non-array invitation_description adds nothing.
     */
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			rebate_config = json.optString("rebate_config");
			
			code_config = json.optString("code_config");

			JSONArray tmpJSONArray = json.optJSONArray("invitation_description");
			if(null!=tmpJSONArray)
			{
				// Items are appended to the existing list, so calling fromJson twice with the same
				// JSON lists each description twice.
				for (int j = 0; j < tmpJSONArray.length(); j++) 
				{
					String str = tmpJSONArray.getString(j);
					invitation_description.add(str); 
				}
			}
					
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
	
		{
			// put drops a null value, so a null field is left out of the output rather than
			// written as null.
			json.put("rebate_config", rebate_config);
		}
		
		{
			json.put("code_config", code_config);
		}
		
		{

			JSONArray tmpJSONArray = new JSONArray();
			for (int i = 0; i < invitation_description.size(); i++) 
			{
				tmpJSONArray.put(invitation_description.get(i));
			}
			// Written as a nested array.
			json.put("invitation_description", tmpJSONArray);
					
		}
		
		return json;
	}
}
