/*
 * Describes one goods line of a purchase-history order; the list-item and detail classes here both
 * use it. fromJson copies the scalars and appends a WareHouseCenterPurchaseHistorySpecsItem for
 * each spec element. toJson writes the scalars and then a specs array built from that list.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterPurchaseHistoryGoods {

    public String goods_id;
    public int specs_config_id;
    public String goods_name;
    public String image;
    public String price;
    public int number;
    /**
     * Starts empty and only grows in fromJson, in the order of the JSON specs array.
     */
    public ArrayList<WareHouseCenterPurchaseHistorySpecsItem> specs = new ArrayList<WareHouseCenterPurchaseHistorySpecsItem>();
    public int is_presell;
    public String units_number;
    public int is_gift;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object returns early and leaves the strings null and the ints 0. toJson then
        // leaves those string keys out and writes the zeros.
        if (jsonObject == null)
            return;


        goods_id = jsonObject.optString("goods_id");
        specs_config_id = jsonObject.optInt("specs_config_id");
        goods_name = jsonObject.optString("goods_name");
        image = jsonObject.optString("image");
        price = jsonObject.optString("price");
        // optInt converts a numeric string such as "2" to 2 and falls back to 0 otherwise.
        number = jsonObject.optInt("number");
        is_presell = jsonObject.optInt("is_presell");
        units_number = jsonObject.optString("units_number");
        is_gift = jsonObject.optInt("is_gift");


        JSONArray specsArray = jsonObject.optJSONArray("specs");
        if(specsArray != null){
            // A non-object element makes getJSONObject throw, and the specs parsed before it stay
            // in the list.
            for(int si = 0;si <specsArray.length();si ++){
                JSONObject itemObject = specsArray.getJSONObject(si);
                WareHouseCenterPurchaseHistorySpecsItem Item = new WareHouseCenterPurchaseHistorySpecsItem();
                Item.fromJson(itemObject);
                specs.add(Item);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("goods_id",goods_id);
        localItemObject.put("specs_config_id",specs_config_id);
        localItemObject.put("goods_name",goods_name);
        localItemObject.put("image",image);
        localItemObject.put("price",price);
        localItemObject.put("number",number);
        localItemObject.put("is_presell",is_presell);
        localItemObject.put("units_number",units_number);
        localItemObject.put("is_gift",is_gift);

        for(int si = 0;si < specs.size();si ++){
            WareHouseCenterPurchaseHistorySpecsItem itemData = specs.get(si);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // Always written, as an empty array when there are no specs.
        localItemObject.put("specs",itemJSONArray);

        return localItemObject;
    }
}
