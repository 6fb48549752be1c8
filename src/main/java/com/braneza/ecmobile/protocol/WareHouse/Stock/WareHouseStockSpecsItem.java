/*
 * One key/val spec of a stock item, copied to and from a JSON object with the same two keys.
 * Absent keys parse as empty strings, and a null input leaves both fields untouched.
 */
package com.braneza.ecmobile.protocol.WareHouse.Stock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseStockSpecsItem {


    public String key;
    public String val;



    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            key = jsonObject.optString("key");
            val = jsonObject.optString("val");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray subItemJsonArray = new JSONArray();

        localItemObject.put("key", key);
        localItemObject.put("val", val);

        return localItemObject;
    }

}
