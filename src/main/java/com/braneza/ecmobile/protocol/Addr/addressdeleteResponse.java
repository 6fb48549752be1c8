/*
 * Parses and rebuilds the server reply to deleting an address, which carries only a status block.
 */
package com.braneza.ecmobile.protocol.Addr;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addressdeleteResponse
{
    public STATUS   status;

    /**
     * A null argument keeps the current status.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(jsonObject != null){
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
        }
    }

    /**
     * When status is null the result is an empty object; no data section is ever written.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray(); // 数组
        if(status != null)
            localItemObject.put("status",status.toJson());

        return localItemObject;
    }
}
