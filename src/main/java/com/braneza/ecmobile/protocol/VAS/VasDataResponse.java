/*
 * Splits a paid service list reply into its STATUS and VasData and joins them again for output.
 */
package com.braneza.ecmobile.protocol.VAS;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the paid service list call.
 */
public class VasDataResponse {

    public STATUS status;

    public VasData data;

    /**
     * Any non-null reply sets both fields, even when its keys are missing, so toJson afterwards
     * always writes both "status" and "data".
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            VasData data = new VasData();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;
    }
}
