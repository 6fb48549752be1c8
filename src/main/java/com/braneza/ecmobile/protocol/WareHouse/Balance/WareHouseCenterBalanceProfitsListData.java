/*
 * Reads a paged list of income rates: an average rate, one list of date/value items and paging
 * info. fromJson looks inside the consign_user_income_rate object, appending monthly entries first
 * and then daily entries into the single profits_list. It then builds a PAGINATED from the
 * paginated key. toJson writes the nested layout back, putting every item under the monthly key
 * and adding paging only when paginated is set.
 */
package com.braneza.ecmobile.protocol.WareHouse.Balance;

import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterProfitsDay;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterProfitsMonth;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseProfitItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterBalanceProfitsListData {

    public String average_rate;
    public ArrayList<WareHouseProfitItem> profits_list = new ArrayList<WareHouseProfitItem>();
    public PAGINATED paginated;

    public void fromJson(JSONObject json)throws JSONException
    {
        if (null != json) {
            // If consign_user_income_rate is missing, average_rate and profits_list stay as they
            // were, but paging is still parsed below.
            JSONObject obj_rate = json.optJSONObject("consign_user_income_rate");
            if (null != obj_rate) {
                average_rate = obj_rate.optString("user_income_avg_rate");
                JSONArray itemArray = obj_rate.optJSONArray("consign_user_income_month_rate");
                if (null != itemArray)
                {
                    for (int i = 0; i < itemArray.length(); i++) {

                        JSONObject itemObject = itemArray.getJSONObject(i);
                        WareHouseCenterProfitsMonth subItem = new WareHouseCenterProfitsMonth();
                        subItem.fromJson(itemObject);

                        WareHouseProfitItem item = new WareHouseProfitItem();
                        item.date = subItem.date;
                        item.value = subItem.value;
                        profits_list.add(item);
                    }
                }

                // Daily entries are appended after the monthly ones: with 12 monthly and 30 daily
                // entries the list holds 42 items, the months at indexes 0 to 11.
                itemArray = obj_rate.optJSONArray("consign_user_income_day_rate");
                if (null != itemArray)
                {
                    for (int i = 0; i < itemArray.length(); i++) {

                        JSONObject itemObject = itemArray.getJSONObject(i);
                        WareHouseCenterProfitsDay subItem = new WareHouseCenterProfitsDay();
                        subItem.fromJson(itemObject);

                        WareHouseProfitItem item = new WareHouseProfitItem();
                        item.date = subItem.date;
                        item.value = subItem.value;
                        profits_list.add(item);
                    }
                }
            }
            // PAGINATED.fromJson receives the optJSONObject result, which is null when the key is
            // absent; paginated is assigned a new instance either way.
            PAGINATED pag = new PAGINATED();
            pag.fromJson(json.optJSONObject("paginated"));
            paginated = pag;
        }
    }

    public JSONObject toJson()throws JSONException
    {
        JSONObject _item;
        JSONArray itemJSONArray;
        JSONObject itemJSONObject;

        _item = new JSONObject();
        itemJSONArray = new JSONArray();

        // Written in the layout fromJson reads, nested under consign_user_income_rate.
        JSONObject obj_rate = new JSONObject();
        obj_rate.put("user_income_avg_rate", average_rate);
        for (int i=0; i<profits_list.size(); i++)
        {
            WareHouseProfitItem itemData = profits_list.get(i);

            // Every item is written as a month entry, since the read list does not tell month and
            // day entries apart.
            WareHouseCenterProfitsMonth subItem = new WareHouseCenterProfitsMonth();
            subItem.date = itemData.date;
            subItem.value = itemData.value;
            itemJSONObject = subItem.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        obj_rate.put("consign_user_income_month_rate", itemJSONArray);
        _item.put("consign_user_income_rate", obj_rate);
        // paginated starts null and is set only by fromJson, so this check keeps toJson working on
        // an instance that was never parsed.
        if (null != paginated) {
            _item.put("paginated", paginated.toJson());
        }
        return _item;
    }
}
