/*
 * Reads a purchase list reply whose "data" is a plain array of goods into a STATUS and
 * PurchaseListGoodsItem objects, and writes the same shape back, with no data wrapper and no
 * PAGINATED.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseList;

import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the purchase list call: "data" is the array of goods.
 */
public class PurchaseListResponse {

    public STATUS status;

    /**
     * Appended to on every fromJson and never cleared, so parsing two replies of 4 goods into one
     * instance leaves it holding 8.
     */
    public ArrayList<PurchaseListGoodsItem> goodsList = new ArrayList<PurchaseListGoodsItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // When "data" is missing or not an array, no goods are added and the list keeps its
            // old contents.
            JSONArray subItemArray = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // A non-object element throws JSONException, with status already replaced and
                    // the earlier goods kept.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    PurchaseListGoodsItem subItem = new PurchaseListGoodsItem();
                    subItem.fromJson(subItemObject);
                    this.goodsList.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < goodsList.size(); i++) {
            itemJSONArray.put(goodsList.get(i).toJson());
        }
        // Always written, as [] when there are no goods, even if status is null.
        localItemObject.put("data", itemJSONArray);
        return localItemObject;
    }
}
