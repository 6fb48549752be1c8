/*
 * Holds one discounted product from the home-index payload and converts it to and from a
 * JSONObject. fromJson reads each key with optString or optInt, so a missing key gives an empty
 * string or 0 instead of an exception. It always builds a cover object and passes the nested
 * goods_cover object to it. toJson writes the same keys back and adds goods_cover only when a
 * cover is set.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexSpecialGoods {
    public String goods_id;
    public String goods_name;
    public int goods_main;
    public String goods_main_desc;
    public String units_number;
    public String unit_price;
    public String place_flag;
    public String place_name;
    public String cash_back;
    public int number_status;
    public String price;
    public int suppliers_type;
    public int is_presell;
    public HomeIndexSpecailGoodsCover goodsCover;
    /**
     * Constant for comparing against suppliers_type; this class only stores that raw int and does
     * not interpret it.
     */
    public static final int SUPPLIERS_TYPE_CHINA = 1;
    /**
     * Client-side flag that fromJson does not read and toJson does not write, so it is lost on a
     * JSON round trip.
     */
    public boolean isCheckMore=false;
    /**
     * A null argument leaves every field unchanged; org.json opt getters do not throw, so this
     * method throws only if the cover's fromJson does.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            goods_id = jsonObject.optString("goods_id");
            goods_name = jsonObject.optString("goods_name");
            goods_main = jsonObject.optInt("goods_main");
            goods_main_desc = jsonObject.optString("goods_main_desc");
            units_number = jsonObject.optString("units_number");
            unit_price = jsonObject.optString("unit_price");
            place_flag = jsonObject.optString("place_flag");
            place_name = jsonObject.optString("place_name");
            cash_back =jsonObject.optString("cash_back");
            number_status = jsonObject.optInt("number_status");
            is_presell = jsonObject.optInt("is_presell");
            suppliers_type = jsonObject.optInt("suppliers_type");
            price = jsonObject.optString("price");
            // The cover is created even when goods_cover is absent, so goodsCover is non-null
            // after any non-null parse; in that case the cover's fromJson receives null.
            HomeIndexSpecailGoodsCover jsogoodsCover = new HomeIndexSpecailGoodsCover();
            jsogoodsCover.fromJson(jsonObject.optJSONObject("goods_cover") );
            this.goodsCover = jsogoodsCover;
        }
    }


    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        // In org.json, put with a null value removes or omits the key, so unset string fields
        // simply drop out of the output.
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("goods_main", goods_main);
        localItemObject.put("goods_main_desc", goods_main_desc);
        localItemObject.put("units_number", units_number);
        localItemObject.put("unit_price", unit_price);
        localItemObject.put("place_flag", place_flag);
        localItemObject.put("place_name", place_name);
        localItemObject.put("cash_back", cash_back);
        localItemObject.put("number_status", number_status);
        localItemObject.put("is_presell", is_presell);
        localItemObject.put("suppliers_type", suppliers_type);
        localItemObject.put("price", price);
        // The guard matters for instances filled by hand rather than by fromJson, where goodsCover
        // can still be null.
        if(this.goodsCover!=null)
            localItemObject.put("goods_cover", goodsCover.toJson());
        return localItemObject;
    }

}
