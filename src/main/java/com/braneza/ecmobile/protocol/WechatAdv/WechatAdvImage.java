/*
 * Maps one advert picture to and from JSON, with the same keys in both directions.
 */
package com.braneza.ecmobile.protocol.WechatAdv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture of a WeChat advert: the full image and its thumbnail.
 */
public class WechatAdvImage {
    public String image;
    public String image_thumb;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        // optString returns an empty string for a missing key, so both fields are non-null after
        // parsing a non-null object.
        image = jsonObject.optString("image");
        image_thumb = jsonObject.optString("image_thumb");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // org.json drops a key that is put with a null value, so an unparsed image gives an object
        // without these keys.
        localItemObject.put("image", image);
        localItemObject.put("image_thumb", image_thumb);
        return localItemObject;
    }
}
