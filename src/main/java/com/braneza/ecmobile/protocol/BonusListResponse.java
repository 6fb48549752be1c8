/*
 * Holds the bonus list reply as an ActiveAndroid model whose status and bonus array map to stored
 * columns. fromJson refills data with one BONUS per array element, in order. toJson writes status
 * when it is set and always writes data, so an empty list still comes out as an empty array.
 */
package com.braneza.ecmobile.protocol;

import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The old bonus list reply: "data" is the plain array of bonuses.
 */
@Table(name = "BonusListResponse")
public class BonusListResponse extends Model {

    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public ArrayList<BONUS> data = new ArrayList<BONUS>();

    public BonusListResponse() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // Clearing first makes a second fromJson call replace the bonuses rather than extend
            // them; a reply with no "data" array leaves the list empty.
            data.clear();
            JSONArray subItemArray = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // aborts the parse with the earlier bonuses already added.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    BONUS subItem = new BONUS();
                    subItem.fromJson(subItemObject);
                    data.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            itemJSONArray.put(data.get(i).toJson());
        }
        localItemObject.put("data", itemJSONArray);
        return localItemObject;
    }
}
