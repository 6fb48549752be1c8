/*
 * Describes one item in a supplier's goods list. Price, image, record id and units are kept as
 * strings, the count and three flags as ints, plus a list of spec strings. All map to JSON keys
 * named like the fields.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderGoods {
	public String goods_id;
	public String goods_name;
	public String recid;
	public String price;
	public String image;
	public int goods_number;
	public String units_number;
	public int is_gift;
	public ArrayList<String> specs = new ArrayList<String>();
	public int is_presell;
	public int is_storage;
		
	public CheckOrderGoods()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		goods_id = jsonObject.optString("goods_id");
		goods_name = jsonObject.optString("goods_name");
		// Fields are read in a different order from the one used in toJson. Each key is looked up
		// on its own, so the order has no effect.
		price = jsonObject.optString("price");
		recid = jsonObject.optString("recid");
		image = jsonObject.optString("image");
		// optInt gives 0 for a missing key or for text that is not a number. A count or flag of 0
		// cannot tell "absent" from a real zero.
		goods_number = jsonObject.optInt("goods_number");
		units_number = jsonObject.optString("units_number");
		is_gift = jsonObject.optInt("is_gift");
		is_presell = jsonObject.optInt("is_presell");
		is_storage = jsonObject.optInt("is_storage");
		// Specs are appended and the list is never cleared, so parsing twice into one instance
		// keeps the earlier specs.
		JSONArray subItemArray = jsonObject.optJSONArray("specs");
		if (subItemArray != null) 
		{
			for (int i = 0; i < subItemArray.length(); i++) 
			{
				String item = subItemArray.optString(i);			 
				specs.add(item);
			}
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		int i;
		
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		// Every scalar key is written, even when unset. Ints come out as 0, and a null string
		// drops its key because put removes null mappings.
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("recid", recid);
		localItemObject.put("price", price);
		localItemObject.put("image", image);
		localItemObject.put("goods_number", goods_number);
		localItemObject.put("units_number", units_number);
		localItemObject.put("is_gift", is_gift);
		localItemObject.put("is_presell", is_presell);
		localItemObject.put("is_storage", is_storage);
		
        for (i = 0; i< specs.size(); ++i) 
		{
           String itemData = specs.get(i);
           itemJSONArray.put(itemData);
        }
		localItemObject.put("specs", itemJSONArray);
		
		return localItemObject;
	}
}
