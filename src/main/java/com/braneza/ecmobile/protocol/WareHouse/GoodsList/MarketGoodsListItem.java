/*
 * Holds one goods entry of a goods list and maps it to and from JSON. Some field names differ from
 * the keys: goods_price uses "price", goods_image uses "image" and goods_presale uses
 * "is_presell". toJson writes every key fromJson reads, so a round trip keeps all eight values.
 */
package com.braneza.ecmobile.protocol.WareHouse.GoodsList;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketGoodsListItem
{
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECAIL = 1;
    //normal
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String unit_price;
    public String units_number;
    public String goods_image;
    public int goods_number;
    public int goods_presale;

    /**
     * type is not part of the JSON; fromJson resets it to TYPE_NORMAL on every call and toJson
     * does not write it.
     */
    public int type;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        goods_id = jsonObject.optString("goods_id");
        goods_name = jsonObject.optString("goods_name");
        goods_price = jsonObject.optString("price");
        goods_image = jsonObject.optString("image");
        goods_number = jsonObject.optInt("goods_number");
        // Read as an int, so a missing "is_presell" key becomes 0.
        goods_presale = jsonObject.optInt("is_presell");
        units_number = jsonObject.optString("units_number");
        unit_price = jsonObject.optString("unit_price");
        type = TYPE_NORMAL;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("goods_id", goods_id);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("price", goods_price);
        localItemObject.put("image", goods_image);
        localItemObject.put("goods_number", goods_number);
        localItemObject.put("is_presell", goods_presale);
        localItemObject.put("units_number", units_number);
        localItemObject.put("unit_price", unit_price);
        return localItemObject;
    }

}
