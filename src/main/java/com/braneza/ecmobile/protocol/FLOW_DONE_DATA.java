/*
 * Holds the placed order's id, serial, title, description, amount and add time as an ActiveAndroid
 * row. fromJson reads each key with a typed opt call, and toJson writes the same keys back.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order just placed, as the payment screens need it. Serializable so it can travel as an
 * intent extra.
 */
@Table(name = "FLOW_DONE_DATA")
public class FLOW_DONE_DATA extends Model implements Serializable {

    @Column(name = "order_id")
    public int order_id;
    @Column(name = "order_sn")
    public String order_sn;
    @Column(name = "order_title")
    public String order_title;
    @Column(name = "order_desc")
    public String order_desc;
    @Column(name = "order_amount")
    public double order_amount;
    @Column(name = "addtime")
    public int addtime;

    public FLOW_DONE_DATA() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field at its previous value.
        if (jsonObject != null) {
            // order_id and addtime fall back to 0 when missing or not numeric, and a string such
            // as "42" is read as 42.
            order_id = jsonObject.optInt("order_id");
            order_sn = jsonObject.optString("order_sn");
            order_title = jsonObject.optString("order_title");
            order_desc = jsonObject.optString("order_desc");
            // The explicit default keeps order_amount at 0 instead of NaN when the key is missing
            // or not a number; a value such as "19.90" is read as 19.9.
            order_amount = jsonObject.optDouble("order_amount", 0);
            addtime = jsonObject.optInt("addtime");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("order_id", order_id);
        localItemObject.put("order_sn", order_sn);
        localItemObject.put("order_title", order_title);
        localItemObject.put("order_desc", order_desc);
        localItemObject.put("order_amount", order_amount);
        localItemObject.put("addtime", addtime);
        return localItemObject;
    }
}
