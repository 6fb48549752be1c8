/*
 * Shows the signed-in user's balance transactions as a paged list with two drop-down filters, one
 * for change type and one for month, and all data comes from a shared TransactionModel. onCreate
 * requests the filter options and the first page together, and OnMessageResponse tells the replies
 * apart by URL prefix: one builds the drop-down menu, one fills the list, and one refreshes the
 * balance. Outside warehouse mode, a balance header sits above the list. It grows or shrinks
 * through a ValueAnimator that resizes both that header and a spacer row in the list, driven by
 * touch and scroll events. The cashout button leads either to cashout or to a chain of
 * verification screens, and the mNeedRefresh flag makes onResume reload the balance on return.
 */
package com.ralneza.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M16_WareHouseTransactionCategoryListAdapter;
import com.braneza.ecmobile.adapter.M16_WareHouseTransactionListAdapter;
import com.braneza.ecmobile.model.TransactionModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionFilterData;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionFilterItem;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionItem;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.XListView;
import com.nineoldandroids.animation.ValueAnimator;
import com.yyydjk.library.DropDownMenuListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for list clicks, load-more, scrolling, touches, button clicks,
 * the info dialog's confirmation and animator frames, so all of these share the fields below.
 */
public class M16_WareHouse_Center_TransactionListExActivity extends BaseActivity implements BusinessResponse, AdapterView.OnItemClickListener, XListView.IXListViewListener, AbsListView.OnScrollListener, View.OnTouchListener, View.OnClickListener, UIInfoDialog.UIInfoDialogCallback, ValueAnimator.AnimatorUpdateListener
{
	/**
	 * Holds the same text as the literal extra key that onCreate reads.
	 */
	public final static String KEY_NAME_IS_WAREHOUSE = "is_warehouse";

	private TransactionModel transactionModel;
	private UserInfoModel userInfoModel;

	private DropDownMenuListView mDropDownMenu;
	private XListView mListView;
	private M16_WareHouseTransactionListAdapter mListAdapter;
	private M16_WareHouseTransactionCategoryListAdapter mCategoryAdapter;
	private M16_WareHouseTransactionCategoryListAdapter mMonthAdapter;

	private View nullpage_view;
	private LinearLayout btn_cashout;

	private View mHeaderView;
	private TextView balance_view;
	private TextView balance_getmore;
	private View contentView;
    /**
     * Height in pixels that the spacer header gets on the first pre-draw: the menu height alone in
     * warehouse mode, or the menu height plus 120dp otherwise.
     */
    private float fInitialListViewHeaderHeight = 0;
	/**
	 * Blank list header that pushes the rows below the overlaid menu and balance header;
	 * onAnimationUpdate keeps its height in step with the header animation.
	 */
	private View mListviewHeader;
	/**
	 * The pop-up views and their tab titles are added in pairs by initDropDownMenu, change type
	 * first and month second, so the two lists line up by index.
	 */
	private List<View> mMenuPopupViews = new ArrayList<>();
	private ArrayList<String> mDropDownMenuTitle = new ArrayList<>();
	/**
	 * Filters sent with every list request; an empty category and year and month of 0 mean no
	 * filter.
	 */
	private String mFilterCategory = "";
	private int mFilterYear = 0;
	/**
	 * Holds a Calendar.MONTH value, which counts from zero, so a month code of 03 is stored as 2.
	 */
	private int mFilterMonth = 0;
	private TransactionFilterData	mFilterData;
	private boolean mIsWareHouse = false;
	/**
	 * True while the balance header is shown; only onCreate's non-warehouse branch and
	 * showHideTitle set it.
	 */
	private boolean mIsShowTitle = false;
	/**
	 * Set by onScroll; onTouch only animates the header while the first list row is visible.
	 */
	private boolean mIsfirstVisible = true;
	/**
	 * Animation range in pixels. It stays 0 until DisplayData shows a non-empty list, so any
	 * animation before then runs from 0 to 0 and leaves the header collapsed.
	 */
	private float mTranslateY;

