/*
 * Holds the promotion number list for one specs_config_id and maps it to and from JSON. Each array
 * element is parsed and written by WareHousePromotionNumberItem, and the list keeps the array's
 * order.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHousePromotionNumberData {
    public int specs_config_id;
    /**
     * Starts empty and is only appended to, so a repeated fromJson on the same instance stacks a
     * second copy of the list.
     */
    public ArrayList<WareHousePromotionNumberItem> promotion_number_list = new ArrayList<WareHousePromotionNumberItem>();

    public WareHousePromotionNumberData(){}

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!= null){
            // optInt gives 0 when specs_config_id is missing or not numeric.
            this.specs_config_id = jsonObject.optInt("specs_config_id");
            JSONArray subItemArray = jsonObject.optJSONArray("promotion_number_list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHousePromotionNumberItem item = new WareHousePromotionNumberItem();
                    item.fromJson(subItemObject);
                    this.promotion_number_list.add(item);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("specs_config_id", this.specs_config_id);

        JSONArray itemJSONArray = new JSONArray();
        for(int i=0; i<promotion_number_list.size(); i++){
            WareHousePromotionNumberItem itemData = promotion_number_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // The array key is written even when the list is empty; for example, a fresh instance
        // gives {"specs_config_id":0,"promotion_number_list":[]}.
        localItemObject.put("promotion_number_list", itemJSONArray);

        return localItemObject;
    }

}
