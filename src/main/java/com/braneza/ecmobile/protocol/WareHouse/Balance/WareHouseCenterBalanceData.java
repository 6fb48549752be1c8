/*
 * Carries a warehouse balance summary: three text figures, a list of goods entries and two
 * date/value series, one monthly and one daily. fromJson maps balance and the two
 * consign_user_income_year keys onto the text fields and builds WareHouseCenterBalanceGoods from
 * the goods array. Each series element is parsed with the month or day parser before its date and
 * value are copied into a shared WareHouseProfitItem. toJson reverses this, rebuilding a month or
 * day object per item so each series is written in its own element format. The lists are appended
 * to, not cleared, on each fromJson.
 */
package com.braneza.ecmobile.protocol.WareHouse.Balance;

import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterProfitsDay;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterProfitsMonth;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseProfitItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterBalanceData {
    public String Balance;
    public String YearEarningRatio;
    public String TotalEarning;
    /**
     * Filled from the goods array with however many entries it has; nothing here limits it to
     * three.
     */
    public ArrayList<WareHouseCenterBalanceGoods> TopThreeGoods = new ArrayList<WareHouseCenterBalanceGoods>();
    public ArrayList<WareHouseProfitItem> consign_user_income_month_rate = new ArrayList<WareHouseProfitItem>();
    public ArrayList<WareHouseProfitItem> consign_user_income_day_rate = new ArrayList<WareHouseProfitItem>();

    public void fromJson(JSONObject json)throws JSONException
    {
        if (null != json) {

            Balance = json.optString("balance");
            // Field names differ from the JSON keys: YearEarningRatio comes from
            // consign_user_income_year_rate and TotalEarning from consign_user_income_year, so
            // both methods must change together when a key is renamed.
            YearEarningRatio = json.optString("consign_user_income_year_rate");
            TotalEarning = json.optString("consign_user_income_year");

            JSONArray itemArray = json.optJSONArray("goods");
            // A missing goods key leaves TopThreeGoods as it was; an element that is not an object
            // makes getJSONObject throw and ends the parse.
            if (null != itemArray)
            {
                for (int i = 0; i < itemArray.length(); i++) {

                    JSONObject itemObject = itemArray.getJSONObject(i);
                    WareHouseCenterBalanceGoods itemData = new WareHouseCenterBalanceGoods();
                    itemData.fromJson(itemObject);
                    TopThreeGoods.add(itemData);
                }
            }

            itemArray = json.optJSONArray("consign_user_income_month_rate");
            if (null != itemArray)
            {
                for (int i = 0; i < itemArray.length(); i++) {

                    JSONObject itemObject = itemArray.getJSONObject(i);
                    // Each element goes through the month parser and only date and value are then
                    // copied, so any other field that parser holds is dropped.
                    WareHouseCenterProfitsMonth subItem = new WareHouseCenterProfitsMonth();
                    subItem.fromJson(itemObject);

                    WareHouseProfitItem item = new WareHouseProfitItem();
                    item.date = subItem.date;
                    item.value = subItem.value;
                    consign_user_income_month_rate.add(item);
                }
            }

            // The day series uses the day parser but lands in the same item type, so after parsing
            // the two lists differ only by the key they came from.
            itemArray = json.optJSONArray("consign_user_income_day_rate");
            if (null != itemArray)
            {
                for (int i = 0; i < itemArray.length(); i++) {

                    JSONObject itemObject = itemArray.getJSONObject(i);
                    WareHouseCenterProfitsDay subItem = new WareHouseCenterProfitsDay();
                    subItem.fromJson(itemObject);

                    WareHouseProfitItem item = new WareHouseProfitItem();
                    item.date = subItem.date;
                    item.value = subItem.value;
                    consign_user_income_day_rate.add(item);
                }
            }
        }
    }

    /**
     * Lists go in as real JSON arrays, so fromJson can read this output back.
     */
    public JSONObject toJson()throws JSONException
    {
        JSONObject _item;
        JSONArray _array;
        JSONObject _itemObject;

        _item = new JSONObject();

        // A null string field is dropped by put rather than written as null, so an unparsed
        // instance produces no balance key.
        _item.put("balance", Balance);
        _item.put("consign_user_income_year_rate", YearEarningRatio);
        _item.put("consign_user_income_year", TotalEarning);

        _array = new JSONArray();
        for (int i = 0; i < TopThreeGoods.size(); i++) {
            WareHouseCenterBalanceGoods itemData = TopThreeGoods.get(i);
            _itemObject = itemData.toJson();
            _array.put(_itemObject);
        }
        _item.put("goods", _array);

        _array = new JSONArray();
        for (int i = 0; i < consign_user_income_month_rate.size(); i++) {
            WareHouseProfitItem itemData = consign_user_income_month_rate.get(i);

            // Converting back through the month class writes each element in whatever shape
            // WareHouseCenterProfitsMonth produces, the same class fromJson uses to read this key.
            WareHouseCenterProfitsMonth subItem = new WareHouseCenterProfitsMonth();
            subItem.date = itemData.date;
            subItem.value = itemData.value;
            _itemObject = subItem.toJson();
            _array.put(_itemObject);
        }
        _item.put("consign_user_income_month_rate", _array);

        _array = new JSONArray();
        for (int i = 0; i < consign_user_income_day_rate.size(); i++) {
            WareHouseProfitItem itemData = consign_user_income_day_rate.get(i);

            // The day list is likewise rebuilt through the day class, keeping the two series in
            // their separate formats.
            WareHouseCenterProfitsDay subItem = new WareHouseCenterProfitsDay();
            subItem.date = itemData.date;
            subItem.value = itemData.value;
            _itemObject = subItem.toJson();
            _array.put(_itemObject);
        }
        _item.put("consign_user_income_day_rate", _array);
        return _item;
    }
}
