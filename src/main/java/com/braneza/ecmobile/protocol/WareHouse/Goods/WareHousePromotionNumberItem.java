/*
 * Holds one promotion number entry, a level, a minimum and a maximum count, and a price, read from
 * and written to a flat JSON object.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHousePromotionNumberItem {
    public int promotion_number_lv;
    public int promotion_number_min;
    public int promotion_number_max;
    public double promotion_number_price;

    public WareHousePromotionNumberItem(){}

    /**
     * Missing or non-numeric ints read as 0, but optDouble yields NaN for a missing or non-numeric
     * promotion_number_price; for example, {"promotion_number_lv":1} gives lv 1, min 0, max 0 and
     * price NaN.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!= null){
            this.promotion_number_lv = jsonObject.optInt("promotion_number_lv");
            this.promotion_number_min = jsonObject.optInt("promotion_number_min");
            this.promotion_number_max = jsonObject.optInt("promotion_number_max");
            this.promotion_number_price = jsonObject.optDouble("promotion_number_price");
        }
    }
    /**
     * JSONObject.put rejects non-finite doubles with JSONException, so an entry whose price is NaN
     * cannot be written back.
     */
    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("promotion_number_lv", this.promotion_number_lv);
        localItemObject.put("promotion_number_min", this.promotion_number_min);
        localItemObject.put("promotion_number_max", this.promotion_number_max);
        localItemObject.put("promotion_number_price", this.promotion_number_price);
        return localItemObject;
    }
}
