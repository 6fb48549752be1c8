/*
 * An ActiveAndroid Model with no columns, whose JSON round trip carries nothing.
 */
package com.braneza.ecmobile.protocol.Order;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "data" of the old order list reply. No screen reads it, so nothing of it is kept.
 */
@Table(name = "OrderListData")
public class OrderListData extends Model {

    public OrderListData() {
        super();
    }

    /**
     * Ignores its argument, null included, so parsing never fails and never changes state.
     */
    public void fromJson(JSONObject jsonData) throws JSONException {
    }

    /**
     * Always returns a new, empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        return itemObject;
    }
}
