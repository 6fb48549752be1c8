/*
 * Parses one order's shipping reply into the waybill number, an EXPRESS_COMPANY and a list of
 * EXPRESS track entries, and writes it back with the same keys. The fields are also ActiveAndroid
 * columns.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shipping of one order: waybill number, courier and the track so far.
 */
@Table(name = "ORDER_EXPRESS_DATA")
public class ORDER_EXPRESS_DATA extends Model {

    /**
     * Becomes "" through optString when the key is missing.
     */
    @Column(name = "invoice_no")
    public String invoice_no;
    @Column(name = "express")
    public EXPRESS_COMPANY express;
    /**
     * Never null. Its contents are replaced as a whole on each non-null parse.
     */
    @Column(name = "track")
    public ArrayList<EXPRESS> track = new ArrayList<EXPRESS>();

    public ORDER_EXPRESS_DATA() {
        super();
    }

    /**
     * express is always set, even when its key is absent, so its fields read as "".
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            invoice_no = jsonObject.optString("invoice_no");

            EXPRESS_COMPANY express = new EXPRESS_COMPANY();
            express.fromJson(jsonObject.optJSONObject("express"));
            this.express = express;

            // Clearing first makes a second parse replace the track instead of adding to it. A
            // reply without "track" therefore leaves the track empty.
            track.clear();
            JSONArray subItemArray = jsonObject.optJSONArray("track");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws on a non-object entry, leaving only the entries before
                    // it.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    EXPRESS subItem = new EXPRESS();
                    subItem.fromJson(subItemObject);
                    track.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("invoice_no", invoice_no);
        if (express != null) {
            localItemObject.put("express", express.toJson());
        }
        // track is always written, as an empty array when there are no entries.
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < track.size(); i++) {
            itemJSONArray.put(track.get(i).toJson());
        }
        localItemObject.put("track", itemJSONArray);
        return localItemObject;
    }
}
