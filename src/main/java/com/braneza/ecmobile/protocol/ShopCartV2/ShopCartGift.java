/*
 * Describes a gift attached to a cart line, copied between JSON and public fields under the same
 * keys in both directions.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车赠品数据
 */
public class ShopCartGift {
	/**
	 * 赠品ID
	 */
	public String recid;
	/**
	 * 商品唯一ID
	 */
	public String goods_id;
	/**
	 * 商品名称
	 */
	public String goods_name;
	/**
	 * 商品图片
	 */
	public String image;
	/**
	 * 购买数量
	 */
	public int goods_number;
	/**
	 * 商品数量状态
	 */
	public int number_status;
	
	/**
	 * ShopCartGoodsItem passes the result of optJSONObject("gift"), which can be null. Null leaves
	 * every field at its default of null or 0.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			recid = jsonObject.optString("recid");
			goods_id = jsonObject.optString("goods_id");
			goods_name = jsonObject.optString("goods_name");
			image = jsonObject.optString("image");
			// goods_number and number_status default to 0 when absent or not numeric.
			goods_number = jsonObject.optInt("goods_number");
			number_status = jsonObject.optInt("number_status");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("recid", recid);
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("image", image);
		localItemObject.put("goods_number", goods_number);
		localItemObject.put("number_status", number_status);
		
		return localItemObject;
	}
}
