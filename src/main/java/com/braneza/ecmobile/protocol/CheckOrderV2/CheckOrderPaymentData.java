/*
 * Carries the selected pay id and the payment method list. setData fills them from values the
 * caller already holds, and fromJson fills them from a JSON object. toJson writes both keys back
 * and always includes payment_list, empty or not.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment methods handed to the payment picker, with the id of the one chosen now.
 */
public class CheckOrderPaymentData {
	public int selected_pay_id;
	public ArrayList<CheckOrderPayment> payment_list = new ArrayList<CheckOrderPayment>();

	public CheckOrderPaymentData()
	{
	}

	/**
	 * Copies the list, so later changes to the caller's list do not reach this one.
	 */
	public void setData(int selected_pay_id, ArrayList<CheckOrderPayment> payment_list)
	{
		this.selected_pay_id = selected_pay_id;
		// Only the CheckOrderPayment references are copied, so a change made to an element through
		// either list shows in both; a null list leaves this one empty.
		this.payment_list.clear();
		if (payment_list != null)
			this.payment_list.addAll(payment_list);
	}

	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		// A null object returns early and keeps the previous id and list, whereas a non-null
		// object replaces both.
		if(jsonObject == null)
			return ;

		// Becomes 0 when the key is missing, through optInt.
		selected_pay_id = jsonObject.optInt("selected_pay_id");
		payment_list.clear();
		JSONArray subItemArray = jsonObject.optJSONArray("payment_list");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				CheckOrderPayment subItem = new CheckOrderPayment();
				subItem.fromJson(subItemObject);
				payment_list.add(subItem);
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("selected_pay_id", selected_pay_id);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < payment_list.size(); i++) {
			itemJSONArray.put(payment_list.get(i).toJson());
		}
		localItemObject.put("payment_list", itemJSONArray);
		return localItemObject;
	}
}
