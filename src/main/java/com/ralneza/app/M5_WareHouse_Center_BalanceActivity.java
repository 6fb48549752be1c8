/*
 * Shows the warehouse balance screen. It puts an inflated content view into a pull-to-refresh
 * XScrollView and asks WareHouseCenterModel for balance data. When the reply succeeds, it fills in
 * the balance, yearly ratio, total earning, up to three ranked goods images and two line charts.
 * The isLoading flag is set when a request is sent and cleared only in setContent, so a second
 * request can't start while one is pending. Taps open related screens. Cash-out either opens
 * directly or goes through a dialog whose confirm callback starts a guided check sequence, with
 * the ordered class names passed as "check_guide".
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseCenterBalanceData;
import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseCenterBalanceGoods;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseProfitItem;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.XScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This one instance listens for scroll refresh, view clicks, model replies and dialog
 * confirmation.
 */
@SuppressLint("Registered")
public class M5_WareHouse_Center_BalanceActivity extends BaseActivity implements XScrollView.IXScrollViewListener,View.OnClickListener,BusinessResponse,UIInfoDialog.UIInfoDialogCallback
{
	
	private LineChart                  day_chart;
	private LineChart                  month_chart;
	private RelativeLayout             goods_earningRank_TopFirst;
	private RelativeLayout             goods_earningRank_TopSecond;
	private RelativeLayout             goods_earningRank_TopThird;
	private ImageView                  goods_earningRank_TopFirst_image;
	private ImageView                  goods_earningRank_TopSecond_image;
	private ImageView                  goods_earningRank_TopThird_image;
	private LinearLayout               goods_earningRank_layout;
	private XScrollView                mScrollView;
	/**
	 * True from the moment a balance request is sent until setContent runs, and while true a
	 * refresh sends nothing. Only a successful reply clears it, because the failure branch closes
	 * the activity instead.
	 */
	private boolean                    isLoading                           = false;
	private TextView                   summary_content;
	private TextView                   summary_detail;
	private TextView                   YearEarningRatio;
	private TextView                   EarningTotal;
	private LinearLayout               btnCashout;
	/**
	 * The last successfully parsed balance reply, replaced whole on each success. It is null until
	 * the first success, and setContent does nothing while it is null.
	 */
	private WareHouseCenterBalanceData mData;

	/**
	 * Created lazily on the first load and then reused, so the response listener is added only
	 * once.
	 */
	private WareHouseCenterModel wareHouseCenterModel;

