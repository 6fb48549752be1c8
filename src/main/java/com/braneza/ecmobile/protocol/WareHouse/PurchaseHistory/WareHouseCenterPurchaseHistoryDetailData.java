/*
 * Holds the detail view of one warehouse purchase order: status, serial number, times, the goods
 * list and the money breakdown. fromJson reads the scalars, builds a
 * WareHouseCenterPurchaseHistoryGoods for each element of the goods array, and then reads the
 * amounts and the payment method. toJson writes the same keys back, with the goods as an array.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterPurchaseHistoryDetailData {
    public int pay_status;
    public String order_status_desc;
    public String order_sn;
    /**
     * add_time and pay_time are kept as the ints the JSON gives; optInt yields 0 when a key is
     * absent.
     */
    public int add_time;
    public int pay_time;
    public ArrayList<WareHouseCenterPurchaseHistoryGoods> goods = new ArrayList<WareHouseCenterPurchaseHistoryGoods>();
    /**
     * The money values stay strings, so "12.50" round-trips unchanged instead of being turned into
     * a double.
     */
    public String goods_total_price;
    public String balance;
    public String bonus_money;
    public String integral_money;
    public String order_amount;
    public String pay_amount;
    public int pay_id;
    public String pay_name;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        pay_status = jsonObject.optInt("pay_status");
        order_status_desc = jsonObject.optString("order_status_desc");
        order_sn = jsonObject.optString("order_sn");
        add_time = jsonObject.optInt("add_time");
        pay_time = jsonObject.optInt("pay_time");

        JSONArray goodsArray = jsonObject.optJSONArray("goods");
        // A missing goods array leaves the list empty. Each element must be an object, or
        // getJSONObject throws JSONException.
        if(goodsArray != null){

            // Goods are appended, so a second parse on the same instance keeps the earlier goods
            // as well.
            for(int gi = 0;gi < goodsArray.length();gi ++){
                JSONObject itemObject = goodsArray.getJSONObject(gi);
                WareHouseCenterPurchaseHistoryGoods Item = new WareHouseCenterPurchaseHistoryGoods();
                Item.fromJson(itemObject);
                goods.add(Item);
            }

        }

        goods_total_price = jsonObject.optString("goods_total_price");
        balance = jsonObject.optString("balance");
        bonus_money = jsonObject.optString("bonus_money");
        integral_money = jsonObject.optString("integral_money");
        order_amount = jsonObject.optString("order_amount");
        pay_amount = jsonObject.optString("pay_amount");
        pay_id = jsonObject.optInt("pay_id");
        pay_name = jsonObject.optString("pay_name");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("pay_status",pay_status);
        localItemObject.put("order_status_desc",order_status_desc);
        localItemObject.put("order_sn",order_sn);
        localItemObject.put("add_time",add_time);
        localItemObject.put("pay_time",pay_time);


        JSONArray itemJSONArray = new JSONArray();
        for(int gi = 0;gi < goods.size();gi ++){
            WareHouseCenterPurchaseHistoryGoods itemData = goods.get(gi);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // The goods array is written even when it is empty, whereas put drops any string field
        // that is null.
        localItemObject.put("goods",itemJSONArray);

        localItemObject.put("goods_total_price",goods_total_price);
        localItemObject.put("balance",balance);
        localItemObject.put("bonus_money",bonus_money);
        localItemObject.put("integral_money",integral_money);
        localItemObject.put("order_amount",order_amount);
        localItemObject.put("pay_amount",pay_amount);
        localItemObject.put("pay_id",pay_id);
        localItemObject.put("pay_name",pay_name);

        return localItemObject;
    }
}
