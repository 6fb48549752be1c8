/*
 * Models the spec data of a goods item as two lists, spec items and spec value items, each parsed
 * from and written to a JSON array of objects. fromJson fills each list by delegating every
 * element to the element type's own fromJson. toJson rebuilds the arrays in the same order.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseGoodsSpecs {
    /**
     * Both lists start empty, so toJson always writes both arrays, possibly empty.
     */
    public ArrayList<WareHouseSpecs_Item> specs_item = new ArrayList<WareHouseSpecs_Item>();
    public ArrayList<WareHouseSpecs_Value_Item> specs_list = new ArrayList<WareHouseSpecs_Value_Item>();

    public WareHouseGoodsSpecs(){}

    /**
     * Entries are appended to the existing lists, so a second call on one instance adds duplicates
     * rather than replacing them. A null object or an absent key leaves the matching list as it
     * was.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = jsonObject.optJSONArray("specs_item");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // A non-object element makes getJSONObject throw JSONException; items before
                    // it stay in specs_item, and specs_list is not read at all.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseSpecs_Item si_subitem = new WareHouseSpecs_Item();
                    si_subitem.fromJson(subItemObject);
                    this.specs_item.add(si_subitem);
                }
            }
            subItemArray = jsonObject.optJSONArray("specs_list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseSpecs_Value_Item svi_subitem = new WareHouseSpecs_Value_Item();
                    svi_subitem.fromJson(subItemObject);
                    this.specs_list.add(svi_subitem);
                }
            }
        }
    }

    /**
     * Output always has exactly the two keys; for an instance built from null input the result is
     * {"specs_item":[],"specs_list":[]}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for(int i=0; i<specs_item.size(); i++){
            WareHouseSpecs_Item itemData = specs_item.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("specs_item", itemJSONArray);

        JSONArray itemJSONArray1 = new JSONArray();
        for(int i=0; i<specs_list.size(); i++){
            WareHouseSpecs_Value_Item itemData = specs_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray1.put(itemJSONObject);
        }
        localItemObject.put("specs_list", itemJSONArray1);
        return localItemObject;
    }
}
