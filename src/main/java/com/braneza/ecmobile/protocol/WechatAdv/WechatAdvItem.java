/*
 * Carries one advert's title, text and image list. fromJson fills the list through
 * WechatAdvImage.fromJson, and toJson rebuilds the same structure. The expanded flag is never read
 * or written as JSON, so it keeps whatever the list screen set and resets only with a new object.
 */
package com.braneza.ecmobile.protocol.WechatAdv;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WeChat advert: title, text and pictures. wechat_ad_content_expanded is the list's own state
 * (text shown in full) and is not read from the server.
 */
public class WechatAdvItem {
    public String wechat_ad_title;
    public String wechat_ad_content;
    /**
     * Never null. Parsing appends to it, so reusing an item for a second reply doubles its images.
     */
    public ArrayList<WechatAdvImage> image_list = new ArrayList<WechatAdvImage>();
    public boolean wechat_ad_content_expanded = false;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        // Missing title or content keys become empty strings rather than null.
        wechat_ad_title = jsonObject.optString("wechat_ad_title");
        wechat_ad_content = jsonObject.optString("wechat_ad_content");
        JSONArray subItemArray = jsonObject.optJSONArray("image_list");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                // A non-object entry throws JSONException, leaving the images before it in the
                // list.
                JSONObject subItemObject = subItemArray.getJSONObject(i);
                WechatAdvImage subItem = new WechatAdvImage();
                subItem.fromJson(subItemObject);
                image_list.add(subItem);
            }
        }
    }

    /**
     * The expanded flag is left out, so a round trip through JSON resets it to false.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("wechat_ad_title", wechat_ad_title);
        localItemObject.put("wechat_ad_content", wechat_ad_content);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < image_list.size(); i++) {
            itemJSONArray.put(image_list.get(i).toJson());
        }
        localItemObject.put("image_list", itemJSONArray);
        return localItemObject;
    }
}
