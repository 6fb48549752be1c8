/*
 * Parses one spec configuration's id, label, price, stock count, cover image and gallery, and
 * writes them back. Both image forms are WareHouseGalleryV2 objects that parse and write
 * themselves; price is kept as the string received.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseSpecs_Value_Item
{
    public int                  specs_config_id;
    public String               specs_config_value_text;
    public String               price;
    public int                  goods_number;
    public WareHouseGalleryV2   goods_cover;
    public ArrayList<WareHouseGalleryV2> gallery ;

    public WareHouseSpecs_Value_Item()
    {
        super();
        // gallery is never null after construction, so toJson can iterate it without a check.
        gallery = new ArrayList<WareHouseGalleryV2>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        specs_config_id = jsonObject.optInt("specs_config_id");
        specs_config_value_text = jsonObject.optString("specs_config_value_text");
        price = jsonObject.optString("price");
        goods_number = jsonObject.optInt("goods_number");

        // optJSONObject gives null when "goods_cover" is missing or not an object, yet a new
        // WareHouseGalleryV2 is still created and assigned, so goods_cover is non-null after any
        // fromJson with a non-null argument.
        JSONObject goodsobj = jsonObject.optJSONObject("goods_cover");
        WareHouseGalleryV2 goods_cover_obj = new WareHouseGalleryV2();
        goods_cover_obj.fromJson(goodsobj);
        goods_cover = goods_cover_obj;

        JSONArray array = jsonObject.optJSONArray("gallery");
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                WareHouseGalleryV2 temp = new WareHouseGalleryV2();
                temp.fromJson(object);
                gallery.add(temp);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("specs_config_id", specs_config_id);
        localItemObject.put("specs_config_value_text",specs_config_value_text);
        localItemObject.put("price", price);
        localItemObject.put("goods_number",goods_number);

        // This check only matters when fromJson was never called or goods_cover was set to null
        // afterwards.
        if (goods_cover != null) {
            localItemObject.put("goods_cover", goods_cover.toJson());
        }

        JSONArray  itemJSONArray = new JSONArray();
        for (int i = 0; i < gallery.size(); ++i)
        {
            WareHouseGalleryV2 itemData  = gallery.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        // The gallery is written even when empty, as an empty array.
        localItemObject.put("gallery", itemJSONArray);

        return localItemObject;
    }
}
