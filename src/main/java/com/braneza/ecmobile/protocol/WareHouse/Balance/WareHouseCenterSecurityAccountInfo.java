/*
 * Holds an account code and a balance as strings, read with optString so missing keys become empty
 * strings, and written back under the same safe_account_code and balance keys.
 */
package com.braneza.ecmobile.protocol.WareHouse.Balance;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterSecurityAccountInfo {

    public String safe_account_code;
    public String balance;


    /**
     * Null input leaves both fields unchanged.
     */
    public void fromJson(JSONObject json)throws JSONException
    {
        if (null != json) {
            safe_account_code = json.optString("safe_account_code");
            balance = json.optString("balance");
        }
    }

    public JSONObject toJson()throws JSONException
    {
        JSONObject _item;

        _item = new JSONObject();

        _item.put("safe_account_code", safe_account_code);
        _item.put("balance", balance);
        return _item;
    }
}
