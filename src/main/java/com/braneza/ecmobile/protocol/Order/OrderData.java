/*
 * Represents one order in an order list: scalar ids, amounts, times and status flags, plus a list
 * of CHECK_ORDER_GOODS line items. fromJson fills the scalars and appends one CHECK_ORDER_GOODS
 * per element of the goods array, each parsed by that class's fromJson. toJson writes the scalars
 * back and rebuilds the goods array by calling toJson on each item in list order.
 */
package com.braneza.ecmobile.protocol.Order;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_GOODS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "OrderData")
public class OrderData extends Model {
    //  订单列表
    @Column(name = "order_id")
    public int order_id;

    @Column(name = "order_sn")
    public String order_sn;

    @Column(name = "pay_id")
    public int pay_id;

    @Column(name = "money_paid")
    public double money_paid;

    @Column(name = "order_amount")
    public double order_amount;

    @Column(name = "order_title")
    public String order_title;

    @Column(name = "order_desc")
    public String order_desc;

    @Column(name = "addtime")
    public int addtime;

    @Column(name = "paytime")
    public int paytime;

    @Column(name = "shipping_status")
    public int shipping_status;

    @Column(name = "is_track")
    public int is_track;

    /**
     * Created empty with the object, so toJson can iterate it without a null check and always
     * writes a goods array, empty when nothing was parsed.
     */
    @Column(name = "goods")
    public ArrayList<CHECK_ORDER_GOODS> goods = new ArrayList<CHECK_ORDER_GOODS>();

    @Column(name = "address_id")
    public int address_id;

    /**
     * Null input is ignored. A missing money_paid or order_amount becomes 0.
     */
    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            // A missing or non-numeric int becomes 0. For example, an order_id sent as the string
            // "42" is coerced to 42.
            this.order_id = jsonData.optInt("order_id");
            this.order_sn = jsonData.optString("order_sn");
            this.pay_id = jsonData.optInt("pay_id");
            // The explicit 0 fallback matters: without it optDouble returns NaN, and put in toJson
            // throws JSONException for a non-finite double.
            this.money_paid = jsonData.optDouble("money_paid", 0);
            this.order_amount = jsonData.optDouble("order_amount", 0);
            this.order_title = jsonData.optString("order_title");
            this.order_desc = jsonData.optString("order_desc");
            this.addtime = jsonData.optInt("addtime");
            this.paytime = jsonData.optInt("paytime");
            this.shipping_status = jsonData.optInt("shipping_status");
            this.is_track = jsonData.optInt("is_track");

            this.address_id = jsonData.optInt("address_id");

            // A missing or non-array goods key is skipped, leaving the list as it was.
            JSONArray subItemArray = jsonData.optJSONArray("goods");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws if an element is not an object. Items parsed before
                    // that element stay in the list, and later fields are not reached.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    CHECK_ORDER_GOODS subitem = new CHECK_ORDER_GOODS();
                    subitem.fromJson(subItemObject);
                    // Items are appended rather than replacing earlier ones, so a second fromJson
                    // call on the same instance adds its items after the first call's items.
                    this.goods.add(subitem);
                }
            }
        }
    }

    /**
     * Writes the keys fromJson reads. An order_sn, order_title or order_desc left null is omitted,
     * because put removes null values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("order_id", this.order_id);
        itemObject.put("order_sn", this.order_sn);
        itemObject.put("pay_id", this.pay_id);
        itemObject.put("money_paid", this.money_paid);
        itemObject.put("order_amount", this.order_amount);
        itemObject.put("order_title", this.order_title);
        itemObject.put("order_desc", this.order_desc);
        itemObject.put("addtime", this.addtime);
        itemObject.put("paytime", this.paytime);
        itemObject.put("shipping_status", this.shipping_status);
        itemObject.put("is_track", this.is_track);

        itemObject.put("address_id", this.address_id);

        JSONArray itemJSONArray = new JSONArray();
        // Items keep their list order, so the goods array matches the order in which they were
        // parsed.
        for (int i = 0; i < this.goods.size(); i++) {
            CHECK_ORDER_GOODS itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        itemObject.put("goods", itemJSONArray);

        return itemObject;
    }
}
