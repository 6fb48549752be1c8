/*
 * Groups one supplier's goods, chosen freight and totals for the send-out checkout.
 * SendOutCheckOrderData.fromJson hands each "suppliers" element here, and this class passes each
 * "goods" element to SendOutCheckOrderGoods and the "freight" object to
 * SendOutCheckOrderSupplierFreight. toJson rebuilds the same structure for
 * SendOutCheckOrderData.toJson.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOutCheckOrderSupplier {

    public int suppliers_id;//商家id
    public String suppliers_name ;//商家名称string
    public String suppliers_flag; //标识string
    /**
     * Filled only by fromJson, which appends one entry per element of the "goods" array.
     */
    public ArrayList<SendOutCheckOrderGoods> goods = new ArrayList<SendOutCheckOrderGoods>();//res中各个商家的购物车数目，都在goods内 object
    public SendOutCheckOrderSupplierFreight freight; //配送方式 string(最低配送方式)
    public String goods_total_price;//商品总价 string
    public String order_amount;//订单总价 string

    public SendOutCheckOrderSupplier() {
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null ) {
            // optInt returns 0 for a missing or non-numeric id, so 0 cannot tell "absent" from a
            // real zero.
            this.suppliers_id = jsonObject.optInt("suppliers_id");
            this.suppliers_name = jsonObject.optString("suppliers_name");
            this.suppliers_flag = jsonObject.optString("suppliers_flag");

            JSONArray goods = jsonObject.optJSONArray("goods");
            if (goods != null) {
                for (int i = 0; i < goods.length(); i++) {
                    // getJSONObject throws on a non-object element, ending the parse with earlier
                    // goods kept.
                    JSONObject subItemObject = goods.getJSONObject(i);
                    SendOutCheckOrderGoods subItem = new SendOutCheckOrderGoods();
                    subItem.fromJson(subItemObject);
                    this.goods.add(subItem);
                }
            }

            // A freight object is always created; when "freight" is absent it receives null and
            // keeps its default field values.
            SendOutCheckOrderSupplierFreight freight = new SendOutCheckOrderSupplierFreight();
            freight.fromJson(jsonObject.optJSONObject("freight"));
            this.freight = freight;
            this.goods_total_price = jsonObject.optString("goods_total_price");
            this.order_amount = jsonObject.optString("order_amount");
        }
    }

    /**
     * The goods array is always present in the output, [] when empty, and freight is written only
     * when set.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("suppliers_id",suppliers_id);
        localItemObject.put("suppliers_name",suppliers_name);
        localItemObject.put("suppliers_flag",suppliers_flag);

        JSONArray itemJSONArray1 = new JSONArray();
        for (int i = 0; i < this.goods.size(); i++) {
            SendOutCheckOrderGoods itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray1.put(itemJSONObject);
        }

        localItemObject.put("goods",itemJSONArray1);

        // freight is null only when fromJson was never called or it was cleared, because fromJson
        // always assigns it.
        if (this.freight != null) {
            localItemObject.put("freight", freight.toJson());
        }

        localItemObject.put("goods_total_price",goods_total_price);
        localItemObject.put("order_amount",order_amount);

        return localItemObject;
    }
}
