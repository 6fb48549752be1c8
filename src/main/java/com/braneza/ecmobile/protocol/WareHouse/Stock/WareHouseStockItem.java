/*
 * Maps one warehouse stock line between JSON and public fields. fromJson reads the identity,
 * prices as strings, counts as ints and a specs array of WareHouseStockSpecsItem, and toJson
 * writes the same keys back in the same shape. selected_number exists only in memory: it is reset
 * to zero on every parse and never serialized.
 */
package com.braneza.ecmobile.protocol.WareHouse.Stock;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseStockItem{

    public String goods_id;
    public int specs_config_id;
    /**
     * Appended to by fromJson and never cleared, so parsing twice into one instance duplicates the
     * specs.
     */
    public ArrayList<WareHouseStockSpecsItem> specs = new ArrayList<>();
    public String avg_price;
    public String storage_base_price;
    public int goods_number;
    public String image;
    public String goods_name;
    public String units_number;
    public int is_presell;


    /**
     * A local count that fromJson zeroes and toJson omits, so it never appears in the wire format.
     */
    public int selected_number;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            goods_id = jsonObject.optString("goods_id");
            specs_config_id = jsonObject.optInt("specs_config_id");

            JSONArray subItemArray = jsonObject.optJSONArray("specs");
            if(subItemArray!=null)
            {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseStockSpecsItem subItem = new WareHouseStockSpecsItem();
                    subItem.fromJson(subItemObject);
                    specs.add(subItem);
                }
            }

            avg_price = jsonObject.optString("avg_price");
            storage_base_price = jsonObject.optString("storage_base_price");
            goods_number = jsonObject.optInt("goods_number");
            image = jsonObject.optString("image");
            goods_name = jsonObject.optString("goods_name");
            units_number = jsonObject.optString("units_number");
            // Unlike the other int fields, a missing is_presell defaults to 1 rather than 0. An
            // item parsed without the key therefore gains is_presell 1 when it is re-serialized.
            is_presell = jsonObject.optInt("is_presell",1);


            // Zeroed on each parse so that any earlier value on a reused instance does not carry
            // over.
            selected_number = 0;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("goods_id", goods_id);
        localItemObject.put("specs_config_id", specs_config_id);

        JSONArray itemJSONArray = new JSONArray();
        for (int x = 0; x < specs.size(); x++) {
            WareHouseStockSpecsItem  itemData = specs.get(x);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("specs", itemJSONArray);

        localItemObject.put("avg_price", avg_price);
        localItemObject.put("storage_base_price", storage_base_price);
        localItemObject.put("goods_number", goods_number);
        localItemObject.put("image", image);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("units_number", units_number);
        localItemObject.put("is_presell", is_presell);

        return localItemObject;
    }

}
