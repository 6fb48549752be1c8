/*
 * Holds a value-added-service response: two storage status ints, an invite code count, a list of
 * service items and a list of payment options. fromJson fills these from a JSONObject and hands
 * each service_list element to VasItem.fromJson and each payment element to
 * CheckOrderPayment.fromJson. toJson writes the same keys back, calling each element's own toJson.
 * fromJson appends to the lists rather than replacing them, so calling it twice on one instance
 * doubles the entries.
 */
package com.braneza.ecmobile.protocol.VAS;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VasData {

    public int storage_expiry_date;
    public int storage_service_qualify;
    public int invite_code_num;
    public ArrayList<VasItem> vas_list = new ArrayList<VasItem>();
    public ArrayList<CheckOrderPayment> pay_list = new ArrayList<CheckOrderPayment>();

    public static final int STORAGE_SERVICE_INVALID = 0;
    public static final int STORAGE_SERVICE_VALID = 1;

    public void fromJson(JSONObject json) throws JSONException {

        if (null != json) {

            // optInt gives 0 when a key is missing or not numeric, so an absent
            // storage_service_qualify reads the same as STORAGE_SERVICE_INVALID.
            storage_expiry_date = json.optInt("storage_expiry_date");
            storage_service_qualify = json.optInt("storage_service_qualify");
            invite_code_num         = json.optInt("invite_code_num");
            JSONArray itemArray = json.optJSONArray("service_list");
            if (null != itemArray)
            {
                for (int i = 0; i < itemArray.length(); i++)
                {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // stops the parse with the items before it already appended.
                    JSONObject itemObject = itemArray.getJSONObject(i);

                    VasItem vasItem = new VasItem();
                    vasItem.fromJson(itemObject);
                    vas_list.add(vasItem);
                }
            }
            JSONArray payArray = json.optJSONArray("payment");
            if (null != payArray)
            {
                for (int i = 0; i < payArray.length(); i++)
                {
                    JSONObject itemObject = payArray.getJSONObject(i);

                    CheckOrderPayment payItem = new CheckOrderPayment();
                    payItem.fromJson(itemObject);
                    pay_list.add(payItem);
                }
            }
        }
    }

    public JSONObject toJson()throws JSONException
    {
        JSONObject _item;
        JSONArray _array;
        JSONObject _itemObject;

        _item = new JSONObject();

        _item.put("storage_expiry_date", storage_expiry_date);
        _item.put("storage_service_qualify", storage_service_qualify);
        _item.put("invite_code_num", invite_code_num);
        // An empty vas_list still writes an empty array, so the service_list key is always present
        // in the output.
        _array = new JSONArray();
        for (int i=0; i<vas_list.size(); i++)
        {
            VasItem itemData = vas_list.get(i);
            _itemObject = itemData.toJson();
            _array.put(_itemObject);
        }
        // The list is stored as an array, so fromJson reading optJSONArray on this output finds it.
        _item.put("service_list", _array);

        _array = new JSONArray();
        for (int i=0; i<pay_list.size(); i++)
        {
            CheckOrderPayment itemData = pay_list.get(i);
            _itemObject = itemData.toJson();
            _array.put(_itemObject);
        }
        // Same as service_list: written as an array, so a toJson/fromJson round trip keeps the
        // payment list.
        _item.put("payment", _array);
        return  _item;
    }
}
