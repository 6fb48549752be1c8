/*
 * Stores one agreement link as an ActiveAndroid row in the table Agreement, with title, url and
 * itemKey columns, and maps these fields to JSON.
 */
package com.braneza.ecmobile.protocol.Config;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Agreement")
public class Agreement extends Model {

    public Agreement() {

    }

    @Column(name = "title")
    public String                  title;
    @Column(name = "url")
    public String                  url;
    @Column(name = "itemKey")
    public String                  itemKey;


    /**
     * A null object leaves all three fields unchanged.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        this.title = jsonObject.optString("title");
        this.url = jsonObject.optString("url");
        // The JSON key is "key" while the column is itemKey, and toJson writes it back under
        // "key".
        this.itemKey = jsonObject.optString("key");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("title", this.title);
        localItemObject.put("url", this.url);
        localItemObject.put("key", this.itemKey);
        return localItemObject;
    }
}
