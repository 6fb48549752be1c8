/*
 * Models the full detail of one order read from a JSON object: amounts kept as strings, nested
 * identity, consignee address and payment objects, the goods list and a derived display status.
 * fromJson fills the flat fields and hands each nested object and each goods entry to that type's
 * own fromJson. It then derives status from the raw order, pay and shipping codes. toJson writes
 * the same keys back except status, which exists only after a parse.
 */
package com.braneza.ecmobile.protocol.OrderV2;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderIdentity;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderDetailData {
    /**
     * These codes for the derived status field start at 0, so they differ from HistoryOrderData's
     * numbering, where WAITPAY is 1 and RETURN is 5, although both classes derive status by the
     * same rule.
     */
    public static final int ORDER_STATUS_WAITPAY = 0;
    public static final int ORDER_STATUS_WAITSHIP = 1;
    public static final int ORDER_STATUS_SHIPPING = 2;
    public static final int ORDER_STATUS_COMPLETE = 3;
    public static final int ORDER_STATUS_RETURN = 4;

    public static final int ORDER_TYPE_NORMAL = 0;
    public static final int ORDER_TYPE_PRESELL = 2;

    public int order_type;
    public String order_sn;
    /**
     * Read from and written to the add_time key.
     */
    public int addtime;
    public String remark;
    /**
     * Money values are kept as strings. optString turns a JSON number into its text form and a
     * missing key into an empty string.
     */
    public String goods_amount;
    public String freight;
    public String balance;
    public int integral;
    public String integral_money;
    public int bonus_id;
    public String bonus_money;
    public String order_amount;
    public int suppliers_id;
    public CheckOrderIdentity check_identity;
    public ADDRESS order_consignee;
    public CheckOrderPayment payment;
    public String order_status_desc;
    public String finance_id;
    public int order_status; 
    public int pay_status; 
    public int shipping_status; 
    public int status; 
    public ArrayList<HistoryOrderGoods> goods = new ArrayList<HistoryOrderGoods>();

    public void fromJson(JSONObject jsonObject) throws JSONException{
        if (null != jsonObject){
            order_type = jsonObject.optInt("order_type");
            order_sn = jsonObject.optString("order_sn");
            addtime = jsonObject.optInt("add_time");
            remark = jsonObject.optString("remark");
            goods_amount = jsonObject.optString("goods_amount");
            freight = jsonObject.optString("freight");
            balance = jsonObject.optString("balance");
            integral = jsonObject.optInt("integral");
            integral_money = jsonObject.optString("integral_money");
            bonus_id = jsonObject.optInt("bonus_id");
            bonus_money = jsonObject.optString("bonus_money");
            order_amount = jsonObject.optString("order_amount");
            suppliers_id = jsonObject.optInt("suppliers_id");

            // A new instance is created and assigned whether or not the key exists, as are the
            // consignee and payment objects below. optJSONObject yields null when the key is
            // missing or not an object, and that null is what the nested fromJson receives.
            CheckOrderIdentity check_identity = new CheckOrderIdentity();
            check_identity.fromJson(jsonObject.optJSONObject("check_identity"));
            this.check_identity = check_identity;

            ADDRESS address = new ADDRESS();
            address.fromJson(jsonObject.optJSONObject("order_consignee"));
            this.order_consignee = address;

            CheckOrderPayment payment = new CheckOrderPayment();
            payment.fromJson(jsonObject.optJSONObject("payment"));
            this.payment = payment;

            order_status = jsonObject.optInt("order_status");
            pay_status = jsonObject.optInt("pay_status");
            shipping_status = jsonObject.optInt("shipping_status");
            order_status_desc = jsonObject.optString("order_status_desc");
            finance_id = jsonObject.optString("finance_id");

            // Items are appended to goods without clearing it. A non-object element makes
            // getJSONObject throw, and the earlier items stay in the list.
            JSONArray subItemArray = jsonObject.optJSONArray("goods");
            if (null != subItemArray){
                for (int i=0; i<subItemArray.length(); i++){
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    HistoryOrderGoods subitem = new HistoryOrderGoods();
                    subitem.fromJson(subItemObject);
                    this.goods.add(subitem);
                }
            }

            // derive the display status from order, pay and shipping states
            if (order_status == 2){
                status = ORDER_STATUS_RETURN;
            }else{
                if (pay_status == 0){
                    status = ORDER_STATUS_WAITPAY;
                }else if(shipping_status == 2){
                    status = ORDER_STATUS_COMPLETE;
                }else if(shipping_status == 1){
                    status = ORDER_STATUS_SHIPPING;
                }else{
                    status = ORDER_STATUS_WAITSHIP;
                }
            }

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("order_type", this.order_type);
        localItemObject.put("order_sn", this.order_sn);
        localItemObject.put("add_time", this.addtime);
        localItemObject.put("remark", this.remark);
        localItemObject.put("goods_amount", this.goods_amount);
        localItemObject.put("freight", this.freight);
        localItemObject.put("balance", this.balance);
        localItemObject.put("integral", this.integral);
        localItemObject.put("integral_money", this.integral_money);
        localItemObject.put("bonus_id", this.bonus_id);
        localItemObject.put("bonus_money", this.bonus_money);
        localItemObject.put("order_amount", this.order_amount);
        localItemObject.put("suppliers_id", this.suppliers_id);

        // These checks matter only for an instance built without fromJson or with a nested field
        // later set to null, because fromJson always assigns all three objects.
        if(null != check_identity){
            localItemObject.put("check_identity", this.check_identity.toJson());
        }

        if(null != this.order_consignee){
            localItemObject.put("order_consignee", this.order_consignee.toJson());
        }

        if(null != this.payment){
            localItemObject.put("payment", this.payment.toJson());
        }

        localItemObject.put("order_status", this.order_status);
        localItemObject.put("pay_status", this.pay_status);
        localItemObject.put("shipping_status", this.shipping_status);
        localItemObject.put("order_status_desc", this.order_status_desc);
        localItemObject.put("finance_id", this.finance_id);

        JSONArray itemJSONArray = new JSONArray();
        for (int i=0; i<this.goods.size(); i++){
            HistoryOrderGoods itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        // goods is always written, possibly as an empty array. status is not written, so a reader
        // has to rebuild it from the three raw codes.
        localItemObject.put("goods", itemJSONArray);

        return localItemObject;
    }
}
