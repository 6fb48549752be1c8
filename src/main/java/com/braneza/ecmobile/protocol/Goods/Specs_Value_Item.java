/*
 * Converts one spec value between JSON and fields. It holds an id, display text, price, stock
 * count, a cover image and a gallery of GalleryV2 images. fromJson reads the nested cover and each
 * gallery entry through GalleryV2.fromJson, and toJson writes them back with GalleryV2.toJson
 * under the same keys.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Specs_Value_Item {
    public int specs_config_id;
    public String specs_config_value_text;
    /**
     * Price is kept as the string from the response rather than parsed into a number.
     */
    public String price;
    public int goods_number;
    public GalleryV2 goods_cover;
    public ArrayList<GalleryV2> gallery = new ArrayList<GalleryV2>();

    /**
     * Appends to gallery without clearing it, so repeated calls on one instance accumulate
     * entries.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        specs_config_id = jsonObject.optInt("specs_config_id");
        specs_config_value_text = jsonObject.optString("specs_config_value_text");
        price = jsonObject.optString("price");
        goods_number = jsonObject.optInt("goods_number");

        // A new GalleryV2 is assigned even when "goods_cover" is missing. It receives whatever
        // optJSONObject returned, which is null when the key is absent or not an object.
        GalleryV2 goodsCover = new GalleryV2();
        JSONObject goodsCoverJSONObject = jsonObject.optJSONObject("goods_cover");
        goodsCover.fromJson(goodsCoverJSONObject);
        goods_cover = goodsCover;
        JSONArray subItemArray = jsonObject.optJSONArray("gallery");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                // A non-object element throws JSONException and stops the loop, with earlier
                // entries already added.
                JSONObject subItemObject = subItemArray.getJSONObject(i);
                
                GalleryV2 subItem = new GalleryV2();
                subItem.fromJson(subItemObject);
                gallery.add(subItem);
            }
        } 
    }
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        localItemObject.put("specs_config_id", specs_config_id);
        localItemObject.put("specs_config_value_text", specs_config_value_text);
        localItemObject.put("price", price);
        localItemObject.put("goods_number", goods_number);
        // goods_cover is null only on an instance that fromJson never filled, because fromJson
        // always assigns it.
        if(goods_cover != null)
            localItemObject.put("goods_cover", goods_cover.toJson());

        JSONArray itemJSONArray = new JSONArray();
        for (int i=0;i<gallery.size();i++){
            GalleryV2 item = gallery.get(i);
            JSONObject itemJSONObject = item.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("gallery", itemJSONArray);

        return localItemObject;
    }
}
