/*
 * Holds one goods profit row of six string fields, read from and written to a JSONObject under the
 * same keys, except that profit maps to goods_total_income in both directions.
 */
package com.braneza.ecmobile.protocol.WareHouse.Balance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseGoodsProfitItem {

    public String goods_id;
    public String goods_name;
    public String units_number;
    public String image;
    public String profit;
    public String specs;

    public void fromJson(JSONObject json)throws JSONException
    {
        if (null != json) {
            // optString gives an empty string for a missing key, so a parsed instance never has
            // null fields; null arises only on an instance never parsed, and toJson then leaves
            // those keys out.
            goods_id = json.optString("goods_id");
            goods_name = json.optString("goods_name");
            units_number = json.optString("units_number");
            image = json.optString("image");
            profit = json.optString("goods_total_income");
            specs = json.optString("specs");
        }
    }

    public JSONObject toJson()throws JSONException
    {
        JSONObject _item;
        JSONArray itemJSONArray;

        _item = new JSONObject();
        itemJSONArray = new JSONArray();

        _item.put("goods_id", goods_id);
        _item.put("goods_name", goods_name);
        _item.put("units_number", units_number);
        _item.put("image", image);
        // Written under goods_total_income, the key fromJson reads into profit, so this output can
        // be read back.
        _item.put("goods_total_income", profit);
        _item.put("specs", specs);

        return _item;
    }
}
