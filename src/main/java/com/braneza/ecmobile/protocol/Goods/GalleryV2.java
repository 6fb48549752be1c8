/*
 * Holds a gallery image with full, thumbnail and small-thumbnail strings, converting to and from
 * JSON.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryV2 {

    public GalleryV2() {

    }

    public String image;
    public String thumb;
    public String thumb_small;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            image = jsonObject.optString("image");
            // The thumb field maps to the key image_thumb in both directions, so a change to the
            // key here must be matched in toJson.
            thumb = jsonObject.optString("image_thumb");
            thumb_small = jsonObject.optString("thumb_small");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("image", image);
        localItemObject.put("image_thumb", thumb);
        localItemObject.put("thumb_small", thumb_small);

        return localItemObject;
    }
}
