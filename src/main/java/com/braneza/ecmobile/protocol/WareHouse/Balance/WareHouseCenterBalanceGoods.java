/*
 * Holds one goods entry of a balance summary, a goods id and an image string, read with optString
 * so missing keys become empty strings, and written back under the same two keys.
 */
package com.braneza.ecmobile.protocol.WareHouse.Balance;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterBalanceGoods {
    public String goods_id;
    public String image;

    public void fromJson(JSONObject json)throws JSONException
    {
        if (null != json) {
            goods_id = json.optString("goods_id");
            image = json.optString("image");
        }
    }

    public JSONObject toJson()throws JSONException
    {
        JSONObject _item;

        _item = new JSONObject();

        _item.put("goods_id", goods_id);
        _item.put("image", image);
        return _item;
    }
}
