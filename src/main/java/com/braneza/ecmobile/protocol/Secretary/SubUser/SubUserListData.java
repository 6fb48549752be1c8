/*
 * Holds three tiers of sub-users, each stored as a list plus a separate count, parsed from and
 * serialized to JSON. fromJson fills the three lists the constructor creates from the arrays
 * "sub_users_first_level", "sub_users_second_level" and "sub_users_third_level", then reads the
 * three counts. toJson writes the same keys. The counts come from the JSON as given and are not
 * derived from list sizes, so they may differ.
 */
package com.braneza.ecmobile.protocol.Secretary.SubUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈用户列表数据
 */
public class SubUserListData {
	
	/**
	 * The tier lists are non-null after construction, which toJson relies on when it loops over
	 * them.
	 */
	public ArrayList<SubUserItem> sub_users_first_level;
	public ArrayList<SubUserItem> sub_users_second_level;
	public ArrayList<SubUserItem> sub_users_third_level;
	
	/**
	 * Each count is read from the JSON key of the same name and defaults to 0 when absent.
	 */
	public int sub_users_first_num;
	public int sub_users_second_num;
	public int sub_users_third_num;
	
	public SubUserListData() {
		super();
		sub_users_first_level = new ArrayList<SubUserItem>();
		sub_users_second_level = new ArrayList<SubUserItem>();
		sub_users_third_level = new ArrayList<SubUserItem>();
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			
			// Each tier is optional: a missing or non-array key leaves that list as it was. The
			// loop appends, so reusing an instance accumulates entries.
			JSONArray subItemArray = jsonObject.optJSONArray("sub_users_first_level");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// A non-object element makes getJSONObject throw, leaving the earlier tiers
					// filled and later tiers and all counts unread.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					SubUserItem subItem = new SubUserItem();
					subItem.fromJson(subItemObject);
					sub_users_first_level.add(subItem);
				}
			}
			
			subItemArray = jsonObject.optJSONArray("sub_users_second_level");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					SubUserItem subItem = new SubUserItem();
					subItem.fromJson(subItemObject);
					sub_users_second_level.add(subItem);
				}
			}
			
			subItemArray = jsonObject.optJSONArray("sub_users_third_level");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					SubUserItem subItem = new SubUserItem();
					subItem.fromJson(subItemObject);
					sub_users_third_level.add(subItem);
				}
			}
			sub_users_first_num = jsonObject.optInt("sub_users_first_num");
			sub_users_second_num = jsonObject.optInt("sub_users_second_num");
			sub_users_third_num = jsonObject.optInt("sub_users_third_num");
			
		}
	}

	/**
	 * Each level is stored as a nested array.
	 */
	public JSONObject toJson() throws JSONException {
		// Each tier becomes an array holding one object per user, e.g. two first-tier users give
		// two objects under "sub_users_first_level". An empty list still writes an empty array.
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		
		for (int i = 0; i < sub_users_first_level.size(); i++) {
			SubUserItem itemData = sub_users_first_level.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("sub_users_first_level", itemJSONArray);
		
		// A fresh array is needed for each tier because put stores the array object itself;
		// reusing one would share its contents across all three keys.
		itemJSONArray = new JSONArray();
		for (int i = 0; i < sub_users_second_level.size(); i++) {
			SubUserItem itemData = sub_users_second_level.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("sub_users_second_level", itemJSONArray);
		
		itemJSONArray = new JSONArray();
		for (int i = 0; i < sub_users_third_level.size(); i++) {
			SubUserItem itemData = sub_users_third_level.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("sub_users_third_level", itemJSONArray);
		
		
		localItemObject.put("sub_users_first_num", sub_users_first_num);
		localItemObject.put("sub_users_second_num", sub_users_second_num);
		localItemObject.put("sub_users_third_num", sub_users_third_num);

		return localItemObject;
	}
}
