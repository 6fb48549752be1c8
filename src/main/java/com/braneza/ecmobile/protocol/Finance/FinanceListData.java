/*
 * One page of the finance ledger: three running totals as strings, a PAGINATED block, and a
 * "finance_list" array whose entries are each parsed and written by FinanceListParentItem.
 * fromJson fills everything from a single response object, and toJson produces the same keys.
 */
package com.braneza.ecmobile.protocol.Finance;

import com.braneza.ecmobile.protocol.Common.PAGINATED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceListData {
    public PAGINATED paginated;//分页数据
    public String finance_income_total;//总收入
    public String finance_expend_total;//总支出
    public String finance_surplus_total;//总预存款
    public ArrayList<FinanceListParentItem> finance_list = new ArrayList<FinanceListParentItem>();


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.finance_income_total = jsonObject.optString("finance_income_total");
            this.finance_expend_total = jsonObject.optString("finance_expend_total");
            this.finance_surplus_total = jsonObject.optString("finance_surplus_total");
            // A PAGINATED object is always created and is passed null when the response has no
            // "paginated" object. After a non-null parse, therefore, this field is never null.
            PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jsonObject.optJSONObject("paginated"));
            this.paginated = paginated;
            JSONArray subItemArray = jsonObject.optJSONArray("finance_list");
            if (subItemArray != null) {
                // Entries keep response order and are appended to whatever the list already holds.
                // Parsing a second response into the same instance extends the list rather than
                // replacing it.
                for (int i = 0; i < subItemArray.length(); ++i) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    FinanceListParentItem subItem = new FinanceListParentItem();
                    subItem.fromJson(subItemObject);
                    this.finance_list.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("finance_income_total", this.finance_income_total);
        localItemObject.put("finance_expend_total", this.finance_expend_total);
        localItemObject.put("finance_surplus_total", this.finance_surplus_total);
        // Only instances built by hand can lack paginated; parsed ones always take this branch.
        if (this.paginated != null)
            localItemObject.put("paginated", this.paginated.toJson());

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.finance_list.size(); ++i) {
            FinanceListParentItem itemData = this.finance_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // finance_list is sent as a real array, so toJson output can be read back by fromJson.
        localItemObject.put("finance_list", itemJSONArray);
        return localItemObject;
    }
}
