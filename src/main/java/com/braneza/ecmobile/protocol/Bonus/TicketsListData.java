/*
 * Parses one ticket page from JSON and writes it back in the same shape. fromJson fills bound from
 * its array and builds new Bonus_Count and PAGINATED objects, and toJson reverses this.
 */
package com.braneza.ecmobile.protocol.Bonus;

import com.braneza.ecmobile.protocol.Common.PAGINATED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the user's tickets, with the counts per state.
 */
public class TicketsListData {

    public ArrayList<BONUS> bound = new ArrayList<BONUS>();
    public Bonus_Count bonus_count;
    public PAGINATED paginated;

    /**
     * Items are appended to the lists. paginated is always set once the object is given.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field as it was.
        if (jsonObject == null)
            return;

        JSONArray boundArray = jsonObject.optJSONArray("bound");
        if (boundArray != null) {
            for (int i = 0; i < boundArray.length(); i++) {
                JSONObject subItemObject = boundArray.getJSONObject(i);
                BONUS subItem = new BONUS();
                subItem.fromJson(subItemObject);
                // Nothing is cleared first, so parsing a second page into the same object keeps
                // the first page's tickets.
                this.bound.add(subItem);
            }
        }

        // A new object is built even when the key is absent, so bonus_count is non-null after any
        // non-null parse.
        Bonus_Count bonus_count = new Bonus_Count();
        bonus_count.fromJson(jsonObject.optJSONObject("bonus_count"));
        this.bonus_count = bonus_count;

        PAGINATED paginated = new PAGINATED();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray boundArray = new JSONArray();
        for (int i = 0; i < bound.size(); i++) {
            boundArray.put(bound.get(i).toJson());
        }
        // bound is always written, as an empty array when there are no tickets; bonus_count and
        // paginated are left out while null.
        localItemObject.put("bound", boundArray);
        if (bonus_count != null) {
            localItemObject.put("bonus_count", bonus_count.toJson());
        }
        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }
        return localItemObject;
    }
}
