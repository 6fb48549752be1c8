/*
 * Parses a cart response into a status and one flat list for display. Each element of "data" is
 * parsed as a ShopCartSupplierItem and then expanded into a supplier header row, one goods row per
 * "cart_goods" element, and a closing stat row. Each of these rows copies the supplier's id, name,
 * flag and shipping flag. toJson writes only the status, not the list.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车数据
 */
public class ShopCartResponse {
	
	public STATUS status;
	public ArrayList<ShopCartListItem> list;
	
	public ShopCartResponse() {
		super();
		list = new ArrayList<ShopCartListItem>();
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS status = new STATUS();	
			status.fromJson(jsonObject.optJSONObject("status"));	
			this.status = status;	
			
			// Example: two suppliers with 2 and 0 goods give the rows header, goods, goods, stat,
			// header, stat, six in all. Rows are appended, so a second fromJson call adds to the
			// existing list.
			JSONArray subItemArray = jsonObject.optJSONArray("data");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					
					// The supplier item also parses cart_goods, but only its four supplier fields
					// are used here. The goods rows are parsed again from the raw array as
					// ShopCartListItem.
					ShopCartSupplierItem subItem = new ShopCartSupplierItem();
					subItem.fromJson(subItemObject);
					
					ShopCartListItem listSupplierItem = new ShopCartListItem();
					listSupplierItem.allow_join_shipping = subItem.allow_join_shipping;
					listSupplierItem.suppliers_flag = subItem.suppliers_flag;
					listSupplierItem.suppliers_id = subItem.suppliers_id;
					listSupplierItem.suppliers_name = subItem.suppliers_name;
					
					listSupplierItem.type = ShopCartListItem.TYPE_SUPPLIER;
					list.add(listSupplierItem);
					
					JSONArray goodsItemArray = subItemObject.optJSONArray("cart_goods");
					if (goodsItemArray != null) {
						for (int j = 0; j < goodsItemArray.length(); j++) {
							JSONObject goodsItemObject = goodsItemArray.getJSONObject(j);
							
							ShopCartListItem goodsItem = new ShopCartListItem();
							goodsItem.fromJson(goodsItemObject);
							
							goodsItem.allow_join_shipping = subItem.allow_join_shipping;
							goodsItem.suppliers_flag = subItem.suppliers_flag;
							goodsItem.suppliers_id = subItem.suppliers_id;
							goodsItem.suppliers_name = subItem.suppliers_name;
							
							goodsItem.type = ShopCartListItem.TYPE_GOODS;
							list.add(goodsItem);
						}
					}
					
					ShopCartListItem listStatItem = new ShopCartListItem();
					listStatItem.allow_join_shipping = subItem.allow_join_shipping;
					listStatItem.suppliers_flag = subItem.suppliers_flag;
					listStatItem.suppliers_id = subItem.suppliers_id;
					listStatItem.suppliers_name = subItem.suppliers_name;
					
					listStatItem.type = ShopCartListItem.TYPE_STAT;
					list.add(listStatItem);
				}
			}
		}
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();	
		if (status != null) {	
			localItemObject.put("status", status.toJson());	
		}	
		
		return localItemObject;
	}
}
