/*
 * One goods entry inside a market section, using the same key mapping as the goods list item:
 * goods_price uses "price", goods_image uses "image" and goods_presale uses "is_presell". type and
 * index are not in the JSON; MarketData.TransformDataFormat sets them to mark synthetic title and
 * "more" cells and their positions in a block.
 */
package com.braneza.ecmobile.protocol.WareHouse.Market;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketGoods
{
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_MORE = 2;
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
     * TYPE_NORMAL after fromJson. MarketData builds TYPE_TITLE and TYPE_MORE entries itself, with
     * goods_id, goods_name and goods_image holding the sub-item's id, name and banner.
     */
    public int type;
    /**
     * Position inside a multi-column block: 0 for the title, 1 to n for the goods and 7 for
     * "more". It stays at whatever it was in other layouts.
     */
    public int index;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        goods_id = jsonObject.optString("goods_id");
        goods_name = jsonObject.optString("goods_name");
        goods_price = jsonObject.optString("price");
        goods_image = jsonObject.optString("image");
        goods_number = jsonObject.optInt("goods_number");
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
        // Neither type nor index is written, so synthetic title and "more" entries serialize like
        // plain goods.
        localItemObject.put("goods_number",goods_number);
        localItemObject.put("is_presell", goods_presale);
        localItemObject.put("units_number", units_number);
        localItemObject.put("unit_price", unit_price);

        return localItemObject;
    }

}
