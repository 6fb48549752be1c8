/*
 * Models one order in an order history list, read from a JSON object, with its goods held as
 * HistoryOrderGoods items that parse and serialize themselves through their own fromJson and
 * toJson. fromJson copies the raw order, pay and shipping codes, then condenses them into the
 * single status field using this class's ORDER_STATUS constants. toJson writes the raw fields and
 * the goods back but not status, so status exists only after fromJson and is recomputed on every
 * parse.
 */
package com.braneza.ecmobile.protocol.OrderV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderData {
    /**
     * These are values of the derived status field, not of the raw order_status code. fromJson
     * never assigns ORDER_STATUS_INVALID, so 0 remains only on an instance that was never parsed
     * or was parsed from null.
     */
    public static final int ORDER_STATUS_INVALID = 0;
    public static final int ORDER_STATUS_WAITPAY = 1;
    public static final int ORDER_STATUS_WAITSHIP = 2;
    public static final int ORDER_STATUS_SHIPPING = 3;
    public static final int ORDER_STATUS_COMPLETE = 4;
    public static final int ORDER_STATUS_RETURN = 5;

    public static final int ORDER_TYPE_NORMAL = 0;
    public static final int ORDER_TYPE_PRESELL = 2;

    public int order_type;
    public String order_sn;
    public String finance_id;
    public int pay_id;
    public int express_id;
    public String invoice_no;
    public int order_status; 
    public int pay_status;
    public int shipping_status;
    public double order_amount;
    public double freight;
    public String order_desc;
    public String order_status_desc;
    public int add_time;
    public ArrayList<HistoryOrderGoods> goods = new ArrayList<HistoryOrderGoods>();

    /**
     * Set by fromJson from order_status, pay_status and shipping_status, and never written by
     * toJson.
     */
    public int status; 

    /**
     * Missing keys fall back to 0 for ints and for the two doubles, and to the empty string for
     * strings.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException{
        if (null != jsonObject){
            order_type = jsonObject.optInt("order_type");
            order_sn = jsonObject.optString("order_sn");
            finance_id = jsonObject.optString("finance_id");
            pay_id = jsonObject.optInt("pay_id");
            express_id = jsonObject.optInt("express_id");
            invoice_no = jsonObject.optString("invoice_no");
            order_status = jsonObject.optInt("order_status");
            pay_status = jsonObject.optInt("pay_status");
            shipping_status = jsonObject.optInt("shipping_status");
            order_status_desc = jsonObject.optString("order_status_desc");
            // optDouble also parses numeric strings such as "12.50", and any non-numeric value
            // falls back to 0.
            order_amount = jsonObject.optDouble("order_amount", 0);
            freight = jsonObject.optDouble("freight", 0);
            order_desc = jsonObject.optString("order_desc");
            add_time = jsonObject.optInt("add_time");

            // derive the display status from order, pay and shipping states
            if (order_status == 2){
                // order_status 2 takes priority over everything else. Otherwise an unpaid order
                // (pay_status 0) is WAITPAY whatever its shipping state, shipping_status 2 gives
                // COMPLETE, 1 gives SHIPPING and any other value gives WAITSHIP. For example,
                // order_status 1, pay_status 1 and shipping_status 1 give status 3.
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

            // Items are appended to goods without clearing it first. getJSONObject throws
            // JSONException on an element that is not an object, and the items parsed before it
            // stay in the list.
            JSONArray subItemArray = jsonObject.optJSONArray("goods");
            if (null != subItemArray){
                for (int i=0; i<subItemArray.length(); i++){
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    HistoryOrderGoods subitem = new HistoryOrderGoods();
                    subitem.fromJson(subItemObject);
                    this.goods.add(subitem);
                }
            }

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("order_type", this.order_type);
        localItemObject.put("order_sn", this.order_sn);
        localItemObject.put("finance_id", this.finance_id);
        localItemObject.put("pay_id", this.pay_id);
        localItemObject.put("express_id", this.express_id);
        localItemObject.put("invoice_no", this.invoice_no);
        localItemObject.put("order_status", this.order_status);
        localItemObject.put("pay_status", this.pay_status);
        localItemObject.put("shipping_status", this.shipping_status);
        localItemObject.put("order_status_desc", this.order_status_desc);
        localItemObject.put("order_amount", this.order_amount);
        localItemObject.put("freight", this.freight);
        localItemObject.put("order_desc", this.order_desc);
        localItemObject.put("add_time", this.add_time);

        JSONArray itemJSONArray = new JSONArray();
        for (int i=0; i<this.goods.size(); i++){
            HistoryOrderGoods itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // goods is always present in the output, as an empty array when there are no items.
        localItemObject.put("goods", itemJSONArray);
        return localItemObject;
    }
}
