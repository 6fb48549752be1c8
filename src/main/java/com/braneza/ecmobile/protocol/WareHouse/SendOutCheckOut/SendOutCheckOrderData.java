/*
 * Holds the checkout summary for a send-out order and converts it to and from org.json objects.
 * fromJson builds a CheckOrderIdentity and an ADDRESS from nested objects. It then fills the
 * supplier and payment lists by passing each array element to SendOutCheckOrderSupplier.fromJson
 * or CheckOrderPayment.fromJson; the supplier parser goes on to read goods, freight and spec
 * entries. toJson walks the same tree back out with the same keys, so a parsed object can be
 * serialized again. The lists are only appended to, so calling fromJson twice on one instance
 * duplicates their entries.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderIdentity;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the checkout tree; each nested class below exposes the same fromJson/toJson pair.
 */
public class SendOutCheckOrderData {
    public CheckOrderIdentity check_identity;//本次结算相关参数, 表单提交时原样带回，json对象 string(参照下面的check_identity数据结构)
    public ADDRESS order_consignee;//默认显示的收货人信息表 object(参照ADDRESS数据结构)
    public ArrayList<SendOutCheckOrderSupplier> suppliers = new ArrayList<SendOutCheckOrderSupplier>();//商品列表
    public ArrayList<CheckOrderPayment> payment = new ArrayList<CheckOrderPayment>();//表单默认支付方式 object(参照下面的payment方式表)
    public String order_amount;//应付款金额 string
    public String balance;

    public SendOutCheckOrderData() {
    }

    /**
     * A null argument leaves every field untouched; missing keys give empty strings and skipped
     * lists.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null ) {
            CheckOrderIdentity identity = new CheckOrderIdentity();
            // The identity object is always created, even when "check_identity" is absent and
            // optJSONObject returns null.
            identity.fromJson(jsonObject.optJSONObject("check_identity"));
            this.check_identity = identity;

            ADDRESS address = new ADDRESS();
            // The consignee is read from the "address" key, not "order_consignee", and toJson
            // writes it back under the same key.
            address.fromJson(jsonObject.optJSONObject("address"));
            this.order_consignee = address;

            JSONArray suppliers = jsonObject.optJSONArray("suppliers");
            if (suppliers != null) {
                for (int i = 0; i < suppliers.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // aborts the parse partway with earlier suppliers already added.
                    JSONObject subItemObject = suppliers.getJSONObject(i);
                    SendOutCheckOrderSupplier subItem = new SendOutCheckOrderSupplier();
                    subItem.fromJson(subItemObject);
                    this.suppliers.add(subItem);
                }
            }

            JSONArray payment = jsonObject.optJSONArray("payment");
            if (payment != null) {
                for (int i = 0; i < payment.length(); i++) {
                    JSONObject subItemObject = payment.getJSONObject(i);
                    CheckOrderPayment subItem = new CheckOrderPayment();
                    subItem.fromJson(subItemObject);
                    this.payment.add(subItem);
                }
            }

            // optString yields an empty string when the key is missing, so order_amount and
            // balance are never null after a non-null parse.
            this.order_amount = jsonObject.optString("order_amount");
            this.balance = jsonObject.optString("balance");
        }
    }

    /**
     * Nested objects are written only when non-null, while both arrays are always written, as []
     * when the lists are empty.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        if (this.check_identity != null) {
            localItemObject.put("check_identity", check_identity.toJson());
        }

        if (this.order_consignee != null) {
            localItemObject.put("address", order_consignee.toJson());
        }

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.suppliers.size(); i++) {
            SendOutCheckOrderSupplier itemData = this.suppliers.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        localItemObject.put("suppliers",itemJSONArray);

        JSONArray itemJSONArray1 = new JSONArray();
        for (int i = 0; i < this.payment.size(); i++) {
            CheckOrderPayment itemData = this.payment.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray1.put(itemJSONObject);
        }

        localItemObject.put("payment",itemJSONArray1);

        // JSONObject.put removes the key for a null value, so unparsed amounts simply drop out of
        // the output.
        localItemObject.put("order_amount",order_amount);
        localItemObject.put("balance",balance);

        return localItemObject;
    }
}
