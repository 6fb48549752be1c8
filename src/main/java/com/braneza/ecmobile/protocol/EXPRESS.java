/*
 * Maps one track step between JSON and an ActiveAndroid row, with keys and columns both named time
 * and content. fromJson reads strings and toJson writes the same keys back.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a parcel's track: when it happened and what happened.
 */
@Table(name = "EXPRESS")
public class EXPRESS extends Model {

    @Column(name = "time")
    public String time;
    @Column(name = "content")
    public String content;

    public EXPRESS() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // time is kept as the string given, not parsed into a date; a missing key gives an
            // empty string.
            time = jsonObject.optString("time");
            content = jsonObject.optString("content");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("time", time);
        localItemObject.put("content", content);
        return localItemObject;
    }
}
