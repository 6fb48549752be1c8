/*
 * Describes one payment option from a check-order reply: id, name, default flag, description and
 * logo, plus a client-side selection flag.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderPayment {
	public int pay_id;
	public String pay_name;
	public int pay_default;
	public String pay_desc;
	public String pay_logo;
	/**
	 * is_selected is not read from the JSON; callers set it after parsing.
	 */
	public boolean is_selected;
		
	public CheckOrderPayment()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		pay_id = jsonObject.optInt("pay_id");
		pay_name = jsonObject.optString("pay_name");
		pay_default = jsonObject.optInt("pay_default");
		pay_desc = jsonObject.optString("pay_desc");
		pay_logo = jsonObject.optString("pay_logo");
		// Every parse resets the selection to false, so an earlier choice on the same instance is
		// lost. toJson still writes "is_selected", but fromJson ignores that key.
		is_selected = false;
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("pay_id", pay_id);
		localItemObject.put("pay_name", pay_name);
		localItemObject.put("pay_default", pay_default);
		localItemObject.put("pay_desc", pay_desc);
		localItemObject.put("pay_logo", pay_logo);
		localItemObject.put("is_selected", is_selected);
		
		return localItemObject;
	}
}
