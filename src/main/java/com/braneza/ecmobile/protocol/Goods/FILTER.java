/*
 * Holds goods search criteria such as special, category and brand ids, keyword, sort key and
 * direction, a price range and optional state, inventory and name values, and maps them to and
 * from a flat JSON object with a nested price_range object.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FILTER {
    public String special_id;
    public String category_id;
    public String keyword;
    public String brand_id;
    public String sort_by;
    public int sort_desc;
    public PRICE_RANGE price_range;

    /**
     * Boxed so they can be null; fromJson sets them to 0 when the keys are missing, while on an
     * object never filled they stay null and toJson then leaves them out.
     */
    public Integer state_id;
    public Integer inventory_id;
    public String name;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            special_id = jsonObject.optString("special_id");
            category_id = jsonObject.optString("category_id");
            keyword = jsonObject.optString("keyword");
            brand_id = jsonObject.optString("brand_id");
            sort_by = jsonObject.optString("sort_by");
            sort_desc = jsonObject.optInt("sort_desc");
            PRICE_RANGE price_range = new PRICE_RANGE();
            // price_range is replaced by a new PRICE_RANGE on every call, even when the JSON has
            // no object under that key and optJSONObject passes null.
            price_range.fromJson(jsonObject.optJSONObject("price_range"));
            this.price_range = price_range;
            state_id = jsonObject.optInt("state_id");
            inventory_id = jsonObject.optInt("inventory_id");
            name = jsonObject.optString("name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        localItemObject.put("special_id", special_id);
        localItemObject.put("category_id", category_id);
        localItemObject.put("keyword", keyword);
        localItemObject.put("brand_id", brand_id);
        localItemObject.put("sort_by", sort_by);
        localItemObject.put("sort_desc", sort_desc);
        if (price_range != null) {
            localItemObject.put("price_range", price_range.toJson());
        }
        localItemObject.put("state_id", state_id);
        localItemObject.put("inventory_id", inventory_id);
        localItemObject.put("name", name);

        return localItemObject;
    }
}
