/*
 * Holds the name and thumbnail of one cart goods line, and reads and writes them with the same two
 * keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods line of a shop's block in the old cart.
 */
@Table(name = "GOODS_LIST")
public class GOODS_LIST extends Model {

    @Column(name = "goods_name")
    public String goods_name;
    @Column(name = "goods_thumb")
    public String goods_thumb;

    public GOODS_LIST() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optString turns a missing key into "", so after a non-null parse neither field is
            // null. A null object leaves both untouched.
            goods_name = jsonObject.optString("goods_name");
            goods_thumb = jsonObject.optString("goods_thumb");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Both keys are written even when empty. A field that is still null, as before any parse,
        // drops its key instead.
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("goods_thumb", goods_thumb);
        return localItemObject;
    }
}
