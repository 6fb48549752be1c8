/*
 * Lets the user take a chosen quantity of goods back out of a consignment queue, shown as a
 * full-width sheet at the bottom of the screen. The consignment item arrives as JSON in the
 * intent, with a flag saying whether the caller is the my-goods detail page. The picker and the
 * limit text both use the quantity still in consignment. Submit sends the queue serial number and
 * the quantity. On success the sheet either returns RESULT_OK with the quantity to the detail
 * page, or closes and posts a refresh event through EventBus. A failed reply shows the server's
 * error and keeps the sheet open, while close and back return RESULT_CANCELED.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.WareHouseConsignmentModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentItem;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIProductNumberEditItem;
import com.ralneza.util.GoodsNameUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/** 我的云仓中代售详情页中拿回商品 Activity **/
@SuppressLint("Registered")
public class M23_WareHouseConsignmentTakeoutActivity extends Activity implements View.OnClickListener, BusinessResponse
{
    
    private ImageView product_image; //商品图片ImageView
    private TextView product_name;   //商品名称TextView
    private TextView prodcut_max_desc;  //商品最大可拿回数量描述TextView
    private LinearLayout btn_close;  //关闭按钮
    private LinearLayout btn_submit; //提交按钮
    private UIProductNumberEditItem numberEditItem; //商品数量选择栏
    private WareHouseConsignmentModel wareHouseConsignmentModel;
    private WareHouseConsignmentItem mGoods; //维护当前拿回商品中的数据
    /**
     * Picks how success is reported: true returns a result to the caller, false posts
     * ConsignmentDoingRefreshEvent instead.
     */
    private boolean mIsFromMyGoodsDetail; //标识是否是从我的云仓商品详情进入，若是，则进行页面间通讯
    
    /**
     * Stays 0 until submit is pressed, so a cancel before submitting returns 0 under
     * KEY_NAME_RESULT_NUMBER.
     */
    private int mGoodsNumber; //当前选择的从代售中拿回的数量

    // 常量定义//
    /** 跳转到本页面 传递的 非持久数据 KEY名 传递KEY/VALUE方式来传递值或值类型 * */
    public static final String KEY_NAME_MAIN_DATA = "data";
    /** 本页面向上一页面返回的 选择拿回代售的商品数量 传递KEY/VALUE方式来传递值或值类型 **/
    public static final String KEY_NAME_RESULT_NUMBER = "number";
    /** 从我的云仓商品详情页进入 的标识的 Boolean值 传递KEY/VALUE方式来传递值或值类型 **/
    public static final String KEY_NAME_SOURCE_MYGOODS_DETAIL = "from_mygoods_detail";

    public M23_WareHouseConsignmentTakeoutActivity()
    {
        super();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m23_warehouse_consignment_takeout_activity);

		// 设置滑动进入方式
		WindowManager m = getWindowManager();  
		Window w = getWindow();  
        Display d = m.getDefaultDisplay();  
        WindowManager.LayoutParams p = w.getAttributes();
        w.setGravity(Gravity.BOTTOM);  
        // Full display width plus bottom gravity anchors the sheet along the bottom edge of the
        // screen.
        p.width = d.getWidth();
        w.setAttributes(p);
		
		product_image = (ImageView) findViewById(R.id.m23_warehouse_consignment_takeout_image);
		product_name = (TextView) findViewById(R.id.m23_warehouse_consignment_takeout_name);
		prodcut_max_desc = (TextView) findViewById(R.id.m23_warehouse_consignment_takeout_max);
		btn_close = (LinearLayout) findViewById(R.id.m23_warehouse_consignment_takeout_close);
		btn_submit = (LinearLayout) findViewById(R.id.m23_warehouse_consignment_takeout_submit);
		numberEditItem = (UIProductNumberEditItem) findViewById(R.id.m23_warehouse_consignment_takeout_numberedit);
		
		// 为按钮设置监听事件
		btn_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
        
        // 交互行为
        
        // 从Intent中获取传递的商品参数
        Intent intent = getIntent();
        // An absent extra reads as false, which sends a successful take-out down the EventBus
        // path.
        mIsFromMyGoodsDetail = intent.getBooleanExtra(KEY_NAME_SOURCE_MYGOODS_DETAIL, false); //获取是否是从我的云仓中商品详情进入
        String strData = intent.getStringExtra(KEY_NAME_MAIN_DATA); //获取传递过来的整个商品的Json数据
        try
        {
            // Parsed into a local object first, so mGoods is only assigned after fromJson finishes
            // without an exception.
            WareHouseConsignmentItem goodsData = new WareHouseConsignmentItem();
            goodsData.fromJson(new JSONObject(strData));
            mGoods = goodsData;      // 为当前商品对象mGoods赋值
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        // 显示数据
        DisplayData(mGoods);
        
	}
	
