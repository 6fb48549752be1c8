/*
 * An ActiveAndroid model with no columns: fromJson ignores its input and toJson always returns a
 * new empty object, so any totals in a reply are dropped on a round trip.
 */
package com.braneza.ecmobile.protocol.CheckOrder;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The totals block of an old order detail. No screen reads its values, so none are kept.
 */
@Table(name = "CHECK_ORDER_COUNT")
public class CHECK_ORDER_COUNT extends Model {

    public CHECK_ORDER_COUNT() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
