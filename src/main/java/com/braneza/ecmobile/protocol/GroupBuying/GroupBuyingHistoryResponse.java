/*
 * Parses a group-buy history reply into a STATUS from "status" and a GroupBuyingHistoryData from
 * "data". It writes both back under those keys, skipping any that are null.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingHistoryResponse")
public class GroupBuyingHistoryResponse extends Model {

    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public GroupBuyingHistoryData data;

    /**
     * Both fields are replaced by new objects on every non-null call, even when the keys are
     * absent. In that case the nested fromJson calls receive null from optJSONObject.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status =  new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            GroupBuyingHistoryData data = new GroupBuyingHistoryData();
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
