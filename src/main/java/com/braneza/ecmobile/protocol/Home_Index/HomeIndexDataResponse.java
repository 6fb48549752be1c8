package com.braneza.ecmobile.protocol.Home_Index;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page reply: status at the top level and the HomeIndexData under "data".
 */
public class HomeIndexDataResponse {
    public STATUS status;
    public HomeIndexData data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        STATUS status = new STATUS();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

        JSONObject jsondata = jsonObject.optJSONObject("data");
        if (jsondata != null) {
            HomeIndexData homeIndexData = new HomeIndexData();
            homeIndexData.fromJson(jsondata);
            this.data = homeIndexData;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null)
            localItemObject.put("status", status.toJson());
        if (data != null)
            localItemObject.put("data", data.toJson());
        return localItemObject;
    }
}
