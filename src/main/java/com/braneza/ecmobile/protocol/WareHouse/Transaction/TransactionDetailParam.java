/*
 * Groups a transaction detail's extra data: an other array of TransactionDetailOther pairs and a
 * single TransactionDetailOrder. fromJson appends the pairs in order and always builds an order.
 * toJson emits other as an array, empty if there are none, plus order when it is set.
 */
package com.braneza.ecmobile.protocol.WareHouse.Transaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailParam {

    public ArrayList<TransactionDetailOther> other = new ArrayList<>();
    public TransactionDetailOrder order;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = jsonObject.optJSONArray("other");
            if(subItemArray!=null)
            {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws if an element of other is not an object, which ends the
                    // parse with the earlier pairs kept.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    TransactionDetailOther subItem = new TransactionDetailOther();
                    subItem.fromJson(subItemObject);
                    other.add(subItem);
                }
            }

            // Built even if "order" is absent, so order is non-null after parsing and serializes
            // as an empty object in that case.
            TransactionDetailOrder order = new TransactionDetailOrder();
            order.fromJson(jsonObject.optJSONObject("order"));
            this.order = order;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < other.size(); i++) {
            TransactionDetailOther itemData = other.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("other", itemJSONArray);

        if (order != null) {
            localItemObject.put("order", order.toJson());
        }

        return localItemObject;
    }

}
