/*
 * Describes one filter group (a name, a type string and its selectable cases) and converts it to
 * and from JSON. The three constants are the type values text, multi and single. fromJson stores
 * goods_filter_type as received and does not compare it against them.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods_Filter {

	public static final String FILTER_TYPE_TEXT = "text";
	public static final String FILTER_TYPE_MULTI = "multi";
	public static final String FILTER_TYPE_SINGLE = "single";
	
	public String goods_filter_name;
	public String goods_filter_type;//text single multi
	public ArrayList<Goods_Filter_Item> goods_filter_item = new ArrayList<Goods_Filter_Item>();
	
	/**
	 * A missing name or type becomes "". Each goods_filter_item element is parsed by
	 * Goods_Filter_Item in payload order and appended to the existing list.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			goods_filter_name = jsonObject.optString("goods_filter_name");
			goods_filter_type = jsonObject.optString("goods_filter_type");
			JSONArray subItemArray = jsonObject.optJSONArray("goods_filter_item");
			if (subItemArray != null) {
    			for (int i = 0; i < subItemArray.length(); i++) {
    				// A non-object element makes getJSONObject throw JSONException, leaving only
    				// the earlier cases in the list.
    				JSONObject subItemObject = subItemArray.getJSONObject(i);
    				Goods_Filter_Item subItem = new Goods_Filter_Item();
    				subItem.fromJson(subItemObject);
    				goods_filter_item.add(subItem);
    			}
    		}
		}
	}

	/**
	 * Always emits goods_filter_item, as an empty array when there are no cases. A null name or
	 * type is dropped, because put removes a key given a null value.
	 */
	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		JSONArray itemJSONArray = new JSONArray();  
		localItemObject.put("goods_filter_name", goods_filter_name);
		localItemObject.put("goods_filter_type", goods_filter_type);
		for(int i = 0; i < goods_filter_item.size(); i++) 
        {  
			Goods_Filter_Item itemData  =  goods_filter_item.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
        }
		localItemObject.put("goods_filter_item", itemJSONArray);
		
		return localItemObject;
	}
	
}
