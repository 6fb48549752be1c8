/*
 * Wraps the order_wares_data list. toJson always writes it as an array under that key, empty when
 * there are no goods, and fromJson reads the same shape back into FinanceEditGoodsParamItem
 * objects.
 */
package com.braneza.ecmobile.protocol.Finance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of an after-sales record as the save call takes them (sent as JSON text).
 */
public class FinanceEditGoodsParamData {
    public ArrayList<FinanceEditGoodsParamItem> order_wares_data = new ArrayList<FinanceEditGoodsParamItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // The list is not cleared, so parsed items follow any it already holds; an absent or
            // non-array value adds nothing.
            JSONArray subItemArray = jsonObject.optJSONArray("order_wares_data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); ++i) {
                    // A non-object element throws JSONException and leaves the earlier items in
                    // the list.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    FinanceEditGoodsParamItem subItem = new FinanceEditGoodsParamItem();
                    subItem.fromJson(subItemObject);
                    this.order_wares_data.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.order_wares_data.size(); ++i) {
            itemJSONArray.put(this.order_wares_data.get(i).toJson());
        }
        localItemObject.put("order_wares_data", itemJSONArray);
        return localItemObject;
    }
}
