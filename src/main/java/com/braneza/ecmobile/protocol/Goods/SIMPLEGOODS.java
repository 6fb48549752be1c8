/*
 * Holds a condensed product record and maps it to and from JSON. Several fields are stored under
 * names that differ from their keys: name comes from goods_name, shop_price from price,
 * goods_number from number_status, and both id and goods_id from goods_id. toJson writes the same
 * keys back, so a parsed object round-trips through those renamings. The int and text constant
 * pairs give supplier type codes and matching labels.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SIMPLEGOODS {
	/**
	 * The codes 0, 1 and 2 are the values suppliers_type can be matched against. The two text
	 * constants pair with the CHINA and OTHER codes by name.
	 */
	public static final int SUPPLIES_TYPE_UNKNOWN = 0x00;
	public static final int SUPPLIES_TYPE_CHINA = 0x01;
	public static final int SUPPLIES_TYPE_OTHER = 0x02;
	
	public static final String SUPPLIES_TYPE_TEXT_CHINA = "免税自营";
	public static final String SUPPLIES_TYPE_TEXT_OTHER = "海外直邮";
	
	public String id;
	public String name;
	public String image;
	public String thumb;
	public String shop_price;
	/**
	 * Not read from or written to JSON, so it stays false after fromJson until it is set directly.
	 */
	public boolean is_select = false;
	
	public String goods_id;
	public String goods_name_abbr;
	public String units_number;
	public String unit_price;
	
	public String place_name;
	public String place_flag;
	public int goods_number;
	public int suppliers_type;
	public int goods_main;
	public String goods_main_desc;
	public int flag;
	public String cash_back;
	public int is_presell;
	public ArrayList<Goods_Tag> goods_tag = new ArrayList<Goods_Tag>();
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			// id and goods_id both hold the goods_id value. toJson writes only goods_id.
			id = jsonObject.optString("goods_id");
			goods_id = jsonObject.optString("goods_id");
			name = jsonObject.optString("goods_name");
			goods_name_abbr = jsonObject.optString("goods_name_abbr");
			image = jsonObject.optString("image");
			units_number = jsonObject.optString("units_number");
			unit_price = jsonObject.optString("unit_price");
			// goods_number takes the number_status value and is 0 when the key is absent.
			goods_number = jsonObject.optInt("number_status");
			goods_main = jsonObject.optInt("goods_main");
			goods_main_desc = jsonObject.optString("goods_main_desc");
			cash_back = jsonObject.optString("cash_back");
			is_presell = jsonObject.optInt("is_presell");
			shop_price = jsonObject.optString("price");
			place_name = jsonObject.optString("place_name");
			place_flag = jsonObject.optString("place_flag");
			// A missing suppliers_type gives 0, which equals SUPPLIES_TYPE_UNKNOWN.
			suppliers_type = jsonObject.optInt("suppliers_type");
		}
	}

	/**
	 * The output uses the payload's key names, not the field names. As a result, calling fromJson
	 * on this result restores the same values for the fields it reads.
	 */
	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		JSONArray itemJSONArray = new JSONArray();  

		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_name", name);
		localItemObject.put("goods_name_abbr", goods_name_abbr);
		localItemObject.put("image", image);
		localItemObject.put("units_number", units_number);
		localItemObject.put("unit_price", unit_price);
		localItemObject.put("number_status", goods_number);
		localItemObject.put("price", shop_price);
		localItemObject.put("place_name", place_name);
		localItemObject.put("place_flag", place_flag);
		localItemObject.put("suppliers_type", suppliers_type);
		localItemObject.put("goods_main", goods_main);
		localItemObject.put("goods_main_desc", goods_main_desc);
		localItemObject.put("cash_back", cash_back);
		localItemObject.put("is_presell", is_presell);
		return localItemObject;
	}
	
}
