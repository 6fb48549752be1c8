/*
 * Converts the reply that lists the user's warehouse goods into a STATUS and a
 * WareHouseCenterMyGoodsListData, and back.
 */
package com.braneza.ecmobile.protocol.WareHouse.MyGoods;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the user's warehouse goods list call.
 */
public class WareHouseCenterMyGoodsResponse {

    public STATUS status;

    public WareHouseCenterMyGoodsListData data;

    /**
     * A JSONException from either part stops the parse; because status is assigned first, a
     * failure inside data leaves a new status next to the old data.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            WareHouseCenterMyGoodsListData data = new WareHouseCenterMyGoodsListData();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }

    /**
     * Each key appears only when its field is set.
     */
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
