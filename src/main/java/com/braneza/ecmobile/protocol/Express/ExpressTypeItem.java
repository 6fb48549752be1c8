/*
 * Parses a shipping category and its shipping options, handing each element of "express_list" to
 * ExpressItem.fromJson, and serializes it back by calling ExpressItem.toJson for each entry in
 * list order.
 */
package com.braneza.ecmobile.protocol.Express;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//物流类型
public class ExpressTypeItem {
    public String express_type_name;//物流类型名称
    public ArrayList<ExpressItem> express_list = new ArrayList<ExpressItem>();//物流信息

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.express_type_name = jsonObject.optString("express_type_name");
            JSONArray subItemArray = jsonObject.optJSONArray("express_list");
            if (subItemArray != null) {
                // Parsed items are appended to the list the field already holds, so parsing twice
                // into one object keeps the earlier entries. An element that is not a JSON object
                // makes getJSONObject throw, and the items added before it stay in the list.
                for (int i = 0; i < subItemArray.length(); ++i) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    ExpressItem subItem = new ExpressItem();
                    subItem.fromJson(subItemObject);
                    this.express_list.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("express_type_name", this.express_type_name);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.express_list.size(); ++i) {
            ExpressItem itemData = this.express_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // The array is written even when the list is empty, so the key is always present in the
        // output.
        localItemObject.put("express_list", itemJSONArray);
        return localItemObject;
    }
}
