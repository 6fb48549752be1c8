/*
 * Describes one promotional activity whose activities_content value changes shape with
 * activities_type: a goods object, a plain text string, or an intro and details object used by
 * both the dialog and webview types. fromJson and toJson compare the type with each constant
 * ignoring case and read or write only the matching content field, so a type that matches none
 * carries no content.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class Activities {
    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_DIALOG = "dialog";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_WEBVIEW = "webview";

    public String activities_tag;
    public String activities_type;
    public Activities_Content activities_content;
    public String activities_content_text;
    /**
     * Shared by the dialog and webview types, which use the same JSON shape.
     */
    public Activities_Dialog activities_content_dialog;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            activities_tag = jsonObject.optString("activities_tag");
            // optString gives an empty string when the key is missing, so none of the branches
            // below runs.
            activities_type = jsonObject.optString("activities_type");
            if (activities_type.equalsIgnoreCase(TYPE_GOODS)) {
                Activities_Content activities_content = new Activities_Content();
                // If the content is absent or not an object, optJSONObject returns null and
                // activities_content becomes a new Activities_Content with every field unset.
                activities_content.fromJson(jsonObject.optJSONObject("activities_content"));
                this.activities_content = activities_content;
            }
            if (activities_type.equalsIgnoreCase(TYPE_TEXT)) {
                activities_content_text = jsonObject.optString("activities_content");
            }
            if (activities_type.equalsIgnoreCase(TYPE_DIALOG)) {
                Activities_Dialog activities_dialog = new Activities_Dialog();
                activities_dialog.fromJson(jsonObject.optJSONObject("activities_content"));
                this.activities_content_dialog = activities_dialog;
            }
            if (activities_type.equalsIgnoreCase(TYPE_WEBVIEW)) {
                Activities_Dialog activities_dialog = new Activities_Dialog();
                activities_dialog.fromJson(jsonObject.optJSONObject("activities_content"));
                this.activities_content_dialog = activities_dialog;
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("activities_tag", activities_tag);
        localItemObject.put("activities_type", activities_type);
        // Only the field for the current type is written, so for example a text activity never
        // emits activities_content_dialog even if it is set.
        if (activities_type.equalsIgnoreCase(TYPE_GOODS)) {
            if (activities_content != null) {
                localItemObject.put("activities_content", activities_content.toJson());
            }
        }
        if (activities_type.equalsIgnoreCase(TYPE_TEXT)) {
            localItemObject.put("activities_content", activities_content_text);
        }
        if (activities_type.equalsIgnoreCase(TYPE_WEBVIEW)) {
            if (activities_content_dialog != null) {
                localItemObject.put("activities_content", activities_content_dialog.toJson());
            }
        }
        if (activities_type.equalsIgnoreCase(TYPE_DIALOG)) {
            if (activities_content_dialog != null) {
                localItemObject.put("activities_content", activities_content_dialog.toJson());
            }
        }
        return localItemObject;
    }
}
