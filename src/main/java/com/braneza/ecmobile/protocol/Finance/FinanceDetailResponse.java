/*
 * Parses the finance record detail reply into a status and a FinanceDetailData, and toJson writes
 * back whichever is set.
 */
package com.braneza.ecmobile.protocol.Finance;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the finance record detail call.
 */
public class FinanceDetailResponse {

    public STATUS status;

    public FinanceDetailData data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null reply changes nothing. Otherwise both fields are replaced by new objects, each
        // built from null when its key is absent, because optJSONObject returns null in that case.
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            FinanceDetailData data = new FinanceDetailData();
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
