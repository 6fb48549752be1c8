/*
 * Stores and parses a user's pending-order counts as an ActiveAndroid table row with three string
 * columns. fromJson and toJson use the same three JSON keys, so a round trip keeps each value in
 * its field.
 */
package com.braneza.ecmobile.protocol.UserInfo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_NUM")
public class ORDER_NUM extends Model {
    @Column(name = "await_pay")
    public String await_pay;
    @Column(name = "await_accept")
    public String await_accept;
    @Column(name = "await_comment")
    public String await_comment;

    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        // The JSON keys differ from the field names: await_pay comes from wait_pay, await_accept
        // from wait_accept, and await_comment from wait_ship.
        this.await_pay = jsonObject.optString("wait_pay");
        this.await_accept = jsonObject.optString("wait_accept");
        this.await_comment = jsonObject.optString("wait_ship");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        // The same key-to-field pairing as in fromJson is used here, so await_comment is written
        // under wait_ship.
        localItemObject.put("wait_pay", this.await_pay);
        localItemObject.put("wait_accept", this.await_accept);
        localItemObject.put("wait_ship", this.await_comment);

        return localItemObject;
    }
}
