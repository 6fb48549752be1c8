/*
 * Holds one bonus entry of a purchase check-out response: fromJson reads bonus_id and bonus_money,
 * and toJson writes them back under the same keys.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCheckOrderBonus {

    public int bonus_id;
    public String bonus_money;

    /**
     * A null object leaves both fields untouched; a missing key gives 0 or an empty string.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        bonus_id = jsonObject.optInt("bonus_id");
        bonus_money = jsonObject.optString("bonus_money");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("bonus_id",bonus_id);
        localItemObject.put("bonus_money",bonus_money);

        return localItemObject;
    }

}
