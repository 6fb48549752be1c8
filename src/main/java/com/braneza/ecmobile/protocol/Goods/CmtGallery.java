/*
 * Holds the full image and thumbnail strings of one comment picture, read from and written to JSON
 * under the keys image and thumb.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class CmtGallery {

    public CmtGallery() {

    }

    public String image;
    public String thumb;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            image = jsonObject.optString("image");
            thumb = jsonObject.optString("thumb");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("image", image);
        localItemObject.put("thumb", thumb);

        return localItemObject;
    }

}
