/*
 * Maps one leaf spec entry (key, depth, number) to and from JSON under the same three key names.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseSpecs_FinalItem
{
    public String       key;
    public int          dept;
    public int          number;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        // Missing keys become "" for key and 0 for dept and number, so an absent value and a zero
        // cannot be told apart after parsing.
        key = jsonObject.optString("key");
        dept = jsonObject.optInt("dept");
        number = jsonObject.optInt("number");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("key",key);
        localItemObject.put("dept", dept);
        localItemObject.put("number", number);

        return localItemObject;
    }
}
