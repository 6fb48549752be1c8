/*
 * Turns the points list reply into a status and one page of points records, and back. Only the
 * parts that are set are written by toJson.
 */
package com.braneza.ecmobile.protocol.Integral;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the points record list call.
 */
public class IntegralListResponse {

    public STATUS status;

    public IntegralListData data;

    /**
     * A null reply changes nothing. Otherwise a new IntegralListData replaces the old one, so the
     * list starts empty on each parse.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            IntegralListData data = new IntegralListData();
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
