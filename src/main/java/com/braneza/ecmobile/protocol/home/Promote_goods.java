/*
 * Holds one promoted product as eight strings copied between JSON and fields. goods_id uses the
 * key id for both reading and writing, while every other field uses its own name as the key.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Promote_goods")
public class Promote_goods extends Model{

    @Column(name = "brief")
    public String brief;
    @Column(name = "goods_id")
    public String goods_id;
    @Column(name = "img")
    public String img;
    @Column(name = "market_price")
    public String market_price;
    @Column(name = "name")
    public String name;
    @Column(name = "promote_end_date")
    public String promote_end_date;
    @Column(name = "promote_price")
    public String promote_price;
    @Column(name = "shop_price")
    public String shop_price;

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            brief = jsonObject.optString("brief");
            // Read from id, not goods_id, and written back under id, so a round trip keeps the
            // key. Renaming the key on one side alone would break that round trip.
            goods_id = jsonObject.optString("id");
            img = jsonObject.optString("img");
            market_price = jsonObject.optString("market_price");
            name = jsonObject.optString("name");
            promote_end_date = jsonObject.optString("promote_end_date");
            promote_price = jsonObject.optString("promote_price");
            shop_price = jsonObject.optString("shop_price");

        }
    }

    /**
     * All values are strings, so dates and prices pass through as the parsed text. put drops null
     * values, so fields never parsed are omitted, while parsed fields are at least empty strings.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("brief", brief);
        localItemObject.put("id", goods_id);
        localItemObject.put("img", img);
        localItemObject.put("market_price", market_price);
        localItemObject.put("name", name);
        localItemObject.put("promote_end_date", promote_end_date);
        localItemObject.put("promote_price", promote_price);
        localItemObject.put("shop_price", shop_price);

        return localItemObject;
    }
}
