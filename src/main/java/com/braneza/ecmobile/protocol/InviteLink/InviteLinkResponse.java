/*
 * Parses an invite-link reply made of a status object and a data object, handing each to STATUS
 * and InviteLinkData. toJson rebuilds the same two-key JSON.
 */
package com.braneza.ecmobile.protocol.InviteLink;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得邀请信息
 */
@Table(name = "InviteLinkResponse")
public class InviteLinkResponse {

    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public InviteLinkData data;

    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonData.optJSONObject("status"));
            this.status = status;

            // When the input is non-null, data is always replaced by a new InviteLinkData. If the
            // data key is absent, optJSONObject passes null and the new object keeps null fields
            // instead of data itself being null.
            InviteLinkData data = new InviteLinkData();
            JSONObject json = jsonData.optJSONObject("data");
            data.fromJson(json);
            this.data = data;
        }
    }

    /**
     * Only non-null members are written, so a response that was never parsed serializes to an
     * empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        if (this.status != null) {
            itemObject.put("status", this.status.toJson());
        }

        if (this.data != null) {
            itemObject.put("data", this.data.toJson());
        }

        return itemObject;
    }
}
