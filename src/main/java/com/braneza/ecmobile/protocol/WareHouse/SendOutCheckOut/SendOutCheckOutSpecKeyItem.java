/*
 * Holds one key/value spec pair for a checkout goods line, read from and written to the keys "key"
 * and "val".
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOutCheckOutSpecKeyItem {
    public String key;
    public String val;

    public SendOutCheckOutSpecKeyItem() {
    }

    /**
     * Null input leaves both fields null; missing keys become empty strings via optString.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.key = jsonObject.optString("key");
            this.val = jsonObject.optString("val");
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("key",key);
        localItemObject.put("val",val);

        return localItemObject;
    }
}
