/*
 * Maps one card entry between JSON and fields. The select field is local state only: it never
 * travels through JSON in either direction.
 */
package com.braneza.ecmobile.protocol.MBCard;

import org.json.JSONException;
import org.json.JSONObject;

public class MBCardItem {

	public String main_card_code;
	public int main_card_days;
	public String message_desc;
	public int select;
	public String main_card_source;
	public int main_card_new;
	
	
	
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			main_card_code = json.optString("main_card_code");
			
			main_card_days = json.optInt("main_card_days");
			
			message_desc = json.optString("message_desc");
			
			main_card_source = json.optString("main_card_source");
			
			main_card_new = json.optInt("main_card_new");
			
			// Each parse resets select to 0, which clears any selection made earlier on this
			// object. toJson omits select, so it is not written out either.
			select = 0;
					
		}
    	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
	
		{
			json.put("main_card_code", main_card_code);
		}
		
		{
			// Int fields always appear in the output, since a primitive cannot be null. String
			// fields left null are dropped by put.
			json.put("main_card_days", main_card_days);
		}
		
		{
			json.put("message_desc", message_desc);
		}

		{
			json.put("main_card_source", main_card_source);
		}

		{
			json.put("main_card_new", main_card_new);
		}
		
		
		return json;
	}
}
