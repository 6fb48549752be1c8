/*
 * Sends the category tree request with only createParam's parameters. Every reply goes to callback
 * first. On a successful status, categoryArrayList is rebuilt from the reply's data array and then
 * the listeners are notified.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Category.CATEGORY;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category tree. A successful reply replaces categoryArrayList and reaches the listeners.
 */
public class SearchModel extends BaseModel {

	public ArrayList<CATEGORY> categoryArrayList = new ArrayList<CATEGORY>();

	public SearchModel(Context context) {
		super(context);
	}

	/**
	 * The reply's data is an array of top-level categories with their children.
	 */
	public void searchCategory() {
		Map<String, Object> param = createParam();

		VolleyRequest request = new VolleyRequest(mContext);
		request.url("/V2Category/CategoryTree").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				SearchModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						STATUS responseStatus = new STATUS();
						responseStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							// Cleared only on success, so a failed request keeps the previous
							// tree. A reply without data leaves the list empty but still notifies.
							categoryArrayList.clear();
							JSONArray items = jo.optJSONArray("data");
							if (items != null) {
								for (int i = 0; i < items.length(); i++) {
									CATEGORY item = new CATEGORY();
									// A malformed element throws to the catch below, which prints
									// it, and no listener is told.
									item.fromJson(items.getJSONObject(i));
									categoryArrayList.add(item);
								}
							}
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
