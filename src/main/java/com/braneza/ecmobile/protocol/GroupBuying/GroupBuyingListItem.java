/*
 * Carries one entry of the group-buy list: eight values copied from JSON into String fields and
 * written back under identical keys. Every field is kept as a String, including the participant
 * count, which GroupBuyingDetailData holds as an int.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingListItem")
public class GroupBuyingListItem extends Model {
    // 拼团ID（gb_id）
    @Column(name = "gb_id")
    public String gb_id;

    // 拼团商品名称
    @Column(name = "gb_name")
    public String gb_name;

    // 拼团商品描述
    @Column(name = "gb_intro")
    public String gb_intro;

    // 拼团商品图片
    @Column(name = "gb_img")
    public String gb_img;

    /**
     * Prices and discount are kept as the raw strings received; nothing here compares or computes
     * with them.
     */
    @Column(name = "shop_price")
    public String shop_price;

    @Column(name = "gb_price")
    public String gb_price;

    @Column(name = "discount")
    public String discount;

    // 拼团人数
    @Column(name = "people_number")
    public String people_number;

    /**
     * A null argument leaves the fields unchanged. Each absent key yields an empty string from
     * optString.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            gb_id = jsonObject.optString("gb_id");
            gb_name = jsonObject.optString("gb_name");
            gb_intro = jsonObject.optString("gb_intro");
            gb_img = jsonObject.optString("gb_img");
            shop_price = jsonObject.optString("shop_price");
            gb_price = jsonObject.optString("gb_price");
            discount = jsonObject.optString("discount");
            // optString turns a numeric value such as 3 into the string "3", so either form ends
            // up as text.
            people_number = jsonObject.optString("people_number");

        }
    }
    /**
     * A field still null on a fresh instance is left out, because JSONObject.put removes the key
     * for a null value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject  = new JSONObject();

        localItemObject.put("gb_id", gb_id);
        localItemObject.put("gb_name", gb_name);
        localItemObject.put("gb_intro", gb_intro);
        localItemObject.put("gb_img", gb_img);
        localItemObject.put("shop_price", shop_price);
        localItemObject.put("gb_price", gb_price);
        localItemObject.put("discount", discount);
        localItemObject.put("people_number", people_number);

        return localItemObject;
    }
}
