/*
 * Parses the collection account reply. fromJson sets status and turns each "data" element into a
 * FinanceAccountItem. toJson writes status when it is set and always writes data, as an array.
 */
package com.braneza.ecmobile.protocol.Finance;

import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the collection account call: "data" is the array of account types.
 */
public class FinanceAccountResponse {

    public STATUS status;

    public ArrayList<FinanceAccountItem> data = new ArrayList<FinanceAccountItem>();

    /**
     * A null reply leaves both status and data untouched.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // Items are appended without clearing data first, so a second fromJson on the same
            // object that reads 3 accounts after an earlier 3 leaves 6.
            JSONArray subItemArray = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // A non-object element throws JSONException, leaving the items before it in
                    // data.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    FinanceAccountItem subItem = new FinanceAccountItem();
                    subItem.fromJson(subItemObject);
                    this.data.add(subItem);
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
        for (int i = 0; i < data.size(); i++) {
            itemJSONArray.put(data.get(i).toJson());
        }
        localItemObject.put("data", itemJSONArray);
        return localItemObject;
    }
}
