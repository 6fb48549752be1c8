/*
 * Reads and writes a single pay_id. is_selected starts false and fromJson never touches it, so
 * reparsing the same object keeps the current selection.
 */
package com.braneza.ecmobile.protocol.CheckOrder;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment method the order may be paid with. Stored so the method list can be shown again
 * without asking the server; is_selected is the screen's choice and is not stored.
 */
@Table(name = "CHECK_ORDER_PAYMENT_LIST")
public class CHECK_ORDER_PAYMENT_LIST extends Model {

    @Column(name = "pay_id")
    public int pay_id;

    public boolean is_selected = false;

    public CHECK_ORDER_PAYMENT_LIST() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing or non-numeric pay_id becomes 0 through optInt.
            pay_id = jsonObject.optInt("pay_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // is_selected is left out of the JSON as well, so a round trip through toJson and fromJson
        // into a new object resets it to false.
        localItemObject.put("pay_id", pay_id);
        return localItemObject;
    }
}
