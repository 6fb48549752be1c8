/*
 * Holds one group-buying order record. fromJson fills it from a server JSON object and toJson
 * turns it back into JSON, using each field's @Column name as its key. Status flags, counts and
 * times are ints. The order number, ids, prices and amounts are strings, so that text passes
 * through without numeric parsing.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuying_Order")
public class GroupBuying_Order extends Model {

    @Column(name = "gb_order_sn")
    public String gb_order_sn;

    @Column(name = "order_status")
    public int order_status;

    @Column(name = "pay_status")
    public int pay_status;

    @Column(name = "back_status")
    public int back_status;

    @Column(name = "gb_id")
    public String gb_id;

    @Column(name = "goods_id")
    public String goods_id;

    @Column(name = "goods_number")
    public int goods_number;

    @Column(name = "join_num")
    public int join_num;

    @Column(name = "is_new_user")
    public int is_new_user;

    @Column(name = "uid")
    public String uid;

    /**
     * Kept as the server's text, so a decimal price is never rounded by a double conversion.
     */
    @Column(name = "gb_price")
    public String gb_price;

    @Column(name = "back_promotion_amount")
    public String back_promotion_amount;

    @Column(name = "server_time")
    public int server_time;

    @Column(name = "close_time")
    public int close_time;


    /**
     * Null input leaves every field unchanged. A missing or non-numeric int key becomes 0, and a
     * numeric string such as "3" for goods_number is coerced to 3. A missing string key becomes an
     * empty string, so no string field is null after this call.
     */
    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            this.gb_order_sn = jsonData.optString("gb_order_sn");
            this.order_status = jsonData.optInt("order_status");
            this.pay_status = jsonData.optInt("pay_status");
            this.back_status = jsonData.optInt("back_status");
            this.gb_id = jsonData.optString("gb_id");
            this.goods_id = jsonData.optString("goods_id");
            this.goods_number = jsonData.optInt("goods_number");
            this.join_num = jsonData.optInt("join_num");
            this.is_new_user = jsonData.optInt("is_new_user");
            this.uid = jsonData.optString("uid");
            this.gb_price = jsonData.optString("gb_price");
            this.back_promotion_amount = jsonData.optString("back_promotion_amount");
            this.server_time = jsonData.optInt("server_time");
            this.close_time = jsonData.optInt("close_time");
        }
    }

    /**
     * Writes all fourteen fields under the keys fromJson reads. A string field that was never
     * filled and is still null is left out, because put removes a key whose value is null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("gb_order_sn", this.gb_order_sn);
        itemObject.put("order_status", this.order_status);
        itemObject.put("pay_status", this.pay_status);
        itemObject.put("back_status", this.back_status);
        itemObject.put("gb_id", this.gb_id);
        itemObject.put("goods_id", this.goods_id);
        itemObject.put("goods_number", this.goods_number);
        itemObject.put("join_num", this.join_num);
        itemObject.put("is_new_user", this.is_new_user);
        itemObject.put("uid", this.uid);
        itemObject.put("gb_price", this.gb_price);
        itemObject.put("back_promotion_amount", this.back_promotion_amount);
        itemObject.put("server_time", this.server_time);
        itemObject.put("close_time", this.close_time);

        return itemObject;
    }
}
