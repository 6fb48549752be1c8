/*
 * Holds one row of the purchase-history list: order identity, status codes, amount, description
 * and goods. fromJson reads the scalars and then appends a WareHouseCenterPurchaseHistoryGoods for
 * each goods element. toJson writes the same keys back, with a goods array.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterPurchaseHistoryItem {
    public String order_sn;
    public int pay_id;
    public int order_status;
    public int pay_status;
    public String order_status_desc;
    /**
     * Unlike in the detail class, the amount here is a double, so a value such as "12.50" is read
     * as 12.5 and written back as a number.
     */
    public double pay_amount;
    public ArrayList<WareHouseCenterPurchaseHistoryGoods> goods = new ArrayList<WareHouseCenterPurchaseHistoryGoods>();
    public String order_desc;
    public int add_time;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        order_sn = jsonObject.optString("order_sn");
        pay_id = jsonObject.optInt("pay_id");
        order_status = jsonObject.optInt("order_status");
        pay_status = jsonObject.optInt("pay_status");
        order_status_desc = jsonObject.optString("order_status_desc");
        // The default of 0 applies when the key is missing or the value cannot be parsed as a
        // number.
        pay_amount = jsonObject.optDouble("pay_amount", 0);
        order_desc = jsonObject.optString("order_desc");
        add_time = jsonObject.optInt("pay_time");

        JSONArray goodsArray = jsonObject.optJSONArray("goods");
        // A missing goods array keeps the list empty. Elements are appended, so parse only into a
        // fresh instance.
        if(goodsArray != null){

            for(int gi = 0;gi < goodsArray.length();gi ++){
                JSONObject itemObject = goodsArray.getJSONObject(gi);
                WareHouseCenterPurchaseHistoryGoods Item = new WareHouseCenterPurchaseHistoryGoods();
                Item.fromJson(itemObject);
                goods.add(Item);
            }

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // put drops a null order_sn or any other null string field instead of writing a null
        // value.
        localItemObject.put("order_sn",order_sn);
        localItemObject.put("pay_id",pay_id);
        localItemObject.put("order_status",order_status);
        localItemObject.put("pay_status",pay_status);
        localItemObject.put("order_status_desc",order_status_desc);
        localItemObject.put("pay_amount",pay_amount);
        localItemObject.put("order_desc",order_desc);
        localItemObject.put("pay_time",add_time);


        JSONArray itemJSONArray = new JSONArray();
        for(int gi = 0;gi < goods.size();gi ++){
            WareHouseCenterPurchaseHistoryGoods itemData = goods.get(gi);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // The goods array is written even when it is empty.
        localItemObject.put("goods",itemJSONArray);

        return localItemObject;
    }
}
