/*
 * Represents one goods line in a supplier's cart, parsed from JSON together with its spec strings
 * and an embedded gift, and written back with toJson. ShopCartSupplierItem builds one per element
 * of its "cart_goods" array. The constructor creates the specs list and fromJson extends it.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品数据
 */
public class ShopCartGoodsItem {
	/**
	 * 商品在购物车中的唯一ID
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
	 * 商品规格
	 */
	public ArrayList<String> specs;
	/**
	 * 价格
	 */
	public String price;
	/**
	 * 商品单位
	 */
	public String units_number;
	/**
	 * 购买数量
	 */
	public int goods_number;
	/**
	 * 商品数量状态
	 */
	public int number_status;
	/**
	 * 是否被选中
	 */
	public int select;
	/**
	 * 赠品
	 */
	public ShopCartGift gift;
	
	public ShopCartGoodsItem() {
		super();
		specs = new ArrayList<String>();
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			recid = jsonObject.optString("recid");
			goods_id = jsonObject.optString("goods_id");
			goods_name = jsonObject.optString("goods_name");
			image = jsonObject.optString("image");
			
			// Each spec entry is read with optString, so a non-string entry becomes its text form,
			// e.g. 2 becomes "2". Entries are appended, not replaced.
			JSONArray subItemArray = jsonObject.optJSONArray("specs");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					specs.add(subItemArray.optString(i));
				}
			}
			
			price = jsonObject.optString("price");
			units_number = jsonObject.optString("units_number");
			
			goods_number = jsonObject.optInt("goods_number");
			number_status = jsonObject.optInt("number_status");
			select = jsonObject.optInt("select");
			
			// A gift object is attached even when the JSON has no "gift", and its fields then stay
			// null or 0. As a result, toJson writes a "gift" key for every item parsed from a
			// non-null object.
			ShopCartGift gift = new ShopCartGift();
			gift.fromJson(jsonObject.optJSONObject("gift"));
			this.gift = gift;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("recid", recid);
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("image", image);
		
		for (int i = 0; i < specs.size(); i++) {
			itemJSONArray.put(specs.get(i));
		}
		localItemObject.put("specs", itemJSONArray);
		
		localItemObject.put("price", price);
		localItemObject.put("units_number", units_number);
		
		localItemObject.put("goods_number", goods_number);
		localItemObject.put("number_status", number_status);
		localItemObject.put("select", select);
		
		// A null gift, as on an instance not yet parsed, leaves the "gift" key out.
		if (gift != null) {
			localItemObject.put("gift", gift.toJson());
		}
		
		return localItemObject;
	}
}
