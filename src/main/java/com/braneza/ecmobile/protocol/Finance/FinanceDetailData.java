/*
 * Parses an after-sales finance detail made of top-level amounts and labels, a nested "goods"
 * object handed to FinanceDetailGoodsData, and an "other" array of key/value rows each read by
 * FinanceDetailOtherItem. toJson writes the same shape back.
 */
package com.braneza.ecmobile.protocol.Finance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceDetailData {
    public String finance_cash;//申请金额
    public String assets_log_category;//消费方式
    public int finance_type;//0=>'售后',
    public FinanceDetailGoodsData goods;//售后单据
    public ArrayList<FinanceDetailOtherItem> other = new ArrayList<FinanceDetailOtherItem>();//其他信息
    public String finance_title;//售后标题

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.finance_cash = jsonObject.optString("finance_cash");
            this.assets_log_category = jsonObject.optString("assets_log_category");
            this.finance_type = jsonObject.optInt("finance_type");
            this.finance_title = jsonObject.optString("finance_title");
            // The goods holder is created even when "goods" is missing.
            // FinanceDetailGoodsData.fromJson then ignores the null, leaving null fields and an
            // empty list rather than a null goods reference.
            FinanceDetailGoodsData financeDetailGoodsData = new FinanceDetailGoodsData();
            financeDetailGoodsData.fromJson(jsonObject.optJSONObject("goods"));
            this.goods = financeDetailGoodsData;
            // Rows keep the array order and are appended to any rows already in the list.
            JSONArray subItemArray = jsonObject.optJSONArray("other");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); ++i) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    FinanceDetailOtherItem subItem = new FinanceDetailOtherItem();
                    subItem.fromJson(subItemObject);
                    this.other.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("finance_cash", this.finance_cash);
        localItemObject.put("assets_log_category", this.assets_log_category);
        localItemObject.put("finance_type", this.finance_type);
        localItemObject.put("finance_title", this.finance_title);
        // This check only matters for instances that were never parsed, since fromJson with a
        // non-null object always sets goods. Such an instance serializes without a goods key.
        if (this.goods != null) {
            localItemObject.put("goods", goods.toJson());
        }
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.other.size(); ++i) {
            FinanceDetailOtherItem itemData = this.other.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("other", itemJSONArray);
        return localItemObject;
    }
}
