/*
 * Holds one service entry: an int type and five text fields. fromJson reads six keys with optInt
 * and optString, so missing keys become 0 or the empty string rather than null, and toJson writes
 * those same six keys back.
 */
package com.braneza.ecmobile.protocol.VAS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VasItem {

    public int type;
    public String type_name;        //类型名称
    public String validity_range;   //有效期
    public String title;            //标题
    public String available;        //可用量
    public String service_charge;   //服务费用
    public String service_unit;     //计价单位

    public final static String SERVICE_TYPE_WAREHOSUE   = "storage_service";
    public final static String SERVICE_TYPE_INVITECODE  = "invite_service";

    /**
     * When json is null the fields keep their previous values, which are null on a fresh instance.
     */
    public void fromJson(JSONObject json) throws  JSONException {

        if (null != json) {
            type            = json.optInt("type");
            type_name       = json.optString("type_name");
            service_charge  = json.optString("service_charge");
            validity_range  = json.optString("validity_range");
            service_unit    = json.optString("service_unit");
            available       = json.optString("available");
        }
    }

    public JSONObject toJson()throws JSONException
    {
        JSONObject _item;
        JSONArray _array;

        _item = new JSONObject();
        _array = new JSONArray();

        // In org.json, put with a null value removes the key, so string fields never filled by
        // fromJson are left out of the output.
        _item.put("type", type);
        _item.put("type_name", type_name);
        _item.put("service_charge", service_charge);
        _item.put("validity_range", validity_range);
        _item.put("service_unit", service_unit);
        _item.put("available", available);

        return  _item;
    }

}
