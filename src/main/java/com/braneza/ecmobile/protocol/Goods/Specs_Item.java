/*
 * Holds one spec group: its name and id, the Specs_SubItem options under it, and selection state
 * (selected_Key and is_selected), all mapped to and from JSON. fromJson reads the options in
 * payload order through Specs_SubItem.fromJson. toJson writes them back as an array in list order,
 * so the selection fields round-trip together with the options.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Specs_Item {
	
	public String item_key_name;
	public String item_key_id;
	public ArrayList<Specs_SubItem> specs = new ArrayList<Specs_SubItem>();
	public String selected_Key;
	public boolean is_selected;
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			item_key_name = jsonObject.optString("item_key_name");
			item_key_id = jsonObject.optString("item_key_id");
			// A missing specs array leaves the option list as it was. Entries are appended, never
			// replaced.
			JSONArray subItemArray = jsonObject.optJSONArray("specs");
			if (subItemArray != null) {
    			for (int i = 0; i < subItemArray.length(); i++) {
    				JSONObject subItemObject = subItemArray.getJSONObject(i);
    				Specs_SubItem ss_subitem = new Specs_SubItem();
    				ss_subitem.fromJson(subItemObject);
    				specs.add(ss_subitem);
    			}
    		}
			selected_Key = jsonObject.optString("selected_Key");
			// optBoolean gives false when is_selected is missing. It also accepts the strings true
			// and false in any letter case.
			is_selected = jsonObject.optBoolean("is_selected");
		}
	}

	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("item_key_name", item_key_name);
		localItemObject.put("item_key_id", item_key_id);
		JSONArray itemJSONArray = new JSONArray();  
		for(int i = 0; i < specs.size(); i++) 
        {  
			Specs_SubItem itemData  =  specs.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
        }
		localItemObject.put("specs", itemJSONArray);
		// After fromJson, a selected_Key that was absent is written as "" rather than omitted.
		localItemObject.put("selected_Key", selected_Key);
		localItemObject.put("is_selected", is_selected);
		
		return localItemObject;
	}
	
}
