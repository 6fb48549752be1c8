/*
 * Holds one entry of a special list, four strings copied between JSON and same-named fields.
 * Price_Special and Sku_Special parse lists of these, and Home_Data wraps each one in a row.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Special_Info")
public class Special_Info extends Model{

    @Column(name = "goods_id")
    public String goods_id;
    @Column(name = "image")
    public String image;
    @Column(name = "special_id")
    public String special_id;
    @Column(name = "special_name")
    public String special_name;

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // With null input the fields keep their values. Missing keys become empty strings, which
        // toJson writes back as empty strings rather than dropping them.
        if(jsonObject != null) {
            goods_id = jsonObject.optString("goods_id");
            image = jsonObject.optString("image");
            special_id = jsonObject.optString("special_id");
            special_name = jsonObject.optString("special_name");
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
