/*
 * Parses one page of the rebate list response: the entries, the recorded and unrecorded totals,
 * the total money, the qualification string and the pagination. fromJson reads everything from the
 * nested rebate_detail object except paginated, which is at the top level. toJson rebuilds the
 * same nesting.
 */
package com.braneza.ecmobile.protocol.Rebate;

import com.braneza.ecmobile.protocol.Common.PAGINATED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateListData {

	/**
	 * Each fromJson call appends to this list and nothing clears it.
	 */
	public ArrayList<RebateItem> list = new ArrayList<RebateItem>();
	public RebateListCount recorded;
	public RebateListCount chargeoff;

	public String total_money;
	public String rebate_qualify;

	public PAGINATED paginated;

	public void fromJson(JSONObject datalist) throws JSONException {
		if (datalist != null) {

			JSONObject detailJsonObject = datalist.optJSONObject("rebate_detail");
			// Without rebate_detail, the list, both counts and both strings keep their earlier
			// values, which are null or empty at first.
			if (detailJsonObject != null) {

				JSONArray item = detailJsonObject.optJSONArray("rebate_detail_list");
				if (item != null) {
					for (int i = 0; i < item.length(); i++) {
						JSONObject subItem = item.getJSONObject(i);
						RebateItem subListItem = new RebateItem();
						subListItem.fromJson(subItem);
						this.list.add(subListItem);
					}
				}

				// Both count objects are always created when rebate_detail exists. Their fields
				// stay null when their keys are missing.
				JSONObject recorded = detailJsonObject.optJSONObject("rebate_recorded");
				RebateListCount countRecorded = new RebateListCount();
				countRecorded.fromJson(recorded);
				this.recorded = countRecorded;

				// The unrecorded totals are stored in the field named chargeoff.
				JSONObject chargeoff = detailJsonObject.optJSONObject("rebate_unrecorded");
				RebateListCount countChargeOff = new RebateListCount();
				countChargeOff.fromJson(chargeoff);
				this.chargeoff = countChargeOff;

				this.total_money = detailJsonObject.optString("total_money");
				this.rebate_qualify = detailJsonObject.optString("rebate_qualify");
			}

			JSONObject paginated = datalist.optJSONObject("paginated");
			// paginated is always set when datalist is non-null, even if the key is missing.
			PAGINATED pg = new PAGINATED();
			pg.fromJson(paginated);
			this.paginated = pg;
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		JSONObject itemJSONDetail = new JSONObject();

		for (int i = 0; i < this.list.size(); i++) {
			RebateItem itemData = this.list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// The entries are written under assets_log, not under rebate_detail_list.
		itemJSONDetail.put("assets_log", itemJSONArray);

		if (this.recorded != null) {
			itemJSONDetail.put("rebate_recorded", this.recorded.toJson());
		}
		if (this.chargeoff != null) {
			itemJSONDetail.put("rebate_unrecorded", this.chargeoff.toJson());
		}
		itemJSONDetail.put("total_money", this.total_money);
		itemJSONDetail.put("rebate_qualify", this.rebate_qualify);

		localItemObject.put("rebate_detail", itemJSONDetail);

		if (this.paginated != null) {
			localItemObject.put("paginated", this.paginated.toJson());
		}

		return localItemObject;
	}
}
