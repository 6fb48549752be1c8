/*
 * Holds the result returned once an order is placed. It keeps the payment id, title, description,
 * serial, count, amount, creation time, address and two availability values, all read from and
 * written to JSON under field-named keys. It implements Serializable, but Java serialization of an
 * instance fails unless the ADDRESS object it holds is serializable too.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderFlowDone implements Serializable{
	public int pay_id;
    public String order_title;
    public String order_desc;
    public String order_sn;
    public int order_number;
    public double order_amount;
    public int addtime;
    public ADDRESS address;
    public String vas_storage_available;
    public String vas_invitecode_available;
	
	public CheckOrderFlowDone()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;

		pay_id = jsonObject.optInt("pay_id");
		order_title = jsonObject.optString("order_title");
		order_desc = jsonObject.optString("order_desc");
		order_sn = jsonObject.optString("order_sn");
		order_number = jsonObject.optInt("order_number");
		// optDouble gives NaN for a missing or non-numeric amount. toJson would then throw,
		// because JSONObject.put rejects NaN with a JSONException.
		order_amount = jsonObject.optDouble("order_amount");
		addtime = jsonObject.optInt("addtime");
		
		// The address is always set after fromJson, even when the key is absent. ADDRESS.fromJson
		// is handed whatever optJSONObject returns, which may be null.
		ADDRESS address = new ADDRESS();
		address.fromJson(jsonObject.optJSONObject("address"));
		this.address = address;
		vas_storage_available = jsonObject.optString("vas_storage_available");
		vas_invitecode_available = jsonObject.optString("vas_invitecode_available");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("pay_id", pay_id);
		localItemObject.put("order_title", order_title);
		localItemObject.put("order_desc", order_desc);
		localItemObject.put("order_sn", order_sn);
		localItemObject.put("order_number", order_number);
		localItemObject.put("order_amount", order_amount);
		localItemObject.put("addtime", addtime);
		// address is null only on an instance that never went through fromJson; in that case the
		// key is left out.
		if (address != null) {
			localItemObject.put("address", address.toJson());
		}
		localItemObject.put("vas_storage_available", vas_storage_available);
		localItemObject.put("vas_invitecode_available", vas_invitecode_available);
		
		return localItemObject;
	}
}
