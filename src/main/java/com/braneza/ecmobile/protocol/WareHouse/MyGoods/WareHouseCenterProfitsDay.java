/*
 * Converts one daily rate between JSON, keyed day and seven_rate, and a date string plus a Double
 * value.
 */
package com.braneza.ecmobile.protocol.WareHouse.MyGoods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterProfitsDay {
    public String date;
    public Double value;

    public WareHouseCenterProfitsDay() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException { // 将json数据转化成类对象
        if (jsonObject != null) {
            date = jsonObject.optString("day");
            // optDouble gives NaN for a missing or non-numeric rate, and org.json's put rejects
            // NaN, so toJson then throws JSONException.
            value = jsonObject.optDouble("seven_rate");
        }
    }

    public JSONObject toJson() throws JSONException { // 将类对象序列化json数据
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("day", date);
        localItemObject.put("seven_rate", value);
        return localItemObject;
    }
}
