/*
 * Converts a goods cover between JSON and fields. The field thumb maps to the JSON key
 * "image_thumb", while image and thumb_small keep their own names.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexSpecailGoodsCover{
    public String image;
    public String thumb;
    public String thumb_small;

    /**
     * Null input returns early, and missing keys fall back to optString defaults.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        image = jsonObject.optString("image");
        thumb = jsonObject.optString("image_thumb");
        thumb_small = jsonObject.optString("thumb_small");
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("image", image);
        // Uses "image_thumb" to match fromJson, not the field name thumb.
        localItemObject.put("image_thumb", thumb);
        localItemObject.put("thumb_small", thumb_small);
        return localItemObject;
    }
}
