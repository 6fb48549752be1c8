/*
 * Carries only a goods_name for a stock gift and copies it to and from JSON under the same key. A
 * null input to fromJson leaves the field unchanged, and a missing key yields an empty string.
 */
package com.braneza.ecmobile.protocol.WareHouse.Stock;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseStockGift {



    public String goods_name;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            goods_name = jsonObject.optString("goods_name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("goods_name", goods_name);

        return localItemObject;
    }

}
