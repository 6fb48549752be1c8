/*
 * One key/value spec pair of a check-out goods line, copied to and from the JSON keys key and val.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCheckOrderGoodsSpecsItem {

    public String key;
    public String val;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        key = jsonObject.optString("key");
        val = jsonObject.optString("val");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        // With org.json, putting a null value removes the key, so fields that were never parsed
        // are left out of the output.
        localItemObject.put("key",key);
        localItemObject.put("val",val);

        return localItemObject;
    }
}
