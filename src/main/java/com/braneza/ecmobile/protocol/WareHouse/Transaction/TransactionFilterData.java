/*
 * Holds the two filter option lists of a transaction query, date and change type, each a list of
 * TransactionFilterItem. The JSON keys "date" and "change_type" map to filter_date and
 * filter_change_type. toJson writes them back under the same keys, so parsing and then serializing
 * keeps the shape. Both lists only grow in fromJson, so reuse needs a fresh instance.
 */
package com.braneza.ecmobile.protocol.WareHouse.Transaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFilterData {

    public ArrayList<TransactionFilterItem> filter_date = new ArrayList<>();
    public ArrayList<TransactionFilterItem> filter_change_type = new ArrayList<>();


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing or non-array "date" leaves filter_date empty instead of failing.
            JSONArray subItemArray = jsonObject.optJSONArray("date");
            if(subItemArray!=null)
            {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    TransactionFilterItem subItem = new TransactionFilterItem();
                    subItem.fromJson(subItemObject);
                    filter_date.add(subItem);
                }
            }

            // subItemArray is reused for the second list. Each element is parsed on its own, so
            // the year/month code fallback applies to each entry separately.
            subItemArray = jsonObject.optJSONArray("change_type");
            if(subItemArray!=null)
            {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    TransactionFilterItem subItem = new TransactionFilterItem();
                    subItem.fromJson(subItemObject);
                    filter_change_type.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < filter_date.size(); i++) {
            TransactionFilterItem itemData = filter_date.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("date", itemJSONArray);

        // A new array is needed here; reusing the first one would write the date items into
        // change_type as well.
        itemJSONArray = new JSONArray();
        for (int i = 0; i < filter_change_type.size(); i++) {
            TransactionFilterItem itemData = filter_change_type.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("change_type", itemJSONArray);

        return localItemObject;
    }
}
