/*
 * Reads only the status block of the goods detail reply and writes it back; every other key of the
 * reply is ignored here.
 */
package com.braneza.ecmobile.protocol.Goods;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the goods detail call; the screens read "data" themselves.
 */
public class goodsResponse {

    public STATUS status;

    /**
     * A null reply leaves status unchanged; any other reply replaces it with a newly parsed
     * STATUS.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        return localItemObject;
    }
}
