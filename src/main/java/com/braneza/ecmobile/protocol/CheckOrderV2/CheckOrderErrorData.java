/*
 * Gathers the goods and gift entries of a check-order error reply into two lists, each element
 * parsed by its own class. It writes both lists back as JSON arrays under "wares" and "gift".
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderErrorData {
	public ArrayList<CheckOrderErrorGoods> wares = new ArrayList<CheckOrderErrorGoods>();
	public ArrayList<CheckOrderErrorGift> gift = new ArrayList<CheckOrderErrorGift>();
		
	public CheckOrderErrorData()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		JSONArray subItemArray;
		
		// optJSONArray returns null for a missing key or a value that is not an array, so the list
		// is left as it was. An element that is not an object makes getJSONObject throw, and the
		// entries parsed before it are kept.
		subItemArray = jsonObject.optJSONArray("wares");
		if (subItemArray != null) 
		{
			for (int i = 0; i < subItemArray.length(); i++) 
			{
				JSONObject subItemObject = subItemArray.getJSONObject(i);
			     CheckOrderErrorGoods subItem = new CheckOrderErrorGoods();
				 subItem.fromJson(subItemObject);
				 wares.add(subItem);
			}
		}
		
		subItemArray = jsonObject.optJSONArray("gift");
		if (subItemArray != null) 
		{
			for (int i = 0; i < subItemArray.length(); i++) 
			{
				JSONObject subItemObject = subItemArray.getJSONObject(i);
			     CheckOrderErrorGift subItem = new CheckOrderErrorGift();
				 subItem.fromJson(subItemObject);
				 gift.add(subItem);
			}
		}
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		int i;
		
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray ;
		
		// Each list gets a new array, so the two keys never share elements. Empty lists still give
		// empty arrays, so both keys are always present in the output.
		itemJSONArray = new JSONArray();
		
        for (i = 0; i< wares.size(); ++i) 
		{
           CheckOrderErrorGoods  itemData = wares.get(i);
           JSONObject itemJSONObject = itemData.toJson();
           itemJSONArray.put(itemJSONObject);
        }
	    localItemObject.put("wares", itemJSONArray);
		
		itemJSONArray = new JSONArray();
		
        for (i = 0; i< gift.size(); ++i) 
		{
           CheckOrderErrorGift  itemData = gift.get(i);
           JSONObject itemJSONObject = itemData.toJson();
           itemJSONArray.put(itemJSONObject);
        }
	    localItemObject.put("gift", itemJSONArray);
		
		return localItemObject;
	}
}
