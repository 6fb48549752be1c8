/*
 * Serves as one row of a flattened cart list, where type marks the row as a supplier header, a
 * goods line or a statistics row using TYPE_SUPPLIER, TYPE_GOODS and TYPE_STAT. fromJson fills
 * only the goods fields. ShopCartResponse sets type and the supplier fields afterwards. toJson
 * writes only the goods fields. Neither method touches total.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车列表数据
 */
public class ShopCartListItem {
	/**
	 * 供应商类型
	 */
	public static final int TYPE_SUPPLIER = 0;
	/**
	 * 商品类型
	 */
	public static final int TYPE_GOODS = 1;
	/**
	 * 统计类型
	 */
	public static final int TYPE_STAT = 2;
	
	/**
	 * 仓库供应商ID
	 */
	public static final int WAREHOUSE_SUPPLIER = 0;
	
	/**
	 * 数据类型(0:供应商,1:商品,2:统计)
	 */
	public int type;
	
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
	 * 规格配置ID
	 */
	public int specs_config_id;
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
	 * 商品仓库
	 */
	public int is_storage;
	/**
	 * 返现
	 */
	public String cash_back;
	/**
	 * 主产品
	 */
	public int goods_main;
	/**
	 * 主产品描述
	 */
	public String goods_main_desc;
	
	
	/**
	 * 是否被选中
	 */
	public int select;
	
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
	 * 统计行显示的返现合计 (由列表计算, 不来自服务器)
	 */
	public String total;
	
	/**
	 * The constructor gives specs an empty list, so fromJson can append to it and toJson can
	 * iterate it without null checks.
	 */
	public ShopCartListItem() {
		super();
		specs = new ArrayList<String>();
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// The keys match those of ShopCartGoodsItem plus specs_config_id, is_storage,
			// cash_back, goods_main and goods_main_desc. The "gift" object is not read here, so a
			// row built from the same JSON carries no gift.
			recid = jsonObject.optString("recid");
			goods_id = jsonObject.optString("goods_id");
			goods_name = jsonObject.optString("goods_name");
			image = jsonObject.optString("image");
			
			specs_config_id = jsonObject.optInt("specs_config_id");
			JSONArray subItemArray = jsonObject.optJSONArray("specs");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// Specs are appended, so parsing twice into one row duplicates them.
					specs.add(subItemArray.optString(i));
				}
			}
			
			price = jsonObject.optString("price");
			units_number = jsonObject.optString("units_number");
			
			goods_number = jsonObject.optInt("goods_number");
			number_status = jsonObject.optInt("number_status");
			is_storage = jsonObject.optInt("is_storage");
			// optString turns a numeric value into text, e.g. 5 becomes "5".
			cash_back = jsonObject.optString("cash_back");
			goods_main = jsonObject.optInt("goods_main");
			goods_main_desc = jsonObject.optString("goods_main_desc");
			select = jsonObject.optInt("select");
		}
	}

	public JSONObject toJson() throws JSONException {
		// type, the supplier fields and total are not written, so a round trip through toJson and
		// fromJson keeps only the goods data.
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		localItemObject.put("recid", recid);
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("image", image);
		
		localItemObject.put("specs_config_id", specs_config_id);
		for (int i = 0; i < specs.size(); i++) {
			itemJSONArray.put(specs.get(i));
		}
		localItemObject.put("specs", itemJSONArray);
		
		localItemObject.put("price", price);
		localItemObject.put("units_number", units_number);
		
		localItemObject.put("goods_number", goods_number);
		localItemObject.put("number_status", number_status);
		localItemObject.put("is_storage", is_storage);
		localItemObject.put("cash_back", cash_back);
		localItemObject.put("goods_main", goods_main);
		localItemObject.put("goods_main_desc", goods_main_desc);
		localItemObject.put("select", select);
		
		return localItemObject;
	}
}
