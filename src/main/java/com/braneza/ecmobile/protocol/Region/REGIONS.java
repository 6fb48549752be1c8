/*
 * One region node with an id, a name and a parent id, copied to and from JSON under the same keys.
 */
package com.braneza.ecmobile.protocol.Region;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REGIONS {

	public int id;
	public String name;
	public int parent_id;

	/**
	 * optInt reads a missing key as 0, so a region without parent_id looks the same as one whose
	 * parent id is 0.
	 */
	public void fromJson(JSONObject item) throws JSONException {
		if (item != null) {
			id = item.optInt("id");
			name = item.optString("name");
			parent_id = item.optInt("parent_id");
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("id", this.id);
		localItemObject.put("name", this.name);
		localItemObject.put("parent_id", this.parent_id);

		return localItemObject;
	}

}
