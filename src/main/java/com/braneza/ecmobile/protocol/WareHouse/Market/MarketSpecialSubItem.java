/*
 * Maps a special-sale JSON object to public fields and back, building each goods entry through
 * MarketGoods' own fromJson and toJson. toJson writes the same keys fromJson reads, so a parsed
 * object serializes to the shape it came from.
 */
package com.braneza.ecmobile.protocol.WareHouse.Market;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketSpecialSubItem {
    public String special_id;
    public String special_name;
    public String image;
    public String banner;
    public ArrayList<MarketGoods> goods_list = new ArrayList<MarketGoods>();

    /**
     * A null argument leaves every field as it was. Goods are appended, not replaced, so a second
     * call on the same object adds the new goods after the old ones.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            special_id = jsonObject.optString("special_id");//专场id
            special_name = jsonObject.optString("special_name");//专场名称
            image = jsonObject.optString("image");
            banner = jsonObject.optString("banner");
            JSONArray subItemArray = jsonObject.optJSONArray("goods_list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object; goods
                    // parsed before it stay in the list.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    MarketGoods subItem = new MarketGoods();
                    subItem.fromJson(subItemObject);
                    goods_list.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("special_id", special_id);
        localItemObject.put("special_name", special_name);
        localItemObject.put("image", image);
        localItemObject.put("banner", banner);
        JSONArray itemJSONArray = new JSONArray();
        for(int i = 0; i < goods_list.size(); i++) {
            MarketGoods subitem = goods_list.get(i);
            JSONObject itemJSONObject = subitem.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // An empty list still writes goods_list as an empty array.
        localItemObject.put("goods_list", itemJSONArray);
        return localItemObject;
    }
}
