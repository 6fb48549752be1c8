/*
 * Parses one named group of Special_Info entries from special_name and special_list, and writes
 * them back under the same keys. Home_Special uses this type for both its activity group and its
 * price group.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Price_Special")
public class Price_Special extends Model{

    @Column(name = "special_name")
    public String special_name;

    /**
     * Only ever appended to, so a second fromJson call adds the same entries again.
     */
    public ArrayList<Special_Info> special_list = new ArrayList<Special_Info>();

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            special_name = jsonObject.optString("special_name");

            // A missing or non-array special_list leaves the list empty, and Home_Data then adds
            // no title or rows for this group.
            JSONArray subItemArray = jsonObject.optJSONArray("special_list");
            if(subItemArray != null) {
                for(int i = 0; i < subItemArray.length(); i++){
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Special_Info si_subitem = new Special_Info();
                    si_subitem.fromJson(subItemObject);
                    special_list.add(si_subitem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("special_name", special_name);

        JSONArray be_itemJSONArray = new JSONArray();
        for(int i = 0; i < special_list.size(); i++) {
            Special_Info si_subitem = special_list.get(i);
            JSONObject itemJSONObject = si_subitem.toJson();
            be_itemJSONArray.put(itemJSONObject);
        }
        // Always written, as an empty array when there are no entries.
        localItemObject.put("special_list", be_itemJSONArray);

        return localItemObject;
    }
}
