/*
 * Holds the goods reference carried by an activity of type goods and maps it to and from a flat
 * JSON object with four keys.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseActivities_Content {
    public String goods_id;
    public String goods_name;
    public int number_status;
    public String number_desc;

    public WareHouseActivities_Content(){}

    /**
     * Null input changes nothing. Missing string keys become empty strings and a missing or
     * non-numeric number_status becomes 0, so toJson then writes every key back; for example {} in
     * gives goods_id "" and number_status 0 out.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.goods_id = jsonObject.optString("goods_id");
            this.goods_name = jsonObject.optString("goods_name");
            this.number_status = jsonObject.optInt("number_status");
            this.number_desc = jsonObject.optString("number_desc");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", this.goods_id);
        localItemObject.put("goods_name", this.goods_name);
        localItemObject.put("number_status", this.number_status);
        localItemObject.put("number_desc", this.number_desc);
        return localItemObject;
    }
}
