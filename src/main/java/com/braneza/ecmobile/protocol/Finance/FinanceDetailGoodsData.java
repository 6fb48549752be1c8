/*
 * Reads an after-sales order whose scalar fields and consignee sit in a nested "other" object,
 * while "goods_list" sits at the top level. toJson rebuilds that same two-level shape. The
 * consignee goes through ADDRESS and each product line through FinanceDetailGoods. A null argument
 * to fromJson leaves the instance as it was, which is how FinanceDetailData ends up with an empty
 * goods object when its "goods" key is missing.
 */
package com.braneza.ecmobile.protocol.Finance;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceDetailGoodsData {
    public String add_time;//发送时间
    public String order_sn;//订单号
    public String order_remark;//其他说明
    public String goods_amount;//售后商品总金额
    public String finance_sales_amount;//售后商品金额
    public String finance_other_amount;//售后其他金额
    public String finance_discount;//售后折让
    public String payment;//支付方式
    public String remark;//退款说明
    public String freight;//运费
    public String balance;//已使用余额
    public String integral_money;//已使用积分
    public String bonus_money;//红包面额
    public String order_amount;//应付订单总额
    public ADDRESS order_consignee;//收货人信息
    public String finance_income_id;//财务id
    public ArrayList<FinanceDetailGoods> goods_list = new ArrayList<FinanceDetailGoods>();//退换货旧商品


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Without an "other" object no scalar field is set, the consignee stays null, and only
            // the product list is read.
            JSONObject dataObject = jsonObject.optJSONObject("other");
            if(dataObject != null) {
                this.order_sn = dataObject.optString("order_sn");
                this.add_time = dataObject.optString("add_time");
                // A new ADDRESS is assigned whenever "other" exists, even if it has no
                // "order_consignee". In that case optJSONObject passes null to ADDRESS.fromJson.
                ADDRESS orderConsignee = new ADDRESS();
                orderConsignee.fromJson(dataObject.optJSONObject("order_consignee"));
                this.order_consignee = orderConsignee;
                this.order_remark = dataObject.optString("order_remark");
                this.goods_amount = dataObject.optString("goods_amount");
                this.finance_sales_amount = dataObject.optString("finance_sales_amount");
                this.finance_other_amount = dataObject.optString("finance_other_amount");
                this.finance_discount = dataObject.optString("finance_discount");
                this.payment = dataObject.optString("payment");
                this.remark = dataObject.optString("remark");
                this.freight = dataObject.optString("freight");
                this.balance = dataObject.optString("balance");
                this.integral_money = dataObject.optString("integral_money");
                this.bonus_money = dataObject.optString("bonus_money");
                this.order_amount = dataObject.optString("order_amount");
                this.finance_income_id = dataObject.optString("finance_income_id");
            }
            // The product list is read independently of "other", so a response with products but
            // no order header still fills goods_list, appending to any entries already held.
            JSONArray subItemArray = jsonObject.optJSONArray("goods_list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); ++i) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    FinanceDetailGoods subItem = new FinanceDetailGoods();
                    subItem.fromJson(subItemObject);
                    this.goods_list.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // All amounts stay strings exactly as received, and toJson nests them back under "other".
        // JSONObject.put drops any that are null, so an unparsed instance writes an "other" object
        // with no scalar keys.
        JSONObject localSubItemObject = new JSONObject();
        localSubItemObject.put("order_sn", this.order_sn);
        localSubItemObject.put("add_time", this.add_time);
        localSubItemObject.put("order_remark", this.order_remark);
        localSubItemObject.put("goods_amount", this.goods_amount);
        localSubItemObject.put("finance_sales_amount", this.finance_sales_amount);
        localSubItemObject.put("finance_other_amount", this.finance_other_amount);
        localSubItemObject.put("finance_discount", this.finance_discount);
        localSubItemObject.put("payment", this.payment);
        localSubItemObject.put("remark", this.remark);
        localSubItemObject.put("freight", this.freight);
        localSubItemObject.put("balance", this.balance);
        localSubItemObject.put("integral_money", this.integral_money);
        localSubItemObject.put("bonus_money", this.bonus_money);
        localSubItemObject.put("order_amount", this.order_amount);
        localSubItemObject.put("finance_income_id", this.finance_income_id);
        // The consignee key is only written when an address was parsed or set. After fromJson,
        // that requires the "other" object to have been present.
        if (this.order_consignee != null)
            localSubItemObject.put("order_consignee", this.order_consignee.toJson());
        localItemObject.put("other", localSubItemObject);

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.goods_list.size(); ++i) {
            FinanceDetailGoods itemData = this.goods_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // goods_list goes at the top level beside "other", mirroring where fromJson reads it.
        localItemObject.put("goods_list", itemJSONArray);
        return localItemObject;
    }
}
