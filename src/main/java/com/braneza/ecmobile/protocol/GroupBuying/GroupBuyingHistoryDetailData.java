/*
 * Assembles the detail of one group-buy order from four parts: the order under "gb_order", the
 * group-buy description under "group_buy" (parsed by GroupBuyingDetailData), sharing data under
 * "share", and the "user" array turned into GroupBuyingUser items. toJson writes the three
 * sub-objects only when non-null and always writes the "user" array.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingHistoryDetailData")
public class GroupBuyingHistoryDetailData extends Model {
    @Column(name = "group_buy")
    public GroupBuyingDetailData group_buy;

    @Column(name = "gb_order")
    public GroupBuying_Order gb_order;

    public ArrayList<GroupBuyingUser> user = new ArrayList<GroupBuyingUser>();

    @Column(name = "share")
    public GroupBuying_Share share;

    /**
     * A null argument changes nothing. The three sub-objects are created and assigned before the
     * user array is read, so they stay set even if a non-object array element throws
     * JSONException.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            GroupBuying_Order gb_order =  new GroupBuying_Order();
            gb_order.fromJson(jsonObject.optJSONObject("gb_order"));
            this.gb_order = gb_order;

            GroupBuyingDetailData group_buy = new GroupBuyingDetailData();
            group_buy.fromJson(jsonObject.optJSONObject("group_buy"));
            this.group_buy = group_buy;

            GroupBuying_Share share =  new GroupBuying_Share();
            share.fromJson(jsonObject.optJSONObject("share"));
            this.share = share;

            JSONArray subItemArray = jsonObject.optJSONArray("user");
            if( null != subItemArray) {
                for( int i = 0; i< subItemArray.length(); i++) {
                    JSONObject JSONSubItem = subItemArray.getJSONObject(i);
                    GroupBuyingUser subitem = new GroupBuyingUser();
                    // GroupBuyingUser.fromJson sets bFake to false, so every parsed participant
                    // ends up with bFake false.
                    subitem.fromJson(JSONSubItem);
                    user.add(subitem);
                }
            }
        }

    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject  = new JSONObject();

        if(gb_order!=null){
            localItemObject.put("gb_order", gb_order.toJson());
        }
        if(group_buy !=null) {
            localItemObject.put("group_buy",group_buy.toJson());
        }
        if(share !=null) {
            localItemObject.put("share",share.toJson());
        }

        JSONArray fi_itemJSONArray = new JSONArray();
        for (int i = 0; i < user.size(); i++) {
            GroupBuyingUser fi_subitem = user.get(i);

            JSONObject itemJSONObject = fi_subitem.toJson();

            fi_itemJSONArray.put(itemJSONObject);
        }
        // Written even when the list is empty, giving "user": [].
        localItemObject.put("user", fi_itemJSONArray);

        return localItemObject;

    }
}
