/*
 * Carries the body of an after-sales add or edit request as flat string fields plus a "goods_list"
 * array whose entries are parsed and written by FinanceEditGoods. fromJson and toJson use
 * identical keys, so toJson output parses back into an equivalent object, except that null fields
 * come back as empty strings.
 */
package com.braneza.ecmobile.protocol.Finance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//售后信息
public class FinanceEditData {
    /**
     * Amounts are kept as text. The field comments call for two decimal places, but nothing here
     * checks or rounds them.
     */
    public String finance_discount;//折让金额 小数点后两位
    public String finance_other_amount;//其他金额 小数点后两位
    public String payment;//支付方式
    public String pay_id;//支付ID
    public String remark;//退款说明
    public String finance_id;//售后ID (add 接口:null, edit 接口:售后id)
    public String order_sn;//订单编号
    public ArrayList<FinanceEditGoods> goods_list = new ArrayList<FinanceEditGoods>();//商品列表

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.finance_discount = jsonObject.optString("finance_discount");
            this.finance_other_amount = jsonObject.optString("finance_other_amount");
            this.payment = jsonObject.optString("payment");
            this.pay_id = jsonObject.optString("pay_id");
            this.remark = jsonObject.optString("remark");
            // Per the field comment this is null for the add call and the record id for edit. A
            // null here is left out by JSONObject.put in toJson, whereas fromJson turns a missing
            // key into an empty string.
            this.finance_id = jsonObject.optString("finance_id");
            this.order_sn = jsonObject.optString("order_sn");
            JSONArray subItemArray = jsonObject.optJSONArray("goods_list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); ++i) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    FinanceEditGoods subItem = new FinanceEditGoods();
                    subItem.fromJson(subItemObject);
                    this.goods_list.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("finance_discount", this.finance_discount);
        localItemObject.put("finance_other_amount", this.finance_other_amount);
        localItemObject.put("payment", this.payment);
        localItemObject.put("pay_id", this.pay_id);
        localItemObject.put("remark", this.remark);
        localItemObject.put("finance_id", this.finance_id);
        localItemObject.put("order_sn", this.order_sn);
        // Each FinanceEditGoods writes its own object. The array is always included, empty if no
        // products were added.
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.goods_list.size(); ++i) {
            FinanceEditGoods itemData = this.goods_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("goods_list", itemJSONArray);
        return localItemObject;
    }
}
