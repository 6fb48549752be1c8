/*
 * Holds one key/val pair of a send-out goods spec and converts it to and from a two-field JSON
 * object. Missing keys parse as empty strings, and a null input leaves both fields untouched.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOutListSpecsKeyItem {


    public String key;
    public String val;



    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            key = jsonObject.optString("key");
            val = jsonObject.optString("val");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray subItemJsonArray = new JSONArray();

        localItemObject.put("key", key);
        localItemObject.put("val", val);



        return localItemObject;
    }

}
