/*
 * Parses the record edit view reply into a status and a FinanceEditData, and toJson writes back
 * whichever is set.
 */
package com.braneza.ecmobile.protocol.Finance;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the finance record edit view call.
 */
public class FinanceEditResponse {

    public STATUS status;

    public FinanceEditData data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null reply leaves both fields as they were. Otherwise both get new objects, each built
        // from null for a missing key, since optJSONObject returns null in that case.
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            FinanceEditData data = new FinanceEditData();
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
