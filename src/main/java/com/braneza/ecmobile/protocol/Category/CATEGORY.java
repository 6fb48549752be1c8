/*
 * Models a category tree. fromJson reads id, name and image, then builds one child CATEGORY per
 * element of "children" by recursion, and toJson mirrors this. The tree is therefore as deep as
 * the reply nests it.
 */
package com.braneza.ecmobile.protocol.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods category and its sub categories, which have the same shape.
 */
public class CATEGORY {
    public String id;
    public String name;
    public String image;
    public ArrayList<CATEGORY> children = new ArrayList<CATEGORY>();

    /**
     * Sub categories are appended to children.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        // Missing keys become the empty string through optString, not null.
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        image = jsonObject.optString("image");

        JSONArray subItemArray = jsonObject.optJSONArray("children");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                // An element that is not an object throws JSONException and stops the parse
                // midway, leaving the children read so far in place.
                JSONObject subItemObject = subItemArray.getJSONObject(i);
                CATEGORY subItem = new CATEGORY();
                subItem.fromJson(subItemObject);
                children.add(subItem);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("name", name);
        localItemObject.put("image", image);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < children.size(); i++) {
            itemJSONArray.put(children.get(i).toJson());
        }
        // children is always written, as an empty array for a leaf.
        localItemObject.put("children", itemJSONArray);
        return localItemObject;
    }
}
