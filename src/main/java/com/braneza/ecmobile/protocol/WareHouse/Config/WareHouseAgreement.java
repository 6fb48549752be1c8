/*
 * Maps one agreement entry (title, url, key) between JSON and a row of the ActiveAndroid table
 * WareHouseAgreement. WareHouseConfig builds these entries from its "agreement" object and then
 * overwrites itemKey with the map key. The "key" field read here therefore lasts only when this
 * class is used on its own.
 */
package com.braneza.ecmobile.protocol.WareHouse.Config;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "WareHouseAgreement")
public class WareHouseAgreement extends Model
{
    @Column(name = "title")
    public String title;
    @Column(name = "url")
    public String url;
    @Column(name = "itemKey")
    public String itemKey;

    public void fromJson(JSONObject paramJSONObject) throws JSONException
    {
        if (paramJSONObject != null)
        {
            title = paramJSONObject.optString("title");
            url = paramJSONObject.optString("url");
            itemKey = paramJSONObject.optString("key");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("title", title);
        localItemObject.put("url", url);
        localItemObject.put("key", itemKey);
        return localItemObject;
    }
}
