/*
 * One product line inside an after-sales record. Scalar fields are copied one-to-one with their
 * JSON keys, "specs" is a flat array of strings kept in order, and fromJson ignores null input.
 */
package com.braneza.ecmobile.protocol.Finance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceDetailGoods {
    public String goods_id;//商品id
    public String goods_name;//商品名称
    public int number;//商品数量
    public String image_thumb;//商品图片
    public String price;//商品现价
    public String units_number;//库存数
    /**
     * Per the field comment, 1 marks a single refund. optInt gives 0 when the key is missing.
     */
    public int refund_status;//退款状态 1是单退
    public ArrayList<String> specs = new ArrayList<String>();//规格


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.goods_id = jsonObject.optString("goods_id");
            this.goods_name = jsonObject.optString("goods_name");
            this.number = jsonObject.optInt("number");
            this.image_thumb = jsonObject.optString("image_thumb");
            this.price = jsonObject.optString("price");
            this.units_number = jsonObject.optString("units_number");
            this.refund_status = jsonObject.optInt("refund_status");

            JSONArray subItemArray = jsonObject.optJSONArray("specs");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); ++i) {
                    // A number or nested value is stored as its text form, so the list holds
                    // strings whatever the element types are.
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
        localItemObject.put("price", this.price);
        localItemObject.put("units_number", this.units_number);
        localItemObject.put("refund_status", this.refund_status);

        // Entries are written back in list order as plain strings, and the array is present even
        // when no specs exist.
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.specs.size(); ++i) {
            itemJSONArray.put(this.specs.get(i));
        }
        localItemObject.put("specs", itemJSONArray);
        return localItemObject;
    }
}
