/*
 * Fetches home-screen data: getHomeDataFromNetwork with a category calls the V3 main endpoint, the
 * overload without arguments calls the older Index endpoint, and getMainTopNavData downloads the
 * top navigation items and stores them locally with ActiveAndroid. Each request hands the raw
 * reply to callback first and then forwards it to OnMessageResponse. None of the home-data replies
 * are kept on the model, so listeners read the JSON they are given.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Home_Index.HomeIndexDataResponse;
import com.braneza.ecmobile.protocol.Home_Index.MainTopNavItem;
import com.braneza.ecmobile.protocol.Home_Index.MainTopNavResponse;
import com.braneza.ecmobile.protocol.home.Home_Data;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel extends BaseModel {

	public HomeModel(Context context) {
		super(context);
	}

	public void getHomeDataFromNetwork(String category_id)
	{
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> params = createParam();

		// uid is added only for a logged-in user, so guests can still load the home page.
		if (SESSIONv2.getInstance(mContext).isLogon()) {
			params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		}

		request.url("/V3Shop/Main").param(params).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				callback(url, jo, status);

				if( jo == null ) {
				} else {
					try
					{
						HomeIndexDataResponse response = new HomeIndexDataResponse();
						response.fromJson(jo);
						// Only successful replies are forwarded to listeners.
						if( response.status.succeed == 1 ) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {

					}
				}
			}
		}).start();
	}

	public void getMainTopNavData() {
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> params = createParam();

		request.url("/V2Index/MainTopNav").param(params).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				callback(url, jo, status);
				try
				{
					if( jo != null ) {
						MainTopNavResponse response = new MainTopNavResponse();
						response.fromJson(jo);


						// Old rows are deleted first so the table holds only the latest list; the
						// delete runs outside the transaction below.
						new Delete().from(MainTopNavItem.class).execute();

						ActiveAndroid.beginTransaction();
						try {
							for (int j = 0; j < response.data.size(); j++) {
								MainTopNavItem nav_item = response.data.get(j);

								// Each stored row keeps its position from the reply; the third
								// item, for example, gets index 2.
								nav_item.catgory_item_index = j;

								nav_item.save();
							}

							// All saves commit together; if one throws, endTransaction rolls the
							// inserts back while the delete above has already run.
							ActiveAndroid.setTransactionSuccessful();
						} finally {
							ActiveAndroid.endTransaction();
						}
					}

					// Runs even when jo is null, unlike the other requests here, so listeners also
					// hear about failed navigation loads.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
                    e.printStackTrace();
				}
			}
		}).start();
	}
    // The older home page (B0_IndexFragment) first asks for a stored copy; none is kept.
    public Home_Data getHomeDataFromCache()
    {
        return null;
    }

    // 首页数据（旧首页）
    public void getHomeDataFromNetwork()
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        // uid is put in without checking the login, unlike the V3 overload.
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest
                .url("/Index/Main")
                .param(param)
                .showLoading(false)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                // Forwards the reply without parsing it or checking its status.
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }
}
