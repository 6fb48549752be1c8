/*
 * Maps one special-offer entry to and from JSON using opt getters, so absent keys become empty
 * strings or 0.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_Index_Special_Item {
    public String special_id;
    public String special_name;
    public String image;
    public int special_type_id;
    public String goods_id;
    /**
     * Not read from or written to JSON, so it stays false after fromJson unless a caller sets it.
     */
    public boolean is_goods_special = false;

    /**
     * A null argument leaves all fields as they were instead of clearing them.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            goods_id = jsonObject.optString("goods_id");
            image = jsonObject.optString("image");
            special_id = jsonObject.optString("special_id");
            special_name = jsonObject.optString("special_name");
            special_type_id = jsonObject.optInt("special_type_id");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("image", image);
        localItemObject.put("special_id", special_id);
        localItemObject.put("special_name", special_name);
        localItemObject.put("special_type_id", special_type_id);
        return localItemObject;
    }

}
