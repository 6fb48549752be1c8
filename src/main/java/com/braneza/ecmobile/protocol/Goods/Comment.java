/*
 * Holds a goods comment summary: comment count, a link to the full list and a praise value, all as
 * strings, plus a list of Cmt_list entries. fromJson appends one Cmt_list per element of cmt_list
 * and toJson serialises each back in list order.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    public ArrayList<Cmt_list> cmt_list;

    public String cmt_num;
    public String list_all_url;
    public String praise;

    public Comment() {
        cmt_list = new ArrayList<Cmt_list>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            cmt_num = jsonObject.optString("cmt_num");
            list_all_url = jsonObject.optString("list_all_url");
            praise = jsonObject.optString("praise");

            JSONArray subItemArray = jsonObject.optJSONArray("cmt_list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // A non-object element makes getJSONObject throw, leaving the entries added
                    // before it in cmt_list.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Cmt_list cl_subitem = new Cmt_list();
                    cl_subitem.fromJson(subItemObject);
                    cmt_list.add(cl_subitem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("cmt_num", cmt_num);
        localItemObject.put("list_all_url", list_all_url);
        localItemObject.put("praise", praise);

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < cmt_list.size(); i++) {
            Cmt_list itemData = cmt_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // Always present in the output, as an empty array when there are no comments.
        localItemObject.put("cmt_list", itemJSONArray);

        return localItemObject;
    }

}
