/*
 * Asks the server for a supplier's express list on start and flattens it into header and choice
 * rows for a two-type ListView. On a tap it asks the server to switch the supplier's express for
 * the caller's rec ids. Both replies arrive in OnMessageResponse and are told apart by URL.
 * mPendingItem carries the tapped choice across the asynchronous change call, and only a
 * successful reply while it is set ends the screen with the result extras.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ExpressModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Express.ExpressItem;
import com.braneza.ecmobile.protocol.Express.ExpressTypeItem;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送方式: lists the express choices of one supplier. Picking one tells the server
 * (/V3Order/ChangeExpress) and returns the choice to the checkout page.
 */
public class C3_DistributionActivity extends BaseActivity implements BusinessResponse, AdapterView.OnItemClickListener {

	/**
	 * These are the extra names the caller starts this screen with; rec_id is forwarded unchanged
	 * to ChangeExpress.
	 */
	public static final String KEY_NAME_EXPRESS_ID = "express_id";
	public static final String KEY_NAME_REC_ID = "rec_id";
	public static final String KEY_NAME_SUPPLIER_ID = "supplier_id";

	private ExpressModel expressModel;

	private int mSupplierId;
	/**
	 * The caller's current express_id, 0 when absent; it is used only to mark the radio buttons.
	 */
	private int mSelectedExpressId;
	private String mRecIds;

	/**
	 * Rows of the list: a type name row (express == null) followed by its express rows.
	 */
	private ArrayList<DistributionRow> mRows = new ArrayList<DistributionRow>();
	private DistributionAdapter mAdapter;
	private ListView mListView;
	private TextView mEmptyView;

	/**
	 * Holds the tapped choice while the ChangeExpress reply is awaited. A second tap before the
	 * reply replaces it, so the reply returns the latest tap; a failed reply clears it.
	 */
	private ExpressItem mPendingItem;

	@Override
	public String getTitleText() {
		return getString(R.string.distribution_page_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c3_distribution_activity);
		hideMsgButton();

		Intent intent = getIntent();
		mSelectedExpressId = intent.getIntExtra(KEY_NAME_EXPRESS_ID, 0);
		mRecIds = intent.getStringExtra(KEY_NAME_REC_ID);
		mSupplierId = intent.getIntExtra(KEY_NAME_SUPPLIER_ID, 0);

		mListView = (ListView) findViewById(R.id.c3_distribution_list);
		mEmptyView = (TextView) findViewById(R.id.c3_distribution_empty);
		mAdapter = new DistributionAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		expressModel = new ExpressModel(this);
		expressModel.addResponseListener(this);
		// Rows appear only when the reply reaches OnMessageResponse; until then the list is empty.
		expressModel.getExpressList(String.valueOf(mSupplierId));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DistributionRow row = mRows.get(position);
		// isEnabled already reports header rows as disabled, and this check still keeps a header
		// from sending a request.
		if (row.express == null) {
			return;
		}
		mPendingItem = row.express;
		expressModel.ChangeExpress(mRecIds, String.valueOf(mSupplierId), String.valueOf(row.express.express_id));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// URLs are matched by prefix, so anything after the path does not matter, and other URLs
		// are ignored. The change call sits under /V3Order on the same V2 host.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/SuppliersExpressList")) {
			STATUS resStatus = new STATUS();
			resStatus.fromJson(jo.optJSONObject("status"));
			if (resStatus.succeed == 1) {
				setExpressList(jo.optJSONArray("data"));
			} else {
				showToast(resStatus.error_desc);
			}
		} else if (url.startsWith(Constants.getServiceHostForV2() + "/V3Order/ChangeExpress")) {
			STATUS resStatus = new STATUS();
			resStatus.fromJson(jo.optJSONObject("status"));
			// A success while nothing is pending falls to the else branch and shows error_desc.
			if (resStatus.succeed == 1 && mPendingItem != null) {
				returnExpress(mPendingItem, jo.optJSONObject("data"));
			} else {
				mPendingItem = null;
				showToast(resStatus.error_desc);
			}
		}
	}

	private void setExpressList(JSONArray data) throws JSONException {
		// Cleared first so a repeated reply replaces the rows instead of appending to them.
		mRows.clear();
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				ExpressTypeItem typeItem = new ExpressTypeItem();
				typeItem.fromJson(data.getJSONObject(i));
				// Types with no express are skipped, so a header never appears without choices
				// under it.
				if (typeItem.express_list.size() == 0) {
					continue;
				}
				mRows.add(new DistributionRow(typeItem.express_type_name, null));
				for (ExpressItem item : typeItem.express_list) {
					// For example, with mSelectedExpressId 5 only the express whose id is 5 gets a
					// checked radio. Marks are not changed on tap, since a successful change ends
					// the screen.
					item.is_selected = (item.express_id == mSelectedExpressId);
					mRows.add(new DistributionRow(typeItem.express_type_name, item));
				}
			}
		}
		mEmptyView.setVisibility(mRows.size() == 0 ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The checkout page reads the chosen express from these extras. The server's reply may add
	 * the reduction (without it there is none) and gives the user's balance.
	 */
	private void returnExpress(ExpressItem item, JSONObject data) {
		// Each default stands unless the reply's data has that field. For example, data
		// {"money":"12.00"} returns express_money 12.00 and express_decrease 0; balance is read
		// without a fallback, so it becomes the empty string there and stays null only when data
		// itself is missing.
		String decrease = "0";
		String balance = null;
		String money = item.freight_amount;
		if (data != null) {
			decrease = data.optString("decrease", decrease);
			money = data.optString("money", money);
			balance = data.optString("balance");
		}

		Intent result = new Intent();
		// selectExpressItem holds the int express_id, not a JSON object.
		result.putExtra("selectExpressItem", item.express_id);
		result.putExtra("supplier_id", mSupplierId);
		result.putExtra("express_name", item.express_name);
		result.putExtra("express_money", money);
		result.putExtra("express_decrease", decrease);
		result.putExtra("balance", balance);
		setResult(RESULT_OK, result);
		finish();
		// Must follow finish to apply to this exit.
		overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
	}

	private void showToast(String text) {
		ToastView toast = new ToastView(this, text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * A header row when express is null, otherwise one choice. Choice rows also keep typeName,
	 * though only headers display it.
	 */
	private static class DistributionRow {
		String typeName;
		ExpressItem express;

		DistributionRow(String typeName, ExpressItem express) {
			this.typeName = typeName;
			this.express = express;
		}
	}

	private class DistributionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mRows.size();
		}

		@Override
		public Object getItem(int position) {
			return mRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types make the ListView recycle header and choice cells separately, so
			// getView can reuse convertView without checking which layout it holds.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mRows.get(position).express == null ? 0 : 1;
		}

		@Override
		public boolean isEnabled(int position) {
			return mRows.get(position).express != null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DistributionRow row = mRows.get(position);
			if (row.express == null) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.c3_distribution_type_cell, parent, false);
				}
				((TextView) convertView.findViewById(R.id.c3_distribution_type_cell_name)).setText(row.typeName);
			} else {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.c3_distribution_cell, parent, false);
				}
				TextView name = (TextView) convertView.findViewById(R.id.c3_distribution_cell_name);
				TextView money = (TextView) convertView.findViewById(R.id.c3_distribution_cell_money);
				RadioButton check = (RadioButton) convertView.findViewById(R.id.c3_distribution_cell_check);
				name.setText(row.express.express_name);
				money.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(row.express.freight_amount));
				// Set on every bind, because a recycled cell keeps the previous row's checked
				// state.
				check.setChecked(row.express.is_selected);
			}
			return convertView;
		}
	}
}
