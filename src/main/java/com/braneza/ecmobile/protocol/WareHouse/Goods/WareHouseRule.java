/*
 * Holds one titled rule whose content is read and written in a shape chosen by its type. fromJson
 * reads rule_type first and uses it to decide how "rule_content" is parsed. toJson uses the same
 * field to decide how "rule_content" is written, so text and dialog rules survive a round trip.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseRule
{
    /**
     * Type names are compared ignoring case, so "TEXT" or "Dialog" select the same branch as these
     * constants.
     */
    public static final String TYPE_TEXT        = "text";
    public static final String TYPE_DIALOG      = "dialog";
    public static final String TYPE_WEBVIEW     = "webview";

    public String rule_title;
    public String rule_type;
    public String rule_content_text;
    public WareHouseActivities_Dialog rule_content_dialog;
    public String rule_content_url;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        rule_title = jsonObject.optString("rule_title");
        // optString gives an empty string when the key is missing, so rule_type is never null
        // after this; with an empty type none of the branches below runs.
        rule_type = jsonObject.optString("rule_type");

        if(rule_type.equalsIgnoreCase(TYPE_TEXT)){
            rule_content_text = jsonObject.optString("rule_content");
        }

        if(rule_type.equalsIgnoreCase(TYPE_DIALOG)){
            JSONObject subobj = jsonObject.optJSONObject("rule_content");
            WareHouseActivities_Dialog temp  = new WareHouseActivities_Dialog();
            temp.fromJson(subobj);
            rule_content_dialog = temp;
        }

        // A webview rule is parsed exactly like a dialog, into rule_content_dialog;
        // rule_content_url is not assigned anywhere in this class.
        if(rule_type.equalsIgnoreCase(TYPE_WEBVIEW)){
            JSONObject subobj = jsonObject.optJSONObject("rule_content");
            WareHouseActivities_Dialog temp  = new WareHouseActivities_Dialog();
            temp.fromJson(subobj);
            rule_content_dialog = temp;
        }
    }

    /**
     * rule_type must be non-null here, which any earlier fromJson with a non-null argument
     * guarantees; on a fresh object the first equalsIgnoreCase call throws NullPointerException.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("rule_title", rule_title);
        localItemObject.put("rule_type", rule_type);

        if(rule_type.equalsIgnoreCase(TYPE_TEXT)) {
            localItemObject.put("rule_content", rule_content_text);
        }

        if(rule_type.equalsIgnoreCase(TYPE_WEBVIEW) && rule_content_dialog != null){
            localItemObject.put("rule_content", rule_content_dialog.toJson());
        }

        if(rule_type.equalsIgnoreCase(TYPE_DIALOG)&& rule_content_dialog != null) {
            localItemObject.put("rule_content", rule_content_dialog.toJson());
        }

        return localItemObject;
    }
}
