/*
 * Carries one date and one numeric value between JSON and fields.
 */
package com.braneza.ecmobile.protocol.WareHouse.MyGoods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One point of an income series, a month or a day alike: its label and its rate.
 */
public class WareHouseProfitItem {
    public String date;
    /**
     * Boxed, so it is null until fromJson runs on a non-null object. After that it is never null,
     * because a missing or unreadable "value" becomes 0.
     */
    public Double value;

    public WareHouseProfitItem() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            date = jsonObject.optString("date");
            value = jsonObject.optDouble("value", 0);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("date", date);
        localItemObject.put("value", value);
        return localItemObject;
    }
}
