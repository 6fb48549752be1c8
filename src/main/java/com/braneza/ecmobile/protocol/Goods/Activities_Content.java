/*
 * Carries the goods details of a goods-type activity: id, name, an integer number_status and its
 * description text, mapped to and from JSON under the same names.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class Activities_Content {

    public String goods_id;
    public String goods_name;
    public int number_status;
    public String number_desc;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null argument, as passed by Activities when the content is missing, leaves every field
        // as it was.
        if (jsonObject != null) {

            goods_id = jsonObject.optString("goods_id");
            goods_name = jsonObject.optString("goods_name");
            // A missing or non-numeric number_status reads as 0.
            number_status = jsonObject.optInt("number_status");
            number_desc = jsonObject.optString("number_desc");

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("number_status", number_status);
        localItemObject.put("number_desc", number_desc);
        return localItemObject;
    }
}
