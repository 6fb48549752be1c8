/*
 * Groups the goods bought from one supplier in the check-out payload. fromJson reads the supplier
 * scalars, builds a PurchaseCheckOrderGoods for each element of the goods array, and then reads
 * the price total. toJson writes the same keys back, with the goods serialised in list order.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCheckOrderSupplier {

    public int suppliers_id;
    public String suppliers_name;
    public String suppliers_flag;
    /**
     * Filled only by appending in fromJson, and it keeps the order of the JSON array.
     */
    public ArrayList<PurchaseCheckOrderGoods> goods = new ArrayList<PurchaseCheckOrderGoods>();
    public String goods_total_price;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        suppliers_id = jsonObject.optInt("suppliers_id");
        suppliers_name = jsonObject.optString("suppliers_name");
        suppliers_flag = jsonObject.optString("suppliers_flag");

        // A missing goods value, or one that is not an array, leaves the list empty instead of
        // failing. A non-object element makes getJSONObject throw, and the fields read before it
        // stay set.
        JSONArray goodsArray = jsonObject.optJSONArray("goods");
        if(goodsArray != null){
            for(int gi = 0;gi < goodsArray.length();gi ++){
                JSONObject goodsItem = goodsArray.getJSONObject(gi);
                PurchaseCheckOrderGoods itemData = new PurchaseCheckOrderGoods();
                itemData.fromJson(goodsItem);
                goods.add(itemData);
            }
        }

        // Kept as the string the JSON gives; nothing here checks it against the goods prices.
        goods_total_price = jsonObject.optString("goods_total_price");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        localItemObject.put("suppliers_id",suppliers_id);
        localItemObject.put("suppliers_name",suppliers_name);
        localItemObject.put("suppliers_flag",suppliers_flag);

        JSONArray itemJSONArray1 = new JSONArray();
        for(int gi = 0;gi < goods.size();gi ++){
            PurchaseCheckOrderGoods itemData = goods.get(gi);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray1.put(itemJSONObject);
        }
        localItemObject.put("goods",itemJSONArray1);

        localItemObject.put("goods_total_price",goods_total_price);

        return localItemObject;
    }
}
