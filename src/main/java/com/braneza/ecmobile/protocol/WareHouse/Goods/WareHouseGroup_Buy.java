/*
 * Holds the group-buy entry of a goods item, an id and a price kept as strings, with matching JSON
 * read and write.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseGroup_Buy {
    public String gb_id;
    public String gb_price;

    public WareHouseGroup_Buy(){ }

    /**
     * Price is read with optString, so a numeric JSON value becomes its text and an absent price
     * becomes an empty string.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.gb_id = jsonObject.optString("gb_id");
            this.gb_price = jsonObject.optString("gb_price");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("gb_id", this.gb_id);
        localItemObject.put("gb_price", this.gb_price);
        return localItemObject;
    }
}
