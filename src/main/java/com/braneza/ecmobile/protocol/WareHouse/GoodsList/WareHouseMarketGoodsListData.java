/*
 * Parses one page of warehouse market goods into MarketGoodsListItem objects, its filters into
 * Goods_Filter objects, plus the list name and a PAGINATED, and writes them back. fromJson reads
 * "list", "goods_filter", "list_name" and "paginated" in that order, and toJson emits the same
 * keys.
 */
package com.braneza.ecmobile.protocol.WareHouse.GoodsList;

import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of warehouse market goods, with the list's name and its filters.
 */
public class WareHouseMarketGoodsListData {

    /**
     * Both lists only grow in fromJson, so parsing a second page into the same object adds its
     * goods and its filters again, and the filters may repeat.
     */
    public ArrayList<MarketGoodsListItem> list = new ArrayList<MarketGoodsListItem>();
    public ArrayList<Goods_Filter> goods_filter = new ArrayList<Goods_Filter>();
    public String list_name;
    public PAGINATED paginated;

    /**
     * Items are appended to the lists. paginated is always set once the object is given.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        // A missing or non-array key yields null and the loop is skipped, leaving the list
        // untouched.
        JSONArray listArray = jsonObject.optJSONArray("list");
        if (listArray != null) {
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject subItemObject = listArray.getJSONObject(i);
                MarketGoodsListItem subItem = new MarketGoodsListItem();
                subItem.fromJson(subItemObject);
                this.list.add(subItem);
            }
        }

        JSONArray goods_filterArray = jsonObject.optJSONArray("goods_filter");
        if (goods_filterArray != null) {
            for (int i = 0; i < goods_filterArray.length(); i++) {
                // A filter entry that is not an object throws here, after all goods and the
                // earlier filters were already added.
                JSONObject subItemObject = goods_filterArray.getJSONObject(i);
                Goods_Filter subItem = new Goods_Filter();
                subItem.fromJson(subItemObject);
                this.goods_filter.add(subItem);
            }
        }

        // optString gives an empty string when the key is missing, and this overwrites any earlier
        // name.
        this.list_name = jsonObject.optString("list_name");

        PAGINATED paginated = new PAGINATED();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray listArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            listArray.put(list.get(i).toJson());
        }
        localItemObject.put("list", listArray);
        JSONArray goods_filterArray = new JSONArray();
        for (int i = 0; i < goods_filter.size(); i++) {
            goods_filterArray.put(goods_filter.get(i).toJson());
        }
        localItemObject.put("goods_filter", goods_filterArray);
        // Before any fromJson, list_name is null, and a null put removes the key, so the output
        // then has no "list_name".
        localItemObject.put("list_name", list_name);
        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }
        return localItemObject;
    }
}
