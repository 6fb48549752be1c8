/*
 * Parses and rebuilds a paged list of bonuses: status at the top level, then under data a bound
 * array of BONUS entries and a PAGINATED block. BONUS.fromJson parses each array element, and
 * BONUS.toJson writes each list entry back under the same bound key.
 */
package com.braneza.ecmobile.protocol.Bonus;

import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusListResponse {

	public STATUS  status;

	public PAGINATED paginated;

	/**
	 * fromJson appends here without clearing, so reusing an instance accumulates entries from
	 * every parsed reply.
	 */
	public ArrayList<BONUS> bound = new ArrayList<BONUS>();
	
	public void fromJson(JSONObject jsonObject) throws JSONException {

        if(jsonObject != null){
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            JSONObject data = jsonObject.optJSONObject("data");
            if(data != null){
                JSONArray subItemArray = data.optJSONArray("bound");
                if(subItemArray != null){
                    for(int i=0;i<subItemArray.length();i++){
                        // A non-object element makes getJSONObject throw, leaving earlier entries
                        // added and paginated unset.
                        JSONObject subItemObject = subItemArray.getJSONObject(i);
                        BONUS subItem = new BONUS();
                        subItem.fromJson(subItemObject);
                        this.bound.add(subItem);
                    }
                }

                PAGINATED paginated = new PAGINATED();
                paginated.fromJson(data.optJSONObject("paginated"));
                this.paginated = paginated;
            }
        }
	}

	/**
	 * data is always written with a bound array, which is empty when the list is; paginated is
	 * added only when it is set.
	 */
	public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray(); // 数组
        if(status != null)
            localItemObject.put("status",status.toJson());

        JSONObject localSubItemObject = new JSONObject();
        JSONObject itemJSONObject;
        for(int i=0;i<bound.size();i++){
            BONUS itemData = bound.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localSubItemObject.put("bound", itemJSONArray);

        if (paginated != null)
            localSubItemObject.put("paginated", paginated.toJson());

        localItemObject.put("data", localSubItemObject);

        return localItemObject;
	}
}
