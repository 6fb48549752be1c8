/*
 * Holds the summary figures for major-business goods and cards. All four are kept as strings and
 * copied to and from JSON under the same four keys.
 */
package com.braneza.ecmobile.protocol.MajorBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorBusinessIndexStat {
	public String main_wares_back_cash_total;  //主力商品返现总金额
	public String main_wares_sell_number_total;  //主力商品销售总份数
	public String main_wares_number;  //主力商品数
	public String main_card_number;  //主力卡数量

	
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			// optString turns a numeric JSON value into text; for example, 1200 becomes "1200".
			// Callers that need arithmetic must parse these values themselves.
			main_wares_back_cash_total = json.optString("main_wares_back_cash_total");
			main_wares_sell_number_total = json.optString("main_wares_sell_number_total");
			main_wares_number = json.optString("main_wares_number");
			main_card_number = json.optString("main_card_number");			
					
					
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		{
			// A null field is omitted from the output rather than written as null.
			json.put("main_wares_back_cash_total", main_wares_back_cash_total);
		}
		
		{
			json.put("main_wares_sell_number_total", main_wares_sell_number_total);
		}

		{
			json.put("main_wares_number", main_wares_number);
		}

		{
			json.put("main_card_number", main_card_number);
		}
					
		
		return json;
	}
}
