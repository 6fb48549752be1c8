/*
 * One key/val pair from a transaction detail's other list, read from and written to a JSON object
 * under the same keys. Missing keys parse as empty strings.
 */
package com.braneza.ecmobile.protocol.WareHouse.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailOther {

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

        localItemObject.put("key", key);
        localItemObject.put("val", val);

        return localItemObject;
    }



}
