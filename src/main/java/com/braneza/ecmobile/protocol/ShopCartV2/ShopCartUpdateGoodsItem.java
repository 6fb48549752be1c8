/*
 * Carries a cart line id and a new quantity under the JSON keys "id" and "buy_number", which
 * differ from the field names recid and goods_number. fromJson and toJson use the same keys, so
 * the two round-trip.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车更新商品数据
 */
public class ShopCartUpdateGoodsItem {
	/**
	 * 商品在购物车中的唯一ID
	 */
	public String recid;
	/**
	 * 购买数量
	 */
	public int goods_number;
	
	

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			recid = jsonObject.optString("id");
			goods_number = jsonObject.optInt("buy_number");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("id", recid);
		localItemObject.put("buy_number", goods_number);
		
		return localItemObject;
	}
}
