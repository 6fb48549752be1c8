/*
 * Describes one goods item flagged in an error reply: id, full and short names, spec strings and a
 * message, mapped one to one between fields and JSON keys.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderErrorGoods {
	public String goods_id;
	public String goods_name;
	public String goods_name_abbr;
	public ArrayList<String> specs = new ArrayList<String>();
	public String msg;
		
	public CheckOrderErrorGoods()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		JSONArray subItemArray;
		// As with gifts, the id uses the key "id" in both directions, not the field's own name.
		goods_id = jsonObject.optString("id");
		goods_name = jsonObject.optString("goods_name");
		goods_name_abbr = jsonObject.optString("goods_name_abbr");
		// Spec strings are appended, so a second fromJson on the same instance keeps the earlier
		// specs and adds the new ones after them.
		subItemArray = jsonObject.optJSONArray("specs");
		if (subItemArray != null) 
		{
			for (int i = 0; i < subItemArray.length(); i++) 
			{
				String item = subItemArray.optString(i);			 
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
