/*
 * Parses one goods detail record from JSON into public fields and serializes it back with the same
 * keys. Scalar keys map straight to fields, with "number" landing in goods_number and "image" in
 * goods_image, and the nested location is handled by its own fromJson and toJson. The monthly and
 * daily rate arrays are parsed through the month and day classes and flattened into shared
 * WareHouseProfitItem entries; toJson reverses that to rebuild each array.
 */
package com.braneza.ecmobile.protocol.WareHouse.MyGoods;

import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentQueueLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterMyGoodsDetailData {
    public final static int STATUS_STOCK = 0;
    public final static int STATUS_CONSIGNMENT = 1;



    public int specs_config_id;
    public String consign_queue_sn;
    public String avg_price;
    public String consign_queue_price;
    public String goods_number;
    public String units_number;
    public String goods_name;
    public String goods_id;
    public String goods_image;
    public String specs;
    public int is_presell;
    public int consign_queue_status;
    public int add_time; //寄售时间
    public int storage_consign_sell_count;
    public int storage_consign_sold_count;
    public WareHouseConsignmentQueueLocation consign_queue_location;
    public ArrayList<WareHouseProfitItem> month;
    /**
     * Both lists are created in the constructor, so they are never null and toJson can always
     * iterate them.
     */
    public ArrayList<WareHouseProfitItem> day;


    public WareHouseCenterMyGoodsDetailData() {
        super();
        month = new ArrayList<WareHouseProfitItem>();
        day = new ArrayList<WareHouseProfitItem>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException { // 将json数据转化成类对象
        // A null object leaves every field and both lists untouched. Missing keys take the
        // optString and optInt defaults, an empty string or 0.
        if (jsonObject != null) {
            specs_config_id = jsonObject.optInt("specs_config_id");
            consign_queue_sn = jsonObject.optString("consign_queue_sn"); // 订单编号
            avg_price = jsonObject.optString("avg_price");
            consign_queue_price = jsonObject.optString("consign_queue_price");
            goods_number = jsonObject.optString("number");
            goods_name = jsonObject.optString("goods_name");
            goods_id = jsonObject.optString("goods_id");
            goods_image = jsonObject.optString("image");
            units_number = jsonObject.optString("units_number");
            specs = jsonObject.optString("specs");
            is_presell = jsonObject.optInt("is_presell");
            consign_queue_status = jsonObject.optInt("consign_queue_status");
            add_time = jsonObject.optInt("add_time");

            storage_consign_sell_count = jsonObject.optInt("storage_consign_sell_count");
            storage_consign_sold_count = jsonObject.optInt("storage_consign_sold_count");

            // A new location is built and assigned on every non-null call, even when the key is
            // absent; its fromJson then receives null from optJSONObject.
            WareHouseConsignmentQueueLocation consign_queue_location = new WareHouseConsignmentQueueLocation();
            consign_queue_location.fromJson(jsonObject.optJSONObject("consign_queue_location"));

            this.consign_queue_location = consign_queue_location;

            // Entries are appended to the existing month list, so parsing twice into one object
            // repeats them. For an entry with month_rate 3.5, the month class reads 3.5 and the
            // profit item keeps value 3.5, with the month text as its date.
            JSONArray subItemArray = jsonObject.optJSONArray("consign_user_income_month_rate");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseCenterProfitsMonth subItem = new WareHouseCenterProfitsMonth();
                    subItem.fromJson(subItemObject);
                    WareHouseProfitItem profitItem = new WareHouseProfitItem();
                    profitItem.date = subItem.date;
                    profitItem.value = subItem.value;
                    this.month.add(profitItem);

                }
            }


            // Same conversion for days, copying the day text and seven_rate into date and value.
            subItemArray = jsonObject.optJSONArray("consign_user_income_day_rate");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseCenterProfitsDay subItem = new WareHouseCenterProfitsDay();
                    subItem.fromJson(subItemObject);
                    WareHouseProfitItem profitItem = new WareHouseProfitItem();
                    profitItem.date = subItem.date;
                    profitItem.value = subItem.value;
                    this.day.add(profitItem);
                }
            }

        }
    }

    /**
     * Key names mirror fromJson, including number and image, so a parsed object round-trips.
     */
    public JSONObject toJson() throws JSONException { // 将类对象序列化json数据
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("specs_config_id", specs_config_id);
        localItemObject.put("consign_queue_sn", consign_queue_sn);
        localItemObject.put("avg_price", avg_price);
        localItemObject.put("consign_queue_price", consign_queue_price);
        localItemObject.put("number", goods_number);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("image", goods_image);
        localItemObject.put("units_number", units_number);
        localItemObject.put("specs", specs);
        localItemObject.put("is_presell", is_presell);
        localItemObject.put("consign_queue_status", consign_queue_status);
        localItemObject.put("add_time", add_time);
        localItemObject.put("storage_consign_sell_count", storage_consign_sell_count);
        localItemObject.put("storage_consign_sold_count", storage_consign_sold_count);
        // The location key is written only when a location exists; after fromJson on non-null
        // input it always does.
        if (consign_queue_location != null) {
            localItemObject.put("consign_queue_location", consign_queue_location.toJson());
        }
        // Each profit item is turned back into a month object so its toJson writes the month and
        // month_rate keys; an empty list writes an empty array.
        JSONArray itemJSONArray = new JSONArray();
        for(int i = 0; i < month.size(); i++) {
            WareHouseProfitItem itemData = month.get(i);
            WareHouseCenterProfitsMonth subItem = new WareHouseCenterProfitsMonth();
            subItem.date = itemData.date;
            subItem.value = itemData.value;
            JSONObject itemJSONObject = subItem.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("consign_user_income_month_rate", itemJSONArray);


        // Days go the same way through the day class, producing day and seven_rate keys.
        JSONArray itemJSONArray1 = new JSONArray();
        for(int i = 0; i < day.size(); i++) {
            WareHouseProfitItem itemData = day.get(i);
            WareHouseCenterProfitsDay subItem = new WareHouseCenterProfitsDay();
            subItem.date = itemData.date;
            subItem.value = itemData.value;
            JSONObject itemJSONObject = subItem.toJson();
            itemJSONArray1.put(itemJSONObject);
        }
        localItemObject.put("consign_user_income_day_rate", itemJSONArray1);
        return localItemObject;
    }
}
