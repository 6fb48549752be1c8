/*
 * Parses and rebuilds the address list reply, whose data object holds an array of ADDRESS entries,
 * the default address id and a PAGINATED block. fromJson hands each array element to
 * ADDRESS.fromJson, and toJson calls ADDRESS.toJson for each entry, so both directions share the
 * key mapping defined in ADDRESS.
 */
package com.braneza.ecmobile.protocol.Addr;

import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addresslistResponse
{
	public STATUS status;

    public int def_address_id;


    public PAGINATED paginated;

	/**
	 * Starts empty and is only appended to, so parsing a second reply into the same instance adds
	 * its entries after the first ones.
	 */
	public ArrayList<ADDRESS> address_list = new ArrayList<ADDRESS>();

	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray subItemArray = data.optJSONArray("address_list");
                if (subItemArray != null) {
                    for (int i = 0; i < subItemArray.length(); i++) {
                        // getJSONObject throws JSONException if an element is not an object. That
                        // ends the parse with earlier entries already added and with
                        // def_address_id and paginated not yet set.
                        JSONObject subItemObject = subItemArray.getJSONObject(i);
                        ADDRESS subItem = new ADDRESS();
                        subItem.fromJson(subItemObject);
                        this.address_list.add(subItem);
                    }
                }

                this.def_address_id = data.optInt("def_address_id");

                PAGINATED paginated = new PAGINATED();
                paginated.fromJson(data.optJSONObject("paginated"));
                this.paginated = paginated;
            }
        }
	}

	/**
	 * The data object is always written, with an address_list array even when the list is empty.
	 * With no status or paginated set, the output is
	 * {"data":{"address_list":[],"def_address_id":0}}.
	 */
	public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray(); // 数组
        if(status != null)
            localItemObject.put("status",status.toJson());

        JSONObject localSubItemObject = new JSONObject();
        JSONObject itemJSONObject;
        for(int i=0;i<address_list.size();i++){
            ADDRESS itemData = address_list.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localSubItemObject.put("address_list", itemJSONArray);

        if (paginated != null)
            localSubItemObject.put("paginated", paginated.toJson());

        localSubItemObject.put("def_address_id", def_address_id);

        localItemObject.put("data", localSubItemObject);

        return localItemObject;
	}
}
