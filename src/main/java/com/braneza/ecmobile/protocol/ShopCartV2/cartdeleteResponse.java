/*
 * Holds a cart-delete reply: fromJson fills only the status object from the "status" key, and
 * toJson writes back just that status.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Common.TOTAL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cartdeleteResponse {
    public STATUS status;
    public TOTAL data;
    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        STATUS status = new STATUS();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();


        // A null status leaves the key out, as happens when fromJson was given a null object and
        // returned early.
        if (status != null)
            localItemObject.put("status", status.toJson());

        return localItemObject;
    }
}
