/*
 * Turns the order share reply into a status and an ORDER_SHARE_DATA, and back. toJson writes only
 * the parts that are not null.
 */
package com.braneza.ecmobile.protocol.OrderV2;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the order share call: what to share under "data".
 */
public class orderShareResponse {

    public STATUS status;

    public ORDER_SHARE_DATA data;

    /**
     * With null input nothing changes. Otherwise both fields are rebuilt from scratch, so nothing
     * from an earlier share reply stays in data.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            ORDER_SHARE_DATA data = new ORDER_SHARE_DATA();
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
