/*
 * Holds the intro and details text shared by activities of type dialog and webview, with symmetric
 * JSON read and write of the two keys.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseActivities_Dialog {
    public String dialog_intro;//摘要
    public String dialog_details;//详情

    public WareHouseActivities_Dialog(){}

    /**
     * Null input leaves both fields unchanged; absent keys read as empty strings, while fields
     * never set stay null and toJson then omits them because put drops null values.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.dialog_intro = jsonObject.optString("dialog_intro");
            this.dialog_details = jsonObject.optString("dialog_details");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("dialog_intro", this.dialog_intro);
        localItemObject.put("dialog_details", this.dialog_details);
        return localItemObject;
    }
}
