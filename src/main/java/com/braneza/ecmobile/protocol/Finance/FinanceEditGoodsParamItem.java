/*
 * Three string values, a product id, a spec config id and an amount, copied between same-named
 * JSON keys; fromJson ignores null.
 */
package com.braneza.ecmobile.protocol.Finance;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceEditGoodsParamItem {
    public String goods_id;//商品ID
    public String specs_config_id;//默认0，有商品规格时传该规格ID
    public String sale_amount;//售后金额

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.goods_id = jsonObject.optString("goods_id");
            // Per the field comment, the caller sends 0 when the product has no specification.
            // fromJson itself stores whatever text arrives, or an empty string if the key is
            // absent.
            this.specs_config_id = jsonObject.optString("specs_config_id");
            this.sale_amount = jsonObject.optString("sale_amount");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", this.goods_id);
        localItemObject.put("specs_config_id", this.specs_config_id);
        localItemObject.put("sale_amount", this.sale_amount);
        return localItemObject;
    }
}
