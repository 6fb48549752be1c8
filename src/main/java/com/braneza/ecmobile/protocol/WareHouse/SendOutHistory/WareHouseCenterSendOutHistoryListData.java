/*
 * Builds one page of send-out orders as WareHouseCenterSendOutHistoryItem objects plus a PAGINATED
 * from JSON, and writes them back under the same keys, "list" and "paginated".
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutHistory;

import com.braneza.ecmobile.protocol.Common.PAGINATED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of send-out orders.
 */
public class WareHouseCenterSendOutHistoryListData {

    /**
     * Grows with each fromJson on the same instance; loading two pages of 15 leaves 30 orders.
     */
    public ArrayList<WareHouseCenterSendOutHistoryItem> list = new ArrayList<WareHouseCenterSendOutHistoryItem>();
    public PAGINATED paginated;

    /**
     * Items are appended to the lists. paginated is always set once the object is given.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Nothing changes on a null object, not even paginated.
        if (jsonObject == null)
            return;

        JSONArray listArray = jsonObject.optJSONArray("list");
        if (listArray != null) {
            for (int i = 0; i < listArray.length(); i++) {
                // Throws JSONException for a non-object entry, keeping the orders added before it
                // and the old paginated.
                JSONObject subItemObject = listArray.getJSONObject(i);
                WareHouseCenterSendOutHistoryItem subItem = new WareHouseCenterSendOutHistoryItem();
                subItem.fromJson(subItemObject);
                this.list.add(subItem);
            }
        }

        PAGINATED paginated = new PAGINATED();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray listArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            listArray.put(list.get(i).toJson());
        }
        localItemObject.put("list", listArray);
        // paginated is null until fromJson has run on a non-null object, and until then it is left
        // out.
        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }
        return localItemObject;
    }
}
