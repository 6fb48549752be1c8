/*
 * Converts a focus image entry between JSON and fields. The JSON key "action_val" is held in the
 * field actionid, and action and image keep their own names.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import org.json.JSONException;
import org.json.JSONObject;

public class Focus_image {
    public String action;
    public String actionid;
    public String image;

    /**
     * Null input returns early, and missing keys fall back to optString defaults instead of
     * throwing.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        action = jsonObject.optString("action");
        actionid = jsonObject.optString("action_val");
        image = jsonObject.optString("image");
    }
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("action",action);
        // The key must match the one read in fromJson, "action_val", not the field name.
        localItemObject.put("action_val",actionid);
        localItemObject.put("image", image);

        return localItemObject;
    }
}
