/*
 * Holds a default pay id and the list of pay methods as an ActiveAndroid model. fromJson replaces
 * both from the reply, building one CHECK_ORDER_PAYMENT_LIST per array element. toJson writes both
 * back and always includes payment_list.
 */
package com.braneza.ecmobile.protocol.CheckOrder;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment methods offered for an order and the one chosen by default.
 */
@Table(name = "CHECK_ORDER_PAYMENT")
public class CHECK_ORDER_PAYMENT extends Model {

    /**
     * Becomes 0 when the reply lacks the key, since optInt falls back to 0; the code does not tie
     * this value to any pay_id in payment_list.
     */
    @Column(name = "default_pay_id")
    public int default_pay_id;

    @Column(name = "payment_list")
    public ArrayList<CHECK_ORDER_PAYMENT_LIST> payment_list = new ArrayList<CHECK_ORDER_PAYMENT_LIST>();

    public CHECK_ORDER_PAYMENT() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            default_pay_id = jsonObject.optInt("default_pay_id");

            // Cleared so that a repeated parse replaces the methods; without a "payment_list"
            // array the list stays empty.
            payment_list.clear();
            JSONArray subItemArray = jsonObject.optJSONArray("payment_list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // A non-object element throws JSONException, leaving the list partly filled.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    CHECK_ORDER_PAYMENT_LIST subItem = new CHECK_ORDER_PAYMENT_LIST();
                    subItem.fromJson(subItemObject);
                    payment_list.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("default_pay_id", default_pay_id);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < payment_list.size(); i++) {
            itemJSONArray.put(payment_list.get(i).toJson());
        }
        localItemObject.put("payment_list", itemJSONArray);
        return localItemObject;
    }
}
