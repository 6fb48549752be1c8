package com.braneza.ecmobile.protocol.Goods;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods detail reply: status at the top level and the goods under "data".
 */
public class goodsResponse {
    public STATUS status;
    public Goods data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        STATUS status = new STATUS();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

        JSONObject jsondata = jsonObject.optJSONObject("data");
        if (jsondata != null) {
            Goods goods = new Goods();
            goods.fromJson(jsondata);
            this.data = goods;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null)
            localItemObject.put("status", status.toJson());
        if (data != null)
            localItemObject.put("data", data.toJson());
        return localItemObject;
    }
}
