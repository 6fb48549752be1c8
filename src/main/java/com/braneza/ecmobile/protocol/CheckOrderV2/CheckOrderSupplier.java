/*
 * Describes one supplier's part of an order. It holds the supplier's id, name and flag, its goods
 * list, its freight choice and two amount strings. fromJson builds each goods entry and the
 * freight through their own fromJson, and toJson mirrors this with their toJson.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderSupplier {
	public int suppliers_id;
	public String suppliers_name;
	public String suppliers_flag;
	public ArrayList<CheckOrderGoods> goods = new ArrayList<CheckOrderGoods>();
	public CheckOrderSupplierFreight freight;    
	public String goods_amount;
	public String order_amount;
		
	public CheckOrderSupplier()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		JSONArray subItemArray;
		suppliers_id = jsonObject.optInt("suppliers_id");
		suppliers_name = jsonObject.optString("suppliers_name");
		suppliers_flag = jsonObject.optString("suppliers_flag");
		
		// Goods items are appended, so parsing twice into one instance repeats them. An element
		// that is not an object makes getJSONObject throw after the earlier items have been added.
		subItemArray = jsonObject.optJSONArray("goods");
		if (subItemArray != null) 
		{
			for (int i = 0; i < subItemArray.length(); i++) 
			{
				JSONObject subItemObject = subItemArray.getJSONObject(i);
			     CheckOrderGoods subItem = new CheckOrderGoods();
				 subItem.fromJson(subItemObject);
				 goods.add(subItem);
			}
		}
		
		// The freight object is always created. When the "freight" key is missing, its fromJson
		// gets null and leaves every field at its default.
		CheckOrderSupplierFreight freight = new CheckOrderSupplierFreight();
		freight.fromJson(jsonObject.optJSONObject("freight"));
		this.freight = freight;
		
		goods_amount = jsonObject.optString("goods_amount");
		order_amount = jsonObject.optString("order_amount");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("suppliers_id", suppliers_id);
		localItemObject.put("suppliers_name", suppliers_name);
		localItemObject.put("suppliers_flag", suppliers_flag);
		
		// A new array replaces the one created above, so the goods list is written on its own. An
		// empty list still gives an empty "goods" array.
		itemJSONArray = new JSONArray();
        for (int i = 0; i< goods.size(); ++i) 
		{
           CheckOrderGoods  itemData = goods.get(i);
           JSONObject itemJSONObject = itemData.toJson();
           itemJSONArray.put(itemJSONObject);
        }
		localItemObject.put("goods", itemJSONArray);
		
		// freight is null only on an instance never passed through fromJson; otherwise the key is
		// always written.
		if (freight != null) 
		{
			localItemObject.put("freight", freight.toJson());
		}
		localItemObject.put("goods_amount", goods_amount);
		localItemObject.put("order_amount", order_amount);
		return localItemObject;
	}
}
