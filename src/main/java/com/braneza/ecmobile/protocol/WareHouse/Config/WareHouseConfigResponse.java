/*
 * Maps a warehouse configuration reply to a STATUS and a WareHouseConfig and back, as an
 * ActiveAndroid Model with its own table and both fields as columns.
 */
package com.braneza.ecmobile.protocol.WareHouse.Config;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the warehouse configuration call.
 */
@Table(name = "WareHouseConfigResponse")
public class WareHouseConfigResponse extends Model {

    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public WareHouseConfig data;

    /**
     * ActiveAndroid creates row objects through a no-argument constructor, so this one has to
     * stay.
     */
    public WareHouseConfigResponse() {
        super();
    }

    /**
     * Parsing only fills the fields in memory; nothing here saves the row.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            WareHouseConfig data = new WareHouseConfig();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }

    /**
     * Only status and data are written; nothing from the table row goes into the output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;
    }
}
