/*
 * Each public method builds a parameter map, starts a VolleyRequest and handles the reply in an
 * anonymous listener. Every reply goes to callback first. If it has a body, it then goes either
 * straight to OnMessageResponse (send) or only after the status reads succeed 1 (sendOnSuccess,
 * and the list and region handlers). The list and region handlers copy the parsed items into the
 * public fields before notifying, so a listener reading addressList, paginated or regionsList0
 * sees the new data. Every call except region identifies the user by the logged-in id from
 * SESSIONv2, read again on each call.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.Addr.addresslistResponse;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Region.REGIONS;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's addresses (list, detail, save, delete, ID card number) and the region picker lists.
 * List, detail, delete and region replies reach listeners only when they succeed; save and the ID
 * card update forward every reply with a body, so their listeners check the status.
 */
public class AddressModel extends BaseModel {

	/**
	 * Filled by requestAddressList. A first-page reply replaces it, a next-page reply extends it,
	 * and a failed reply leaves it as it was.
	 */
	public ArrayList<ADDRESS> addressList = new ArrayList<ADDRESS>();
	/**
	 * Children of the last region asked for; empty when it has none.
	 */
	public ArrayList<REGIONS> regionsList0 = new ArrayList<REGIONS>();
	/**
	 * Paging of the last address list reply; null until the first one.
	 */
	public PAGINATED paginated;

	public AddressModel(Context context) {
		super(context);
	}

