/*
 * Holds one product entry (id, name, a count, market price, price, thumbnail and an integer flag)
 * and copies it between JSON and same-named fields. Home_Data wraps each one in a goods row of its
 * flattened list.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Boutique")
public class Boutique extends Model {

    @Column(name = "goods_id")
    public String goods_id;
    @Column(name = "goods_name")
    public String goods_name;
    @Column(name = "goods_number")
    public int goods_number;
    @Column(name = "market_price")
    public String market_price;
    @Column(name = "price")
    public String price;
    @Column(name = "thumb")
    public String thumb;
    @Column(name = "flag")
    public int flag;

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            goods_id = jsonObject.optString("goods_id");
            goods_name = jsonObject.optString("goods_name");
            // optInt yields 0 for a missing key or a value it cannot read as a number, and it
            // accepts numeric strings: "5" becomes 5 and "abc" becomes 0.
            goods_number = jsonObject.optInt("goods_number");
            market_price = jsonObject.optString("market_price");
            // Prices stay strings, so toJson passes back whatever text was parsed, unchanged.
            price = jsonObject.optString("price");
            thumb = jsonObject.optString("thumb");
            flag = jsonObject.optInt("flag");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("goods_number", goods_number);
        localItemObject.put("market_price", market_price);
        localItemObject.put("price", price);
        localItemObject.put("thumb", thumb);
        localItemObject.put("flag", flag);

        return localItemObject;
    }
}
