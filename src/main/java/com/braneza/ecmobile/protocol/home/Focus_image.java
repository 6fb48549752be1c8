/*
 * Holds one entry of the home focus image list, three strings copied between JSON and same-named
 * fields. Home_Data parses a list of these from focus_images.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Focus_image")
public class Focus_image extends Model {

    @Column(name = "action")
    public String action;
    @Column(name = "actionid")
    public String actionid;
    @Column(name = "image")
    public String image;

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // With a null argument all three fields keep their previous values.
        if(jsonObject != null) {
            action = jsonObject.optString("action");
            actionid = jsonObject.optString("actionid");
            image = jsonObject.optString("image");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("action", action);
        localItemObject.put("actionid", actionid);
        localItemObject.put("image", image);

        return localItemObject;
    }
}
