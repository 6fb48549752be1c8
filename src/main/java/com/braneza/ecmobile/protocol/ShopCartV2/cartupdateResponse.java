/*
 * Holds a cart-update reply: a status object plus the updated cart entry, which sits nested under
 * data.cart in the JSON. fromJson reads both levels, and toJson rebuilds the same nesting so a
 * parsed reply serialises back to the same shape.
 */
package com.braneza.ecmobile.protocol.ShopCartV2;

import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Common.TOTAL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cartupdateResponse {
    public STATUS status;
    public ShopCartUpdateGoodsItem cart_goods;
    public TOTAL data;
    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        STATUS status = new STATUS();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

        // When "data" is missing, cart_goods is not touched and keeps whatever it held before,
        // null on a fresh object.
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if(dataJson != null) {
            ShopCartUpdateGoodsItem cart_goods = new ShopCartUpdateGoodsItem();
            cart_goods.fromJson(dataJson.optJSONObject("cart"));
            this.cart_goods = cart_goods;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();


        if (status != null)
            localItemObject.put("status", status.toJson());

        // A data object is always written, empty if cart_goods is null, so the output has
        // "data":{} even when the input had no data key.
        JSONObject localsubItemObject = new JSONObject();
        if(cart_goods != null)
            localsubItemObject.put("cart", cart_goods.toJson());
        localItemObject.put("data", localsubItemObject);

        return localItemObject;
    }
}
