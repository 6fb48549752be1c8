/*
 * Parses the top-navigation response: a STATUS object plus an array of MainTopNavItem. Given a
 * non-null object, fromJson always sets status, even when the status key is absent, because it
 * passes the possibly null nested object to STATUS.fromJson. toJson writes status only when it is
 * set and always writes data as an array, which is empty when there are no items.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTopNavResponse {
    public STATUS status;
    /**
     * fromJson appends to this list and never clears it, so reusing an instance collects the items
     * of every parsed response.
     */
    public ArrayList<MainTopNavItem> data = new ArrayList<MainTopNavItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if( jsonObject != null ) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            JSONArray subItemArray = jsonObject.optJSONArray("data");
            // A missing or non-array data key leaves the list untouched instead of failing.
            if( subItemArray != null ) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws on a non-object element, and the items before it stay
                    // added.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    MainTopNavItem subitem = new MainTopNavItem();
                    subitem.fromJson(subItemObject);
                    data.add(subitem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        if( this.status != null )
            localItemObject.put("status", this.status.toJson());

        JSONArray be_itemJSONArray = new JSONArray();
        for( int i = 0; i < data.size(); i++)
        {
            MainTopNavItem bs_subitem = data.get(i);
            JSONObject itemJSONObject  = bs_subitem.toJson();
            be_itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("data",be_itemJSONArray);
        return localItemObject;
    }

}
