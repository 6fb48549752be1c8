/*
 * Describes one gift flagged in an error reply: its id, full and short names, spec strings and a
 * message. Each field maps to one JSON key.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderErrorGift {
	public String goods_id;
	public String goods_name;
	public String goods_name_abbr;
	public ArrayList<String> specs = new ArrayList<String>();
	public String msg;
		
	public CheckOrderErrorGift()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		JSONArray subItemArray;
		
		// The id comes from the key "id", not "goods_id", and toJson writes it back under "id" as
		// well.
		goods_id = jsonObject.optString("id");
		goods_name = jsonObject.optString("goods_name");
		goods_name_abbr = jsonObject.optString("goods_name_abbr");
		
		subItemArray = jsonObject.optJSONArray("specs");
		if (subItemArray != null) 
		{
			for (int i = 0; i < subItemArray.length(); i++) 
			{
				String item = "";
				// optString turns a non-string element into its text form instead of throwing, so
				// a numeric spec such as 500 becomes "500".
				item = subItemArray.optString(i);
				specs.add(item);
			}
		}
		msg = jsonObject.optString("msg");
	}
	
	public JSONObject toJson() throws JSONException
	{
		int i;
		
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("id", goods_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("goods_name_abbr", goods_name_abbr);
		
        // The specs list is written as a JSON array even when it is empty.
        for (i = 0; i< specs.size(); ++i) 
		{
           String itemData = specs.get(i);
           itemJSONArray.put(itemData);
        }
		localItemObject.put("specs", itemJSONArray);
		
		localItemObject.put("msg", msg);
		return localItemObject;
	}
}
