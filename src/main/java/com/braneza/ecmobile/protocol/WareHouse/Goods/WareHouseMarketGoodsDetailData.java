/*
 * Wraps the detail data for one market goods item: the goods object plus its list of comments,
 * read from the keys goods and comment. fromJson delegates the goods part to WareHouseMarketGoods
 * and each comment element to Cmt_list, and toJson writes them back under the same keys.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import com.braneza.ecmobile.protocol.Goods.Cmt_list;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseMarketGoodsDetailData {
    public WareHouseMarketGoods goods;
    /**
     * The field is cmt_list in Java but the JSON key is comment in both directions.
     */
    public ArrayList<Cmt_list> cmt_list = new ArrayList<Cmt_list>();

    public WareHouseMarketGoodsDetailData(){}

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null){
            // goods is always created for a non-null argument, even when the goods key is absent;
            // WareHouseMarketGoods.fromJson then ignores the null and leaves an instance with
            // default fields.
            WareHouseMarketGoods item = new WareHouseMarketGoods();
            item.fromJson(jsonObject.optJSONObject("goods"));
            this.goods = item;
            JSONArray subItemArray = jsonObject.optJSONArray("comment");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // A non-object comment element makes getJSONObject throw JSONException, with
                    // the earlier comments already appended.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Cmt_list cl_subitem = new Cmt_list();
                    cl_subitem.fromJson(subItemObject);
                    this.cmt_list.add(cl_subitem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        if(goods != null)
            localItemObject.put("goods", this.goods.toJson());

        JSONArray itemJSONArray = new JSONArray();
        for(int i=0; i<this.cmt_list.size(); i++)
        {
            Cmt_list itemData = this.cmt_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("comment", itemJSONArray);
        return localItemObject;
    }
}
