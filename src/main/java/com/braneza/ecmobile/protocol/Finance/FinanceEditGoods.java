/*
 * One product in an after-sales submission. Scalar fields are copied to and from same-named keys,
 * and the "specs" array is kept as an ordered list of strings.
 */
package com.braneza.ecmobile.protocol.Finance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//售后提交的商品
public class FinanceEditGoods {
    public String goods_id;//商品ID
    public String goods_name;//商品名称
    /**
     * This count and refund_status read as 0 when their keys are missing.
     */
    public int number;//商品数量
    public String image_thumb;//商品小图
    public String finance_sales_amount;//售后商品金额
    public int refund_status;//退款状态
    /**
     * Kept as a string, unlike the int config id in FavoritesGoodsAttrData, so a numeric value
     * from the server is stored as its text through optString.
     */
    public String specs_config_id;//商品sku
    public ArrayList<String> specs = new ArrayList<String>();//规格

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.goods_id = jsonObject.optString("goods_id");
            this.goods_name = jsonObject.optString("goods_name");
            this.number = jsonObject.optInt("number");
            this.image_thumb = jsonObject.optString("image_thumb");
            this.finance_sales_amount = jsonObject.optString("finance_sales_amount");
            this.refund_status = jsonObject.optInt("refund_status");
            this.specs_config_id = jsonObject.optString("specs_config_id");

            // Spec strings are appended to the existing list, so repeated parsing into one
            // instance accumulates entries.
            JSONArray subItemArray = jsonObject.optJSONArray("specs");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); ++i) {
                    String subItem = subItemArray.optString(i);
                    this.specs.add(subItem);
                }
            }

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", this.goods_id);
        localItemObject.put("goods_name", this.goods_name);
        localItemObject.put("number", this.number);
        localItemObject.put("image_thumb", this.image_thumb);
        localItemObject.put("finance_sales_amount", this.finance_sales_amount);
        localItemObject.put("refund_status", this.refund_status);
        localItemObject.put("specs_config_id", this.specs_config_id);

        // The specs array is always written, empty when the list is, and it keeps the list order.
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.specs.size(); ++i) {
            itemJSONArray.put(this.specs.get(i));
        }
        localItemObject.put("specs", itemJSONArray);
        return localItemObject;
    }
}
