/*
 * Maps a courier's key, name and url between JSON and an ActiveAndroid row under the same names,
 * with fromJson reading strings and toJson writing them back.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The courier of a parcel. An empty key means the courier's track cannot be followed here, and
 * url is its own site.
 */
@Table(name = "EXPRESS_COMPANY")
public class EXPRESS_COMPANY extends Model {

    @Column(name = "key")
    public String key;
    @Column(name = "name")
    public String name;
    @Column(name = "url")
    public String url;

    public EXPRESS_COMPANY() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optString turns a missing key into an empty string rather than null, so a check for
            // an empty key also catches an absent one.
            key = jsonObject.optString("key");
            name = jsonObject.optString("name");
            url = jsonObject.optString("url");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("key", key);
        localItemObject.put("name", name);
        localItemObject.put("url", url);
        return localItemObject;
    }
}
