/*
 * Wraps a single integer that is read from and written back to the integral_order_max key, and is
 * also stored as a column of the same name.
 */
package com.braneza.ecmobile.protocol.CheckOrder;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How many points the order may use at most. Serializable so it can travel as an intent extra.
 */
@Table(name = "CHECK_ORDER_INTEGRAL")
public class CHECK_ORDER_INTEGRAL extends Model implements Serializable {

    @Column(name = "integral_order_max")
    public int integral_order_max;

    public CHECK_ORDER_INTEGRAL() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optInt gives 0 when the key is missing or not a number, and a numeric string such as
            // "50" is read as 50.
            integral_order_max = jsonObject.optInt("integral_order_max");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("integral_order_max", integral_order_max);
        return localItemObject;
    }
}
