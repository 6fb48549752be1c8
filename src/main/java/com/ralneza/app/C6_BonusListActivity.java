/*
 * Lists the coupons usable for the given cart items, lets the user pick one and returns it to the
 * caller as an activity result. onCreate reads the item ids, the previously chosen bonus id and
 * the warehouse flag, then LoadCouponList asks ShoppingCartModel for the list. OnMessageResponse
 * parses the reply, toggles load-more from the paging flag and passes the coupons to setBonusList.
 * onItemClick keeps selectedBONUS and prevSelectedBonusId in step with the per-item selected
 * flags, and the edit button, relabeled as submit, triggers ReturnCouponResult.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.C6_BonusListAdapter;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.braneza.ecmobile.protocol.Bonus.BonusListResponse;
import com.ralneza.ui.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class C6_BonusListActivity extends BaseActivity implements BusinessResponse
		,android.widget.AdapterView.OnItemClickListener, XListView.IXListViewListener
{

	@Override
	public String getTitleText()
	{
		return getString(R.string.balance_redpocket);
	}
	
	public static final int MAIN_LIST = 1;

	public static final String KEY_NAME_SELECT_REC_ID = "rec_id";
	public static final String KEY_NAME_SELECT_BONUS_ID = "select_bonus_id";
	public static final String KEY_NAME_IS_WAREHOUSE = "is_warehouse";

	
	private boolean mIsWareHouse;
	
	private LinearLayout redPackets_null;

	private TextView submit;

	private ImageView back;
	private String rec_ids;

	private XListView BonusList;
	private C6_BonusListAdapter bonusAdapter;
	private ShoppingCartModel shoppingCartModel;
	/**
	 * Backing list that the adapter shares; it is changed in place so notifyDataSetChanged
	 * reflects the edits.
	 */
	private ArrayList<BONUS> dataList = new ArrayList<BONUS>();
	/**
	 * Id to mark as selected whenever a list arrives; it starts from the caller's extra (0 if
	 * absent) and is reset to 0 on deselect.
	 */
	private int prevSelectedBonusId;
	private BONUS selectedBONUS = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c6_bonus_list);
		hideMsgButton();
		submit = showEditButton();
		submit.setText(R.string.score_submit);
		Intent intent = getIntent();
		rec_ids = intent.getStringExtra(KEY_NAME_SELECT_REC_ID);
		prevSelectedBonusId = intent.getIntExtra(KEY_NAME_SELECT_BONUS_ID,0);
		mIsWareHouse = intent.getBooleanExtra(KEY_NAME_IS_WAREHOUSE, false);

		redPackets_null = (LinearLayout) findViewById(R.id.c6_bonus_list_null);

		BonusList = (XListView) findViewById(R.id.c6_bonus_list_listview);
		// Both pull gestures start disabled; load-more is enabled later only when a reply reports
		// further pages.
		BonusList.setPullLoadEnable(false);
		BonusList.setPullRefreshEnable(false);
		BonusList.setOnItemClickListener(this);
		BonusList.setXListViewListener(this);
		
		LoadCouponList(false);
		
	}
	
	@Override
	protected void OnEdit()
	{
		super.OnEdit();
		ReturnCouponResult();
	}
	
	/**
	 * bMore selects the next-page request instead of the first page. The model and listener are
	 * created once and reused.
	 */
	private void LoadCouponList(boolean bMore){
		if (shoppingCartModel == null)
		{
			shoppingCartModel = new ShoppingCartModel(this);
			shoppingCartModel.addResponseListener(this);
		}
		if ( bMore  ) {
			shoppingCartModel.GetBonusListMore(rec_ids, mIsWareHouse);
		}
		else
		{
			shoppingCartModel.GetBonusList(rec_ids, mIsWareHouse);
		}
	}

	/**
	 * The result is always RESULT_OK, and the bonus extra carries the coupon JSON only when one
	 * with a non-zero id is selected, so an intent without it means no coupon. If toJson throws,
	 * neither setResult nor finish runs and the screen stays open.
	 */
	private void ReturnCouponResult(){
		try {
			Intent intent = new Intent();
			
			if ( selectedBONUS != null && selectedBONUS.bonus_id != 0){
				intent.putExtra("bonus", selectedBONUS.toJson().toString());
			}
			
			setResult(RESULT_OK, intent);
			finish();
		} catch (JSONException e) {

		}
	}
	
	
	private void setBonusList(ArrayList<BONUS> list)
	{
		// An empty reply clears the list and shows the empty view. A non-empty one is appended to
		// dataList, so pages accumulate, and every entry whose id equals prevSelectedBonusId is
		// flagged, with the last such entry becoming selectedBONUS.
		if (list.size() == 0)
		{
			dataList.clear();
			BonusList.setVisibility(View.GONE);
			redPackets_null.setVisibility(View.VISIBLE);
		}
		else
		{
			dataList.addAll(list);
			
			for (int i = 0; i < dataList.size(); i++){
				BONUS bonus = dataList.get(i);
				if ( bonus.bonus_id == prevSelectedBonusId){
					bonus.selected = true;
					selectedBONUS = bonus;
				}
			}
			
			redPackets_null.setVisibility(View.GONE);
			BonusList.setVisibility(View.VISIBLE);

			// The adapter is built on the first non-empty list; later lists reuse it and only
			// refresh.
			if (bonusAdapter == null)
			{
				bonusAdapter = new C6_BonusListAdapter(this, dataList);
				BonusList.setAdapter(bonusAdapter);
			}
			else
			{
				bonusAdapter.setAdapterData(dataList);
				bonusAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Replies from both the cart and the warehouse coupon endpoints go through the same
		// handling.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/CanUseTicketList")
				||
			url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/CanUseTicketList")
				)
		{
			BonusListResponse response = new BonusListResponse();
			response.fromJson(jo);

			// Both indicators are stopped before the status check, so they also end on a failed
			// reply.
			BonusList.stopRefresh();
			BonusList.stopLoadMore();

			if (response.paginated.more == 1)
			{
				BonusList.setPullLoadEnable(true);
			}
			else
			{
				BonusList.setPullLoadEnable(false);
			}

			if (response.status.succeed == 1)
			{
				setBonusList(response.bound);
			}
			else
			{
				ToastView toast = new ToastView(this, response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		// Positions count header rows, so headers are subtracted and taps on a header give a
		// negative index that is ignored. For example, with one header, position 3 maps to
		// dataList index 2.
		int index = position - BonusList.getHeaderViewsCount();

		if (index >= 0)
		{

			BONUS bonus = dataList.get(index);
			
			// Tapping the selected coupon deselects it. Tapping another clears every flag first,
			// so only the tapped one stays selected.
			if ( bonus.selected ){
				bonus.selected = false;
				selectedBONUS = null;
				prevSelectedBonusId = 0;
				bonusAdapter.notifyDataSetChanged();
			}
			else {
				for (int i = 0; i < dataList.size(); i++){
					BONUS bonusTmp = dataList.get(i);
					bonusTmp.selected = false;
				}
				bonus.selected = true;
				
				selectedBONUS = bonus;
				prevSelectedBonusId = bonus.bonus_id;
				
				bonusAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onRefresh()
	{
		LoadCouponList(false);
	}

	@Override
	public void onLoadMore()
	{
		LoadCouponList(true);
	}
}
