/*
 * Holds the title, text, thumbnail and link used to share an order, read from and written to a
 * JSON object with the same four keys.
 */
package com.braneza.ecmobile.protocol.OrderV2;

import org.json.JSONException;
import org.json.JSONObject;

public class ORDER_SHARE_DATA {

    public String title;

    public String content;

    public String thumb;

    public String url;

    public ORDER_SHARE_DATA(){}

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves the fields untouched, and missing keys become empty strings.
        if (null != jsonObject) {
            this.title = jsonObject.optString("title");
            this.content = jsonObject.optString("content");
            this.thumb = jsonObject.optString("thumb");
            this.url = jsonObject.optString("url");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("title", this.title);
        localItemObject.put("content", this.content);
        localItemObject.put("thumb", this.thumb);
        localItemObject.put("url", this.url);

        return localItemObject;
    }
}
