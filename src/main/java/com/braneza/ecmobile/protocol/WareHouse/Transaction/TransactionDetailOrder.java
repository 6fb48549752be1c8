/*
 * Carries an order_sn and goods_name for a transaction detail and copies them to and from JSON.
 * When fromJson gets null, both fields stay null; org.json's put then omits them, so toJson yields
 * an empty object.
 */
package com.braneza.ecmobile.protocol.WareHouse.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailOrder {

    public String order_sn;
    public String goods_name;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            order_sn = jsonObject.optString("order_sn");
            goods_name = jsonObject.optString("goods_name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("order_sn", order_sn);
        localItemObject.put("goods_name", goods_name);

        return localItemObject;
    }

}
