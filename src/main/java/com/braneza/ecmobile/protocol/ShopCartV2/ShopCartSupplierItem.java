/*
 * Holds one supplier's cart section: its id, name, flag code and shipping flag, plus the
 * ShopCartGoodsItem entries parsed from "cart_goods". fromJson appends to the list the constructor
 * creates, and toJson writes the same keys back with the goods as an array of objects.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商数据
 */
public class ShopCartSupplierItem {
	/**
	 * 供应商ID
	 */
	public int suppliers_id;
	/**
	 * 供应商名称
	 */
	public String suppliers_name;
	
	/**
	 * 购物车Flag编码
	 */
	public String suppliers_flag;
	
	/**
	 * 是否允许合并发货
	 */
	public int allow_join_shipping;
	
	/**
	 * 购物车商品
	 */
	public ArrayList<ShopCartGoodsItem> cart_goods;
	
	public ShopCartSupplierItem() {
		super();
		cart_goods = new ArrayList<ShopCartGoodsItem>();
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// suppliers_id and allow_join_shipping default to 0 when absent or not numeric.
			suppliers_id = jsonObject.optInt("suppliers_id");
			suppliers_name = jsonObject.optString("suppliers_name");
			suppliers_flag = jsonObject.optString("suppliers_flag");
			allow_join_shipping = jsonObject.optInt("allow_join_shipping");
			
			JSONArray subItemArray = jsonObject.optJSONArray("cart_goods");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// A non-object entry makes getJSONObject throw, which stops the parse with the
					// earlier goods already added.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					ShopCartGoodsItem subItem = new ShopCartGoodsItem();
					subItem.fromJson(subItemObject);
					cart_goods.add(subItem);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("suppliers_id", suppliers_id);
		localItemObject.put("suppliers_name", suppliers_name);
		localItemObject.put("suppliers_flag", suppliers_flag);
		localItemObject.put("allow_join_shipping", allow_join_shipping);
		
		// An empty cart_goods list still writes an empty array rather than leaving out the key.
		for (int i = 0; i < cart_goods.size(); i++) {
			ShopCartGoodsItem itemData = cart_goods.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("cart_goods", itemJSONArray);
		
		return localItemObject;
	}
}
