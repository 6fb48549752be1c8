/*
 * Turns the invite code list reply into a status and one page of invite codes, and back. toJson
 * writes only the parts that are not null.
 */
package com.braneza.ecmobile.protocol.Secretary.InviteCode;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the invite code list call.
 */
public class InviteCodeListReponse {

    public STATUS status;

    public InviteCodeListData data;

    /**
     * A null reply leaves both fields alone. Otherwise a new InviteCodeListData replaces the old
     * one, so codes from an earlier reply are not carried over.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            InviteCodeListData data = new InviteCodeListData();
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
