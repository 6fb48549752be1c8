/*
 * Parses a product detail payload into a Goods, a comment list and a follow flag, and serializes
 * them back. The top-level is_follow value overrides the one Goods reads from its own object.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsData {
	public Goods goods;
	public ArrayList<Cmt_list> cmt_list = new ArrayList<Cmt_list>();
	public int is_follow;
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			Goods item = new Goods();
			// goods is assigned before is_follow is read. If getInt throws below, goods and
			// cmt_list are already filled.
			item.fromJson(jsonObject.optJSONObject("goods"));
			goods = item;
			
			// Comments arrive under the key comment and are stored in cmt_list. toJson writes them
			// back under comment.
			JSONArray subItemArray = jsonObject.optJSONArray("comment");
			if (subItemArray != null) {
    			for (int i = 0; i < subItemArray.length(); i++) {
    				JSONObject subItemObject = subItemArray.getJSONObject(i);
    				Cmt_list cl_subitem = new Cmt_list();
    				cl_subitem.fromJson(subItemObject);
    				cmt_list.add(cl_subitem);
    			}
    		}
			
			// Unlike the opt calls, getInt throws JSONException when is_follow is missing or not
			// numeric. The value is then copied into goods, replacing what Goods.fromJson read.
			is_follow = jsonObject.getInt("is_follow");
			item.is_follow = is_follow;
		}
	}

	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		if( goods != null){
			localItemObject.put("goods", goods.toJson());
		}
		
		JSONArray itemJSONArray = new JSONArray();  
		for(int i = 0; i < cmt_list.size(); i++) 
        {  
			Cmt_list itemData  =  cmt_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
        }
		localItemObject.put("comment", itemJSONArray);
		// is_follow appears twice in the output: here at the top level and inside the goods object
		// written by Goods.toJson.
		localItemObject.put("is_follow", is_follow);
		
		return localItemObject;
	}
	
	
}
