/*
 * Maps one goods line between JSON and an ActiveAndroid row, with the four JSON keys matching the
 * four column names. fromJson reads them as strings and toJson writes the same keys back.
 */
package com.braneza.ecmobile.protocol.CheckOrder;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods line of an order.
 */
@Table(name = "CHECK_ORDER_GOODS")
public class CHECK_ORDER_GOODS extends Model {

    @Column(name = "goods_id")
    public String goods_id;
    @Column(name = "goods_name")
    public String goods_name;
    @Column(name = "thumb")
    public String thumb;
    @Column(name = "order_sn")
    public String order_sn;

    public CHECK_ORDER_GOODS() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves all fields as they were, which is null on a new instance.
        if (jsonObject != null) {
            // Every field is read with optString, so a missing key yields an empty string and a
            // numeric goods_id such as 123 becomes "123".
            goods_id = jsonObject.optString("goods_id");
            goods_name = jsonObject.optString("goods_name");
            thumb = jsonObject.optString("thumb");
            order_sn = jsonObject.optString("order_sn");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("thumb", thumb);
        localItemObject.put("order_sn", order_sn);
        return localItemObject;
    }
}
