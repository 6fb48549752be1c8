/*
 * Parses one spec value with a key, a depth and two lists of WareHouseSpecs_FinalItem read from
 * "parent" and "child", and writes it back in the same shape. WidgetEnabled is neither read nor
 * written here, so it only carries state that other code sets.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseSpecs_SubItem
{
    public String       key;
    public int          dept;
    public boolean      WidgetEnabled;
    public ArrayList<WareHouseSpecs_FinalItem> parent;
    public ArrayList<WareHouseSpecs_FinalItem> child;

    public WareHouseSpecs_SubItem()
    {
        super();
        parent = new ArrayList<>();
        // Both lists start empty so toJson always emits two arrays, even when fromJson found
        // neither key.
        child = new ArrayList<>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        key = jsonObject.optString("key");
        dept = jsonObject.optInt("dept");

        JSONArray array = jsonObject.optJSONArray("parent");
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                WareHouseSpecs_FinalItem temp = new WareHouseSpecs_FinalItem();
                temp.fromJson(object);
                parent.add(temp);
            }
        }

        // The array variable is reused; a missing "parent" array does not stop "child" from being
        // read.
        array = jsonObject.optJSONArray("child");
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                WareHouseSpecs_FinalItem temp = new WareHouseSpecs_FinalItem();
                temp.fromJson(object);
                // As with parent, entries are appended to whatever the list already holds.
                child.add(temp);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("key",key);
        localItemObject.put("dept", dept);

        JSONArray  itemJSONArray = new JSONArray();
        for (int i = 0; i < parent.size(); ++i)
        {
            WareHouseSpecs_FinalItem itemData  = parent.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("parent", itemJSONArray);

        // A new array is required here because the previous one is already stored under "parent";
        // adding child entries to it would change that stored array too.
        itemJSONArray = new JSONArray();
        for (int i = 0; i < child.size(); ++i)
        {
            WareHouseSpecs_FinalItem itemData  = child.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("child", itemJSONArray);

        return localItemObject;
    }
}
