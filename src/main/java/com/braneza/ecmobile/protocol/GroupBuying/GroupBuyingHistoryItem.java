/*
 * Represents one row of a user's group-buy order history. It copies order numbers, three integer
 * status codes, amounts and goods details from JSON into fields and back. Each key is read and
 * written under the same name, so passing a toJson result to fromJson restores every field.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingHistoryItem")
public class GroupBuyingHistoryItem extends Model {
    @Column(name = "gb_order_id")
    public String gb_order_id;

    @Column(name = "gb_order_sn")
    public String gb_order_sn;

    @Column(name = "gb_order_parent_sn")
    public String gb_order_parent_sn;

    @Column(name = "order_sn")
    public String order_sn;

    /**
     * The three status fields are read with optInt, so a missing or non-numeric value becomes 0
     * and cannot be told apart from a real code of 0.
     */
    @Column(name = "order_status")
    public int order_status;

    @Column(name = "pay_status")
    public int pay_status;

    @Column(name = "back_status")
    public int back_status;

    @Column(name = "gb_id")
    public String gb_id;

    /**
     * Amounts stay strings exactly as received. Nothing here parses them as numbers, so callers
     * have to convert them before doing arithmetic.
     */
    @Column(name = "pay_amount")
    public String pay_amount;

    @Column(name = "back_promotion_amount")
    public String back_promotion_amount;

    @Column(name = "goods_id")
    public String goods_id;

    @Column(name = "goods_name")
    public String goods_name;

    @Column(name = "thumb")
    public String thumb;



    /**
     * Ignores a null argument. Otherwise every field is overwritten, and missing string keys
     * become empty strings.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            gb_order_id = jsonObject.optString("gb_order_id");
            gb_order_sn = jsonObject.optString("gb_order_sn");
            gb_order_parent_sn = jsonObject.optString("gb_order_parent_sn");
            order_sn = jsonObject.optString("order_sn");
            order_status = jsonObject.optInt("order_status");
            pay_status = jsonObject.optInt("pay_status");
            back_status = jsonObject.optInt("back_status");
            gb_id = jsonObject.optString("gb_id");
            pay_amount = jsonObject.optString("pay_amount");
            back_promotion_amount = jsonObject.optString("back_promotion_amount");

            goods_id = jsonObject.optString("goods_id");
            goods_name = jsonObject.optString("goods_name");
            thumb = jsonObject.optString("thumb");

        }
    }
    /**
     * The int fields are always written. A string field is left out only while it is still null,
     * as on a fresh instance never filled by fromJson.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject  = new JSONObject();

        localItemObject.put("gb_order_id", gb_order_id);
        localItemObject.put("gb_order_sn", gb_order_sn);
        localItemObject.put("gb_order_parent_sn", gb_order_parent_sn);
        localItemObject.put("order_sn", order_sn);
        localItemObject.put("order_status", order_status);
        localItemObject.put("pay_status", pay_status);
        localItemObject.put("back_status", back_status);
        localItemObject.put("gb_id", gb_id);
        localItemObject.put("pay_amount", pay_amount);
        localItemObject.put("back_promotion_amount", back_promotion_amount);

        localItemObject.put("goods_id", goods_id);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("thumb", thumb);


        return localItemObject;
    }
}
