/*
 * Parses three lists of filter options from one JSON object into RebateFilterItem lists and writes
 * them back out. Each list is read from its own array key. Every list is built the same way, with
 * one item per array element, parsed by RebateFilterItem.fromJson.
 */
package com.braneza.ecmobile.protocol.Rebate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateFilterData {
	/**
	 * The lists start empty and fromJson only appends to them, so parsing twice into one instance
	 * doubles the entries.
	 */
	public ArrayList<RebateFilterItem> filter_date = new ArrayList<RebateFilterItem>();
	public ArrayList<RebateFilterItem> filter_level = new ArrayList<RebateFilterItem>();
	public ArrayList<RebateFilterItem> filter_change_type = new ArrayList<RebateFilterItem>();

	public void fromJson(JSONObject datalist) throws JSONException {
		if (datalist != null) {
			// 日期
			JSONArray item = datalist.optJSONArray("date");
			if (item != null) {
				for (int i = 0; i < item.length(); i++) {
					// getJSONObject throws if an element is not an object. The parse then stops,
					// and the entries added before it stay in the list.
					JSONObject subItem = item.getJSONObject(i);
					RebateFilterItem subFilterItem = new RebateFilterItem();
					subFilterItem.fromJson(subItem);
					filter_date.add(subFilterItem);
				}
			}
			// 级别
			item = datalist.optJSONArray("rebate_dept");
			if (item != null) {
				for (int i = 0; i < item.length(); i++) {
					JSONObject subItem = item.getJSONObject(i);
					RebateFilterItem subFilterItem = new RebateFilterItem();
					subFilterItem.fromJson(subItem);
					filter_level.add(subFilterItem);
				}
			}
			// 变动类型
			item = datalist.optJSONArray("rebate_settlement_status");
			if (item != null) {
				for (int i = 0; i < item.length(); i++) {
					JSONObject subItem = item.getJSONObject(i);
					RebateFilterItem subFilterItem = new RebateFilterItem();
					subFilterItem.fromJson(subItem);
					filter_change_type.add(subFilterItem);
				}
			}
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Each list is always written, as an empty array when it holds no items.
		JSONArray itemJSONArray = new JSONArray();

		for (int j = 0; j < this.filter_date.size(); j++) {
			RebateFilterItem itemData = this.filter_date.get(j);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("date", itemJSONArray);

		itemJSONArray = new JSONArray();
		for (int j = 0; j < this.filter_level.size(); j++) {
			RebateFilterItem itemData = this.filter_level.get(j);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// Levels are written under filter_level and change types under change_type. Dates keep the
		// date key they were read from.
		localItemObject.put("filter_level", itemJSONArray);

		itemJSONArray = new JSONArray();
		for (int j = 0; j < this.filter_change_type.size(); j++) {
			RebateFilterItem itemData = this.filter_change_type.get(j);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("change_type", itemJSONArray);

		return localItemObject;
	}
}
