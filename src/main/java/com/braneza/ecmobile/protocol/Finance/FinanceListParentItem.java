/*
 * Holds one group of finance records: income, expense and surplus totals as strings, an add_time
 * integer, and a list of FinanceListSubItem rows. fromJson fills the totals and appends one
 * sub-item per element of finance_data, and toJson writes the same keys back, handing each row to
 * its own toJson.
 */
package com.braneza.ecmobile.protocol.Finance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceListParentItem {

    public FinanceListParentItem() {
        // Created up front so fromJson can append and toJson can iterate without a null check.
        finance_data = new ArrayList<FinanceListSubItem>();
    }

    public String finance_income_total;
    public String finance_expend_total;
    public String finance_surplus_total;
    public int add_time;
    public ArrayList<FinanceListSubItem> finance_data;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            finance_income_total = jsonObject.optString("finance_income_total");
            finance_expend_total = jsonObject.optString("finance_expend_total");
            finance_surplus_total = jsonObject.optString("finance_surplus_total");
            add_time = jsonObject.optInt("add_time");


            JSONArray subItemArray = jsonObject.optJSONArray("finance_data");
            if (subItemArray != null) {
                // Rows are appended, not replaced, so calling fromJson twice on one object doubles
                // the list; getJSONObject throws JSONException if an element is not an object.
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    FinanceListSubItem item = new FinanceListSubItem();
                    item.fromJson(subItemObject);
                    finance_data.add(item);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("finance_income_total", finance_income_total);
        localItemObject.put("finance_expend_total", finance_expend_total);
        localItemObject.put("finance_surplus_total", finance_surplus_total);
        localItemObject.put("add_time", add_time);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < finance_data.size(); i++) {
            FinanceListSubItem itemData = finance_data.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // Written even when the list is empty, as an empty array.
        localItemObject.put("finance_data", itemJSONArray);

        return localItemObject;
    }


}
