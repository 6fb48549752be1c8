/*
 * Holds a year and month pair and copies it to and from JSON under the keys year and month.
 */
package com.braneza.ecmobile.protocol.Finance;

import org.json.JSONException;
import org.json.JSONObject;

public class Month {

    public Month() {

    }

    /**
     * These defaults last only until fromJson runs on a non-null object, which sets missing keys
     * to 0.
     */
    public int year = 2017;
    public int month = 0;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            year = jsonObject.optInt("year");
            month = jsonObject.optInt("month");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("year", year);
        localItemObject.put("month", month);

        return localItemObject;
    }
}
