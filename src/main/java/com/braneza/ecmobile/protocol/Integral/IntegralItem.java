/*
 * One entry in a points history, mapped from JSON keys whose names differ from the field names.
 */
package com.braneza.ecmobile.protocol.Integral;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralItem {
    public String integral_name;
    public String integral_time;
    public String integral_number;
    /**
     * Read with optInt, so a missing key gives 0.
     */
    public int integral_change_type;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if( jsonObject != null ) {
            // Keys are renamed here: assets_log_change_title fills integral_name, timestamp fills
            // integral_time and integral fills integral_number. toJson reverses the same mapping,
            // so both methods must change together.
            integral_change_type = jsonObject.optInt("integral_change_type");
            integral_name = jsonObject.optString("assets_log_change_title");
            integral_time = jsonObject.optString("timestamp");
            integral_number = jsonObject.optString("integral");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("integral_change_type", integral_change_type);
        localItemObject.put("assets_log_change_title",integral_name) ;
        localItemObject.put("timestamp",integral_time);
        localItemObject.put("integral",integral_number);
        return localItemObject;
    }
}
