/*
 * Holds one goods entry as a set of public fields and converts it to and from a JSON object, so a
 * fromJson then toJson round trip writes back the same keys it reads.
 */
package com.braneza.ecmobile.protocol.OrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCommentGoods {
    public String goods_id;
    public String specs_config_id;
    public String goods_name;
    public String image;
    public int number;
    /**
     * fromJson appends to this list and never clears it, so parsing into the same instance twice
     * doubles the entries.
     */
    public ArrayList<String> specs = new ArrayList<String>();

    public void fromJson(JSONObject jsonObject) throws JSONException{
        if (null != jsonObject){
            this.goods_id = jsonObject.optString("goods_id");
            this.goods_name = jsonObject.optString("goods_name");
            this.specs_config_id = jsonObject.optString("specs_config_id");
            this.image = jsonObject.optString("image");
            this.number = jsonObject.optInt("number");
            JSONArray subItemArray = jsonObject.optJSONArray("specs");
            // optJSONArray gives null when specs is missing or not an array, and the list then
            // stays as it was.
            if (null != subItemArray){
                for (int i=0; i<subItemArray.length(); i++){
                    this.specs.add(subItemArray.optString(i));
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        localItemObject.put("goods_id", this.goods_id);
        localItemObject.put("goods_name", this.goods_name);
        localItemObject.put("specs_config_id", this.specs_config_id);
        localItemObject.put("image", this.image);
        localItemObject.put("number", this.number);
        for (int i=0; i<this.specs.size(); i++){
            itemJSONArray.put(this.specs.get(i));
        }
        // specs is always written, as an empty array when the list is empty. A null string field
        // leaves its key out, because put with a null value removes the key.
        localItemObject.put("specs", itemJSONArray);
        return localItemObject;
    }
}
