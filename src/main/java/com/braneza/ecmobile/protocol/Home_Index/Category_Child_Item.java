/*
 * Maps a category entry's id, name and image between JSON and fields under identical key names. A
 * null input leaves the fields unchanged, and absent keys fall back to the opt defaults.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import org.json.JSONException;
import org.json.JSONObject;

public class Category_Child_Item {
    public int category_id;
    public String category_name;
    public String image;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        category_id = jsonObject.optInt("category_id");
        category_name = jsonObject.optString("category_name");
        image = jsonObject.optString("image");
    }
    /**
     * Writes the three fields back under the same keys that fromJson reads.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("category_id", category_id);
        localItemObject.put("category_name", category_name);
        localItemObject.put("image", image);
        return localItemObject;
    }
}
