/*
 * Converts one guide-article entry, with its title, intro, image and link, between JSON and four
 * string fields.
 */
package com.braneza.ecmobile.protocol.MajorBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorBusinessIndexMicrobossGuideItem {
	public String article_msr_title;  
	public String article_msr_intro; 
	public String image; 
	public String url;
	
    /**
     * Absent keys become empty strings. A null argument leaves the fields untouched.
     */
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			
			article_msr_title = json.optString("article_msr_title");
			article_msr_intro = json.optString("article_msr_intro");
			image = json.optString("image");
			url = json.optString("url");		
			
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		{
			// put leaves null fields out of the output. An object filled by fromJson has no null
			// fields, so it writes all four keys.
			json.put("article_msr_title", article_msr_title);
		}
		
		{
			json.put("article_msr_intro", article_msr_intro);
		}

		{
			json.put("image", image);
		}

		{
			json.put("url", url);
		}
			
		return json;
	}
}
