/*
 * Wraps a STATUS and a MarketData read from "status" and "data". Parsing the data also runs
 * MarketData's flattening into specal_list.
 */
package com.braneza.ecmobile.protocol.WareHouse.Market;

import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketDataResponse
{
    public STATUS status;
    public MarketData data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        // status and data are always assigned fresh objects, even when a key is missing; in that
        // case their fromJson receives null.
        JSONObject temp = jsonObject.optJSONObject("status");
        STATUS status_temp = new STATUS();
        status_temp.fromJson(temp);
        status = status_temp;

        JSONObject dataobj = jsonObject.optJSONObject("data");
        MarketData data_temp = new MarketData();
        data_temp.fromJson(dataobj);
        data = data_temp;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // These null checks matter only when fromJson was never called or a field was cleared
        // afterwards.
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        if (data != null) {
            localItemObject.put("data", data.toJson());
        }

        return localItemObject;
    }
}
