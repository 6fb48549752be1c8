/*
 * Holds a goods id and shop price pair. Both are read from JSON and written back under the same
 * two keys, so passing a toJson result to fromJson restores both fields.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Alone")
public class Alone extends Model{
    @Column(name = "goods_id")
    public String goods_id;
    @Column(name = "shop_price")
    public String shop_price;

    /**
     * A null argument leaves both fields untouched. Keys that are missing become empty strings
     * through optString.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            goods_id = jsonObject.optString("goods_id");
            shop_price = jsonObject.optString("shop_price");

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject  = new JSONObject();
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("shop_price", shop_price);

        return localItemObject;
    }
}
