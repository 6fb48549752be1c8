/*
 * Holds a cart-create reply, which carries only a status object: fromJson reads it from the
 * "status" key and toJson writes it back under that key.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cartcreateResponse {
    public STATUS status;
    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        // A new STATUS is assigned even when the "status" key is absent, in which case
        // optJSONObject passes it null.
        STATUS status = new STATUS();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        if(status != null)
            localItemObject.put("status", status.toJson());

        return  localItemObject;
    }
}
