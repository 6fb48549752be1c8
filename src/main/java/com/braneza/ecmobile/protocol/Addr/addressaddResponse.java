/*
 * Parses and rebuilds the server reply to adding an address: a status block plus the new
 * address_id nested under data.
 */
package com.braneza.ecmobile.protocol.Addr;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addressaddResponse
{
    public STATUS  status;

    public int     address_id;


    /**
     * A null argument changes nothing. Otherwise status is replaced by a new STATUS even when the
     * status key is absent. address_id is updated only when a data object exists, so without one
     * it keeps its earlier value, which is 0 on a fresh instance.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(jsonObject != null){

            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                this.address_id = data.optInt("address_id");
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray(); // 数组
        if(status != null)
            localItemObject.put("status",status.toJson());
        JSONObject localSubItemObject = new JSONObject();
        localSubItemObject.put("address_id", this.address_id);
        localItemObject.put("data", localSubItemObject);
        return localItemObject;
    }
}
