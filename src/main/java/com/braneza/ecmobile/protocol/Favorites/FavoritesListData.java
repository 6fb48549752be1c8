/*
 * Holds one page of followed goods together with its paging block. fromJson turns each
 * "goods_list" element into a FavoritesGoods and adds it, then builds paginated. toJson writes the
 * list, always as an array, and writes paginated when it is set.
 */
package com.braneza.ecmobile.protocol.Favorites;

import com.braneza.ecmobile.protocol.Common.PAGINATED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of followed goods.
 */
public class FavoritesListData {

    public ArrayList<FavoritesGoods> goods_list = new ArrayList<FavoritesGoods>();
    public PAGINATED paginated;

    /**
     * Items are appended to the lists. paginated is always set once the object is given.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        // goods_list is not cleared, so parsing two pages of 10 items each into the same object
        // leaves 20, in arrival order.
        JSONArray goods_listArray = jsonObject.optJSONArray("goods_list");
        if (goods_listArray != null) {
            for (int i = 0; i < goods_listArray.length(); i++) {
                // A non-object element throws JSONException before paginated is reached, so
                // paginated keeps its earlier value.
                JSONObject subItemObject = goods_listArray.getJSONObject(i);
                FavoritesGoods subItem = new FavoritesGoods();
                subItem.fromJson(subItemObject);
                this.goods_list.add(subItem);
            }
        }

        PAGINATED paginated = new PAGINATED();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray goods_listArray = new JSONArray();
        for (int i = 0; i < goods_list.size(); i++) {
            goods_listArray.put(goods_list.get(i).toJson());
        }
        localItemObject.put("goods_list", goods_listArray);
        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }
        return localItemObject;
    }
}
