/*
 * Holds a group-buy order detail reply: a STATUS from "status" and a GroupBuyingHistoryDetailData
 * from "data". Both are serialised back under the same keys, with null parts left out.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingHistoryDetailResponse")
public class GroupBuyingHistoryDetailResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public GroupBuyingHistoryDetailData data;

    /**
     * Both fields are reassigned on every non-null call. If "data" is absent,
     * GroupBuyingHistoryDetailData.fromJson returns without setting anything, keeping only its
     * empty user list, so toJson then yields "data": {"user": []}.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            STATUS status =  new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            GroupBuyingHistoryDetailData data =  new GroupBuyingHistoryDetailData();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;

        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject  = new JSONObject();

        if(status!=null) {
            localItemObject.put("status",status.toJson());
        }
        if(data!=null) {
            localItemObject.put("data",data.toJson());
        }

        return localItemObject;
    }

}
