/*
 * Shows the shipping status of one order, whose order_sn, order_time and is_track come from intent
 * extras. When is_track is 1, it requests tracking through OrderModel; otherwise it shows a single
 * placeholder entry stamped with the order time. OnMessageResponse handles GetTracking replies.
 * While a carrier key is set but the track list is empty, it re-requests until retry reaches 3,
 * then shows a toast. Pull-down refresh sends the request again, and the copy button copies
 * invoice_no from the last parsed reply. The model listener is removed in onDestroy.
 */
package com.ralneza.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E6_LogisticsGridViewAdapter;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.EXPRESS;
import com.braneza.ecmobile.protocol.orderexpressResponse;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.XScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class E6_ShippingStatusActivity extends BaseActivity implements BusinessResponse, XScrollView.IXScrollViewListener
{
	//返回按钮
	private TextView title;
	private ImageView back;

	//View
	private TextView ExpressName;
	private TextView ExpressIdContent;
	private Button btnLogisticsCopyToClip;
	private ExpandableHeightGridView mLogisticsView;
    private LinearLayout mLogisticSpecialView;
	private E6_LogisticsGridViewAdapter mLogisticsAdapter;

    /**
     * Shown, in place of the track grid, when the reply's carrier key is empty.
     */
    private TextView linkLogisticsUrl;

	//页面跳转传值
	private String order_sn;	//订单号
	private int order_id;       //订单id
    private int order_time;     //订单时间
	private int is_track;		//是否显示查看物流

	private XScrollView mScrollView;
	private OrderModel orderModel;
	/**
	 * The last parsed tracking reply, null until the first one arrives. The copy button and
	 * setExpressInfo read it.
	 */
	private orderexpressResponse ResponsData;

	/**
	 * Counts successful tracking replies since the last reset. It is set back to 0 when tracking
	 * is displayed or after the failure toast.
	 */
	private int retry = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e6_shipping_status_list);
		title = (TextView) findViewById(R.id.top_view_text);
		String del = getBaseContext().getResources().getString(R.string.deliverStatus);
        title.setText(del);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		//获取传值
		Intent intent = getIntent();
		order_sn = intent.getStringExtra("order_sn");
		order_id = intent.getIntExtra("order_id", 0);
        // order_time is treated as Unix seconds: the display code multiplies it by 1000 before
        // building a Date.
        order_time = intent.getIntExtra("order_time", 0);
		is_track = intent.getIntExtra("is_track", 0);//是否显示查看物流

		//滚动view
		mScrollView = (XScrollView) findViewById(R.id.shipping_scroll_view);

		//在滚动view中填充内容
		View scroll_content = LayoutInflater.from(E6_ShippingStatusActivity.this).inflate(R.layout.e6_shipping_status_scrollcontent, null);
		if(scroll_content!=null)
		{
			ExpressName = (TextView) scroll_content.findViewById(R.id.shipping_name_content);
			ExpressIdContent = (TextView) scroll_content.findViewById(R.id.shipping_id_content);
			mLogisticsView = (ExpandableHeightGridView) scroll_content.findViewById(R.id.shipping_logistics);
            mLogisticSpecialView = (LinearLayout) scroll_content.findViewById(R.id.shipping_logistics_special);
            btnLogisticsCopyToClip = (Button) scroll_content.findViewById(R.id.shipping_logistics_copytoclip);
            linkLogisticsUrl = (TextView)scroll_content.findViewById(R.id.shipping_logistics_url);
		}

		//配置scroll控件
		mScrollView.setView(scroll_content);
		mScrollView.setPullRefreshEnable(true);
		// Only pull-down is used, since onLoadMore does nothing.
		mScrollView.setPullLoadEnable(false);
		mScrollView.setAutoLoadEnable(false);
		mScrollView.setIXScrollViewListener(this);
		mScrollView.setRefreshTime(getTime());


		//配置Grid控件
		mLogisticsView.setExpanded(true);
		mLogisticsView.setFocusable(false);
		mLogisticsView.setFocusableInTouchMode(false);
		//设置适配器
		mLogisticsAdapter = new E6_LogisticsGridViewAdapter(E6_ShippingStatusActivity.this);
		mLogisticsView.setAdapter(mLogisticsAdapter);

        btnLogisticsCopyToClip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Before the first reply arrives, or when it has no data, a tap does nothing.
                if((ResponsData != null) && (ResponsData.data != null))
                {
                    ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipdata = ClipData.newPlainText("运单号", ResponsData.data.invoice_no);
                    clip.setPrimaryClip(clipdata);

                    ToastView toast = new ToastView(v.getContext(),"复制运单号成功");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


		//model
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		// Any value other than 1 skips the network entirely and shows the placeholder entry.
		if(is_track==1)
		{
			// 获取物流信息接口
			orderModel.orderExpress(order_sn);
		}
		else
		{
            setEmptyExpressInfo();
		}
	}

	protected void onDestroy()
	{
		if (orderModel != null)
		{
			// Unregistering stops the model from calling back into this activity after it is
			// destroyed.
			orderModel.removeResponseListener(this);
		}
		super.onDestroy();
	}

	private String getTime()
	{
		// Month-day hour:minute label for the pull view's refresh time, for example "03-07 14:05".
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}

    /**
     * Puts the placeholder text in both labels and shows a single track entry stamped with
     * order_time. For example, order_time 0 formats as the epoch in the device time zone.
     */
    public void setEmptyExpressInfo()
    {
        String strEmpty = "暂无物流信息";
        ExpressName.setText(strEmpty);
        ExpressIdContent.setText(strEmpty);

        ArrayList<EXPRESS> Empty_track = new ArrayList<EXPRESS>();
        EXPRESS express = new EXPRESS();
        express.content = "订单已提交，等待系统处理";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date((long)order_time*1000);
        express.time = format.format(currentTime);
        Empty_track.add(express);
        mLogisticsAdapter.setAdapterData(Empty_track);
        mLogisticsAdapter.notifyDataSetChanged();
    }

	public void setExpressInfo()
	{
		ExpressName.setText(ResponsData.data.express.name);
		ExpressIdContent.setText(ResponsData.data.invoice_no);

        // With a carrier key, the reply's track is shown with the order-submitted entry appended
        // last. Without one, the grid is hidden and the carrier website text is shown, made
        // clickable through Linkify.
        if(ResponsData.data.express.key.length() > 0)
        {
            ArrayList<EXPRESS> track_list = new ArrayList<EXPRESS>();
            track_list.addAll(ResponsData.data.track);

            //追加订单提交显示
            {
                EXPRESS express = new EXPRESS();
                express.content = "订单已提交，等待系统处理";
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentTime = new Date((long)order_time*1000);
                express.time = format.format(currentTime);
                track_list.add(express);
            }

            if(ResponsData.data.track != null)
            {
                mLogisticsAdapter.setAdapterData(track_list);
                mLogisticsAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            mLogisticSpecialView.setVisibility(View.VISIBLE);
            mLogisticsView.setVisibility(View.GONE);

            linkLogisticsUrl.setText("官网链接：" + ResponsData.data.express.url);
            linkLogisticsUrl.setAutoLinkMask(Linkify.ALL);
            linkLogisticsUrl.setMovementMethod(LinkMovementMethod.getInstance());
        }
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Only GetTracking replies are handled here, and they always stop the pull indicators.
		if (url.startsWith(Constants.getServiceHostForV2() + "/User/GetTracking"))
		{
			mScrollView.stopRefresh();
			mScrollView.stopLoadMore();

			ResponsData = new orderexpressResponse();
			ResponsData.fromJson(jo);
            // A reply whose succeed is not 1 changes nothing on screen.
            if(ResponsData.status.succeed == 1)
            {
                retry++;

               //等待物流信息更新
                if(ResponsData.data.invoice_no.equals("")==false) //有物流信息
                {
                    if(ResponsData.data.express.key.length() > 0)//订阅物流信息
                    {
                        // Trace with a key set and an empty track: reply 1 makes retry 1 and
                        // re-requests, reply 2 makes retry 2 and re-requests, and reply 3 makes
                        // retry 3, shows the toast and resets the count.
                        if(ResponsData.data.track.size()==0)
                        {
                            if(retry >= 3) //重试3次
                            {
                                retry = 0;

                                //Toast提示
                                ToastView toast = new ToastView(E6_ShippingStatusActivity.this,"查询物流信息失败");
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            else
                            {
                                //再次发送更新物流信息请求
                                if (orderModel != null)
                                {
                                    orderModel.orderExpress(order_sn);
                                }
                            }
                        }
                        else
                        {
                            retry = 0;
                            setExpressInfo();
                        }
                    }
                    else
                    {

                        // With no carrier key, there is no track to wait for, so the website link
                        // view is shown at once.
                        retry = 0;
                        setExpressInfo();
                    }
                }
            }
		}
	}

	@Override
	public void onRefresh()
	{
		// 获取物流信息接口
		orderModel.orderExpress(order_sn);
	}

	/**
	 * Left empty because load-more is disabled in onCreate.
	 */
	@Override
	public void onLoadMore()
	{

	}

	@Override
	public void OnOverRangeStateChanged(boolean isOverRange)
	{

	}
}
