/*
 * Wraps a group-buy detail reply as a STATUS block plus a GroupBuyingDetailData payload. Each is
 * parsed from its own key, and only the non-null parts are written back.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingDetailResponse")
public class GroupBuyingDetailResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "data")
    public GroupBuyingDetailData data;


    /**
     * For a non-null argument both fields are always replaced with new objects, even if "status"
     * or "data" is missing. In that case the nested fromJson receives the null returned by
     * optJSONObject.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status =  new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
            GroupBuyingDetailData data =  new GroupBuyingDetailData();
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
