/*
 * Holds one goods line of an order, and serves as the element type of the goods lists in both
 * order history classes. It converts to and from a JSON object with matching keys. Price and
 * units_number stay as strings while the flags and number are ints, so a missing or non-numeric
 * flag reads as 0.
 */
package com.braneza.ecmobile.protocol.OrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderGoods {
    public String goods_id;
    public String goods_name;
    public String price;
    public String image;
    public int number;
    public String units_number;
    /**
     * fromJson appends to this list and never clears it, so a second parse into the same instance
     * adds the specs again.
     */
    public ArrayList<String> specs = new ArrayList<String>();
    public int is_gift;
    public int refund_status;
    public int is_storage;
    public int is_presell;

    public void fromJson(JSONObject jsonObject) throws JSONException{
        if (null != jsonObject){
            this.goods_id = jsonObject.optString("goods_id");
            this.goods_name = jsonObject.optString("goods_name");
            this.price = jsonObject.optString("price");
            this.image = jsonObject.optString("image");
            this.number = jsonObject.optInt("number");
            this.units_number = jsonObject.optString("units_number");
            // optInt also accepts numeric strings and doubles, truncating 1.9 to 1. Any other
            // value gives 0.
            this.is_gift = jsonObject.optInt("is_gift");
            this.refund_status = jsonObject.optInt("refund_status");
            this.is_storage = jsonObject.optInt("is_storage");
            this.is_presell = jsonObject.optInt("is_presell");

            JSONArray subItemArray = jsonObject.optJSONArray("specs");
            if (null != subItemArray){
                for (int i=0; i<subItemArray.length(); i++){
                    // Each element is converted to text, so a numeric spec 5 is stored as "5".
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
        localItemObject.put("price", this.price);
        localItemObject.put("image", this.image);
        localItemObject.put("number", this.number);
        localItemObject.put("units_number", this.units_number);
        localItemObject.put("is_gift", this.is_gift);
        localItemObject.put("refund_status", this.refund_status);
        localItemObject.put("is_storage", this.is_storage);
        localItemObject.put("is_presell", this.is_presell);
        for (int i=0; i<this.specs.size(); i++){
            itemJSONArray.put(this.specs.get(i));
        }
        // specs is always written, possibly as an empty array. A null string field, as on an
        // instance never parsed, leaves its key out because put with null removes the key.
        localItemObject.put("specs", itemJSONArray);
        return localItemObject;
    }
}
