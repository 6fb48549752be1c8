/*
 * One key/value spec pair of a purchase-history goods line, copied to and from the JSON keys key
 * and val.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterPurchaseHistorySpecsItem {
    public String key;
    public String val;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves both fields null, and toJson then leaves both keys out because put
        // drops null values.
        if (jsonObject == null)
            return;
        key = jsonObject.optString("key");
        val = jsonObject.optString("val");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("key",key);
        localItemObject.put("val",val);

        return localItemObject;
    }
}
