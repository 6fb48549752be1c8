/*
 * Converts one monthly rate between JSON, keyed month and month_rate, and a date string plus a
 * Double value.
 */
package com.braneza.ecmobile.protocol.WareHouse.MyGoods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterProfitsMonth {
    public String date;
    public Double value;

    public void fromJson(JSONObject jsonObject) throws JSONException { // 将json数据转化成类对象
        if (jsonObject != null) {
            date = jsonObject.optString("month");
            value = jsonObject.optDouble("month_rate");
        }
    }

    public JSONObject toJson() throws JSONException { // 将类对象序列化json数据
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("month", date);
        // A value left null by never calling fromJson drops month_rate from the output, while a
        // NaN read from a missing key makes put throw JSONException.
        localItemObject.put("month_rate", value);
        return localItemObject;
    }
}
