/*
 * Shows the logged-in user's transaction list with two drop-down filters, one for change type and
 * one for month, and loads both through a TransactionModel whose replies arrive in
 * OnMessageResponse. onCreate builds the views, then requests the filter data and the first page
 * of the list. The filter reply builds the drop-down menu. Its item clicks set mFilterCategory,
 * mFilterYear and mFilterMonth and request the list again, and each list reply updates paging and
 * calls DisplayData. Unless the warehouse flag is passed, a balance header is shown and slides out
 * or back in, driven by scrolling and touch. A cash-out button opens the cash-out screen directly
 * or, through a dialog, a chain of check screens chosen from the user's verification status.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M16_WareHouseTransactionCategoryListAdapter;
import com.braneza.ecmobile.adapter.M16_WareHouseTransactionListAdapter;
import com.braneza.ecmobile.model.TransactionModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionFilterData;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionFilterItem;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionItem;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.XListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.yyydjk.library.DropDownMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener interface is served by this one instance, so list, scroll, animation, touch,
 * click, dialog and network callbacks all read and write the same fields below.
 */
public class M16_WareHouse_Center_TransactionListActivity extends BaseActivity
        implements BusinessResponse,
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener,
        AbsListView.OnScrollListener,
        Animator.AnimatorListener,
        View.OnTouchListener,
        View.OnClickListener,
        UIInfoDialog.UIInfoDialogCallback
{
    private DropDownMenu mDropDownMenu;
    private XListView mListView;
    private LinearLayout btn_cashout;

    private RelativeLayout mHeaderView;
    private TextView balance_view;

    private View contentView;
    private M16_WareHouseTransactionListAdapter mListAdapter;
    private M16_WareHouseTransactionCategoryListAdapter mCategoryAdapter;
    private M16_WareHouseTransactionCategoryListAdapter mMonthAdapter;

    /**
     * Filled in initDropDownMenu in tab order: the category list first, then the month list. This
     * order must match mDropDownMenuTitle index for index.
     */
    private List<View> mMenuPopupViews = new ArrayList<View>();
    private ArrayList<String> mDropDownMenuTitle = new ArrayList<String>();

    private View nullpage_view;

    private TransactionModel transactionModel;
    private TransactionFilterData mFilterData;

    /**
     * The empty category and a year and month of 0 are the values sent before any filter is
     * chosen. Choosing the month item with an empty code resets year and month to 0 again.
     */
    private String mFilterCategory = "";
    private int mFilterYear = 0;
    private int mFilterMonth = 0;

    /**
     * Read from the intent in onCreate. True hides both the balance header and the cash-out
     * button.
     */
    private boolean mIsWareHouse = false;
    public static final String KEY_NAME_IS_WAREHOUSE = "is_warehouse";

    /**
     * Tracks whether the header counts as shown. It starts true only outside warehouse mode, and
     * showHideTitle flips it when an animation starts, not when it ends.
     */
    private boolean mIsShowTitle = false;
    /**
     * Set by onScroll. It is true while the first list row is at index 0, and the touch handler
     * only toggles the header then.
     */
    private boolean mIsfirstVisible = true;
    /**
     * Guards the one-time margin setup in the pre-draw listener registered in onCreate.
     */
    private boolean hasMeasured = false;
    private int mContentViewHeight = 0;

    /**
     * Slide distance in pixels, set in DisplayData. It stays 0 until a non-empty list has been
     * shown, so earlier animations move nothing.
     */
    private float mTranslateY;
    private float lastX;
    private float lastY;

    /**
     * Set after the header is toggled and reset on ACTION_DOWN, which limits each touch gesture to
     * at most one toggle.
     */
    boolean isChange = false;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.m16_warehouse_center_transactionlist_activity);
        this.hideMsgButton();

        // Defaults to false when the extra is absent, which gives the non-warehouse layout with
        // the header.
        mIsWareHouse = this.getIntent().getBooleanExtra(KEY_NAME_IS_WAREHOUSE,false);

        mHeaderView = (RelativeLayout) this.findViewById(R.id.m16_warehouse_center_transactionlist_header);
        balance_view = (TextView) this.findViewById(R.id.m16_warehouse_center_transactionlist_summary_content);
        mDropDownMenu = (DropDownMenu) this.findViewById(R.id.m16_warehouse_center_transactionlist_dropDownMenu);

        // Inflated without a parent. It is attached only when initDropDownMenu passes it to the
        // drop-down menu as its content view.
        contentView = LayoutInflater.from(this).inflate(R.layout.m16_warehouse_center_transaction_list_layout, null);
        nullpage_view = contentView.findViewById(R.id.null_pager);

        mListView = (XListView) contentView.findViewById(R.id.m16_warehouse_center_transactionlist_listview);
        btn_cashout = (LinearLayout) contentView.findViewById(R.id.m16_warehouse_center_transactionlist_cashout);

        // Both pull gestures start disabled. OnMessageResponse turns load-more on when the server
        // reports more pages.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setRefreshTime();
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        btn_cashout.setOnClickListener(this);


        ViewTreeObserver viewTreeObserver = mDropDownMenu.getViewTreeObserver();
        // The header height is only known after layout, so the menu's top margin is set on the
        // first pre-draw pass. If the header is GONE its height is 0 and the margin is 0.
        // Returning true lets that draw go ahead, and later passes do nothing.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, mHeaderView.getHeight(),0,0);
                    mDropDownMenu.setLayoutParams(layoutParams);
                    hasMeasured = true;
                }
                return true;
            }
        });

        if(mIsWareHouse == true)
        {
            mHeaderView.setVisibility(View.GONE);
            btn_cashout.setVisibility(View.GONE);
        }
        else
        {
            btn_cashout.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);

            mIsShowTitle = true;
            // Shows the session user's balance text; this expects a logged-in user to be stored in
            // the session.
            USER user_data = SESSIONv2.getInstance(this).getLogonUserInfoData();
            balance_view.setText(user_data.user_money);
        }


        // The two requests go out back to back. Each reply is matched by URL in OnMessageResponse,
        // so they may complete in either order.
        LoadTransactionFilterData();
        LoadTransactionListData(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Records the menu height each time the window gains focus, once layout has produced real
        // sizes.
        if(hasFocus)
        {
            mContentViewHeight = mDropDownMenu.getHeight();
        }
    }

    /**
     *  加载过滤器数据
     */
    private void LoadTransactionFilterData()
    {
        // The model is created lazily here or in LoadTransactionListData, whichever runs first, so
        // the response listener is added only once.
        if(null == transactionModel)
        {
            transactionModel = new TransactionModel(this);
            transactionModel.addResponseListener(this);
        }
        transactionModel.getTransactionFilter();
    }

    /**
     *  初始化下拉菜单过滤器
     */
    private void initDropDownMenu( TransactionFilterData filter_data )
    {
        // The first entry of each server list becomes its tab's initial title. If either list is
        // empty, both titles fall back to string resources, but the adapters are still built from
        // the server lists.
        if( !filter_data.filter_change_type.isEmpty() && !filter_data.filter_date.isEmpty() )
        {
            TransactionFilterItem change_type_all = filter_data.filter_change_type.get(0);
            TransactionFilterItem date_all = filter_data.filter_date.get(0);

            mDropDownMenuTitle.add(change_type_all.name);
            mDropDownMenuTitle.add(date_all.name);
        }
        else
        {
            mDropDownMenuTitle.add( getString(R.string.warehouse_center_transactionlist_page_allchange) );
            mDropDownMenuTitle.add( getString(R.string.warehouse_center_transactionlist_page_allmonth) );
        }

        // Each popup is a plain ListView, added to mMenuPopupViews in the same order as the
        // titles.
        ListView categoryView = new ListView(this);

        mCategoryAdapter = new M16_WareHouseTransactionCategoryListAdapter(this, filter_data.filter_change_type);
        categoryView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
        categoryView.setDividerHeight(1);
        categoryView.setAdapter(mCategoryAdapter);


        ListView monthView = new ListView(this);

        mMonthAdapter = new M16_WareHouseTransactionCategoryListAdapter(this, filter_data.filter_date);
        monthView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
        monthView.setDividerHeight(1);
        monthView.setAdapter(mMonthAdapter);


        mMenuPopupViews.add(categoryView);
        mMenuPopupViews.add(monthView);


        //init dropdownview
        mDropDownMenu.setDropDownMenu(mDropDownMenuTitle, mMenuPopupViews, contentView);


        categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Marks the chosen row and shows its name on the tab. It then stores the row's
                // code as the category and reloads from the first page. Year and month filters are
                // kept.
                mCategoryAdapter.setCheckItem(position);

                TransactionFilterItem item = (TransactionFilterItem) mCategoryAdapter.getItem(position) ;

                mDropDownMenu.setTabText(item.name);
                mDropDownMenu.closeMenu();

                mFilterCategory = item.code;
                LoadTransactionListData(false);
            }
        });


        monthView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mMonthAdapter.setCheckItem(position);

                TransactionFilterItem item = (TransactionFilterItem) mMonthAdapter.getItem(position) ;

                mDropDownMenu.setTabText(item.name);
                mDropDownMenu.closeMenu();

                // An empty code stands for "all months", so both date filters reset to 0.
                if( item.code.isEmpty() == true )
                {
                    mFilterYear = 0;
                    mFilterMonth = 0;
                    LoadTransactionListData(false);
                }
                else
                {
                    // The code is parsed as "yyyy-MM". Calendar.MONTH is zero-based, so a code for
                    // March sets mFilterMonth to 2 while the year is kept as written. If the code
                    // cannot be parsed, the stack trace is printed, the filters stay as they were
                    // and nothing reloads, though the tab text has already changed.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    try
                    {
                        Date date = sdf.parse(item.code);
                        if( date != null )
                        {
                            Calendar calItem = Calendar.getInstance();
                            calItem.setTime(date);

                            mFilterYear = calItem.get(Calendar.YEAR);
                            mFilterMonth = calItem.get(Calendar.MONTH);
                            LoadTransactionListData(false);
                        }
                    }
                    catch(ParseException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     *  显示或隐藏标题
     *  @param  show - true - show; false - hide;
     *  @param  duration - 动画时长
     */
    private void showHideTitle( boolean show, int duration )
    {
        // Show moves the menu from y 0 to mTranslateY and the header from -mTranslateY to 0; hide
        // plays the same moves in reverse. Only the menu animator has this activity as its
        // listener, so onAnimationStart and onAnimationEnd run once per call.
        if( show == true )
        {
            // dropdownmenu move down
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mDropDownMenu, "y", 0, mTranslateY);
            animator1.setDuration(duration);
            animator1.addListener(this);
            animator1.start();

            // header move down
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mHeaderView, "y", -mTranslateY, 0);
            animator2.setDuration(duration).start();
        }
        else
        {
            // dropdownmenu move up
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mDropDownMenu, "y", mTranslateY, 0);
            animator1.setDuration(duration);
            animator1.addListener(this);
            animator1.start();

            // header move up
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mHeaderView, "y", 0, -mTranslateY);
            animator2.setDuration(duration).start();
        }
        // Setting the state right away means later scroll and touch events see the new value.
        // onScroll therefore hides the header only once.
        mIsShowTitle = show;
    }




    /**
     * With bMore true the model is asked for the next page under the current filters; with false
     * it is asked for the first page, which every filter change uses.
     */
    private void LoadTransactionListData( boolean bMore )
    {
        if(null == transactionModel)
        {
            transactionModel = new TransactionModel(this);
            transactionModel.addResponseListener(this);
        }

        if( bMore == true )
        {
            transactionModel.getTransactionListMore(mFilterCategory,mFilterYear,mFilterMonth);
        }
        else
        {
            transactionModel.getTransactionList(mFilterCategory,mFilterYear,mFilterMonth);
        }
    }

    private void DisplayData()
    {
        // An empty list shows the null page instead of the list view.
        if( transactionModel.transaction_list.size() > 0 )
        {
            nullpage_view.setVisibility( View.GONE );
            mListView.setVisibility( View.VISIBLE );

            // The adapter is created once. Later replies swap in the model's list and notify the
            // adapter.
            if( null == mListAdapter )
            {
                mListAdapter = new M16_WareHouseTransactionListAdapter( this, transactionModel.transaction_list );
                mListView.setAdapter( mListAdapter );
            }
            else
            {
                mListAdapter.SetAdapterData( transactionModel.transaction_list );
                mListAdapter.notifyDataSetChanged();
            }

            // Converts 90 dp to pixels for the slide distance; at a density of 2.0 this gives 180
            // px.
            mTranslateY = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        }
        else
        {
            mListView.setVisibility( View.GONE );
            nullpage_view.setVisibility( View.VISIBLE );
        }
    }


    @Override
    public void OnMessageResponse( String url, JSONObject jo, AjaxStatus status ) throws JSONException
    {
        // Replies are told apart by URL prefix. The list branch does not read jo. It relies on the
        // model's transaction_list and paginated fields, and stops any refresh or load-more
        // indicator first.
        if( url.startsWith( Constants.getServiceHostForV2() + "/V2User/UserBalanceList") )
        {
            mListView.setRefreshTime();
            mListView.stopRefresh();
            mListView.stopLoadMore();

            if( transactionModel != null )
            {
                // A more value of 0 means no further page, so load-more is disabled and onLoadMore
                // will not ask again.
                if( transactionModel.paginated.more == 0 )
                {
                    mListView.setPullLoadEnable(false);
                }
                else
                {
                    mListView.setPullLoadEnable(true);
                }
            }
            DisplayData();
        }
        else if( url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserBalanceFilter") )
        {
            // Reads the reply's status object. Only a succeed value of 1 parses the data and
            // builds the menu; any other value shows error_desc in a centered toast.
            STATUS status_data = new STATUS();
            status_data.fromJson(jo.optJSONObject("status"));
            if( status_data.succeed == 1)
            {
                mFilterData = new TransactionFilterData();
                mFilterData.fromJson(jo.optJSONObject("data"));

                initDropDownMenu(mFilterData);
            }
            else
            {
                ToastView toast = new ToastView(this, status_data.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position counts XListView header rows, so they are subtracted. The bounds check then
        // skips header and footer rows. Only items whose view_type is 0 open the detail screen,
        // with assets_log_id passed as the transaction id.
        int index = position - mListView.getHeaderViewsCount() ;

        if( index >= 0 && index < transactionModel.transaction_list.size() )
        {
            TransactionItem item = transactionModel.transaction_list.get(index) ;
            if( item.view_type == 0 )
            {
                Intent intent = new Intent(this, M17_WareHouse_Center_TransactionDetailActivity.class);
                intent.putExtra("transaction_id", item.assets_log_id);

                this.startActivity(intent);
            }
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled in onCreate.
     */
    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {
        // Called when the list's load-more is triggered, which OnMessageResponse enables only
        // while more pages exist.
        LoadTransactionListData(true);
    }

    @Override
    public String getTitleText()
    {
        return getString(R.string.warehouse_center_transactionlist_page_title);
    }


    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState )
    {

    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
    {
        // An index of 0 means the list is scrolled to its top.
        mIsfirstVisible = firstVisibleItem == 0 ? true : false;

        // Scrolling away from the top hides a visible header.
        if( mIsShowTitle == true && mIsfirstVisible == false )
        {
            showHideTitle(false,500);
        }
    }



    @Override
    public void onAnimationStart(Animator animation)
    {
        // Makes the header visible before the show animation slides it in.
        if( mIsShowTitle == true )
        {
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Hides the header once the hide animation has moved it off, because mIsShowTitle is
        // already false by then.
        if( mIsShowTitle == false)
        {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }



    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // ACTION_DOWN records the start point and allows one toggle for the new gesture. Each
        // ACTION_MOVE compares against the previous event, not the gesture start, because lastX
        // and lastY are updated on every move.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();

                isChange = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                float xGapDistance = Math.abs(x-lastX);
                float yGapDistance = Math.abs(y-lastY);
                // A move counts as a toggle only if it is mostly vertical: more than 8 px
                // vertically and under 8 px horizontally. From y 100 to 112 with x changing by 3,
                // isDown is true and a hidden header is shown. From y 100 to 90, isDown is false
                // and a shown header is hidden.
                Boolean isDown = ( (y - lastY) > 5 ? true: false);
                Boolean isShowTitle = ( yGapDistance > 8 && xGapDistance < 8 && mIsShowTitle == false && isDown == true  );
                Boolean isHideTitle = ( yGapDistance > 8 && xGapDistance < 8 && mIsShowTitle == true && isDown == false  );

                lastX = x;
                lastY = y;
                if( isChange == false && mIsfirstVisible == true && isShowTitle == true)
                {
                    showHideTitle(true,500);
                    isChange = true;
                }
                else if( isChange == false && mIsfirstVisible == true && isHideTitle == true)
                {
                    showHideTitle(false,500);
                    isChange = true;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles its own scrolling
        // and clicks.
        return false;
    }


    @Override
    public void onClick(View v)
    {
        // Only the cash-out button is registered with this click listener in onCreate.
        switch (v.getId())
        {
            case R.id.m16_warehouse_center_transactionlist_cashout:
                goCashout();
                break;
            default:
                break;
        }
    }

    private void goCashout()
    {
        USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
        // A safe_account_set_status of 1 opens the cash-out screen directly, with type 3 and a
        // check_guide list holding only that screen. Any other value shows a guide dialog whose
        // confirm button calls onUIInfoDialogCallback.
        if( userData.safe_account_set_status == 1 )
        {
            ArrayList<String> checkActivityList = new ArrayList<String>();
            checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

            Bundle mExtras = new Bundle() ;
            mExtras.putStringArrayList("check_guide", checkActivityList);
            mExtras.putInt("type", 3);
            mExtras.putBoolean("is_warehouse", false);
            Intent mIntent = new Intent(this, M37_WareHouse_CashoutActivity.class);
            mIntent.putExtras(mExtras);
            startActivity(mIntent);
        }
        else
        {
            UIInfoDialog _infoDialog = new UIInfoDialog(this, getString(R.string.warehouse_center_cashout_page_cash_guide), getString(R.string.warehouse_center_cashout_page_cash_guide_go) ,this);
            _infoDialog.show();
        }
    }

    @Override
    public void onUIInfoDialogCallback()
    {
        // Builds the check chain from two session flags. The chain starts with identity checking
        // when is_card_set is 1 and with profile submission otherwise. The screen started is
        // always the first entry of check_guide, and every chain ends with creating the security
        // account and then cash-out.
        USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
        if( userData.is_card_set == 1) //已经实名认证了
        {
            // With the security password already set, the chain checks the code and then the
            // mobile number.
            if( userData.safety_password_set_status == 1) //已经设置消费密码
            {
                ArrayList<String> checkActivityList = new ArrayList<String>();

                checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
                checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
                checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
                checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
                checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());
                Bundle mExtras = new Bundle() ;
                mExtras.putStringArrayList("check_guide", checkActivityList);
                mExtras.putInt("type", 2 );
                mExtras.putBoolean("is_warehouse", false);
                Intent mIntent = new Intent(this, M34_WareHouse_CheckRealIdentityActivity.class);
                mIntent.putExtras(mExtras);
                startActivity(mIntent);
            }
            else // 没有设置消费密码
            {
                // Without a security password, the chain checks the mobile number, then sets and
                // checks the code, and adds the is_set_secruitycode flag.
                ArrayList<String> checkActivityList = new ArrayList<String>();

                checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
                checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
                checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
                checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
                checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
                checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());
                Bundle mExtras = new Bundle() ;
                mExtras.putStringArrayList("check_guide", checkActivityList);
                mExtras.putInt("type", 2);
                mExtras.putBoolean("is_warehouse", false);
                mExtras.putBoolean("is_set_secruitycode", true );
                Intent mIntent = new Intent(this, M34_WareHouse_CheckRealIdentityActivity.class);
                mIntent.putExtras(mExtras);
                startActivity(mIntent);
            }
        }
        else    // 还未实名认证
        {
            // Same two cases as above, but the chain starts at profile submission because
            // is_card_set is not 1.
            if( userData.safety_password_set_status == 1) // 已经设置消费密码
            {
                ArrayList<String> checkActivityList = new ArrayList<String>();
                checkActivityList.add(E30_SubmitProfileInfo.class.getName());
                checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
                checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
                checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
                checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());
                Bundle mExtras = new Bundle() ;
                mExtras.putStringArrayList("check_guide", checkActivityList);
                mExtras.putInt("type", 2 );
                mExtras.putBoolean("is_warehouse", false);
                Intent mIntent = new Intent(this, E30_SubmitProfileInfo.class);
                mIntent.putExtras(mExtras);
                startActivity(mIntent);
            }
            else // 还未设置消费密码
            {
                ArrayList<String> checkActivityList = new ArrayList<String>();
                checkActivityList.add(E30_SubmitProfileInfo.class.getName());
                checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
                checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
                checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
                checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
                checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());
                Bundle mExtras = new Bundle() ;
                mExtras.putStringArrayList("check_guide", checkActivityList);
                mExtras.putInt("type", 2 );
                mExtras.putBoolean("is_warehouse", false);
                mExtras.putBoolean("is_set_secruitycode", true );
                Intent mIntent = new Intent(this, E30_SubmitProfileInfo.class);
                mIntent.putExtras(mExtras);
                startActivity(mIntent);
            }
        }
    }
}
