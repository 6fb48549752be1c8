/*
 * Holds one product's detail record and converts it to and from an org.json JSONObject. fromJson
 * copies the scalar keys with opt getters, so a missing key gives "" or 0 instead of throwing. It
 * then builds the cover, gallery, activities, rule and specs children, handing each JSON piece to
 * that child type's own fromJson. toJson writes the same fields back under the same keys and turns
 * each list into a JSONArray in list order. fromJson appends to the lists and never clears them,
 * so calling it twice on one instance leaves entries from both payloads in each list.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods {
	public String goods_id;
	public int specs_config_id;
	public String goods_name;
	public String goods_name_abbr;
	public String unit_price;
	public String price;
	public String cash_back;
	public String units_number;
	public int is_presell;
	public String presell_desc;
	public int goods_main;
	public String goods_main_desc;
	public int main_wares_valid_period;
	public GalleryV2 goods_cover;
	/**
	 * The lists start empty and are only appended to. toJson emits an empty JSONArray for any list
	 * that stays empty.
	 */
	public ArrayList<GalleryV2> gallery = new ArrayList<GalleryV2>();
	public ArrayList<Activities> activities = new ArrayList<Activities>();
	public ArrayList<Rule> rule = new ArrayList<Rule>();
	public String place_name;
	public String place_flag;
	public String suppliers_name;
	public String suppliers_flag;
	public String intro;
	public String warning_info;
	public int is_follow;
	public GoodsSpecs specs;
	
	/**
	 * A null argument leaves every field untouched. Inside the loops, getJSONObject throws
	 * JSONException when an array element is not an object. That aborts the parse, but the fields
	 * and list entries read before that point stay set.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			goods_id = jsonObject.optString("goods_id");
			specs_config_id = jsonObject.optInt("specs_config_id");
			goods_name = jsonObject.optString("goods_name");
			goods_name_abbr = jsonObject.optString("goods_name_abbr");
			price = jsonObject.optString("price");
			cash_back = jsonObject.optString("cash_back");
			is_presell = jsonObject.optInt("is_presell");
			// presell_desc is filled from the key promotion_number_min, and toJson writes it back
			// under that same key, so the value round-trips.
			presell_desc = jsonObject.optString("promotion_number_min");
			goods_main = jsonObject.optInt("goods_main");
			goods_main_desc = jsonObject.optString("goods_main_desc");
			main_wares_valid_period = jsonObject.optInt("main_wares_valid_period");
			units_number = jsonObject.optString("units_number");
			unit_price = jsonObject.optString("unit_price");
			is_follow = jsonObject.optInt("is_follow");
			// goods_cover is replaced by a new GalleryV2 even when the key is missing. In that
			// case optJSONObject yields null, and that null is what the child's fromJson receives.
			GalleryV2 goods_cover = new GalleryV2();
			goods_cover.fromJson(jsonObject.optJSONObject("goods_cover"));
			this.goods_cover = goods_cover;
			// optJSONArray returns null for a missing or non-array value, which leaves the gallery
			// list as it was.
			JSONArray subItemArray = jsonObject.optJSONArray("gallery");
			if (subItemArray != null) {
    			for (int i = 0; i < subItemArray.length(); i++) {
    				JSONObject subItemObject = subItemArray.getJSONObject(i);
    				GalleryV2 gg_subitem = new GalleryV2();
    				gg_subitem.fromJson(subItemObject);
    				gallery.add(gg_subitem);
    			}
    		}
			place_name = jsonObject.optString("place_name");
			place_flag = jsonObject.optString("place_flag");
			suppliers_name = jsonObject.optString("suppliers_name");
			suppliers_flag = jsonObject.optString("suppliers_flag");
			intro = jsonObject.optString("intro");
			warning_info = jsonObject.optString("warning_info");
			subItemArray = jsonObject.optJSONArray("activities");
			if (subItemArray != null) {
    			for (int i = 0; i < subItemArray.length(); i++) {
    				JSONObject subItemObject = subItemArray.getJSONObject(i);
    				Activities act_subitem = new Activities();
    				act_subitem.fromJson(subItemObject);
    				activities.add(act_subitem);
    			}
    		}
			subItemArray = jsonObject.optJSONArray("rule");
			if (subItemArray != null) {
    			for (int i = 0; i < subItemArray.length(); i++) {
    				JSONObject subItemObject = subItemArray.getJSONObject(i);
    				Rule rule_subitem = new Rule();
    				rule_subitem.fromJson(subItemObject);
    				rule.add(rule_subitem);
    			}
    		}
			// Like goods_cover, specs gets a fresh GoodsSpecs whether or not the payload has a
			// specs object. GoodsSpecs.fromJson ignores a null argument, so its lists stay empty.
			GoodsSpecs goodsSpecs = new GoodsSpecs();
			goodsSpecs.fromJson(jsonObject.optJSONObject("specs"));
			this.specs = goodsSpecs;
		}
	}

	/**
	 * Builds a new JSONObject on each call. String fields that are still null are dropped, because
	 * JSONObject.put removes a key when given a null value. After fromJson those fields hold ""
	 * instead and are written.
	 */
	public JSONObject toJson()throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("specs_config_id", specs_config_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("goods_name_abbr", goods_name_abbr);
		localItemObject.put("price", price);
		localItemObject.put("cash_back", cash_back);
		localItemObject.put("is_presell", is_presell);
		localItemObject.put("promotion_number_min", presell_desc);
		localItemObject.put("goods_main", goods_main);
		localItemObject.put("goods_main_desc", goods_main_desc);
		localItemObject.put("main_wares_valid_period", main_wares_valid_period);
		localItemObject.put("units_number", units_number);
		localItemObject.put("unit_price", unit_price);
		localItemObject.put("is_follow", is_follow);
		// This check only skips the key on an instance never passed through fromJson, since
		// fromJson always assigns goods_cover and specs.
		if( goods_cover != null){
			localItemObject.put("goods_cover", goods_cover.toJson());
		}
		// Each element is serialized by its own toJson, keeping list order. An empty list still
		// emits an empty gallery array.
		JSONArray itemJSONArray = new JSONArray();  
		for(int i = 0; i < gallery.size(); i++) 
        {  
			GalleryV2 itemData  =  gallery.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
        }
		localItemObject.put("gallery", itemJSONArray);
		localItemObject.put("place_name", place_name);
		localItemObject.put("place_flag", place_flag);
		localItemObject.put("suppliers_name", suppliers_name);
		localItemObject.put("suppliers_flag", suppliers_flag);
		localItemObject.put("intro", intro);
		localItemObject.put("warning_info", warning_info);
		JSONArray itemJSONArray1 = new JSONArray();  
		for(int i = 0; i < activities.size(); i++) 
        {  
			Activities itemData  =  activities.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray1.put(itemJSONObject);
        }
		localItemObject.put("activities", itemJSONArray1);
		JSONArray itemJSONArray2 = new JSONArray();  
		for(int i = 0; i < rule.size(); i++) 
        {  
			Rule itemData  =  rule.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray2.put(itemJSONObject);
        }
		localItemObject.put("rule", itemJSONArray2);
		if( specs != null){
			localItemObject.put("specs", specs.toJson());
		}
		return localItemObject;
	}
}