	/** 显示拿回进行页面的主要数据 **/
    private void DisplayData(WareHouseConsignmentItem goods)
    {
        ImageLoader.getInstance().displayImage(goods.goods_image, product_image, MeishiApp.options);
        GoodsNameUtil.ShowGoodsName(this, product_name, goods);
        
        //可选购数量最大值变化
        numberEditItem.setWareHouseStyle();
        numberEditItem.setViewTitle(getString(R.string.warehouse_page_consignment_takeout_numeredit_title));
        // The upper value is the quantity still in consignment, storage_consign_sell_count, rather
        // than the stock count used for adding.
        numberEditItem.setData(1, goods.consign_queue_location.storage_consign_sell_count, null);
        // The same count fills the resource's placeholder as text; a count of 5 is passed in as
        // "5".
        String max_desc = String.format(getString(R.string.warehouse_page_consignment_takeout_max_desc),String.valueOf(goods.consign_queue_location.storage_consign_sell_count));
        prodcut_max_desc.setText(max_desc);
        
    }
    
    // 系统方法
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {  
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onButtonClose();
            // Back acts like the close button, so the caller gets RESULT_CANCELED with the number
            // extra.
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public void finish(){
    	super.finish();
    	// Every exit goes through finish(), so the slide animation is applied after success, close
    	// and back alike.
    	this.overridePendingTransition(R.anim.anim_push_up_in, R.anim.anim_push_up_out);
    }
    
    // 响应事件

	/**按钮响应函数，入口**/
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.m23_warehouse_consignment_takeout_close: //关闭按钮
            onButtonClose();
            break;
		case R.id.m23_warehouse_consignment_takeout_submit: //提交按钮
		    onButtonSubmit();
            break;
		default:
		    break;
		}
	}
	
	/** 关闭按钮相应函数 **/
    private void onButtonClose()
    {
        onBacktoProductDetail(RESULT_CANCELED);
    }
	
    /** 提交按钮响应函数 **/
    private void onButtonSubmit()
    {
        // Kept in the field so the RESULT_OK intent sent after a successful reply carries the
        // quantity that was submitted.
        mGoodsNumber = numberEditItem.getGoodsNumber(); 
        takeoutFromConsignment(mGoods, mGoodsNumber);
    }
    
    /** 将数据传回商品Detail页面 同时关闭当前页面**/
    private void onBacktoProductDetail(int resultCode)
    {
        Intent intent = new Intent();
        intent.putExtra(KEY_NAME_RESULT_NUMBER, mGoodsNumber);
        setResult(resultCode, intent);
        finish();
    }

    /** 进行将当前商品从当前用户名下代售属性拿回 动作函数 **/
    private void takeoutFromConsignment(WareHouseConsignmentItem goods, int goods_number)
    {
        if (wareHouseConsignmentModel == null)
        {
            wareHouseConsignmentModel = new WareHouseConsignmentModel(this);
            wareHouseConsignmentModel.addResponseListener(this);
        }
        // The take-out is keyed by consign_queue_sn, the queue entry, not by goods id; the reply
        // comes back through OnMessageResponse.
        wareHouseConsignmentModel.getoutGoodsFromConsignment(goods.consign_queue_sn, goods_number);
    }
    
    // 网络请求数据回传处理
    
    /** 网络请求回传数据处理 **/
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Only this take-out endpoint is handled; replies from any other URL are ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageConsignSell/UserOutConsignSellQueueWares"))
        {
            STATUS status_data = new STATUS();
            status_data.fromJson(jo.optJSONObject("status"));
            if (status_data.succeed == 1)
            {
                // The detail page gets the quantity back through its activity result; other
                // callers rely on the event below.
                if (mIsFromMyGoodsDetail)
                {
                    onBacktoProductDetail(RESULT_OK);
                }
                else
                {
                    // finish() does not stop this method, so the event is still posted after the
                    // sheet starts closing, telling the in-consignment list to reload.
                    finish();
                    EventBus.getDefault().post(new Event.ConsignmentDoingRefreshEvent()); // 发送刷新我的代售中页面的请求
                }
            }
            else
            {
                // On failure the server's error_desc is shown centred, and the sheet stays open so
                // the user can retry.
                ToastView toast = new ToastView(this, status_data.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            
        }
    }

}
