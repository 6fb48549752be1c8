/*
 * Holds the group-buy list payload: a GroupBuyingListSubData from "group_buy" and a list of
 * Focus_image entries from the "focus_images" array. fromJson and toJson use the same keys, so the
 * plural array key maps onto the singular focus_image field in both directions.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.home.Focus_image;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingListData")
public class GroupBuyingListData extends Model {
    @Column(name = "group_buy")
    public GroupBuyingListSubData group_buy;

    public ArrayList<Focus_image> focus_image = new ArrayList<Focus_image>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONObject JSONSubItem = null;

            GroupBuyingListSubData group_buy = new GroupBuyingListSubData();
            group_buy.fromJson(jsonObject.optJSONObject("group_buy"));
            this.group_buy = group_buy;

            // The array key is "focus_images", not the field name. An absent or non-array value
            // skips the loop and leaves the list as it was.
            JSONArray subItemArray = jsonObject.optJSONArray("focus_images");
            if( null != subItemArray) {
                for( int i = 0; i< subItemArray.length(); i++) {
                    JSONSubItem = subItemArray.getJSONObject(i);
                    Focus_image fi_subitem = new Focus_image();
                    fi_subitem.fromJson(JSONSubItem);
                    focus_image.add(fi_subitem);
                }
            }
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject  = new JSONObject();
        if(group_buy !=null) {
            localItemObject.put("group_buy",group_buy.toJson());
        }

        JSONArray fi_itemJSONArray = new JSONArray();
        for (int i = 0; i < focus_image.size(); i++) {
            Focus_image fi_subitem = focus_image.get(i);

            JSONObject itemJSONObject = fi_subitem.toJson();

            fi_itemJSONArray.put(itemJSONObject);
        }
        // Always written, as an empty array when there are no images.
        localItemObject.put("focus_images", fi_itemJSONArray);

        return localItemObject;
    }
}
