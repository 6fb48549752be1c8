/*
 * Maps a single image string to and from the "image" key.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseSpecs_Gallery
{
    public String image;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        // A missing "image" key yields an empty string, not null.
        image = jsonObject.optString("image");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("image",image);

        return localItemObject;
    }
}
