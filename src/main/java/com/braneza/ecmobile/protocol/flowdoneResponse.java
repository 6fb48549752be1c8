/*
 * Parses the order-placing reply into a status and a FLOW_DONE_DATA and can write them back out.
 * Through the ORM base class and annotations, the class also maps to a table named after it, with
 * one column per field.
 */
package com.braneza.ecmobile.protocol;

import com.braneza.ecmobile.protocol.Common.STATUS;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to placing a group-buy order: the order to pay under "data".
 */
@Table(name = "flowdoneResponse")
public class flowdoneResponse extends Model {

    /**
     * The column names match the JSON keys used by fromJson and toJson.
     */
    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public FLOW_DONE_DATA data;

    /**
     * A public no-argument constructor that only calls the Model constructor.
     */
    public flowdoneResponse() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // Created even when the reply has no "data" object; its fromJson then receives null.
            FLOW_DONE_DATA data = new FLOW_DONE_DATA();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        // Left out of the output only when fromJson never ran on a non-null reply.
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;
    }
}
