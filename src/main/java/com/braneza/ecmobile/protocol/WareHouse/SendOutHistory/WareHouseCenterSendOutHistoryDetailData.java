/*
 * Holds the full detail of one send-out order from the history screen and maps it to and from
 * JSON. fromJson copies the scalar fields, builds an ADDRESS from "address" and one
 * WareHouseCenterSendOutHistoryGoods per "goods" element, then derives status from three raw
 * status codes. toJson writes the raw fields and nested objects back, but not the derived status.
 * The goods list is appended to, so repeated parsing on one instance duplicates lines.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutHistory;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterSendOutHistoryDetailData {
/*
    "pay_status": 2, //支付状态
    "order_status": 0, //订单状态
    "shipping_status": 8, //配送状态
    "order_status_desc": " 订单已提交 ", //订单最新状态
    "order_sn": "2015080786280", //订单序列号
    "finance_id": "16", //流水id，未支付时可进入支付页面
            "add_time": 1439004455, //创建时间
            "remark": "支付宝支付", //配送时间要求
            "order_remark": "无", //备注
            "address": {**************}, //ADDRESS信息
            "goods": [**************], //商品列表
            "goods_total_price": 2000, //商品款合计
            "freight_amount": "0.00", //运费
            "balance": "-800.00", //余额使用
            "pay_amount": "2800.00",//总支付款
            "pay_id": 5,//支付id
            "pay_name": "支付宝"//支付方式
*/


    public static final int ORDER_STATUS_WAITPAY = 0;
    public static final int ORDER_STATUS_SHIPPING = 1;
    /**
     * ORDER_STATUS_COMPLETE (2) is compared against order_status and also against shipping_status
     * in fromJson.
     */
    public static final int ORDER_STATUS_COMPLETE = 2;
    public static final int ORDER_STATUS_RETURN = 3;

    public int pay_status;
    public int order_status;
    public int shipping_status;
    public String order_status_desc;
    public String order_sn;
    public String finance_id;
    public int add_time;
    public String remark;
    public String order_remark;
    public ADDRESS address;
    public ArrayList<WareHouseCenterSendOutHistoryGoods> goods = new ArrayList<WareHouseCenterSendOutHistoryGoods>();
    public String goods_total_price;
    public String freight_amount;
    public String balance;
    public String pay_amount;
    public int pay_id;
    public String pay_name;
    /**
     * Derived only inside fromJson from order_status, pay_status and shipping_status; never read
     * from or written to JSON.
     */
    public int status;

    public WareHouseCenterSendOutHistoryDetailData() {

    }

    /**
     * Null input leaves all fields at their defaults, including status 0.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            pay_status = jsonObject.optInt("pay_status");
            order_status = jsonObject.optInt("order_status");
            shipping_status = jsonObject.optInt("shipping_status");
            order_status_desc = jsonObject.optString("order_status_desc");
            order_sn = jsonObject.optString("order_sn");
            finance_id = jsonObject.optString("finance_id");
            // add_time is kept as an int; optInt gives 0 when it is missing or not numeric.
            add_time = jsonObject.optInt("add_time");
            remark = jsonObject.optString("remark");
            order_remark = jsonObject.optString("order_remark");

            ADDRESS address = new ADDRESS();
            // The address object is always created, even when the "address" key is absent.
            address.fromJson(jsonObject.optJSONObject("address"));
            this.address = address;

            JSONArray goods = jsonObject.optJSONArray("goods");
            if (goods != null) {
                for (int i = 0; i < goods.length(); i++) {
                    // A non-object element in "goods" makes getJSONObject throw, leaving the list
                    // partly filled.
                    JSONObject subItemObject = goods.getJSONObject(i);
                    WareHouseCenterSendOutHistoryGoods subitem = new WareHouseCenterSendOutHistoryGoods();
                    subitem.fromJson(subItemObject);
                    this.goods.add(subitem);
                }
            }

            goods_total_price = jsonObject.optString("goods_total_price");
            freight_amount = jsonObject.optString("freight_amount");
            this.balance = jsonObject.optString("balance");
            this.pay_amount = jsonObject.optString("pay_amount");
            pay_id = jsonObject.optInt("pay_id");
            pay_name = jsonObject.optString("pay_name");

            // Checks run in order and the first match wins: a completed order_status beats an
            // unpaid one. Example: pay_status 2, order_status 0, shipping_status 8 fails all three
            // tests and yields status 1.
            if (order_status == ORDER_STATUS_COMPLETE) {
                status = 3;
            } else if (pay_status == 0) {//未付款
                status = 0;
            } else if (shipping_status == ORDER_STATUS_COMPLETE) {//已发货
                // Reached only for a paid order (pay_status not 0) whose order_status is not 2.
                status = 2;
            } else {
                status = 1;
            }
        }
    }

    /**
     * status is left out, so a JSON round trip recomputes it on the next fromJson.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("pay_status", pay_status);
        localItemObject.put("order_status", order_status);
        localItemObject.put("shipping_status", shipping_status);
        localItemObject.put("order_status_desc", order_status_desc);
        localItemObject.put("order_sn", order_sn);
        localItemObject.put("finance_id", finance_id);
        localItemObject.put("add_time", add_time);
        localItemObject.put("remark", remark);
        localItemObject.put("order_remark", order_remark);

        // The address is written only when set; fromJson always sets it, so it is absent only on a
        // never-parsed instance.
        if (this.address != null) {
            localItemObject.put("address", address.toJson());
        }

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.goods.size(); i++) {
            WareHouseCenterSendOutHistoryGoods itemData = this.goods.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // The goods array is always written, [] when the list is empty.
        localItemObject.put("goods", itemJSONArray);

        localItemObject.put("goods_total_price", goods_total_price);
        localItemObject.put("freight_amount", freight_amount);
        localItemObject.put("balance", balance);
        localItemObject.put("pay_amount", pay_amount);
        localItemObject.put("pay_id", pay_id);
        localItemObject.put("pay_name", pay_name);

        return localItemObject;
    }
}
