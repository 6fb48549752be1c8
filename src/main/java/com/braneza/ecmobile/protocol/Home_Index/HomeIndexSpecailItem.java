/*
 * Converts one home page special section between JSON and fields. It holds the section's name,
 * type id, display flags, column count and the list of HomeIndexSpecialSubItem parsed from
 * "special_list". HomeIndexData.TransformDataFormat reads these flags to choose row types, so a
 * renamed key changes the layout it builds.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexSpecailItem
{
    /**
     * TransformDataFormat compares special_type_id with this value to lay goods out two per row.
     */
    public static final int TWO_COLUMN_GOODS_SPECAIL_TYPE  = 6;

    public String special_type_name;
    public int special_type_id;
    /**
     * Read from "show_type_name". A value of 1 makes the header row's flag true.
     */
    public int show_name;
    /**
     * Read from "show_special_wares". A value of 1 makes column 1 sections add goods rows after
     * each non-sku sub-item.
     */
    public int show_wares;
    public int is_sku;
    public int is_time_limit;//0 正常  1限时
    /**
     * TransformDataFormat handles only the values 1 and 4. Any other value yields just a header
     * row.
     */
    public int column;
    public ArrayList<HomeIndexSpecialSubItem> special_list = new ArrayList<HomeIndexSpecialSubItem>();

    /**
     * Appends to special_list without clearing it, and a null input leaves every field unchanged.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(jsonObject == null)
            return;
        special_type_name = jsonObject.optString("special_type_name");
        special_type_id = jsonObject.optInt("special_type_id");
        show_name = jsonObject.optInt("show_type_name");
        show_wares = jsonObject.optInt("show_special_wares");
        is_sku = jsonObject.optInt("is_sku");
        is_time_limit = jsonObject.optInt("is_time_limit");
        column = jsonObject.optInt("column");

        JSONArray subItemArray = jsonObject.optJSONArray("special_list");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                // A non-object element throws JSONException, and the sub-items read before it stay
                // in the list.
                JSONObject subItemObject = subItemArray.getJSONObject(i);

                HomeIndexSpecialSubItem subitem = new HomeIndexSpecialSubItem();
                subitem.fromJson(subItemObject);
                special_list.add(subitem);
            }
        }
    }
    /**
     * Writes each field under the JSON key fromJson reads, which differs from the field name for
     * show_name and show_wares.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("special_type_name", special_type_name);
        localItemObject.put("special_type_id", special_type_id);
        localItemObject.put("show_type_name", show_name);
        localItemObject.put("show_special_wares", show_wares);
        localItemObject.put("is_sku", is_sku);
        localItemObject.put("is_time_limit", is_time_limit);
        localItemObject.put("column", column);

        JSONArray itemJSONArray = new JSONArray();
        for (int i=0;i<special_list.size();i++){
            HomeIndexSpecialSubItem item = special_list.get(i);
            JSONObject itemJSONObject = item.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("special_list",itemJSONArray);


        return localItemObject;
    }
}
