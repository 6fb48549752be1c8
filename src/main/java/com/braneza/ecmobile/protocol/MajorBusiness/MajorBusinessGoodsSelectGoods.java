/*
 * Converts one selectable goods entry between JSON and fields. is_select lives only in memory:
 * fromJson does not read it and toJson does not write it, so it keeps its value across a reparse.
 */
package com.braneza.ecmobile.protocol.MajorBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorBusinessGoodsSelectGoods {

	public boolean is_select=false;
	
	public String goods_id;
	public String goods_name_abbr;
	public String goods_name;
	public String price;
	public String cash_back;
	public int is_presell;
	public String image;
	
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			goods_id = json.optString("goods_id");
			goods_name_abbr = json.optString("goods_name_abbr");
			
			goods_name = json.optString("goods_name");
			
			// price and cash_back are kept as strings, so a numeric JSON value arrives as its text
			// form; for example, 5.5 becomes "5.5".
			price = json.optString("price");

			cash_back  = json.optString("cash_back");

			// A missing or non-numeric is_presell reads as 0.
			is_presell  = json.optInt("is_presell");
			
			image  = json.optString("image");
					
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		{
			json.put("goods_id", goods_id);
		}
		
		{
			json.put("goods_name", goods_name);
		}
		
		{
			json.put("goods_name_abbr", goods_name_abbr);
		}
		
		{
			json.put("price", price);
		}

		{
			json.put("cash_back", cash_back);
		}

		{
			json.put("is_presell", is_presell);
		}
		
		{
			json.put("image", image);
		}
					
		
		return json;
	}
}
