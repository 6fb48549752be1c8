/*
 * Holds the detail of one order: consignee address, payment, line items, totals, and a few
 * scalars. fromJson builds an ADDRESS, a CHECK_ORDER_PAYMENT, CHECK_ORDER_GOODS items and a
 * CHECK_ORDER_COUNT from nested JSON through each class's fromJson, and toJson reverses this
 * through their toJson. The consignee and goods may be absent. The payment and order_count keys
 * must be present as objects, or parsing throws.
 */
package com.braneza.ecmobile.protocol.Order;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_COUNT;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_GOODS;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "OrderDetailData")
public class OrderDetailData extends Model {
    @Column(name = "order_consignee")
    public ADDRESS order_consignee;

    @Column(name = "payment")
    public CHECK_ORDER_PAYMENT payment;

    @Column(name = "goods")
    public ArrayList<CHECK_ORDER_GOODS> goods = new ArrayList<CHECK_ORDER_GOODS>();

    @Column(name = "order_count")
    public CHECK_ORDER_COUNT order_count;

    @Column(name = "order_sn")
    public String order_sn;

    @Column(name = "addtime")
    public int addtime;

    @Column(name = "paytime")
    public int paytime;

    @Column(name = "remark")
    public String remark;

    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            ADDRESS address = new ADDRESS();
            // optJSONObject yields null when order_consignee is absent, and that null is handed to
            // ADDRESS.fromJson.
            address.fromJson(jsonData.optJSONObject("order_consignee"));
            this.order_consignee = address;

            CHECK_ORDER_PAYMENT payment = new CHECK_ORDER_PAYMENT();
            // getJSONObject throws JSONException if payment is missing or not an object. The parse
            // then stops with only the consignee already set.
            payment.fromJson(jsonData.getJSONObject("payment"));
            this.payment = payment;

            // Goods are appended to the existing list, and a missing goods key leaves the list
            // unchanged.
            JSONArray subItemArray = jsonData.optJSONArray("goods");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    CHECK_ORDER_GOODS subitem = new CHECK_ORDER_GOODS();
                    subitem.fromJson(subItemObject);
                    this.goods.add(subitem);
                }
            }

            CHECK_ORDER_COUNT order_count = new CHECK_ORDER_COUNT();
            // This key is also required. If it is missing, the throw comes after goods were
            // already appended, so order_sn, addtime, paytime and remark keep their previous
            // values.
            order_count.fromJson(jsonData.getJSONObject("order_count"));
            this.order_count = order_count;

            this.order_sn = jsonData.optString("order_sn");
            this.addtime = jsonData.optInt("addtime");
            this.paytime = jsonData.optInt("paytime");
            this.remark = jsonData.optString("remark");
        }
    }

    /**
     * Nested objects are serialized through their toJson.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        // Nested members left null are omitted rather than written as JSON null. The goods array
        // below is always written, empty if there are no items.
        if (this.order_consignee != null) {
            itemObject.put("order_consignee", this.order_consignee.toJson());
        }

        if (this.payment != null) {
            itemObject.put("payment", this.payment.toJson());
        }

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.goods.size(); i++) {
            CHECK_ORDER_GOODS itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        itemObject.put("goods", itemJSONArray);

        if (this.order_count != null) {
            itemObject.put("order_count", this.order_count.toJson());
        }

        // A null order_sn or remark is dropped by put. addtime and paytime are always written, as
        // 0 when unset.
        itemObject.put("order_sn", this.order_sn);
        itemObject.put("addtime", this.addtime);
        itemObject.put("paytime", this.paytime);
        itemObject.put("remark", this.remark);

        return itemObject;
    }
}
