/*
 * Converts a search response between JSON and fields. The top level has a "status" object beside a
 * "data" object, and "data" nests the goods list, filter list, list name and pagination. fromJson
 * unwraps "data" into flat fields, and toJson rebuilds the same wrapper around them.
 */
package com.braneza.ecmobile.protocol.Goods;

import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class searchResponse {
    public STATUS status;
    public ArrayList<SIMPLEGOODS> data = new ArrayList<SIMPLEGOODS>();
    public ArrayList<Goods_Filter> goods_filter = new ArrayList<Goods_Filter>();
    public String list_name;
    public PAGINATED paginated;


    /**
     * Appends to data and goods_filter rather than replacing them, so parse into a fresh instance.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        // status is always replaced by a new STATUS, whether or not "status" is present in the
        // input.
        STATUS status= new STATUS();
        status.fromJson(jsonObject.optJSONObject("status"));
        this.status = status;

        JSONObject jsondata = jsonObject.optJSONObject("data");
        // When "data" is missing, list_name and paginated keep their previous values and both
        // lists get no new entries.
        if (jsondata != null)
        {
            JSONArray subItemArray = jsondata.optJSONArray("goods");
            if (subItemArray != null)
            {
                for (int i = 0; i < subItemArray.length(); i++)
                {
                    // A non-object element throws JSONException, and the goods already read stay
                    // in data.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);

                    SIMPLEGOODS subItem = new SIMPLEGOODS();
                    subItem.fromJson(subItemObject);
                    data.add(subItem);
                }
            }
            subItemArray = jsondata.optJSONArray("goods_filter");
            if (subItemArray != null)
            {
                for (int i = 0; i < subItemArray.length(); i++)
                {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);

                    Goods_Filter subItem = new Goods_Filter();
                    subItem.fromJson(subItemObject);
                    goods_filter.add(subItem);
                }
            }

            list_name = jsondata.optString("list_name");

            // paginated is assigned only inside this branch, so it stays null when "data" was
            // absent.
            PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jsondata.optJSONObject("paginated"));
            this.paginated = paginated;
        }
    }
    /**
     * Always writes a "data" object with "goods" and "goods_filter" arrays, even when fromJson
     * found no "data", so the output can have more structure than the input.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if (status != null)
            localItemObject.put("status", status.toJson());

        JSONArray itemJSONArray = new JSONArray();

        // Collects every field that fromJson read from inside "data" before it is nested under
        // that key.
        JSONObject localSubItemObject = new JSONObject();
        for (int i=0;i<data.size();i++){
            SIMPLEGOODS item = data.get(i);
            JSONObject itemJSONObject = item.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localSubItemObject.put("goods",itemJSONArray);

        JSONArray subJSONArray = new JSONArray();
        for (int i = 0; i < goods_filter.size(); i++) {
            Goods_Filter item = goods_filter.get(i);
            JSONObject itemJSONObject = item.toJson();
            subJSONArray.put(itemJSONObject);
        }
        localSubItemObject.put("goods_filter",subJSONArray);

        localSubItemObject.put("list_name",list_name);
        // The null check covers a response whose "data" was missing, because paginated is then
        // never assigned.
        if (paginated != null)
            localSubItemObject.put("paginated", paginated.toJson());
        localItemObject.put("data",localSubItemObject);

        return localItemObject;
    }
}
