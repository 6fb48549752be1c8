/*
 * Parses one spec group (a name, an id, a list of sub-items and its selection state) and writes it
 * back in the same shape. Each "specs" element is handed to WareHouseSpecs_SubItem's own fromJson
 * and toJson, so nesting below this level is handled there.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseSpecs_Item
{
    public String           item_key_name;
    public String           item_key_id;
    public ArrayList<WareHouseSpecs_SubItem> specs ;
    public String           selected_Key;
    public boolean          is_selected;

    public WareHouseSpecs_Item()
    {
        super();
        // specs is created up front so toJson can loop over it even when fromJson never ran or the
        // JSON had no "specs" array.
        specs = new ArrayList<>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        item_key_name = jsonObject.optString("item_key_name");
        item_key_id = jsonObject.optString("item_key_id");

        JSONArray array = jsonObject.optJSONArray("specs");
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // parsing with the earlier entries already added.
                JSONObject object = array.getJSONObject(i);
                WareHouseSpecs_SubItem temp = new WareHouseSpecs_SubItem();
                temp.fromJson(object);
                // Entries are appended, not replaced, so calling fromJson twice on the same object
                // repeats them in the list.
                specs.add(temp);
            }
        }

        selected_Key = jsonObject.optString("selected_Key");
        is_selected =   jsonObject.optBoolean("is_selected");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("item_key_name",item_key_name);
        localItemObject.put("item_key_id",item_key_id);

        JSONArray  itemJSONArray = new JSONArray();
        for (int i = 0; i < specs.size(); ++i)
        {
            WareHouseSpecs_SubItem itemData  = specs.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        // An empty list is still written, as an empty "specs" array.
        localItemObject.put("specs", itemJSONArray);

        localItemObject.put("selected_Key",selected_Key);
        localItemObject.put("is_selected", is_selected);

        return localItemObject;
    }
}
