/*
 * Models one promotional activity entry of a warehouse goods item and converts it to and from
 * JSON. The activities_type string picks which content field is filled: a nested goods object for
 * goods, a plain string for text, and one shared dialog object for both dialog and webview.
 * fromJson and toJson branch on the same type tests, so a round trip writes the content back under
 * the single key activities_content.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseActivities {
    /**
     * Type values are compared case-insensitively in both directions, so "GOODS" selects the same
     * branch as "goods"; any other value keeps only the tag and the type and drops the content.
     */
    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_DIALOG = "dialog";
    public static final String TYPE_WEBVIEW = "webview";

    public String activities_tag;
    public String activities_type;
    public WareHouseActivities_Content activities_content;
    public String activities_content_text;
    // activities_type of "dialog" reuse "activities_content_dialog" data. So is "webview"
    public WareHouseActivities_Dialog activities_content_dialog;

    public WareHouseActivities(){}

    /**
     * A null argument leaves every field as it was. optString yields an empty string for a missing
     * key, so activities_type is never null after a non-null call and the type tests below cannot
     * throw.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.activities_tag = jsonObject.optString("activities_tag");
            this.activities_type = jsonObject.optString("activities_type");
            // At most one branch matches because the four constants differ, and the other content
            // fields keep their prior values. If activities_content is absent or not an object,
            // the nested fromJson receives null and the content object stays non-null with empty
            // fields.
            if(this.activities_type.equalsIgnoreCase(TYPE_GOODS)){
                WareHouseActivities_Content activities_content = new WareHouseActivities_Content();
                activities_content.fromJson(jsonObject.optJSONObject("activities_content"));
                this.activities_content = activities_content;
            }
            if(this.activities_type.equalsIgnoreCase(TYPE_TEXT)){
                this.activities_content_text = jsonObject.optString("activities_content");
            }
            if(this.activities_type.equalsIgnoreCase(TYPE_DIALOG)){
                WareHouseActivities_Dialog activities_dialog = new WareHouseActivities_Dialog();
                activities_dialog.fromJson(jsonObject.optJSONObject("activities_content"));
                this.activities_content_dialog = activities_dialog;
            }
            if(this.activities_type.equalsIgnoreCase(TYPE_WEBVIEW)){
                WareHouseActivities_Dialog activities_dialog = new WareHouseActivities_Dialog();
                activities_dialog.fromJson(jsonObject.optJSONObject("activities_content"));
                this.activities_content_dialog = activities_dialog;
            }
        }
    }

    /**
     * Emits activities_content only for a recognised type whose matching content field is set; for
     * text it writes activities_content_text, which put leaves out when that string is null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("activities_tag", this.activities_tag);
        localItemObject.put("activities_type", this.activities_type);

        if(activities_type.equalsIgnoreCase(TYPE_GOODS)){
            if(this.activities_content != null)
                localItemObject.put("activities_content", this.activities_content.toJson());
        }
        if(activities_type.equalsIgnoreCase(TYPE_TEXT)){
            localItemObject.put("activities_content", this.activities_content_text);
        }
        if(this.activities_type.equalsIgnoreCase(TYPE_WEBVIEW)){
            if(this.activities_content_dialog != null)
                localItemObject.put("activities_content", this.activities_content_dialog.toJson());
        }
        if(this.activities_type.equalsIgnoreCase(TYPE_DIALOG)){
            if(this.activities_content_dialog != null)
                localItemObject.put("activities_content", this.activities_content_dialog.toJson());
        }

        return localItemObject;
    }
}
