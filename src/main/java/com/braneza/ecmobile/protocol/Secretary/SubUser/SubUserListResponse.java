/*
 * Turns a sub user list reply into a STATUS and a SubUserListData and back again. fromJson fills
 * both from the "status" and "data" objects, and toJson writes each one only when it is set.
 */
package com.braneza.ecmobile.protocol.Secretary.SubUser;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the sub user list call.
 */
public class SubUserListResponse {

    public STATUS status;

    public SubUserListData data;

    /**
     * Builds new objects on each call, so a second call replaces the fields rather than merging
     * into them; a null reply leaves both fields as they were.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            SubUserListData data = new SubUserListData();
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
