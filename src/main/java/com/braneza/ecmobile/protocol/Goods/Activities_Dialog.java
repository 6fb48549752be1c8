/*
 * Holds the intro and details text that Activities uses for its dialog and webview types, and maps
 * both strings to and from JSON under the keys dialog_intro and dialog_details.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class Activities_Dialog {
    public String dialog_intro;
    public String dialog_details;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            dialog_intro = jsonObject.optString("dialog_intro");
            dialog_details = jsonObject.optString("dialog_details");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("dialog_intro", dialog_intro);
        localItemObject.put("dialog_details", dialog_details);
        return localItemObject;
    }
}
