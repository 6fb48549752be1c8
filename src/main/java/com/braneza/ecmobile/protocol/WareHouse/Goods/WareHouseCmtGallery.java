/*
 * Holds one image attached to a comment, a full image and its thumbnail, and copies both strings
 * to and from JSON.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCmtGallery {
    public String image;
    public String thumb;

    public WareHouseCmtGallery(){}

    /**
     * Missing keys become empty strings; a null object leaves the fields null, which toJson then
     * leaves out of the output.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!= null){
            this.image = jsonObject.optString("image");
            this.thumb = jsonObject.optString("thumb");
        }
    }
    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("image", this.image);
        localItemObject.put("thumb", this.thumb);
        return localItemObject;
    }

}