	/**
	 * First page of the addresses of one type (0 normal, 1 delivery on the user's behalf). An
	 * empty keyword is not sent.
	 */
	public void getAddressList(int type, String keyword) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		// Numbers go as decimal strings here and below; for example, type 1 becomes "1".
		param.put("address_type", String.valueOf(type));
		if (keyword != null && !keyword.isEmpty()) {
			param.put("keyword", keyword);
		}
		// Pages count from 0. This first page shows the loading dialog, and with bMore false the
		// reply replaces addressList.
		param.put("page", "0");
		requestAddressList(param, true, false);
	}

	/**
	 * The next page: the loaded count divided by the page size, rounded up.
	 */
	public void getAddressListMore(int type, String keyword) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("address_type", String.valueOf(type));
		if (keyword != null && !keyword.isEmpty()) {
			param.put("keyword", keyword);
		}
		// The divisor falls back to 1 before any reply or when count is 0, so the division never
		// divides by zero; the page then equals the number of loaded addresses.
		int count = (paginated != null && paginated.count > 0) ? paginated.count : 1;
		// Example: 20 addresses loaded with a count of 10 gives ceil(2.0) = 2, the third page
		// counting from 0.
		param.put("page", (int) Math.ceil(addressList.size() * 1.0 / count) + "");
		requestAddressList(param, false, true);
	}

	/**
	 * showLoading controls the dialog. bMore decides whether a successful reply is appended to
	 * addressList (true) or replaces it (false).
	 */
	private void requestAddressList(Map<String, Object> param, boolean showLoading, final boolean bMore) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url("/V2User/UserAddressList").param(param).showLoading(showLoading).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				// callback sees every reply, even one without a body, before any parsing.
				AddressModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						addresslistResponse response = new addresslistResponse();
						response.fromJson(jo);
						// Only a successful status touches the fields, so a failed refresh keeps
						// the old addresses and paging.
						if (response.status.succeed == 1) {
							if (!bMore) {
								addressList.clear();
							}
							addressList.addAll(response.address_list);
							// A reply without paging gets an empty PAGINATED, so paginated is
							// non-null after the first success.
							paginated = response.paginated != null ? response.paginated : new PAGINATED();
							// Listeners are told only after addressList and paginated are updated.
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Saves an address: address_id 0 adds a new one. The ID card number and the two card images
	 * are sent only when given; the images go as files.
	 */
	public void addAddress(boolean is_default, int address_id, int type, String consignee, String mobile,
			int province_id, int city_id, int district_id, String address, String consignor,
			String consignor_mobile, String consignor_address_detail, String id_card,
			String front_image_path, String reverse_image_path) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("is_default", is_default ? "1" : "0");
		param.put("address_id", String.valueOf(address_id));
		param.put("address_type", String.valueOf(type));
		// Null text fields are sent as empty strings, so each of these keys is always present;
		// only the ID card number and the images can be left out.
		param.put("consignee", nonNull(consignee));
		param.put("mobile", nonNull(mobile));
		param.put("province_id", String.valueOf(province_id));
		param.put("city_id", String.valueOf(city_id));
		param.put("district_id", String.valueOf(district_id));
		param.put("address_detailed", nonNull(address));
		param.put("sender", nonNull(consignor));
		param.put("sender_mobile", nonNull(consignor_mobile));
		param.put("sender_address_detailed", nonNull(consignor_address_detail));
		if (id_card != null && !id_card.isEmpty()) {
			param.put("id_card", id_card);
		}
		// Each image is checked on its own, so one side can be sent without the other.
		putImage(param, "cardfile_a", front_image_path);
		putImage(param, "cardfile_b", reverse_image_path);
		send("/V2User/UserAddressSave", param);
	}

	/**
	 * Only a local file goes up; a path that is the server's address of an image uploaded
	 * earlier (the edit form passes those on) is left out, so the stored image stays.
	 */
	private static void putImage(Map<String, Object> param, String key, String path) {
		// isFile is false for a path that does not exist or names a directory.
		if (path != null && !path.isEmpty() && new File(path).isFile()) {
			param.put(key, new File(path));
		}
	}

	/**
	 * Uploads the two ID card photos (and the number, when given) of one address.
	 */
	public void uploadIdCard(int address_id, String id_card, String front_image_path, String reverse_image_path) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("address_id", String.valueOf(address_id));
		// The number is optional here, as in addAddress: it goes only when non-empty.
		if (id_card != null && !id_card.isEmpty()) {
			param.put("id_card", id_card);
		}
		putImage(param, "cardfile_a", front_image_path);
		putImage(param, "cardfile_b", reverse_image_path);
		send("/V2User/UserAddressUploadIdCard", param);
	}

	/**
	 * Keeps a null form value from becoming a null map entry; it is sent as an empty string
	 * instead.
	 */
	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * The detail is not stored in this model; listeners read it from the JSON they are given.
	 */
	public void getAddressInfo(int address_id) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("address_id", String.valueOf(address_id));
		sendOnSuccess("/V2User/UserAddressDetails", param);
	}

	/**
	 * Deleting leaves addressList unchanged; it changes only through a new list request.
	 */
	public void addressDelete(int address_id) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("address_id", String.valueOf(address_id));
		sendOnSuccess("/V2User/UserAddressDel", param);
	}

	/**
	 * Unlike addAddress and uploadIdCard, the number is always sent, as an empty string when null.
	 */
	public void addressUpdateIDCardNumber(int address_id, String id_card) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("address_id", String.valueOf(address_id));
		param.put("id_card", nonNull(id_card));
		send("/V2User/UserAddressUpdateCardNo", param);
	}

	/**
	 * The regions of one level ("province", "city", "district") under parent_id; 0 asks for the
	 * provinces. The reply's data is an array of regions and replaces regionsList0.
	 */
	public void region(String type, int parent_id) {
		// Region lookups carry no uid.
		Map<String, Object> param = createParam();
		param.put("type", type);
		param.put("parent_id", String.valueOf(parent_id));

		VolleyRequest request = new VolleyRequest(mContext);
		request.url("/V2Region/GetRegionList").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						STATUS responseStatus = new STATUS();
						responseStatus.fromJson(jo.optJSONObject("status"));
						// regionsList0 is cleared only on success, so a failed request keeps the
						// last successful list.
						if (responseStatus.succeed == 1) {
							regionsList0.clear();
							// A reply with no data array still notifies listeners, with
							// regionsList0 now empty.
							JSONArray items = jo.optJSONArray("data");
							if (items != null) {
								for (int i = 0; i < items.length(); i++) {
									REGIONS item = new REGIONS();
									item.fromJson(items.getJSONObject(i));
									regionsList0.add(item);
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

	/**
	 * Used for save, ID card upload and ID card number. It always shows the loading dialog and
	 * passes on any reply with a body without looking at its status.
	 */
	private void send(String path, Map<String, Object> param) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url(path).param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Used for detail and delete. The status is read from the reply's status object, and anything
	 * but succeed 1 stops after callback.
	 */
	private void sendOnSuccess(String path, Map<String, Object> param) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url(path).param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						STATUS responseStatus = new STATUS();
						responseStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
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
