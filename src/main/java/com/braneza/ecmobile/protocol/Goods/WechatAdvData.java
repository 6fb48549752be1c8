/*
 * Maps a block of ad text and image URLs between fields and JSON. The field content is stored
 * under "wechat_ad_content" and images under "wechat_ad_images", so keep these key names in step
 * across fromJson and toJson.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WechatAdvData {
    public ArrayList<String> images = new ArrayList<String>();
    public String content;

    /**
     * Appends to images without clearing it, and returns early on null input.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        content = jsonObject.optString("wechat_ad_content");
        JSONArray subItemArray = jsonObject.optJSONArray("wechat_ad_images");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                // optString gives one entry per array position even for non-string elements, so
                // the list length equals the array length.
                images.add(subItemArray.optString(i));
            }
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("wechat_ad_content", content);
        JSONArray img_itemJSONArray = new JSONArray();
        for (int i=0;i<images.size();i++){
            img_itemJSONArray.put(images.get(i));
        }
        // The images array is always written, even when the list is empty.
        localItemObject.put("wechat_ad_images", img_itemJSONArray);

        return localItemObject;
    }
}
