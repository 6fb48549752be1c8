/*
 * One special section: display flags, a column count and a list of MarketSpecialSubItem, all
 * parsed from and written back to the same keys. The flags are ints, and
 * MarketData.TransformDataFormat treats only the value 1 as on, so a missing key (read as 0) or
 * any other number counts as off.
 */
package com.braneza.ecmobile.protocol.WareHouse.Market;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketSpecial
{
	public String special_type_name;
	public int show_type_name;
	public int show_special_name;
	/**
	 * Kept through a round trip, but TransformDataFormat does not read it.
	 */
	public int show_special_image;
	public int show_special_wares;
	public int is_sku;
	/**
	 * A value of 1 removes the whole section from MarketData's flattened list.
	 */
	public int is_time_limit;
	/**
	 * When show_special_wares is 1, a value above 1 selects the multi-column block layout, and 0
	 * or 1 selects the row-per-goods layout.
	 */
	public int column;

	public ArrayList<MarketSpecialSubItem> special_list ;

    public MarketSpecial()
    {
        super();
        // Never null after construction, so TransformDataFormat can call size() on it directly.
        special_list = new ArrayList<MarketSpecialSubItem>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        special_type_name = jsonObject.optString("special_type_name");
        show_type_name = jsonObject.optInt("show_type_name");
        show_special_name = jsonObject.optInt("show_special_name");
        show_special_image = jsonObject.optInt("show_special_image");
        show_special_wares = jsonObject.optInt("show_special_wares");
        is_sku = jsonObject.optInt("is_sku");
        is_time_limit = jsonObject.optInt("is_time_limit");
        column = jsonObject.optInt("column");

        JSONArray spArray = jsonObject.optJSONArray("special_list");
        if (spArray != null) {
            for (int i = 0; i < spArray.length(); i++) {
                JSONObject object = spArray.getJSONObject(i);
                MarketSpecialSubItem subitem = new MarketSpecialSubItem();
                subitem.fromJson(object);
                // Sub-items are appended, so a second fromJson on the same object repeats them.
                special_list.add(subitem);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("special_type_name",special_type_name);
        localItemObject.put("show_type_name",show_type_name);
        localItemObject.put("show_special_name", show_special_name);
        localItemObject.put("show_special_image", show_special_image);
        localItemObject.put("show_special_wares", show_special_wares);
        localItemObject.put("is_sku", is_sku);
        localItemObject.put("is_time_limit", is_time_limit);
        localItemObject.put("column", column);

        JSONArray  itemJSONArray = new JSONArray();
        for (int i = 0; i < special_list.size(); ++i)
        {
            MarketSpecialSubItem subitem  = special_list.get(i);
            JSONObject itemJSONObject = subitem.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        // Written even when empty, as an empty array.
        localItemObject.put("special_list", itemJSONArray);

        return localItemObject;
    }
}
