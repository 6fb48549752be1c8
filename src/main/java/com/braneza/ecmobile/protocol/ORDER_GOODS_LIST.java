/*
 * Parses one goods line of an order into its name and a GalleryV2 picture, and writes both back
 * under "name" and "img". The fields are also ActiveAndroid columns.
 */
package com.braneza.ecmobile.protocol;

import com.braneza.ecmobile.protocol.Goods.GalleryV2;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods line of an old order; its picture is a GalleryV2, of which the thumb is shown.
 */
@Table(name = "ORDER_GOODS_LIST")
public class ORDER_GOODS_LIST extends Model {

    @Column(name = "name")
    public String name;
    @Column(name = "img")
    public GalleryV2 img;

    public ORDER_GOODS_LIST() {
        super();
    }

    /**
     * img is always set, so readers can take img.thumb without a null check.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing name becomes "" through optString.
            name = jsonObject.optString("name");
            GalleryV2 img = new GalleryV2();
            img.fromJson(jsonObject.optJSONObject("img"));
            this.img = img;
        }
    }

    /**
     * After a parse of a non-null object img is always set, so "img" is written. A null name, as
     * before any parse, drops its key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("name", name);
        if (img != null) {
            localItemObject.put("img", img.toJson());
        }
        return localItemObject;
    }
}
