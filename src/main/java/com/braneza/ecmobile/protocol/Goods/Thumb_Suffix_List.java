/*
 * Holds two lists of string suffixes read from the "image" and "gallery" arrays, and writes them
 * back under the same keys.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Thumb_Suffix_List {
    public ArrayList<String> image = new ArrayList<String>();
    public ArrayList<String> gallery = new ArrayList<String>();
    /**
     * Appends to both lists and never clears them. A null argument leaves them untouched.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        JSONArray subItemArray = jsonObject.optJSONArray("image");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                // optString converts or defaults each element instead of throwing, so each list
                // gets one entry per array position.
                image.add(subItemArray.optString(i));
            }
        }
        subItemArray = jsonObject.optJSONArray("gallery");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                gallery.add(subItemArray.optString(i));
            }
        }
    }
    /**
     * Always emits both arrays, empty when a list is empty, even if the parsed input had neither
     * key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray img_itemJSONArray = new JSONArray();
        for (int i=0;i<image.size();i++){
            img_itemJSONArray.put(image.get(i));
        }
        localItemObject.put("image", img_itemJSONArray);

        JSONArray gal_itemJSONArray = new JSONArray();
        for (int i=0;i<gallery.size();i++){
            gal_itemJSONArray.put(gallery.get(i));
        }
        localItemObject.put("gallery", gal_itemJSONArray);

        return localItemObject;
    }
}
