/*
 * Holds a product's spec groups (specs_item) and a separate list of Specs_Value_Item entries
 * (specs_list), mapping both to and from JSON arrays with the same key names. fromJson fills each
 * list in payload order, handing each element to that element type's fromJson. toJson rebuilds
 * both arrays and writes an empty array for a list that holds nothing.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSpecs {
	
	public ArrayList<Specs_Item> specs_item = new ArrayList<Specs_Item>();
	public ArrayList<Specs_Value_Item> specs_list = new ArrayList<Specs_Value_Item>();
	
	/**
	 * A null argument leaves both lists empty; Goods passes null when its payload has no specs
	 * object. The lists are appended to, not cleared.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			// The two arrays are read independently. A missing or non-array specs_item skips
			// straight to specs_list.
			JSONArray subItemArray = jsonObject.optJSONArray("specs_item");
			if (subItemArray != null) {
    			for (int i = 0; i < subItemArray.length(); i++) {
    				// getJSONObject throws when an element is not an object. That stops the parse
    				// partway, with earlier elements already added.
    				JSONObject subItemObject = subItemArray.getJSONObject(i);
    				Specs_Item si_subitem = new Specs_Item();
    				si_subitem.fromJson(subItemObject);
    				specs_item.add(si_subitem);
    			}
    		}
			subItemArray = jsonObject.optJSONArray("specs_list");
			if (subItemArray != null) {
    			for (int i = 0; i < subItemArray.length(); i++) {
    				JSONObject subItemObject = subItemArray.getJSONObject(i);
    				Specs_Value_Item svi_subitem = new Specs_Value_Item();
    				svi_subitem.fromJson(subItemObject);
    				specs_list.add(svi_subitem);
    			}
    		}
		}
	}

	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		JSONArray itemJSONArray = new JSONArray();  
		for(int i = 0; i < specs_item.size(); i++) 
        {  
			Specs_Item itemData  =  specs_item.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
        }
		localItemObject.put("specs_item", itemJSONArray);
		
		JSONArray itemJSONArray1 = new JSONArray();  
		for(int i = 0; i < specs_list.size(); i++) 
        {  
			Specs_Value_Item itemData  =  specs_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray1.put(itemJSONObject);
        }
		localItemObject.put("specs_list", itemJSONArray1);
		
		return localItemObject;
	}
	
}
