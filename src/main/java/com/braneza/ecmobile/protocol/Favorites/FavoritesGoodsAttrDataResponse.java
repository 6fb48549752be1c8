/*
 * Parses the specs reply into a status and a FavoritesGoodsAttrData, and toJson writes back
 * whichever is set.
 */
package com.braneza.ecmobile.protocol.Favorites;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the specs call of a followed goods.
 */
public class FavoritesGoodsAttrDataResponse {

    public STATUS status;

    public FavoritesGoodsAttrData data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null reply changes nothing. Otherwise both fields get new objects, each built from
        // null when its key is missing, since optJSONObject returns null for an absent or
        // non-object value.
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            FavoritesGoodsAttrData data = new FavoritesGoodsAttrData();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }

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
