/*
 * Carries the integral values of a check-out response: integral_use_max as an int and
 * integral_money as a string, both copied under the same JSON keys.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCheckOrderIntegral {

    public int integral_use_max;
    public String integral_money;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        // A missing or non-numeric max becomes 0, and a missing money value becomes an empty
        // string.
        integral_use_max = jsonObject.optInt("integral_use_max");
        integral_money = jsonObject.optString("integral_money");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("integral_use_max",integral_use_max);
        localItemObject.put("integral_money",integral_money);

        return localItemObject;
    }

}
