/*
 * Shows a list of card items loaded through MBCardListModel. In check mode it lets the user pick
 * some and submit their codes against a goods id, either as an add or as a renewal through
 * MajorBusinessModel. onCreate reads the flag from the intent, sets up the list and its footer,
 * then starts the first load. Every server reply comes back through OnMessageResponse, which tells
 * the three requests apart by URL prefix. The list lives in mDataModel.mbcard_list, which both
 * DisplayData and OnSubmit read, and OnSubmit treats items whose select is 1 as chosen.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E32_MBCardListAdapter;
import com.braneza.ecmobile.model.MBCardListModel;
import com.braneza.ecmobile.model.MajorBusinessModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.MBCard.MBCardItem;
import com.ralneza.ui.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class E32_MBCardListActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Intent extra keys read in onCreate; the goods id and type are read only in check mode.
	 */
	public static final String KEY_NAME_GOODS_ID = "goods_id"; 
	public static final String KEY_NAME_TYPE = "type";
	public static final String KEY_NAME_FLAG = "flag";
	/**
	 * Chooses which request OnSubmit sends for the selected cards.
	 */
	public static final int TYPE_ADD = 0x00;
	public static final int TYPE_RENEWAL = 0x01;
	/**
	 * Left at 0, which equals TYPE_ADD, when the screen opens in manage mode.
	 */
	private int mType;
	public static final int FLAG_MODE_CHECK = 0x00;
	public static final int FLAG_MODE_MANAGE = 0x01;
	/**
	 * This initializer is overwritten in onCreate, where a missing extra yields FLAG_MODE_CHECK
	 * instead.
	 */
	private int mFlag = FLAG_MODE_MANAGE;
	private XListView mListView;
	private E32_MBCardListAdapter mDataAdapter;
	private Button mBtnSubmit;
	/**
	 * Passed as the first argument to both the add and the renewal request.
	 */
	private String mSelectedGoodsId;
	private MBCardListModel mDataModel;
	/**
	 * Created on the first submit, so the manage mode never builds it.
	 */
	private MajorBusinessModel mMBModel;
	
	private TextView getMoreCard;

	@Override
	public String getTitleText() {
		return getString(R.string.mbcard_list_page_manage_title);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e32_mbcard_list_activity);
		hideMsgButton();
		// A caller that sends no flag gets check mode, not the field's manage default.
		mFlag = getIntent().getIntExtra(KEY_NAME_FLAG, FLAG_MODE_CHECK);
		if(mFlag == FLAG_MODE_CHECK) {
			mType = getIntent().getIntExtra(KEY_NAME_TYPE, TYPE_ADD);
			mSelectedGoodsId = getIntent().getStringExtra(KEY_NAME_GOODS_ID);
		}
		mListView = (XListView) findViewById(R.id.e32_mbcard_list_listview);
		mBtnSubmit = (Button) findViewById(R.id.e32_mbcard_list_submit);
		mBtnSubmit.setOnClickListener(this);
		switch(mFlag) {
		case FLAG_MODE_CHECK:
			this.setTitleText(getString(R.string.mbcard_list_page_select_title));
			hideMsgButton();
			// Submit shows at once, but DisplayData hides it again if the loaded list turns out
			// empty.
			mBtnSubmit.setVisibility(View.VISIBLE);
			break;
		case FLAG_MODE_MANAGE:
			this.setTitleText(getString(R.string.mbcard_list_page_manage_title));
			break;
		}
		
		// Both pulls start off; load-more is switched on only when a list reply reports further
		// pages.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		
		// The footer link opens the task page through onClick.
		View footerView = LayoutInflater.from(this).inflate(R.layout.e32_mbcard_list_footer, null);
		getMoreCard = (TextView) footerView.findViewById(R.id.e32_mbcard_list_footer_getmore);
		mListView.addFooterView(footerView);
		getMoreCard.setOnClickListener(this);
		mDataAdapter = new E32_MBCardListAdapter(this, mFlag);
		mListView.setAdapter(mDataAdapter);
		LoadListData(false);
	}
	
	/**
	 * Builds the model and registers this listener only on first use, so later loads reuse one
	 * model. more=true asks for the next page, false for the first.
	 */
	private void LoadListData(boolean more) {
		if(mDataModel == null) {
			mDataModel = new MBCardListModel(this);
			mDataModel.addResponseListener(this);
		}
		if(more) {
			mDataModel.getMBCardListMore();
		}
		else {
			mDataModel.getMBCardList();
		}
	}
	
	/**
	 * A non-empty list replaces the adapter data and redraws. An empty list leaves the adapter
	 * untouched and, in check mode, hides Submit because there is nothing to pick.
	 */
	private void DisplayData(ArrayList<MBCardItem> list) {
		if(list.size() > 0) {
			if(mFlag == FLAG_MODE_CHECK) {
				mBtnSubmit.setVisibility(View.VISIBLE);
			}
			if(mDataAdapter != null) {
				mDataAdapter.setAdapterData(list);
				mDataAdapter.notifyDataSetChanged();
			}
		}
		else {
			if(mFlag == FLAG_MODE_CHECK) {
				mBtnSubmit.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Pull-to-refresh is never enabled in this class, so this stays empty.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		LoadListData(true);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies are matched by URL prefix on the V2 service host; other URLs are ignored.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V3MainCard/MainCardList")) {
			mListView.stopLoadMore();
			mListView.stopRefresh();
			if(mDataModel != null 
					&& mDataModel.paginated != null) {
				// more == 0 marks the last page, so load-more is turned off; any other value keeps
				// it on.
				if(mDataModel.paginated.more == 0) {
					mListView.setPullLoadEnable(false);
				}
				else {
					mListView.setPullLoadEnable(true);
				}
			}
			DisplayData(mDataModel.mbcard_list);
		}
		else if (url.startsWith(Constants.getServiceHostForV2() + "/V3MainWares/CreateUserMainWares")) {
			// Add and renewal replies are handled alike: succeed == 1 returns RESULT_OK to the
			// caller and closes, otherwise the server's error text is toasted.
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			if (reStatus.succeed == 1) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			else {
				ToastView to = new ToastView(this, reStatus.error_desc);
				to.setDuration(Toast.LENGTH_SHORT);
				to.show();
			}
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V3MainWares/RenewalMainWares")) {
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			if (reStatus.succeed == 1) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			else {
				ToastView to = new ToastView(this, reStatus.error_desc);
				to.setDuration(Toast.LENGTH_SHORT);
				to.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count XListView header rows, so subtracting them gives the adapter index;
		// taps on a header give a negative index and are ignored.
		int index = position - mListView.getHeaderViewsCount();
		if(index >= 0) {
			mDataAdapter.onClickItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.e32_mbcard_list_submit:
			OnSubmit();
			break;
		case R.id.e32_mbcard_list_footer_getmore:
			goTaskPage();
			break;
		}
	}

	/**
	 * Collects items with select == 1 and joins their main_card_code values. For codes A and B the
	 * buffer is "A,B," and the last character is cut, giving "A,B". The list is non-empty on that
	 * path, so there is always a trailing comma to remove.
	 */
	private void OnSubmit() {
		boolean need_select_warning = true;
		ArrayList<MBCardItem> list = mDataModel.mbcard_list;
		ArrayList<MBCardItem> selected_list = new ArrayList<MBCardItem>();
		if(list != null
				&& list.size() > 0) {
			for(MBCardItem item : list) {
				if(item.select == 1) {
					selected_list.add(item);
				}
			}
			if(!selected_list.isEmpty()) {
				need_select_warning = false;
			}
		}
		if(need_select_warning) {
			ToastView toast = new ToastView(this, getString(R.string.mbcard_list_page_select_warning));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			StringBuffer strMBCardsBuffer = new StringBuffer();
			for(MBCardItem item : selected_list) {
				strMBCardsBuffer.append(item.main_card_code);
				strMBCardsBuffer.append(",");
			}
			String strMBCards = strMBCardsBuffer.toString();
			strMBCards = strMBCards.substring(0, strMBCards.length() - 1);
			// If mType matches neither constant, nothing is sent.
			if(mType == TYPE_ADD) {
				AddMBNormalGoods(mSelectedGoodsId, strMBCards);
			}
			else if(mType == TYPE_RENEWAL) {
				RenewalMBNormalGoods(mSelectedGoodsId, strMBCards);
			}
		}
	}
	
	/**
	 * Shares the lazily built MajorBusinessModel with renewal; its reply arrives in
	 * OnMessageResponse.
	 */
	private void AddMBNormalGoods(String goods_id, String strMBCards) {
		if(mMBModel == null) {
			mMBModel = new MajorBusinessModel(this);
			mMBModel.addResponseListener(this);
		}
		mMBModel.AddGoods(goods_id, strMBCards);
	}
	
	/**
	 * Called with mSelectedGoodsId as mb_code; the model is built and registered on first use, the
	 * same way as for adds.
	 */
	private void RenewalMBNormalGoods(String mb_code, String strMBCards) {
		if(mMBModel == null) {
			mMBModel = new MajorBusinessModel(this);
			mMBModel.addResponseListener(this);
		}
		mMBModel.RenewalGoods(mb_code, strMBCards);
	}
	
	private void goTaskPage() {
		Intent intent = new Intent(this, T0_TaskIndexActivity.class);
		startActivity(intent);
	}
}
