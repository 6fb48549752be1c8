/*
 * Holds the checkout details for a group-buy order: the consignee address parsed by ADDRESS from
 * "order_consignee" and the payment parsed by CHECK_ORDER_PAYMENT from "payment". toJson writes
 * each back under the same key when it is non-null.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuying_Check_Data")
public class GroupBuying_Check_Data extends Model {
    @Column(name = "consignee")
    public ADDRESS consignee;

    @Column(name = "payment")
    public CHECK_ORDER_PAYMENT payment;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            ADDRESS consignee =  new ADDRESS();
            // The JSON key differs from the field name. toJson also uses "order_consignee", so
            // both directions stay matched.
            consignee.fromJson(jsonObject.optJSONObject("order_consignee"));
            this.consignee = consignee;

            CHECK_ORDER_PAYMENT payment =  new CHECK_ORDER_PAYMENT();
            payment.fromJson(jsonObject.optJSONObject("payment"));
            this.payment = payment;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject  = new JSONObject();
        if(consignee!=null){
            localItemObject.put("order_consignee", consignee.toJson());
        }

        if(payment != null) {
            localItemObject.put("payment",payment.toJson());
        }

        return localItemObject;

    }
}
