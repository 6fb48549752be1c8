/*
 * Maps a special entry's goods id, image, special id and name between JSON and public fields;
 * toJson writes the same four keys that fromJson reads.
 */
package com.braneza.ecmobile.protocol.WareHouse.Market;

import org.json.JSONException;
import org.json.JSONObject;

public class Market_Index_List_Special_Item {
    /**
     * Not read or written by the JSON methods, so it stays false unless set directly.
     */
    public boolean is_goods_special;
    public String goods_id;
    public String image;
    public String special_id;
    public String special_name;

    public Market_Index_List_Special_Item() {
        super();
        is_goods_special = false;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves the fields unchanged.
        if (jsonObject != null) {
            goods_id = jsonObject.optString("goods_id");
            image = jsonObject.optString("image");// 图片
            special_id = jsonObject.optString("special_id");//专场id
            special_name = jsonObject.optString("special_name");//专场名字
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("image", image);
        localItemObject.put("special_id", special_id);
        localItemObject.put("special_name", special_name);
        return localItemObject;
    }
}
