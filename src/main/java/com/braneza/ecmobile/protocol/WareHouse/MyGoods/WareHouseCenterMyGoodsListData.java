/*
 * Reads a page of the user's warehouse goods into WareHouseCenterMyGoodsItem objects and a
 * PAGINATED, and writes them back to JSON; each item parses and serialises itself.
 */
package com.braneza.ecmobile.protocol.WareHouse.MyGoods;

import com.braneza.ecmobile.protocol.Common.PAGINATED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the user's warehouse goods.
 */
public class WareHouseCenterMyGoodsListData {

    /**
     * Never cleared by this class: a fromJson on an instance that already holds 8 items and gets 8
     * more ends with 16.
     */
    public ArrayList<WareHouseCenterMyGoodsItem> goods = new ArrayList<WareHouseCenterMyGoodsItem>();
    public PAGINATED paginated;

    /**
     * Items are appended to the lists. paginated is always set once the object is given.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object returns at once, so paginated stays as it was, possibly null.
        if (jsonObject == null)
            return;

        JSONArray goodsArray = jsonObject.optJSONArray("goods");
        if (goodsArray != null) {
            for (int i = 0; i < goodsArray.length(); i++) {
                // getJSONObject throws JSONException for a non-object element; goods already added
                // remain, and paginated is not updated.
                JSONObject subItemObject = goodsArray.getJSONObject(i);
                WareHouseCenterMyGoodsItem subItem = new WareHouseCenterMyGoodsItem();
                subItem.fromJson(subItemObject);
                this.goods.add(subItem);
            }
        }

        PAGINATED paginated = new PAGINATED();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray goodsArray = new JSONArray();
        for (int i = 0; i < goods.size(); i++) {
            goodsArray.put(goods.get(i).toJson());
        }
        // Always present, as [] when goods is empty.
        localItemObject.put("goods", goodsArray);
        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }
        return localItemObject;
    }
}
