/*
 * Lists the day or month profit-rate details of the user's warehouse goods, with the average rate
 * in the header. The profit type comes from the intent, defaults to month, and picks both the
 * header label and the title. The first page is requested in onCreate. The shared model fills the
 * list, the average and the paging info, then calls OnMessageResponse. That method stops the
 * list's refresh and load indicators, redraws through DisplayData, and turns load-more on or off
 * from paginated.more. onRefresh and onLoadMore feed back into LoadData, which asks for either the
 * first page or the next one.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M22_WareHouseCenterGoodsProfitDetailAdapter;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseProfitItem;
import com.ralneza.ui.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**商品入库/云仓页面仓中所有商品的分润收益率趋势详情页**/
@SuppressLint("Registered")
public class M22_WareHouse_Center_ProfitsDetailListActivity extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener
{
    
    private FrameLayout back2top;  //返回顶部栏
    private XListView mChartView;  //收益率详情资源列表ListView
    private TextView name; //顶部区域平均收益率名称
    private TextView content; //顶部区域平均收益率数值
    private View null_pager; //无任何数据
    
    private WareHouseCenterModel  wareHouseCenterModel;
    private M22_WareHouseCenterGoodsProfitDetailAdapter mAdapter;
    private ArrayList<WareHouseProfitItem> mDataList  = new ArrayList<WareHouseProfitItem>();
    
    /**
     * Overwritten in onCreate by the intent extra and passed unchanged to every model request.
     */
    private int mProfitsType = PROFIT_TYPE_MONTH; //当前获取的收益率详情列表类型，默认是月度收益率信息
    
    // 常量定义//
    /** 跳转到收益率详情页 传递的 IntExtra 非持久数据 收益类型**/
    public static final String KEY_NAME_PROFIT_TYPE      = "profit_type"; 
    
    /** 当前页面要显示的收益率详情列表类型常量 日收益率**/
    public static final int    PROFIT_TYPE_DAY   = 1;                   
    
    /** 当前页面要显示的收益率详情列表类型常量 月收益率**/
    public static final int    PROFIT_TYPE_MONTH   = 2;                   

	public M22_WareHouse_Center_ProfitsDetailListActivity()
	{
		super();
	}

	@Override
    public String getTitleText()
    {
        // Month title as the base value; onCreate replaces it through setTitleText when the day
        // type is requested.
        return getString(R.string.warehouse_center_mygoods_page_earningration_month);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m22_warehouse_center_profits_detail_list_activity);
		hideMsgButton();
		
		// 界面
		
		back2top = (FrameLayout) findViewById(R.id.m22_warehouse_center_profits_detail_list_back2top);
		null_pager = (View) findViewById(R.id.null_pager);
        name = (TextView)findViewById(R.id.m22_warehouse_center_profits_detail_list_name);
        content = (TextView)findViewById(R.id.m22_warehouse_center_profits_detail_list_content);
		mChartView = (XListView) findViewById(R.id.m22_warehouse_center_profits_detail_list_chart);
		// Both pull gestures start off; load-more is switched on only after a reply reports
		// further pages.
		mChartView.setPullRefreshEnable(false);
		mChartView.setPullLoadEnable(false);
		mChartView.setXListViewListener(this); 
		mAdapter = new M22_WareHouseCenterGoodsProfitDetailAdapter(this);
		mChartView.setAdapter(mAdapter);      
		
		// 交互行为
		  
        // 从Intent中获取传递的参数
        mProfitsType = getIntent().getIntExtra(KEY_NAME_PROFIT_TYPE, PROFIT_TYPE_MONTH); //获取传递过来的收益分类标识，默认是月收益信息
        
        // A type other than 1 or 2 leaves the label and title at their defaults, but that value is
        // still sent to the model.
        switch(mProfitsType)
        {
            case PROFIT_TYPE_DAY: //日收益详情列表
                name.setText(getString(R.string.warehouse_center_balance_page_day_earningratio_average));
                setTitleText(getString(R.string.warehouse_center_mygoods_page_earningration_day));
                break;
            case PROFIT_TYPE_MONTH: //月收益详情列表
                name.setText(getString(R.string.warehouse_center_balance_page_month_earningration_average));
                setTitleText(getString(R.string.warehouse_center_mygoods_page_earningration_month));
                break;
        }
        
        // 显示数据
        LoadData(false); //后台请求最新的收益详情列表数据信息
	}
	
	/** 请求数据函数**/
    private void LoadData(boolean bIsMore)
    {
        
        // Created on the first request and reused by refresh and load-more, so the listener is
        // registered only once.
        if (wareHouseCenterModel == null)
        {
            wareHouseCenterModel = new WareHouseCenterModel(this);
            wareHouseCenterModel.addResponseListener(this);
        }
        // true asks the model for the next page (from onLoadMore); false asks for the first page
        // again (from onCreate and onRefresh).
        if(bIsMore)
        {
            wareHouseCenterModel.getCenterProfitsDetailListMore(mProfitsType);
        }
        else
        {
            wareHouseCenterModel.getCenterProfitsDetailList(mProfitsType);
        }
        
    }
    
    /** 显示当前页面主要数据 **/
    private void DisplayData()
    {
        
        // 数据校验
        if((wareHouseCenterModel == null)
        || (wareHouseCenterModel.WareHouseCenterProfitsList == null))
        {
            mChartView.setVisibility(View.GONE);
            null_pager.setVisibility(View.VISIBLE);
            return;
        }
        
        // 数据显示

        content.setText(wareHouseCenterModel.average_profits + "%");
        
        // An empty list from the server also shows the empty page, but the average has already
        // been written above.
        if(wareHouseCenterModel.WareHouseCenterProfitsList.size() > 0)
        {
            mChartView.setVisibility(View.VISIBLE);
            null_pager.setVisibility(View.GONE);
            if (mAdapter == null)
            {
                mAdapter = new M22_WareHouseCenterGoodsProfitDetailAdapter(this);
                mChartView.setAdapter(mAdapter);
            }
            // The adapter is given the model's whole current list each time, not just the newest
            // page.
            mAdapter.setAdapterData(wareHouseCenterModel.WareHouseCenterProfitsList);
            mAdapter.notifyDataSetChanged();
        }
        else // 收益率列表无数据
		{
		    mChartView.setVisibility(View.GONE);
            null_pager.setVisibility(View.VISIBLE);
		}
        
    }

	
    /** 网络消息返回处理 函数**/
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        
        // 我的商品收益率列表消息处理
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/UserIncomeList"))
        {
            // Both indicators are stopped no matter which gesture started the request, since the
            // reply does not say which one it was.
            mChartView.stopRefresh();
            mChartView.stopLoadMore();
            mChartView.setRefreshTime();
            DisplayData();
            
            if((wareHouseCenterModel != null)
            && (wareHouseCenterModel.paginated != null))
            {
                // For example, more = 1 enables pull-up, so reaching the bottom calls onLoadMore;
                // more = 0 disables it. With no paginated data the current setting is kept.
                if (wareHouseCenterModel.paginated.more == 0) 
                {
                    mChartView.setPullLoadEnable(false);
                }
                else 
                {
                    mChartView.setPullLoadEnable(true);
                }
            }
        }
    }
    
    @Override
    public void onRefresh()
    {
        LoadData(false);
    }

    @Override
    public void onLoadMore()
    {
        LoadData(true);
    }

	
	
}
