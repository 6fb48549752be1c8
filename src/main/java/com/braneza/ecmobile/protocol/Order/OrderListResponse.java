/*
 * Parses an order-list reply made of a status object and a data object, handing each to STATUS and
 * OrderListData, and writes the same two keys back in toJson.
 */
package com.braneza.ecmobile.protocol.Order;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
@Table(name = "OrderListResponse")
public class OrderListResponse extends Model {

    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public OrderListData data;

    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonData.optJSONObject("status"));
            this.status = status;

            // On each non-null call, a fresh OrderListData replaces any earlier one. With no data
            // key, it receives null from optJSONObject.
            OrderListData data = new OrderListData();
            JSONObject json = jsonData.optJSONObject("data");
            data.fromJson(json);
            this.data = data;
        }
    }

    /**
     * status and data are written only when non-null, so an unparsed response yields an empty
     * object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (this.status != null) {
            itemObject.put("status", this.status.toJson());
        }

        if (this.data != null) {
            itemObject.put("data", this.data.toJson());
        }

        return itemObject;
    }
}
