/*
 * Converts one video entry, with its title, cover image and video link, between JSON and three
 * string fields.
 */
package com.braneza.ecmobile.protocol.MajorBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorBusinessIndexUserVideoItem {
	public String video_title;  
	public String image; 
	public String video_url;
	
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			
			// Absent keys read as empty strings, and a null argument changes nothing.
			video_title = json.optString("video_title");
			image = json.optString("image");
			video_url = json.optString("video_url");		
			
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		{
			// put drops null fields, so an object built by hand may produce fewer than three keys.
			json.put("video_title", video_title);
		}
		
		{
			json.put("image", image);
		}

		{
			json.put("video_url", video_url);
		}
			
		return json;
	}
}
