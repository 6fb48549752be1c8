/*
 * Parses the tracking reply into a status and an ORDER_EXPRESS_DATA and can serialize them again.
 * Through the ORM annotations, the class also maps to a table with status and data columns. Unlike
 * the other replies, data stays unset when the reply carries no "data" object.
 */
package com.braneza.ecmobile.protocol;

import com.braneza.ecmobile.protocol.Common.STATUS;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the order tracking call.
 */
@Table(name = "orderexpressResponse")
public class orderexpressResponse extends Model {

    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public ORDER_EXPRESS_DATA data;

    public orderexpressResponse() {
        super();
    }

    /**
     * data is set only when the reply has a "data" object.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // Because data is assigned only in this branch, parsing a reply without "data" into a
            // reused object keeps the earlier data.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                ORDER_EXPRESS_DATA data = new ORDER_EXPRESS_DATA();
                data.fromJson(dataObject);
                this.data = data;
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        // With no "data" in the last parsed reply and no earlier value, the output has only
        // "status".
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;
    }
}
