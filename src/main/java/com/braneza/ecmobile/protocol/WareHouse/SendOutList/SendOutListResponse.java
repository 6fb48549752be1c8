/*
 * Turns the send-out list reply into a status and a list of goods items, and writes them back as
 * JSON in the same shape. Each element of "data" is parsed by its own SendOutGoodsItem.fromJson.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutList;

import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the send-out list call: "data" is the array of goods.
 */
public class SendOutListResponse {

    public STATUS status;

    /**
     * Never null. fromJson adds to it without clearing, so parsing two replies into one object
     * keeps the goods of both.
     */
    public ArrayList<SendOutGoodsItem> goodsList = new ArrayList<SendOutGoodsItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            JSONArray subItemArray = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, and the
                    // items parsed before it stay in the list.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    SendOutGoodsItem subItem = new SendOutGoodsItem();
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
        // This key is always written, even as an empty array, while "status" is left out when it
        // is unset.
        localItemObject.put("data", itemJSONArray);
        return localItemObject;
    }
}