	/**
	 * Serves two roles: the exact label count on the left axis and the maximum number of points
	 * plotted per chart, so changing it changes both.
	 */
	public static final int Y_AXIS_COUNT = 7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m5_warehouse_center_balance_activity);
		hideMsgButton();

		btnCashout = (LinearLayout) findViewById(R.id.warehouse_center_balance_cashout);

		mScrollView = (XScrollView) findViewById(R.id.warehouse_center_balance_scrollview);
		// Inflated with no parent, so views are looked up inside content itself rather than
		// through the activity, since content only joins the hierarchy at setView.
		View content = getLayoutInflater().inflate(R.layout.m5_warehouse_center_balance_content, null);
		if(content != null)
		{
			summary_content = (TextView) content.findViewById(R.id.warehouse_center_balance_summary_content);
			summary_detail = (TextView) content.findViewById(R.id.warehouse_center_balance_summary_detail);
			YearEarningRatio = (TextView) content.findViewById(R.id.warehouse_center_balance_earningratio_content);
			EarningTotal = (TextView) content.findViewById(R.id.warehouse_center_balance_earningtotal_content);
			goods_earningRank_layout = (LinearLayout) content
					.findViewById(R.id.warehouse_center_balance_goods_earningrank_layout);
			goods_earningRank_TopFirst = (RelativeLayout) content
					.findViewById(R.id.warehouse_center_balance_goods_earningrank_first_layout);
			goods_earningRank_TopFirst_image = (ImageView) content
					.findViewById(R.id.warehouse_center_balance_goods_earningrank_first_image);
			goods_earningRank_TopSecond = (RelativeLayout) content
					.findViewById(R.id.warehouse_center_balance_goods_earningrank_second_layout);
			goods_earningRank_TopSecond_image = (ImageView) content
					.findViewById(R.id.warehouse_center_balance_goods_earningrank_second_image);
			goods_earningRank_TopThird = (RelativeLayout) content
					.findViewById(R.id.warehouse_center_balance_goods_earningrank_third_layout);
			goods_earningRank_TopThird_image = (ImageView) content
					.findViewById(R.id.warehouse_center_balance_goods_earningrank_third_image);

			month_chart = (LineChart) content.findViewById(R.id.warehouse_center_balance_month_chart);
			day_chart = (LineChart) content.findViewById(R.id.warehouse_center_balance_day_chart);
			
		}
		// Only pull-to-refresh is turned on. Load-more and auto-load are off, which matches the
		// empty onLoadMore.
		mScrollView.setView(content);
		mScrollView.setPullRefreshEnable(true);
		mScrollView.setPullLoadEnable(false);
		mScrollView.setAutoLoadEnable(false);
		mScrollView.setIXScrollViewListener(this);
		// Seeds the refresh timestamp shown by the scroll view. It is updated again on each
		// balance reply.
		mScrollView.setRefreshTime(getTime());

		// Tapping a chart opens a detail list instead of interacting with the plot.
		month_chart.setOnClickListener(this);
		day_chart.setOnClickListener(this);

		btnCashout.setOnClickListener(this);
		summary_detail.setOnClickListener(this);
		goods_earningRank_layout.setOnClickListener(this);
		
		// The first request is sent only after every view and listener is wired, because the reply
		// handler writes straight into those views.
		loadWareHouseCenterBalanceData();
	}
	
	           
	/**
	 * Formats the current time as two-digit month and day followed by 24-hour hour and minute. The
	 * fixed Locale.CHINA keeps that layout and its digits the same whatever the device locale.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);        
		return format.format(new Date());
	}
	
	private void loadWareHouseCenterBalanceData()
	{
		// The model is built and registered on first use, so repeated refreshes share one model
		// and one listener.
		if(wareHouseCenterModel == null)
		{
			wareHouseCenterModel = new WareHouseCenterModel(this);
			wareHouseCenterModel.addResponseListener(this);
		}
		// A pull during a pending request sends nothing, and its spinner stops only when the
		// pending reply arrives.
		if(!isLoading)
		{
			wareHouseCenterModel.getCenterBalanceData();
			isLoading = true;
		}

	}

	@Override
	public void onRefresh()
	{
		// Pull-to-refresh reuses the same guarded load as the first display.
		loadWareHouseCenterBalanceData();
	}

	/**
	 * Left empty because load-more is turned off in onCreate.
	 */
	@Override
	public void onLoadMore()
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		// Dispatches on view id. The five cases are exactly the views given this listener in
		// onCreate.
		switch(v.getId())
		{

		case R.id.warehouse_center_balance_cashout:
		{
			goCashout();
		}
		break;
		case R.id.warehouse_center_balance_summary_detail:
		{
			goBalanceSummaryDetail();
		}
		break;
		case R.id.warehouse_center_balance_goods_earningrank_layout:
		{
			goGoodsRatioRank();
		}
		break;
		case R.id.warehouse_center_balance_day_chart:
		{
			goDayRatioDetail();
		}
		break;
		case R.id.warehouse_center_balance_month_chart:
		{
			goMonthRatioDetail();
		}
		break;
		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// The model reports every reply here. Only URLs starting with the V2 host plus the balance
		// path are handled, and all others are ignored.
		if (url.startsWith(Constants.getServiceHostForV2()+"/V2Storage/UserStorageMyBalance"))
		{
			// The refresh indicators are stopped and the time is updated before the status is
			// checked, so the spinner ends on success and on failure alike.
			mScrollView.stopRefresh();
			mScrollView.stopLoadMore();
			mScrollView.setRefreshTime(getTime());
			mScrollView.setPullRefreshEnable(true);
			
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			// The status object parsed from "status" marks success with succeed equal to 1.
			if(reStatus.succeed == 1)
			{
				WareHouseCenterBalanceData wareHouseCenterBalanceData = new WareHouseCenterBalanceData();
				wareHouseCenterBalanceData.fromJson(jo.optJSONObject("data"));
				// mData is replaced only after the whole "data" object is parsed, so setContent
				// never sees a half-filled reply.
				mData = wareHouseCenterBalanceData;
				
				setContent();
			}
			else
			{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// On failure the error description is shown and the screen closes. isLoading is
				// left set because the activity is finishing.
				this.finish();
			}
		}
		
	}

	private void setContent(){
		// Cleared first, so the next pull can send a request even though the rendering below may
		// still be running.
		isLoading = false;
		if(mData != null)
		{
			summary_content.setText(mData.Balance);
			
			// Copies Balance into the session's logged-in user and saves it, so anything reading
			// user_money from the session sees the latest balance.
			USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
			userData.user_money = mData.Balance;
			SESSIONv2.getInstance(this).SaveUserInfoData(userData);
			
			YearEarningRatio.setText(mData.YearEarningRatio+"%");
			EarningTotal.setText(mData.TotalEarning);
			// The case is picked by list size, and default covers three or more items, of which
			// only the first three are shown. For example, with two items the third slot is
			// INVISIBLE, which keeps its space so the first two stay in place. With zero items the
			// whole rank layout is GONE.
			switch(mData.TopThreeGoods.size())
			{
			default:
			{
				goods_earningRank_layout.setVisibility(View.VISIBLE);
				goods_earningRank_TopFirst.setVisibility(View.VISIBLE);
				goods_earningRank_TopSecond.setVisibility(View.VISIBLE);
				goods_earningRank_TopThird.setVisibility(View.VISIBLE);
				WareHouseCenterBalanceGoods GoodsTopFirst = mData.TopThreeGoods.get(0);
				// A null entry skips the image load, but its slot stays visible with whatever
				// image it showed before.
				if(GoodsTopFirst != null)
				{
					ImageLoader.getInstance().displayImage(GoodsTopFirst.image,goods_earningRank_TopFirst_image, MeishiApp.options);
				}
				WareHouseCenterBalanceGoods GoodsTopSecond = mData.TopThreeGoods.get(1);
				if(GoodsTopSecond != null)
				{
					ImageLoader.getInstance().displayImage(GoodsTopSecond.image,goods_earningRank_TopSecond_image, MeishiApp.options);
				}
				WareHouseCenterBalanceGoods GoodsTopThird = mData.TopThreeGoods.get(2);
				if(GoodsTopThird != null)
				{
					ImageLoader.getInstance().displayImage(GoodsTopThird.image,goods_earningRank_TopThird_image, MeishiApp.options);
				}
			}
			break;
			case 2:
			{
				goods_earningRank_layout.setVisibility(View.VISIBLE);
				goods_earningRank_TopFirst.setVisibility(View.VISIBLE);
				goods_earningRank_TopSecond.setVisibility(View.VISIBLE);
				goods_earningRank_TopThird.setVisibility(View.INVISIBLE);
				WareHouseCenterBalanceGoods GoodsTopFirst = mData.TopThreeGoods.get(0);
				if(GoodsTopFirst != null)
				{
					ImageLoader.getInstance().displayImage(GoodsTopFirst.image,goods_earningRank_TopFirst_image, MeishiApp.options);
				}
				WareHouseCenterBalanceGoods GoodsTopSecond = mData.TopThreeGoods.get(1);
				if(GoodsTopSecond != null)
				{
					ImageLoader.getInstance().displayImage(GoodsTopSecond.image,goods_earningRank_TopSecond_image, MeishiApp.options);
				}
			}			
			break;
			case 1:
			{
				goods_earningRank_layout.setVisibility(View.VISIBLE);
				goods_earningRank_TopFirst.setVisibility(View.VISIBLE);
				goods_earningRank_TopSecond.setVisibility(View.INVISIBLE);
				goods_earningRank_TopThird.setVisibility(View.INVISIBLE);
				WareHouseCenterBalanceGoods GoodsTopFirst = mData.TopThreeGoods.get(0);
				if(GoodsTopFirst != null)
				{
					ImageLoader.getInstance().displayImage(GoodsTopFirst.image,goods_earningRank_TopFirst_image, MeishiApp.options);
				}
			}	
			break;
			case 0:
			{
				// Only the outer layout is hidden. The slot visibilities stay as the previous
				// reply left them and apply again once goods return.
				goods_earningRank_layout.setVisibility(View.GONE);
			}
			break;
			}
			
			// The month chart gets the monthly rate list and the day chart the daily one. Each
			// list is plotted up to the point limit in setupChart.
			setupChart(month_chart,mData.consign_user_income_month_rate);
			setupChart(day_chart,mData.consign_user_income_day_rate);
		}
	}

	/**
	 * Styles and fills one chart from a list of dated values. Touch stays on while drag, scale and
	 * tap highlight are off, so the chart neither pans nor zooms. It is called for both charts on
	 * every successful reply, so each call fully resets the chart's data.
	 */
	private void setupChart(final LineChart line_chart, final ArrayList<WareHouseProfitItem> dataList)
	{

		line_chart.setDescription("");
		line_chart.setNoDataTextDescription("没有数据");
		line_chart.setDrawGridBackground(false);
		    
		line_chart.setTouchEnabled(true);
		line_chart.setDragEnabled(false);
		line_chart.setScaleEnabled(false);
		line_chart.setHighlightPerTapEnabled(false);
		    
		// Only the left axis shows value labels.
		line_chart.getAxisRight().setEnabled(false);
		    
		final YAxis yAxisDate = line_chart.getAxisLeft();
		yAxisDate.setGridColor(Color.parseColor("#f1f1f1"));
		yAxisDate.setAxisLineColor(Color.parseColor("#f1f1f1"));
		yAxisDate.setTextColor(Color.parseColor("#a5a5a5"));
		// Forces exactly Y_AXIS_COUNT evenly spaced labels on the left axis. It uses the same
		// constant as the maximum number of plotted points.
		yAxisDate.setLabelCount(Y_AXIS_COUNT,true);
		yAxisDate.setDrawZeroLine(false);
		 
		final XAxis xAxisDate = line_chart.getXAxis();
		xAxisDate.setGridColor(Color.parseColor("#f1f1f1"));
		xAxisDate.setAxisLineColor(Color.parseColor("#f1f1f1"));
		xAxisDate.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxisDate.setTextColor(Color.parseColor("#a5a5a5"));
		
		line_chart.setDrawBorders(true);
		line_chart.setBorderColor(Color.parseColor("#f1f1f1"));
		
		// Dates are collected in list order, so x position i carries the date of dataList item i.
		final ArrayList<String> xValues = new ArrayList<String>();
		for(int i=0;i<dataList.size();i++)
		{
			WareHouseProfitItem item = dataList.get(i);
			xValues.add(item.date);
		}
		// Turns an x-axis value into a date label. For example, with five dates, 2.0 shows
		// xValues.get(2) and 5.0 shows an empty label. The int cast truncates, so 2.6 also shows
		// item 2's date.
		xAxisDate.setValueFormatter(new AxisValueFormatter() {
			
			@Override
			public int getDecimalDigits() {
				return 0;
			}
			
			@Override
			public String getFormattedValue(float value, AxisBase axis) {

				return value<xValues.size()?xValues.get((int)value):"";
			}
		});
		
		    
		// y values
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		// Plots at most Y_AXIS_COUNT points taken from the head of dataList; a shorter list plots
		// all its items, and extra items are not plotted, though their dates still feed the x labels.
		for(int i=0;i<Math.min(Y_AXIS_COUNT,dataList.size());i++)
		{
			WareHouseProfitItem item = dataList.get(i);
			// The value goes through String.valueOf and then Float.parseFloat, so its text form
			// must parse as a float. Text that isn't numeric throws NumberFormatException and
			// stops the chart setup.
			yValues.add(new Entry(i, Float.parseFloat(String.valueOf(item.value))));
		}
		
		// A single dataset. Its "Y Axis" label never shows because the legend is disabled below.
		LineDataSet yLineDataSet = new LineDataSet(yValues, "Y Axis");
		yLineDataSet.setDrawCircles(false);
		yLineDataSet.setColor(Color.parseColor("#fb739d"));
		yLineDataSet.setDrawValues(false);

		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(yLineDataSet);
		
		LineData lineData = new LineData(dataSets);
		// setData replaces any earlier data, so a refresh redraws the line rather than adding a
		// second one.
		line_chart.setData(lineData);

		// Replays a 1500 ms left-to-right draw animation each time the chart is set up, including
		// on every refresh.
		line_chart.animateX(1500);

		line_chart.getLegend().setEnabled(false);

	}

	private void goCashout()
	{
		// The safe-account status comes from WareHouseConfigModel. When it is set, cash-out opens
		// directly with a one-entry guide, type 3 and is_warehouse true. Otherwise a dialog is
		// shown, and its confirmation arrives in onUIInfoDialogCallback.
		boolean isSet = WareHouseConfigModel.getInstance(this).getSafeAccountSetStatus();
		if(isSet)
		{
			ArrayList<String> checkActivityList = new ArrayList<String>();
			checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

			Bundle data = new Bundle();
			data.putStringArrayList("check_guide", checkActivityList);
			data.putInt("type", 3);
			data.putBoolean("is_warehouse", true);
			Intent intent = new Intent(this,M37_WareHouse_CashoutActivity.class);
			intent.putExtras(data);	
			startActivity(intent);
		}
		else
		{

			UIInfoDialog infoDialog = new UIInfoDialog(this, getString(R.string.warehouse_center_cashout_page_cash_guide), getString(R.string.warehouse_center_cashout_page_cash_guide_go), this);
			infoDialog.show();
		}
	}
	
	/**
	 * Chooses one of four guide sequences from two session flags, where a value of 1 means set. A
	 * set card starts the guide at the real-identity check, and an unset card starts it at
	 * E30_SubmitProfileInfo. The first class in each list is the activity started. An unset safety
	 * password adds the mobile check and the set-security-code step before the code check, and
	 * adds is_set_secruitycode true. For example, a set card with no password gives M34, M33, M32
	 * set, M32 check, M35, then M37.
	 */
	@Override
	public void onUIInfoDialogCallback() {
		USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
		if(userData.is_card_set == 1){
			if(userData.safety_password_set_status == 1){
				ArrayList<String> checkActivityList = new ArrayList<String>();
				checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

				// Every branch ends with create security account and then cash-out, and passes
				// type 2 with is_warehouse false.
				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean("is_warehouse", false);
				Intent intent = new Intent(this,M34_WareHouse_CheckRealIdentityActivity.class);
				intent.putExtras(data);	
				startActivity(intent);
			}else{
				ArrayList<String> checkActivityList = new ArrayList<String>();
				checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean("is_warehouse", false);
				data.putBoolean("is_set_secruitycode", true);
				Intent intent = new Intent(this,M34_WareHouse_CheckRealIdentityActivity.class);
				intent.putExtras(data);	
				startActivity(intent);
			}
		}else{
			
			if(userData.safety_password_set_status == 1){
				ArrayList<String> checkActivityList = new ArrayList<String>();
				checkActivityList.add(E30_SubmitProfileInfo.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean("is_warehouse", false);
				Intent intent = new Intent(this,E30_SubmitProfileInfo.class);
				intent.putExtras(data);	
				startActivity(intent);
			}else{
				ArrayList<String> checkActivityList = new ArrayList<String>();
				checkActivityList.add(E30_SubmitProfileInfo.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				checkActivityList.add(M37_WareHouse_CashoutActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean("is_warehouse", false);
				data.putBoolean("is_set_secruitycode", true);
				Intent intent = new Intent(this,E30_SubmitProfileInfo.class);
				intent.putExtras(data);	
				startActivity(intent);
			}
		}
	}
	
	private void goBalanceSummaryDetail()
	{
		// Opens the transaction list with is_warehouse true.
		Intent intent = new Intent(this,M16_WareHouse_Center_TransactionListExActivity.class);
		intent.putExtra("is_warehouse", true);
		startActivity(intent);
	}
	
	private void goGoodsRatioRank()
	{
		Intent intent = new Intent(this,M18_WareHouse_Center_GoodsProfitListActivity.class);
		startActivity(intent);
	}
	
	private void goMonthRatioDetail()
	{
		// The month chart and the day chart open the same detail list, told apart only by
		// profit_type: 2 for month and 1 for day.
		Intent intent = new Intent(this,M22_WareHouse_Center_ProfitsDetailListActivity.class);
		intent.putExtra("profit_type", 2);
		startActivity(intent);
	}
	
	private void goDayRatioDetail()
	{
		Intent intent = new Intent(this,M22_WareHouse_Center_ProfitsDetailListActivity.class);
		intent.putExtra("profit_type", 1);
		startActivity(intent);
	}

	@Override
	public String getTitleText()
	{
		// The screen title comes from a string resource.
		return getString(R.string.warehouse_center_balance_page_title);
	}
}
