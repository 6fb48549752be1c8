/*
 * Shows a user's rebate records as a pull-to-refresh list under a three-tab drop-down filter menu,
 * with a header that summarises the current month and the recorded and charge-off totals. On
 * creation it sends two requests through one shared RebateModel: one for the filter options and
 * one for the first page of the list. Both replies arrive in OnMessageResponse, which tells them
 * apart by URL prefix. The filter reply builds the drop-down menu, and each menu choice writes one
 * of the four filter fields and requests the list again. Each list reply updates the paging state
 * and redraws the header and list from the model's fields, and tapping a row opens the detail
 * screen for that rebate.
 */
package com.ralneza.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E22_RebateCategoryListAdapter;
import com.braneza.ecmobile.adapter.E22_RebateListAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.RebateModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Rebate.RebateFilterData;
import com.braneza.ecmobile.protocol.Rebate.RebateFilterItem;
import com.braneza.ecmobile.protocol.Rebate.RebateItem;
import com.ralneza.ui.XListView;
import com.yyydjk.library.DropDownMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E22_RebateListActivity
    extends BaseActivity
    implements  AdapterView.OnItemClickListener, XListView.IXListViewListener, BusinessResponse, View.OnClickListener
{
    /**
     * Created lazily by whichever load method runs first and shared by the filter and list
     * requests; its fields hold the last list reply, which DisplayData reads.
     */
    private RebateModel rebateModel      = null;
    /**
     * Last parsed filter options; set only when the filter reply reports success.
     */
    private RebateFilterData mFilterData = null;
    
    private DropDownMenu mDropDownMenu;
    /**
     * Popup views for the three tabs, kept in the same order as mDropDownMenuTitle: date, level,
     * status.
     */
    private List<View>   mMenuPopupViews       = new ArrayList<View>();
    private ArrayList<String>       mDropDownMenuTitle = new ArrayList<String>();
    private E22_RebateCategoryListAdapter   mLevelAdapter;
    private E22_RebateCategoryListAdapter   mMonthAdapter;
    private E22_RebateCategoryListAdapter   mStatusAdapter;
    /**
     * Codes of the chosen level and status items; they start as empty strings and are sent that
     * way with every list request until a choice is made.
     */
    private String                     mFilterLevel = "";
    private String                     mFilterStatus = "";
    /**
     * Year and zero-based month, as Calendar.MONTH returns them, of the chosen date filter; 0 and
     * 0 together mean no month is chosen, which also decides whether the current-month panel is
     * shown.
     */
    private int                        mFilterYear  = 0;
    private int                        mFilterMonth = 0;

    /**
     * List layout inflated on its own and handed to the drop-down menu as the content shown
     * beneath its tabs.
     */
    private View                     contentView;
    private XListView                mListView;
    private E22_RebateListAdapter           mListAdapter;

    private TextView rebate_rule;

    private LinearLayout rabete_curmonth_info;
    private TextView rebate_curmonth_info_money;
    private TextView rebate_curmonth_info_qualify;
    private TextView recorded_count_amount;
    private TextView recorded_count_number;
    private TextView chargeoff_count_amount;
    private TextView chargeoff_count_number;

    private View rebate_curmonth_info_bottom_bg_view;

    @Override
    public String getTitleText()
    {
        return getString(R.string.profile_rebate_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e22_rebate_list_activity);
        hideMsgButton();

        mDropDownMenu = (DropDownMenu)this.findViewById(R.id.e22_rebate_dropDownMenu);
        
        // Inflated with a null parent because it is attached later through setDropDownMenu, not
        // through this activity's layout.
        contentView = LayoutInflater.from(this).inflate(R.layout.e22_rebate_list_content, null);
        
        mListView = (XListView) contentView.findViewById(R.id.e22_rebate_list_content_listview);
        mListView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only when a list reply reports more pages.
        mListView.setPullLoadEnable(false);
        mListView.setRefreshTime();
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        
        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.e22_rebate_list_header, null);
        if(listHeaderView != null)
        {
            rebate_rule = (TextView) listHeaderView.findViewById(R.id.e22_rebate_content_rule);

            rabete_curmonth_info = (LinearLayout) listHeaderView.findViewById(R.id.e22_rebate_content_curmonth_info);
            rebate_curmonth_info_money = (TextView) listHeaderView.findViewById(R.id.e22_rebate_content_curmonth_content);
            rebate_curmonth_info_qualify = (TextView) listHeaderView.findViewById(R.id.e22_rebate_content_curmonth_qualify);
            recorded_count_amount = (TextView) listHeaderView.findViewById(R.id.e22_rebate_content_recorded_amount);
            recorded_count_number = (TextView) listHeaderView.findViewById(R.id.e22_rebate_content_recorded_number);
            chargeoff_count_amount = (TextView) listHeaderView.findViewById(R.id.e22_rebate_content_chargeoff_amount);
            chargeoff_count_number = (TextView) listHeaderView.findViewById(R.id.e22_rebate_content_chargeoff_number);

            rebate_curmonth_info_bottom_bg_view = listHeaderView.findViewById(R.id.e22_rebate_content_bottom_background);
            // Makes the bottom background bitmap repeat horizontally across the header width
            // instead of stretching.
            fixBackgroundRepeat(rebate_curmonth_info_bottom_bg_view);

            // Adding the header shifts row positions by the header count, which onItemClick
            // subtracts.
            mListView.addHeaderView(listHeaderView);
            
       }
        
        // The rule text is the only view registered with onClick, so it is the one id that onClick
        // must handle.
        rebate_rule.setOnClickListener(this);

        // Requests the filter options and the first page with empty filters; each reply is handled
        // in its own branch of OnMessageResponse and touches only its own views.
        LoadTransactionFilterData();
        LoadTransactionListData(false);
    }

    /**
     * Starts the filter-options request; the reply goes to the UserRebateFilter branch of
     * OnMessageResponse, which calls initDropDownMenu.
     */
    private void LoadTransactionFilterData()
    {
        // Uses the same lazy creation as LoadTransactionListData, so whichever method runs first
        // registers this activity as the listener once.
        if(rebateModel == null)
        {
            rebateModel = new RebateModel(this);
            rebateModel.addResponseListener(this);
        }
        
        rebateModel.getRebateListFilter();
    }
    
    /**
     * Builds the three tab titles and popup lists from the server filter data and wires each popup
     * so that a choice updates one filter field and reloads the first page.
     */
    private void initDropDownMenu(RebateFilterData filterData)
    {
        RebateFilterItem date_all;
        RebateFilterItem level_all;
        RebateFilterItem change_type_all;
        // If any of the three option lists is empty, built-in titles are used for all tabs;
        // otherwise each tab starts with the name of the first item in its list.
        if(filterData.filter_change_type.isEmpty()
            || filterData.filter_date.isEmpty()
            || filterData.filter_level.isEmpty())
        {
            mDropDownMenuTitle.add(getString(R.string.profile_rebate_page_filter_alldate));
            mDropDownMenuTitle.add(getString(R.string.profile_rebate_page_filter_alllevel));
            mDropDownMenuTitle.add(getString(R.string.profile_rebate_page_filter_allstatus));
        }
        else
        {
            date_all = filterData.filter_date.get(0);
            level_all = filterData.filter_level.get(0);
            change_type_all = filterData.filter_change_type.get(0);

            mDropDownMenuTitle.add(date_all.name);
            mDropDownMenuTitle.add(level_all.name);
            mDropDownMenuTitle.add(change_type_all.name);
        }

        // Each popup is a plain ListView with a 1-pixel divider and its own adapter, so the
        // checked row is tracked per tab.
        ListView monthView = new ListView(this);
        mMonthAdapter = new E22_RebateCategoryListAdapter(this,filterData.filter_date);
        monthView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
        monthView.setDividerHeight(1);
        monthView.setAdapter(mMonthAdapter);
        
        ListView levelView = new ListView(this);
        mLevelAdapter = new E22_RebateCategoryListAdapter(this,filterData.filter_level);
        levelView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
        levelView.setDividerHeight(1);
        levelView.setAdapter(mLevelAdapter);
        
        ListView statusView = new ListView(this);
        mStatusAdapter = new E22_RebateCategoryListAdapter(this,filterData.filter_change_type);
        statusView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
        statusView.setDividerHeight(1);
        statusView.setAdapter(mStatusAdapter);
        
        // Added in date, level, status order to match the titles, since the menu receives the
        // titles and views as two parallel lists.
        mMenuPopupViews.add(monthView);
        mMenuPopupViews.add(levelView);
        mMenuPopupViews.add(statusView);

        mDropDownMenu.setDropDownMenu(mDropDownMenuTitle, mMenuPopupViews, contentView);
        
        monthView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                mMonthAdapter.setCheckItem(position);
                RebateFilterItem item = (RebateFilterItem)mMonthAdapter.getItem(position);
                mDropDownMenu.setTabText(item.name);
                mDropDownMenu.closeMenu();
                
                // update data and filter
                if(item.code.isEmpty())
                {
                    mFilterYear = 0;
                    mFilterMonth = 0;

                    LoadTransactionListData(false);
                }
                else
                {
                    // Codes are parsed as year and month; a code naming March gives month 2
                    // because Calendar.MONTH counts from 0, and DisplayData compares it against
                    // the same zero-based value.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    try
                    {
                        Date date = sdf.parse(item.code);
                        if(date != null)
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
                        // A code that does not parse leaves the previous filter in place and sends
                        // no request.
                        e.printStackTrace();
                    }
                }

            }
        });

        levelView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The chosen code is stored as is, so an item with an empty code sends an empty
                // level filter again.
                mLevelAdapter.setCheckItem(position);
                RebateFilterItem item = (RebateFilterItem) mLevelAdapter.getItem(position);
                mDropDownMenu.setTabText(item.name);
                mDropDownMenu.closeMenu();
                
                // update data and filter
                mFilterLevel = item.code;
                LoadTransactionListData(false);
            }
        });

        statusView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                mStatusAdapter.setCheckItem(position);
                RebateFilterItem item = (RebateFilterItem) mStatusAdapter.getItem(position);
                mDropDownMenu.setTabText(item.name);
                mDropDownMenu.closeMenu();
                
                // update data and filter
                mFilterStatus = item.code;
                LoadTransactionListData(false);
            }
        });
        
        
    }

    /**
     * Sends the list request with the current four filters; true asks the model for the next page,
     * and false asks for a fresh first page, as creation, filter changes and pull-to-refresh do.
     */
    private void LoadTransactionListData(boolean bMore)
    {
        if(rebateModel == null)
        {
            rebateModel = new RebateModel(this);
            rebateModel.addResponseListener(this);
        }
        
        if(bMore)
        {
            rebateModel.getRebateListMore(mFilterLevel,mFilterStatus,mFilterYear,mFilterMonth);
        }
        else
        {
            rebateModel.getRebateList(mFilterLevel,mFilterStatus,mFilterYear,mFilterMonth);
        }
    }
    
    /**
     * Redraws the header and the list from the model's latest reply.
     */
    private void DisplayData()
    {
        // display current month info

        if(rebateModel.curmoth_money != null)
        {
            // Written only when the reply carries a value; otherwise the earlier text stays on
            // screen.
            rebate_curmonth_info_money.setText(getString(R.string.general_page_currency) + rebateModel.curmoth_money);
        }

        if(rebateModel.curmoth_qualify != null)
        {
            rebate_curmonth_info_qualify.setText(rebateModel.curmoth_qualify);
        }

        // Current year and month from the device clock, with the month zero-based like
        // mFilterMonth.
        Calendar curCalendar = Calendar.getInstance();
        int curYear = curCalendar.get(Calendar.YEAR);
        int curMonth = curCalendar.get(Calendar.MONTH);

        // The current-month panel shows when no month filter is set or when the chosen month is
        // this month; for any other month it is removed from the layout with GONE.
        if(mFilterYear == 0 && mFilterMonth ==0)
        {
            rabete_curmonth_info.setVisibility(View.VISIBLE);
        }
        else if(mFilterYear == curYear && mFilterMonth == curMonth)
        {
            rabete_curmonth_info.setVisibility(View.VISIBLE);
        }
        else
        {
            rabete_curmonth_info.setVisibility(View.GONE);
        }

        // display data
        recorded_count_amount.setText(getString(R.string.general_page_currency) + rebateModel.recored_count.rebate_money);
        recorded_count_number.setText(rebateModel.recored_count.rebate_count + getString(R.string.profile_rebate_page_unit));
        chargeoff_count_amount.setText(getString(R.string.general_page_currency) + rebateModel.chargeoff_count.rebate_money);
        chargeoff_count_number.setText(rebateModel.chargeoff_count.rebate_count + getString(R.string.profile_rebate_page_unit));

        // The adapter is built on the first reply and reused afterwards, with the model's list
        // swapped in and the view notified.
        if(mListAdapter == null)
        {
            mListAdapter = new E22_RebateListAdapter(this,rebateModel.rebate_list);
            mListView.setAdapter(mListAdapter);
        }
        else
        {
            mListAdapter.setAdapterData(rebateModel.rebate_list);
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions count the header views too; with one header, tapping the first rebate arrives
        // as 1 and becomes 0.
        position -= mListView.getHeaderViewsCount();
        // Taps on the header or beyond the loaded list are ignored.
        if(position < 0 || position >= rebateModel.rebate_list.size()) return;

        RebateItem item = rebateModel.rebate_list.get(position);
        Intent intent = new Intent(this,E23_RebateDetailActivity.class);
        // The detail screen loads its own data from this id.
        intent.putExtra(E23_RebateDetailActivity.KEY_NAME_REBATE_ID, item.rebate_id);
        startActivity(intent);
    }

    /**
     * Pull-to-refresh reloads the first page with the current filters.
     */
    @Override
    public void onRefresh()
    {
        LoadTransactionListData(false);
    }

    /**
     * Requests the next page; it can only be reached after a reply has turned load-more on.
     */
    @Override
    public void onLoadMore()
    {
        LoadTransactionListData(true);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Replies are routed by URL prefix on the V2 service host, so each request type is handled
        // in its own branch.
        if(url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserRebateList"))
        {
            // Both spinners are stopped whatever the reply holds, so the list never stays in the
            // refreshing state.
            mListView.setRefreshTime();
            mListView.stopRefresh();
            mListView.stopLoadMore();

            if(rebateModel != null)
            {
                // A more flag of 0 means the last page was reached, so pull-to-load is turned off;
                // any other value turns it on.
                if (rebateModel.paginated.more == 0)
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
        else if(url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserRebateFilter"))
        {
            STATUS  responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));
            // Only a succeed value of 1 builds the menu; otherwise the server's error text is
            // shown in a centred toast and the menu stays unbuilt.
            if (responseStatus.succeed == 1)
            {
                mFilterData = new RebateFilterData();
                mFilterData.fromJson(jo.optJSONObject("data"));

                initDropDownMenu(mFilterData);
            }
            else
            {
                ToastView toast = new ToastView(this, responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.e22_rebate_content_rule:
                this.goRebateRule();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the rebate rules in the web view screen using the agreement URL configured under the
     * key rebate_rule; an empty URL does nothing.
     */
    private void goRebateRule() {

        String agreeUrl = ConfigModel.getInstance(this).getAgreementUrl("rebate_rule");
        if(agreeUrl.length() > 0)
        {
            Intent intent = new Intent(this, H5_BannerWebActivity.class);
            intent.putExtra("url", agreeUrl);
            startActivity(intent);
        }
    }

    /**
     * Sets horizontal repeat tiling on a view's bitmap background; other drawable types and a
     * missing background are left unchanged.
     */
    public static void fixBackgroundRepeat(View view)
    {
        Drawable bg = view.getBackground();
        if (bg != null) {
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                // mutate gives this drawable its own state, so changing the tile mode does not
                // affect other views that use the same bitmap resource.
                bmp.mutate();
                bmp.setTileModeX(Shader.TileMode.REPEAT);
            }
        }
    }

}