	private int mContentViewHeight = 0;
	/**
	 * Limits each touch gesture to one show or hide; ACTION_DOWN clears it.
	 */
	boolean isChange = false;
	/**
	 * The last pointer position, updated on every move, so onTouch compares each move only with
	 * the previous one.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Set when leaving for the cashout or verification flow, so onResume reloads the balance once
	 * on return.
	 */
	private boolean mNeedRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.m16_warehouse_center_transactionlistex_activity);

		hideMsgButton();

		// Chooses between warehouse mode, which has no balance header, no cashout button and no
		// header animation, and the full balance view.
		mIsWareHouse = getIntent().getBooleanExtra("is_warehouse",false);

		// The header is inflated on its own rather than added to the list; initDropDownMenu later
		// hands it to the drop-down menu.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.m16_warehouse_center_transactionlistex_header, null);
		if ( mHeaderView != null )
		{
			balance_view = (TextView)mHeaderView.findViewById(R.id.m16_warehouse_center_transactionlistex_summary_content);
			balance_getmore = (TextView)mHeaderView.findViewById(R.id.m16_warehouse_center_transactionlistex_getmore);
		}

		mDropDownMenu = (DropDownMenuListView) findViewById(R.id.m16_warehouse_center_transactionlistex_dropDownMenu);

		// Holds the list and the empty page, and later becomes the content area of the drop-down
		// menu.
		contentView = LayoutInflater.from(this).inflate(R.layout.m16_warehouse_center_transaction_list_layout, null);

		nullpage_view = contentView.findViewById(R.id.null_pager);

		mListView = (XListView)contentView.findViewById(R.id.m16_warehouse_center_transactionlist_listview);
        btn_cashout = (LinearLayout) contentView.findViewById(R.id.m16_warehouse_center_transactionlist_cashout);

		// Pull-to-refresh stays off; load-more is switched on only when a list reply reports more
		// pages.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// The spacer starts at zero height because the menu height is not applied until the first
		// pre-draw.
		mListviewHeader = new View(this);


		AbsListView.LayoutParams listviewHeaderParam =
				new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int)DipToPix(0));

		mListviewHeader.setLayoutParams(listviewHeaderParam);
		mListView.addHeaderView(mListviewHeader);


		btn_cashout.setOnClickListener(this);
		balance_getmore.setOnClickListener(this);

		if ( mIsWareHouse )
		{
			mHeaderView.setVisibility(View.GONE);

			btn_cashout.setVisibility(View.GONE);
			fInitialListViewHeaderHeight = DipToPix(mDropDownMenu.getMenuHeightbyDip());

		}
		else
		{
			// Scroll and touch listeners exist only in this mode, so the header animation can
			// never start in warehouse mode.
			mListView.setOnScrollListener(this);
			mListView.setOnTouchListener(this);

			btn_cashout.setVisibility(View.VISIBLE);
			mHeaderView.setVisibility(View.VISIBLE);

			mIsShowTitle = true;

			// The balance first comes from the user data cached in the session; a UserCenter reply
			// replaces it later.
			USER  user_data = SESSIONv2.getInstance(this).getLogonUserInfoData();
			balance_view.setText(user_data.user_money);
			// With a 40dp menu, for example, the spacer would be 160dp converted to pixels.
			fInitialListViewHeaderHeight = DipToPix(mDropDownMenu.getMenuHeightbyDip()+120);
		}





        // Applies the spacer height once, just before the list first draws, and then removes the
        // listener so later layouts keep their animated heights.
        final ViewTreeObserver viewTreeObserver = mListView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
				AbsListView.LayoutParams listviewHeaderParam = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int)fInitialListViewHeaderHeight);

				mListviewHeader.setLayoutParams(listviewHeaderParam);

                ViewTreeObserver obs = mListView.getViewTreeObserver();
                if (obs != null) {
                    obs.removeOnPreDrawListener(this);

                }
                return true;
            }
        });


		// Both requests go through the same model and can finish in either order; each reply is
		// handled on its own in OnMessageResponse.
		LoadTransactionFilterData();
		LoadTransactionListData(false);

    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Measured when the window gains focus, since the menu has its final size only after
		// layout.
		if ( hasFocus)
		{
			mContentViewHeight = mDropDownMenu.getHeight();
		}
	}


    /**
     * Creates the shared model lazily. LoadTransactionListData does the same, so whichever call
     * runs first creates it and registers this activity for replies.
     */
    private void LoadTransactionFilterData()
    {
        if ( transactionModel == null )
        {
            transactionModel = new TransactionModel(this);
            transactionModel.addResponseListener(this);
        }

		transactionModel.getTransactionFilter();
    }

	/**
	 * Titles come from the first entry of each filter list, which the code treats as the "all"
	 * choice; if either list is empty, the resource strings are used instead. The adapters are
	 * built even from empty lists.
	 */
	private void initDropDownMenu(TransactionFilterData filterData)
	{

		if ( !filterData.filter_change_type.isEmpty() && !filterData.filter_date.isEmpty())
		{
			TransactionFilterItem change_type_all = filterData.filter_change_type.get(0);
			TransactionFilterItem date_all = filterData.filter_date.get(0);
			mDropDownMenuTitle.add(change_type_all.name);
			mDropDownMenuTitle.add(date_all.name);
		}
		else
		{
			mDropDownMenuTitle.add(getString(R.string.warehouse_center_transactionlist_page_allchange));
			mDropDownMenuTitle.add(getString(R.string.warehouse_center_transactionlist_page_allmonth));

		}

		ListView categoryView = new ListView(this);
		mCategoryAdapter = new M16_WareHouseTransactionCategoryListAdapter(this, filterData.filter_change_type);
		categoryView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
		categoryView.setDividerHeight(1);
		categoryView.setAdapter(mCategoryAdapter);


		ListView monthView = new ListView(this);
		mMonthAdapter = new M16_WareHouseTransactionCategoryListAdapter(this, filterData.filter_date);
		monthView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
		monthView.setDividerHeight(1);
		monthView.setAdapter(mMonthAdapter);

		mMenuPopupViews.add(categoryView);
		mMenuPopupViews.add(monthView);

		// Hands the titles, the two pop-up lists, the list content and the balance header to the
		// menu, which lays them out together.
		mDropDownMenu.setDropDownMenu(mDropDownMenuTitle, mMenuPopupViews, contentView , mHeaderView);



		// Picking a change type marks it, shows its name on the tab, closes the menu, stores its
		// code and reloads from the first page with the current month filter.
		categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mCategoryAdapter.setCheckItem(position);

				TransactionFilterItem item = (TransactionFilterItem) mCategoryAdapter.getItem(position);

				mDropDownMenu.setTabText(item.name);
				mDropDownMenu.closeMenu();

				mFilterCategory = item.code;

				LoadTransactionListData(false);
			}
		});

		// Picking a month works the same way, except that the code is turned into a year and a
		// zero-based month before reloading.
		monthView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mMonthAdapter.setCheckItem(position);


				TransactionFilterItem item = (TransactionFilterItem) mMonthAdapter.getItem(position);

				mDropDownMenu.setTabText(item.name);
				mDropDownMenu.closeMenu();

				// An empty code is the "all months" entry, so both values go back to 0.
				if ( item.code.isEmpty())
				{
					mFilterYear = 0;
					mFilterMonth = 0;
					LoadTransactionListData(false);
				}
				else
				{
					// Codes are read as year-dash-month; for example, a code ending in -03 gives
					// mFilterMonth 2.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

					try
					{
						Date date = sdf.parse(item.code);
						if ( date != null )
						{
							Calendar calItem = Calendar.getInstance();
							calItem.setTime(date);

							mFilterYear = calItem.get(Calendar.YEAR);
							mFilterMonth = calItem.get(Calendar.MONTH);

							LoadTransactionListData(false);
						}

					}
					catch (ParseException e)
					{
						// If parsing fails, the earlier year and month stay and no reload happens,
						// although the tab text has already changed.
						e.printStackTrace();
					}
				}

			}
		});


	}


	/**
	 * Animates an integer between 0 and mTranslateY, and onAnimationUpdate applies each frame.
	 * mIsShowTitle changes at once rather than when the animation ends, so touch and scroll checks
	 * see the new state during the animation.
	 */
	private void showHideTitle(boolean isShow,int duration)
	{
		if ( isShow )
		{
			ValueAnimator animator1 = ValueAnimator.ofInt(0,(int)mTranslateY);
			animator1.setDuration(duration);
			animator1.addUpdateListener(M16_WareHouse_Center_TransactionListExActivity.this);
			animator1.start();
		}
		else
		{
			ValueAnimator animator1 = ValueAnimator.ofInt((int)mTranslateY,0);
			animator1.setDuration(duration);
			animator1.addUpdateListener(M16_WareHouse_Center_TransactionListExActivity.this);
			animator1.start();

		}

		mIsShowTitle = isShow;
	}


	/**
	 * With bMore set, asks the model for the next page; otherwise it asks for the first page. Both
	 * use the current filter fields.
	 */
	private void LoadTransactionListData(boolean bMore)
	{
		if ( transactionModel == null )
		{
			transactionModel = new TransactionModel(this);
			transactionModel.addResponseListener(this);
		}

		if ( bMore )
		{
			transactionModel.getTransactionListMore(mFilterCategory,mFilterYear,mFilterMonth);
		}
		else
		{
			transactionModel.getTransactionList(mFilterCategory,mFilterYear,mFilterMonth);
		}
	}

	/**
	 * Reads the model's transaction_list. The adapter is created on the first non-empty result and
	 * only gets new data after that.
	 */
	private void DisplayData()
	{
		if ( transactionModel.transaction_list.size() > 0 )
		{
			nullpage_view.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			if ( mListAdapter == null )
			{
				mListAdapter = new M16_WareHouseTransactionListAdapter(this,transactionModel.transaction_list);
				mListView.setAdapter(mListAdapter);
			}
			else
			{
				mListAdapter.SetAdapterData(transactionModel.transaction_list);
				mListAdapter.notifyDataSetChanged();
			}

			// 120dp in pixels, the same extra height that onCreate adds to the spacer; at density
			// 2 this is 240 pixels.
			mTranslateY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					120,
					getResources().getDisplayMetrics());

		}
		else
		{
			// An empty result hides the list and shows the empty page, leaving the adapter and
			// mTranslateY as they were.
			mListView.setVisibility(View.GONE);
			nullpage_view.setVisibility(View.VISIBLE);


		}
	}




	/**
	 * Creates userInfoModel lazily and registers this activity, so the reply comes back through
	 * OnMessageResponse.
	 */
	private void LoadUserCenterData()
	{
		if ( userInfoModel == null )
		{
			userInfoModel = new UserInfoModel(this);
			userInfoModel.addResponseListener(this);
		}

		userInfoModel.getUserCenterInfo(true);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Clears the flag before loading, so returning from the cashout flow causes exactly one
		// balance reload, and never in warehouse mode.
		if ( mNeedRefresh && !mIsWareHouse )
		{
			mNeedRefresh = false;
			LoadUserCenterData();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Replies are told apart by prefix against the V2 service host; any other URL is ignored.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserBalanceList"))
		{
			// Ends the list's refresh and load-more indicators before showing the new data.
			mListView.setRefreshTime();
			mListView.stopRefresh();
			mListView.stopLoadMore();

			if ( transactionModel != null )
			{
				// A more value of 0 turns load-more off, and any other value turns it on.
				if (transactionModel.paginated.more == 0)
				{
					mListView.setPullLoadEnable(false);
				} else
				{
					mListView.setPullLoadEnable(true);
				}
			}

			DisplayData();
		}
		else if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserBalanceFilter"))
		{
			STATUS responseStatus = new STATUS();
			responseStatus.fromJson(jo.optJSONObject("status"));
			// Only succeed == 1 builds the menu; any other value shows the server's error text in
			// a centered toast.
			if ( responseStatus.succeed == 1 )
			{
				mFilterData = new TransactionFilterData();
				mFilterData.fromJson(jo.optJSONObject("data"));

				initDropDownMenu(mFilterData);
			}
			else
			{
				ToastView toast = new ToastView(M16_WareHouse_Center_TransactionListExActivity.this, responseStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		else if (url.startsWith(Constants.getServiceHostForV2() + "/V3User/UserCenter"))
		{
			USER data = new USER();
			data.fromJson(jo.getJSONObject("data"));

			// Copies clientid_getui over from the stored user, so that field keeps its stored
			// value when the new user data is saved.
			USER oldData = SESSIONv2.getInstance(this).getLogonUserInfoData();
			data.clientid_getui = oldData.clientid_getui;

			SESSIONv2.getInstance(this).SaveUserInfoData(data);

			balance_view.setText(data.user_money);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list position includes header rows such as the spacer; with one header, position 1
		// becomes index 0.
		int index = position -  mListView.getHeaderViewsCount();
		if ( index >= 0 && index < transactionModel.transaction_list.size())
		{
			TransactionItem item = transactionModel.transaction_list.get(index);
			// Only rows whose view_type is 0 open the detail screen, passing assets_log_id as the
			// transaction id.
			if ( item.view_type == 0)
			{
				Intent intent = new Intent(this, M17_WareHouse_Center_TransactionDetailActivity.class);
				intent.putExtra("transaction_id", item.assets_log_id);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh()
	{

	}
	/**
	 * Called by XListView when load-more fires; it fetches the next page with the current filters.
	 */
	@Override
	public void onLoadMore()
	{
		LoadTransactionListData(true);
	}

	@Override
	public String getTitleText()
	{
		return getString(R.string.warehouse_center_transactionlist_page_title);
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// When the first row scrolls out of view while the header is shown, the header is hidden.
		// Because showHideTitle clears mIsShowTitle at once, this runs once and not on every
		// scroll event.
		mIsfirstVisible = ( firstVisibleItem == 0);

		if ( mIsShowTitle && !mIsfirstVisible)
		{
			showHideTitle(false,500);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				isChange = false;
				break;
			// A move counts only when it shifts more than 8 pixels vertically and less than 8
			// horizontally. A downward shift of more than 5 pixels shows a hidden header, and any
			// other counted move hides a shown one. For example, going from y 100 to 110 with x
			// unchanged shows the header if the first row is visible.
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				float xGapDistance = Math.abs(x - lastX);
				float yGapDistance = Math.abs(y - lastY);
				boolean isDown = y - lastY > 5;
				boolean isShow = (yGapDistance > 8 && xGapDistance < 8 && !mIsShowTitle && isDown);
				boolean isHide = (yGapDistance > 8 && xGapDistance < 8 && mIsShowTitle && !isDown);

				lastX = x;
				lastY = y;
				if (!isChange && mIsfirstVisible && isShow)
				{
					showHideTitle(true,500);
					isChange = true;
				}
				else if (!isChange && mIsfirstVisible && isHide)
				{
					showHideTitle(false,500);
					isChange = true;
				}
				break;
		}


		// Returns false so the list still gets the touch and keeps scrolling normally.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.m16_warehouse_center_transactionlist_cashout:
				goCashout();
				break;
			case R.id.m16_warehouse_center_transactionlistex_getmore:
				getMore();
				break;

		}
	}


	/**
	 * Users with a safe account set (status 1) go straight to cashout with a guide list that holds
	 * only that screen and type 3. Everyone else first sees a dialog, and confirming it calls
	 * onUIInfoDialogCallback.
	 */
	private void goCashout()
	{
		USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
		if (userData.safe_account_set_status == 1)
		{
			mNeedRefresh = true;

			ArrayList<String> checkActivityList = new ArrayList<>();
			checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

			Bundle data = new Bundle();
			data.putStringArrayList("check_guide", checkActivityList);
			data.putInt("type", 3);
			data.putBoolean("is_warehouse",false);

			Intent intent = new Intent(M16_WareHouse_Center_TransactionListExActivity.this, M37_WareHouse_CashoutActivity.class);
			intent.putExtras(data);

			startActivity(intent);

		}
		else
		{
			UIInfoDialog infoDialog = new UIInfoDialog(M16_WareHouse_Center_TransactionListExActivity.this, getString(R.string.warehouse_center_cashout_page_cash_guide), getString(R.string.warehouse_center_cashout_page_cash_guide_go), this);
			infoDialog.show();
		}

	}


	private void getMore()
	{

	}



	/**
	 * Builds the list of verification screens to walk through, and the first entry is always the
	 * screen that is launched. is_card_set == 1 starts at the identity check and any other value
	 * starts at profile submission. A safety password status other than 1 adds steps to set and
	 * then check the security code, and sets is_set_secruitycode.
	 */
	@Override
	public void onUIInfoDialogCallback()
	{
		mNeedRefresh = true;

		USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
		if ( userData.is_card_set == 1)
		{
			if (userData.safety_password_set_status == 1)
			{
				ArrayList<String> checkActivityList = new ArrayList<>();
				checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean("is_warehouse",false);


				Intent intent = new Intent(M16_WareHouse_Center_TransactionListExActivity.this, M34_WareHouse_CheckRealIdentityActivity.class);
				intent.putExtras(data);

				startActivity(intent);

			}
			else
			{
				ArrayList<String> checkActivityList = new ArrayList<>();
				checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean("is_warehouse",false);
				data.putBoolean("is_set_secruitycode", true);

				Intent intent = new Intent(M16_WareHouse_Center_TransactionListExActivity.this, M34_WareHouse_CheckRealIdentityActivity.class);
				intent.putExtras(data);

				startActivity(intent);

			}

		}
		else
		{
			if (userData.safety_password_set_status == 1)
			{
				ArrayList<String> checkActivityList = new ArrayList<>();
				checkActivityList.add(E30_SubmitProfileInfo.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean("is_warehouse",false);


				Intent intent = new Intent(M16_WareHouse_Center_TransactionListExActivity.this, E30_SubmitProfileInfo.class);
				intent.putExtras(data);

				startActivity(intent);

			}
			else
			{
				ArrayList<String> checkActivityList = new ArrayList<>();
				checkActivityList.add(E30_SubmitProfileInfo.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean("is_warehouse",false);
				data.putBoolean("is_set_secruitycode", true);

				Intent intent = new Intent(M16_WareHouse_Center_TransactionListExActivity.this, E30_SubmitProfileInfo.class);
				intent.putExtras(data);

				startActivity(intent);

			}
		}
	}


    /**
     * Converts dp to pixels with the display metrics; for example, 40dp at density 3 gives 120
     * pixels.
     */
    private float DipToPix(int dp)
    {
		float _dpVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp,
				getResources().getDisplayMetrics());
		return _dpVal;
    }

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		int value = (Integer) animation.getAnimatedValue();



		ViewGroup.LayoutParams layoutParams = mListviewHeader.getLayoutParams();
		// The spacer stays at least the menu height and grows by the animated value, while the
		// balance header gets exactly that value, so at 0 the header is collapsed and the rows sit
		// directly under the menu.
		layoutParams.height = (int)(DipToPix(mDropDownMenu.getMenuHeightbyDip()) + value);

		mListviewHeader.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams layoutParams1 = mHeaderView.getLayoutParams();
		layoutParams1.height = value;
		mHeaderView.setLayoutParams(layoutParams1);

	}


}
