/*
 * Parses and rebuilds the top-level purchase check-out payload. fromJson walks the suppliers and
 * payment arrays into PurchaseCheckOrderSupplier and CheckOrderPayment objects, reads the bound
 * and integral sub-objects, and then reads two string totals; toJson repeats the same walk to
 * write them back. Supplier parsing recurses down through goods into spec items, so one fromJson
 * call fills the whole tree.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCheckOrderData {

    /**
     * Both lists start empty and fromJson only appends to them, so parse into a fresh instance or
     * entries are doubled.
     */
    public ArrayList<PurchaseCheckOrderSupplier> suppliers = new ArrayList<PurchaseCheckOrderSupplier>();
    public ArrayList<CheckOrderPayment> payment = new ArrayList<CheckOrderPayment>();
    public PurchaseCheckOrderBonus bound;
    public PurchaseCheckOrderIntegral integral;
    public String order_amount;
    public String balance;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        // optJSONArray returns null for a missing key or a value that is not an array, and either
        // case leaves the list empty. getJSONObject below throws JSONException if an element is
        // not an object.
        JSONArray suppliersArray = jsonObject.optJSONArray("suppliers");
        if(suppliersArray != null){
            for(int suppliersi = 0;suppliersi < suppliersArray.length();suppliersi ++)
            {
                JSONObject supplierItem = suppliersArray.getJSONObject(suppliersi);
                PurchaseCheckOrderSupplier itemData = new PurchaseCheckOrderSupplier();
                itemData.fromJson(supplierItem);
                suppliers.add(itemData);
            }
        }

        JSONArray paymentArray = jsonObject.optJSONArray("payment");
        if(paymentArray != null){
            for(int paymenti = 0;paymenti < paymentArray.length();paymenti ++){
                JSONObject paymentItem = paymentArray.getJSONObject(paymenti);
                CheckOrderPayment itemData = new CheckOrderPayment();
                itemData.fromJson(paymentItem);
                payment.add(itemData);
            }
        }

        // A bonus object and an integral object are created here even when their keys are missing,
        // so after a non-null parse toJson writes both with default values.
        PurchaseCheckOrderBonus itemData = new PurchaseCheckOrderBonus();
        itemData.fromJson(jsonObject.optJSONObject("bound"));
        bound = itemData;

        PurchaseCheckOrderIntegral integralItem = new PurchaseCheckOrderIntegral();
        integralItem.fromJson(jsonObject.optJSONObject("integral"));
        integral = integralItem;

        order_amount = jsonObject.optString("order_amount");
        balance = jsonObject.optString("balance");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for(int supplieri = 0;supplieri < suppliers.size();supplieri ++){
            PurchaseCheckOrderSupplier itemData = suppliers.get(supplieri);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("suppliers",itemJSONArray);

        JSONArray itemJSONArray1 = new JSONArray();
        for(int paymenti = 0;paymenti < payment.size();paymenti ++){
            CheckOrderPayment itemData = payment.get(paymenti);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray1.put(itemJSONObject);
        }
        localItemObject.put("payment",itemJSONArray1);

        // These checks matter only when fromJson was never run or was given null, because either
        // case leaves bound and integral null.
        if(bound != null)
            localItemObject.put("bound",bound.toJson());
        if(integral != null)
            localItemObject.put("integral",integral.toJson());
        localItemObject.put("order_amount",order_amount);
        localItemObject.put("balance",balance);
        return localItemObject;
    }

}
