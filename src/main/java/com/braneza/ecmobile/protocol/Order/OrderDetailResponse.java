/*
 * Parses an order-detail reply made of a status object and a data object, handing them to STATUS
 * and OrderDetailData, and serializes the same pair back.
 */
package com.braneza.ecmobile.protocol.Order;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
@Table(name = "OrderDetailResponse")
public class OrderDetailResponse extends Model {

    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public OrderDetailData data;

    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonData.optJSONObject("status"));
            this.status = status;

            // When the input is non-null, data is always replaced. With no data key,
            // OrderDetailData.fromJson gets null and the new object keeps its defaults. A data
            // object that lacks payment or order_count makes that call throw.
            OrderDetailData data = new OrderDetailData();
            JSONObject json = jsonData.optJSONObject("data");
            data.fromJson(json);
            this.data = data;
        }
    }

    /**
     * Only non-null members are written, so an unparsed response yields an empty object.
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
