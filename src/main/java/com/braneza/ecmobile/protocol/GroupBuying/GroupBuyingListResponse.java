/*
 * Wraps the group-buy list reply as a STATUS under "status" and a GroupBuyingListData under
 * "data". It converts both ways and leaves out null parts when serialising.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingListResponse")
public class GroupBuyingListResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public GroupBuyingListData data;

    /**
     * When "data" is absent, GroupBuyingListData.fromJson returns early, leaving group_buy null
     * and focus_image empty. toJson then yields "data": {"focus_images": []}.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status =  new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
            GroupBuyingListData data = new GroupBuyingListData();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject  = new JSONObject();
        if(status!=null){
            localItemObject.put("status", status.toJson());
        }
        if(data != null) {
            localItemObject.put("data",data.toJson());
        }

        return localItemObject;
    }
}
