/*
 * Wraps the balance record list reply: a status plus one page of records, each filled by its own
 * fromJson.
 */
package com.braneza.ecmobile.protocol.WareHouse.Transaction;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the balance record list call.
 */
public class TransactionListResponse {

    public STATUS status;

    public TransactionListData data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // Built for every non-null reply, even without a "data" key, so after parsing data is
            // non-null and holds an empty list at worst.
            TransactionListData data = new TransactionListData();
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
