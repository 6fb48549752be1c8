/*
 * Turns the whole check-order payload into a tree of typed objects and can rebuild the JSON from
 * that tree. fromJson gives each nested section a fresh instance and calls that instance's own
 * fromJson. It adds each element of the "suppliers" and "payment" arrays to its list. toJson walks
 * the same tree and calls each child's toJson. The nested classes shown here share one rule: a
 * null input leaves the object untouched, and absent keys fall back to the opt defaults.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderData {
	public CheckOrderIdentity check_identity;
	public ADDRESS order_consignee;
	public ArrayList<CheckOrderSupplier> suppliers = new ArrayList<CheckOrderSupplier>();
	public ArrayList<CheckOrderPayment> payment = new ArrayList<CheckOrderPayment>();
	public CheckOrderBonus bound;
	public CheckOrderIntegral integral;
	public CheckOrderFreight freight;
	public String order_amount;
	public String balance;
	
	public CheckOrderData()
	{	
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
			return ;
		JSONArray subItemArray;
		
		// Each nested object is created even when its key is absent. optJSONObject then passes
		// null, and CheckOrderIdentity returns early, so the field holds an instance with default
		// values rather than null.
		CheckOrderIdentity check_identity = new CheckOrderIdentity();
		check_identity.fromJson(jsonObject.optJSONObject("check_identity"));
		this.check_identity = check_identity;
		
		ADDRESS consignee = new ADDRESS();
		consignee.fromJson(jsonObject.optJSONObject("order_consignee"));
		this.order_consignee = consignee;
		
		// Parsed items are appended and the list is never cleared, so a second fromJson on the
		// same instance doubles the entries. getJSONObject throws when an element is not an
		// object; the parse then stops, and the items added before it stay in the list.
		subItemArray = jsonObject.optJSONArray("suppliers");
		if (subItemArray != null) 
		{
			for (int i = 0; i < subItemArray.length(); i++) 
			{
				JSONObject subItemObject = subItemArray.getJSONObject(i);
			     CheckOrderSupplier subItem = new CheckOrderSupplier();
				 subItem.fromJson(subItemObject);
				 suppliers.add(subItem);
			}
		}
		
		subItemArray = jsonObject.optJSONArray("payment");
		if (subItemArray != null) 
		{
			for (int i = 0; i < subItemArray.length(); i++) 
			{
				JSONObject subItemObject = subItemArray.getJSONObject(i);
			     CheckOrderPayment subItem = new CheckOrderPayment();
				 subItem.fromJson(subItemObject);
				 payment.add(subItem);
			}
		}
		
		// The bonus section is read from the key "bound", and toJson writes it back under the same
		// key.
		CheckOrderBonus bound = new CheckOrderBonus();
		bound.fromJson(jsonObject.optJSONObject("bound"));
		this.bound = bound;
		
		CheckOrderIntegral integral = new CheckOrderIntegral();
		integral.fromJson(jsonObject.optJSONObject("integral"));
		this.integral = integral;
		
		CheckOrderFreight freight = new CheckOrderFreight();
		freight.fromJson(jsonObject.optJSONObject("freight"));
		this.freight = freight;
		
		order_amount = jsonObject.optString("order_amount");
		balance = jsonObject.optString("balance");
	}
	
	public JSONObject toJson() throws JSONException
	{
		int i;
		
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		// After fromJson every object field is set, so a parsed instance writes all of these keys.
		// They are skipped only on an instance that was filled by hand. Both lists are always
		// written, as empty arrays when they have no items.
		if (check_identity != null) 
		{
			localItemObject.put("check_identity", check_identity.toJson());
		}
		if (order_consignee != null) {
			localItemObject.put("order_consignee", order_consignee.toJson());
		}
		
		itemJSONArray = new JSONArray();
        for (i = 0; i< suppliers.size(); ++i) 
		{
           CheckOrderSupplier itemData = suppliers.get(i);
           JSONObject itemJSONObject = itemData.toJson();
           itemJSONArray.put(itemJSONObject);
        }
	    localItemObject.put("suppliers", itemJSONArray);
		
		itemJSONArray = new JSONArray();
        for (i = 0; i< payment.size(); ++i) 
		{
           CheckOrderPayment itemData = payment.get(i);
           JSONObject itemJSONObject = itemData.toJson();
           itemJSONArray.put(itemJSONObject);
        }
	    localItemObject.put("payment", itemJSONArray);
		
		if (bound != null) 
		{
			localItemObject.put("bound", bound.toJson());
		}
		if (integral != null) 
		{
			localItemObject.put("integral", integral.toJson());
		}
		if (freight != null) 
		{
			localItemObject.put("freight", freight.toJson());
		}
		// JSONObject.put with a null value removes the key instead of storing null. These strings
		// are empty rather than null after fromJson, so the key stays.
		localItemObject.put("order_amount", order_amount);
		localItemObject.put("balance", balance);
		return localItemObject;
	}
}
