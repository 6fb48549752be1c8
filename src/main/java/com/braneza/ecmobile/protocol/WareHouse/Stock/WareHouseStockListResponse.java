/*
 * Parses a paged stock-list reply made of a status plus a data object, where data holds a goods
 * array of WareHouseStockItem and a paginated object. toJson rebuilds that same nesting. The goods
 * are flattened into this object's data list, while status and paginated are handed to their own
 * fromJson and toJson.
 */
package com.braneza.ecmobile.protocol.WareHouse.Stock;

import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseStockListResponse{

    public STATUS status;
    public ArrayList<WareHouseStockItem> data = new ArrayList<>();
    public PAGINATED paginated;



    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A STATUS is created even when the reply has no status key, so status is non-null
            // after any non-null parse. It receives whatever optJSONObject returns, which may be
            // null.
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            if(dataJsonObject != null)
            {
                JSONArray subItemArray = dataJsonObject.optJSONArray("goods");
                if(subItemArray!=null)
                {
                    for (int i = 0; i < subItemArray.length(); i++) {
                        JSONObject subItemObject = subItemArray.getJSONObject(i);
                        WareHouseStockItem subItem = new WareHouseStockItem();
                        subItem.fromJson(subItemObject);
                        data.add(subItem);
                    }
                }

                // paginated is set only when a data object exists; without one it stays null,
                // which toJson checks before writing it.
                PAGINATED paginated = new PAGINATED();
                paginated.fromJson(dataJsonObject.optJSONObject("paginated"));
                this.paginated = paginated;
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        if(status!=null)
        {
            localItemObject.put("status", status.toJson());
        }

        // data is always written with a goods array, empty when there are no items, so the output
        // keeps the data.goods shape even for an empty list.
        JSONObject localSubItemObject = new JSONObject();
        for (int i = 0; i < data.size(); i++) {
            WareHouseStockItem itemData = data.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localSubItemObject.put("goods", itemJSONArray);
        if (paginated != null) {
            localSubItemObject.put("paginated", paginated.toJson());
        }
        localItemObject.put("data", localSubItemObject);

        return localItemObject;
    }
}
