/*
 * ActiveAndroid model for a top navigation category, stored in the MainTopNavItem table and also
 * converted to and from JSON with the category id and name.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MainTopNavItem")
public class MainTopNavItem extends Model {
    @Column(name = "category_id")
    public String category_id;
    @Column(name = "category_name")
    public String category_name;
    /**
     * Persisted as a column but absent from JSON in both directions, so it is 0 after fromJson
     * until a caller sets it.
     */
    @Column(name = "catgory_item_index")
    public int catgory_item_index;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            category_id = jsonObject.optString("category_id");
            category_name = jsonObject.optString("category_name");
        }
    }

    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("category_id", category_id);
        localItemObject.put("category_name", category_name);
        return localItemObject;
    }

}
