/*
 * Converts one spec node between JSON and fields. It reads the "key" and "dept" scalars and two
 * lists of Specs_FinalItem built from the "parent" and "child" arrays. fromJson fills an instance
 * from a parsed object, and toJson writes the same key names back, so the nested shape survives a
 * round trip.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Specs_SubItem {
    public String key;
    public ArrayList<Specs_FinalItem> parent = new ArrayList<Specs_FinalItem>();
    public ArrayList<Specs_FinalItem> child = new ArrayList<Specs_FinalItem>();
    public int dept;
    /**
     * Neither fromJson nor toJson touches this flag, so it lives only in memory and is lost on
     * serialization.
     */
    public boolean WidgetSpecailStataus;

    /**
     * Appends to parent and child without clearing them first, so call it on a fresh instance. A
     * null argument returns early and leaves every field as it was.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        // optString and optInt return a default instead of throwing when the key is absent, so
        // only malformed array elements can make this method fail.
        key = jsonObject.optString("key");
        dept = jsonObject.optInt("dept");

        JSONArray subItemArray = jsonObject.optJSONArray("parent");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                // getJSONObject throws JSONException when an element is not an object. That aborts
                // the parse, and the elements before it stay in the list.
                JSONObject subItemObject = subItemArray.getJSONObject(i);

                Specs_FinalItem subItem = new Specs_FinalItem();
                subItem.fromJson(subItemObject);
                parent.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("child");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                JSONObject subItemObject = subItemArray.getJSONObject(i);

                Specs_FinalItem subItem = new Specs_FinalItem();
                subItem.fromJson(subItemObject);
                child.add(subItem);
            }
        }
    }
    /**
     * Both arrays are always written, empty when the lists are empty, so the output carries
     * "parent" and "child" even when the input lacked them.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("key",key);
        localItemObject.put("dept", dept);

        JSONArray itemJSONArray = new JSONArray();
        for (int i=0;i<parent.size();i++){
            Specs_FinalItem item = parent.get(i);
            JSONObject itemJSONObject = item.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("parent", itemJSONArray);

        JSONArray itemJSONArray1 = new JSONArray();
        for (int i=0;i<child.size();i++){
            Specs_FinalItem item = child.get(i);
            JSONObject itemJSONObject = item.toJson();
            itemJSONArray1.put(itemJSONObject);
        }
        localItemObject.put("child", itemJSONArray1);

        return localItemObject;
    }
}
