/*
 * Holds one row of the send-out order history list and maps it to and from JSON. fromJson copies
 * the raw order, pay and shipping codes, derives a single status from them using the
 * STATUS_SENDOUT constants, then builds one WareHouseCenterSendOutHistoryGoods per "goods"
 * element. toJson writes the raw fields and goods back but not the derived status.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterSendOutHistoryItem {
/*
    "order_sn": "2015093012457",//订单号
    "finance_id": "170",//流水号，0代表未支付
    "pay_id": 8,//支付id，0代表未设定
    "order_status": 0,//订单售后状态,0为正常，1为退货中
    "pay_status": 0,//支付状态,0未支付,1已支付,2付款中
    "shipping_status": 0,//发货状态,0未发货,1已发货
                "order_status_desc": "新订单：已确认",//商品描述
    "pay_amount": "1900.00",//支付金额
    "freight_amount": "300.00",//运费
    "order_desc": "3双123货",//订单描述
    "pay_time": "2015-10-10",//支付时间
*/

    public static final int STATUS_SENDOUT_UNPAYED = 0;
    /**
     * The five STATUS_SENDOUT values, 0 to 4, are the only values fromJson assigns to status.
     */
    public static final int STATUS_SENDOUT_WAITSHIP = 1;
    public static final int STATUS_SENDOUT_SHIPPING = 2;
    public static final int STATUS_SENDOUT_COMPLETE = 3;
    public static final int STATUS_SENDOUT_RETURN = 4;


    public String order_sn;
    public String finance_id;
    public int pay_id;
    public int order_status;
    public int pay_status;
    public int shipping_status;
    public String order_status_desc;
    /**
     * Parsed with optDouble and default 0, so a numeric string such as "1900.00" becomes 1900.0
     * and a missing key becomes 0.
     */
    public double pay_amount;
    public double freight_amount;
    public String order_desc;
    public int add_time;
    /**
     * Derived in fromJson only; a JSON round trip does not carry it.
     */
    public int status;

    public ArrayList<WareHouseCenterSendOutHistoryGoods> goods = new ArrayList<WareHouseCenterSendOutHistoryGoods>();

    public WareHouseCenterSendOutHistoryItem() {

    }

    /**
     * Null input leaves every field at its default, including status 0 (STATUS_SENDOUT_UNPAYED).
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.order_sn = jsonObject.optString("order_sn");
            this.finance_id = jsonObject.optString("finance_id");
            this.pay_id = jsonObject.optInt("pay_id");
            this.order_status = jsonObject.optInt("order_status");
            this.pay_status = jsonObject.optInt("pay_status");
            this.shipping_status = jsonObject.optInt("shipping_status");
            this.order_status_desc = jsonObject.optString("order_status_desc");
            this.pay_status = jsonObject.optInt("pay_status");
            this.pay_amount = jsonObject.optDouble("pay_amount", 0);
            this.freight_amount = jsonObject.optDouble("freight_amount", 0);
            this.order_desc = jsonObject.optString("order_desc");
            this.add_time = jsonObject.optInt("add_time");

            // The first matching test wins, so order_status 2 gives STATUS_SENDOUT_RETURN even for
            // an unpaid order. Example: order_status 0, pay_status 1, shipping_status 1 skips the
            // first three tests and gives STATUS_SENDOUT_SHIPPING (2).
            if (order_status == 2) {
                status = STATUS_SENDOUT_RETURN;
            } else if (pay_status == 0) {//未付款
                status = STATUS_SENDOUT_UNPAYED;
            } else if (shipping_status == 2) {//已发货
                status = STATUS_SENDOUT_COMPLETE;
            } else if (shipping_status == 1) {
                status = STATUS_SENDOUT_SHIPPING;
            } else {
                // Reached only for a paid order whose shipping_status is neither 1 nor 2, such as
                // 0.
                status = STATUS_SENDOUT_WAITSHIP;
            }

            // Goods are parsed after status, so a non-object element that makes getJSONObject
            // throw still leaves status set.
            JSONArray goods = jsonObject.optJSONArray("goods");
            if (goods != null) {
                for (int i = 0; i < goods.length(); i++) {
                    JSONObject subItemObject = goods.getJSONObject(i);
                    WareHouseCenterSendOutHistoryGoods subitem = new WareHouseCenterSendOutHistoryGoods();
                    subitem.fromJson(subItemObject);
                    this.goods.add(subitem);
                }
            }
        }
    }

    /**
     * The derived status is not written; the doubles are written as JSON numbers, not as the
     * strings seen in the input.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("order_sn", order_sn);
        localItemObject.put("finance_id", finance_id);
        localItemObject.put("pay_id", pay_id);
        localItemObject.put("order_status", order_status);
        localItemObject.put("pay_status", pay_status);
        localItemObject.put("shipping_status", shipping_status);
        localItemObject.put("order_status_desc", order_status_desc);
        localItemObject.put("pay_amount", pay_amount);
        localItemObject.put("freight_amount", freight_amount);
        localItemObject.put("order_desc", order_desc);
        localItemObject.put("pay_time", add_time);

        JSONArray itemJSONArray = new JSONArray();//存放itemObject的Array
        for (int i = 0; i < this.goods.size(); i++) {
            WareHouseCenterSendOutHistoryGoods itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        // Always written, as [] when the list is empty.
        localItemObject.put("goods", itemJSONArray);

        return localItemObject;
    }
}
