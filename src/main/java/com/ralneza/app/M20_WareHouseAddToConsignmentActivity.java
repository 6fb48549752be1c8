/*
 * Shows a stock item as a full-width sheet pinned to the bottom of the screen and lets the user
 * put a chosen quantity of it into consignment. The item arrives as a JSON string in the intent
 * and is drawn with its image, name and a quantity picker. A request for the item's consignment
 * queue description goes out at the same time. Submitting sends the add request through the same
 * model, which calls OnMessageResponse back. Success closes the sheet with RESULT_OK; failure
 * shows the server's error and keeps it open. Close and the back key return RESULT_CANCELED, and
 * both results carry mGoodsNumber under "number".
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
import com.braneza.ecmobile.model.WareHouseConsignmentModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIProductNumberEditItem;
import com.ralneza.util.GoodsNameUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**商品入代售**/
@SuppressLint("Registered")
public class M20_WareHouseAddToConsignmentActivity extends Activity implements View.OnClickListener, BusinessResponse
{
    
    private ImageView product_image; //商品图片ImageView
    private TextView product_name;   //商品名称TextView
    private TextView prodcut_queue;  //商品代售队列排队人数TextView
    private LinearLayout btn_close;  //关闭按钮
    private LinearLayout btn_submit; //提交按钮
    private UIProductNumberEditItem numberEditItem; //商品数量选择栏
    private WareHouseConsignmentModel wareHouseConsignmentModel;
    /**
     * Assigned in onCreate only after fromJson finishes, so a partly parsed item is never stored
     * here.
     */
    private WareHouseStockItem mGoods; //维护当前入代售栏注入商品中的数据
    
    /**
     * Stays 0 until submit is pressed, so cancelling before any submit returns 0 under
     * KEY_NAME_RESULT_NUMBER.
     */
    private int mGoodsNumber; //商品入代售数量

    // 常量定义//
    /** 跳转到本页面 传递的 非持久数据 KEY名 传递KEY/VALUE 方式来传递值或值类型 **/
    public static final String KEY_NAME_MAIN_DATA = "data";
    /** 本页面向上一页面返回的商品数量 传递KEY/VALUE 方式来传递值或值类型*/
    public static final String KEY_NAME_RESULT_NUMBER = "number";

    public M20_WareHouseAddToConsignmentActivity()
    {
        super();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m20_warehouse_addtoconsignment_activity);

		// 设置滑动进入方式
		WindowManager m = getWindowManager();  
		Window w = getWindow();  
        Display d = m.getDefaultDisplay();  
        WindowManager.LayoutParams p = w.getAttributes();
        w.setGravity(Gravity.BOTTOM);  
        // Full display width plus bottom gravity makes the window span the screen edge to edge
        // along the bottom.
        p.width = d.getWidth();
        w.setAttributes(p);
		
		product_image = (ImageView) findViewById(R.id.m20_warehouse_addtoconsignment_image);
		product_name = (TextView) findViewById(R.id.m20_warehouse_addtoconsignment_name);
		prodcut_queue = (TextView) findViewById(R.id.m20_warehouse_addtoconsignment_queue);
		btn_close = (LinearLayout) findViewById(R.id.m20_warehouse_addtoconsignment_close);
		btn_submit = (LinearLayout) findViewById(R.id.m20_warehouse_addtoconsignment_submit);
		numberEditItem = (UIProductNumberEditItem) findViewById(R.id.m20_warehouse_addtoconsignment_numberedit);
		
		// 为按钮设置监听事件
		btn_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
        
        // 交互行为
        
        // 从Intent中获取传递的商品参数
        String strData = getIntent().getStringExtra(KEY_NAME_MAIN_DATA); //获取传递过来的整个商品的Json数据
        try
        {
            // Parsed into a local object first, so mGoods changes only when the whole JSON string
            // parsed without an exception.
            WareHouseStockItem goodsData = new WareHouseStockItem();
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
	
	/** 显示当前页面活动的主要数据 **/
    private void DisplayData(WareHouseStockItem goods)
    {
        ImageLoader.getInstance().displayImage(goods.image, product_image, MeishiApp.options);
        GoodsNameUtil.ShowGoodsName(this, product_name, goods);
        
        numberEditItem.setWareHouseStyle();
        // Seeds the picker with 1 and the item's goods_number, tying the selectable quantity to
        // the stock the user holds.
        numberEditItem.setData(1, goods.goods_number, null);
        
        // 获取代售排队信息
        prodcut_queue.setText(getString(R.string.warehouse_page_consignment_loading)); // 设置默认值
        getConsignmentNumberCount(goods);
    }
    
    /** 获取当前商品代售模块中商品的排队/charts状况 **/
    private void getConsignmentNumberCount(WareHouseStockItem goods)
    {
        // Created lazily and shared with addToConsignment; whichever runs first builds the model
        // and registers this activity as its listener exactly once.
        if (wareHouseConsignmentModel == null)
        {
            wareHouseConsignmentModel = new WareHouseConsignmentModel(this);
            wareHouseConsignmentModel.addResponseListener(this);
        }
        wareHouseConsignmentModel.getConsignmentNunmberCount(goods.goods_id, goods.specs_config_id);
    }
    
    // 系统方法
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {  
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onButtonClose();
            // Back is turned into a cancel, so the caller always gets RESULT_CANCELED with the
            // number extra instead of a bare back press.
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
    	// Runs on every exit path, because success, close and back all end in finish(), so the
    	// slide-out animation is always applied.
    	this.overridePendingTransition(R.anim.anim_push_up_in, R.anim.anim_push_up_out);
    }
    
    // 响应事件

	/**按钮响应函数，入口**/
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.m20_warehouse_addtoconsignment_close: //关闭按钮
            onButtonClose();
            break;
		case R.id.m20_warehouse_addtoconsignment_submit: //提交按钮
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
        // Read at submit time and kept in the field, because the success result later sends this
        // same value back to the caller.
        mGoodsNumber = numberEditItem.getGoodsNumber();
        addToConsignment(mGoods, mGoodsNumber);
    }
    
    /** 将数据传回商品Detail页面 同时关闭当前页面**/
    private void onBacktoProductDetail(int resultCode)
    {
        Intent intent = new Intent();
        intent.putExtra(KEY_NAME_RESULT_NUMBER, mGoodsNumber);
        setResult(resultCode, intent);
        finish();
    }

    /** 进行将当前商品加入到当前用户名下代售属性 动作函数**/
    private void addToConsignment(WareHouseStockItem goods, int goods_number)
    {
        if (wareHouseConsignmentModel == null)
        {
            wareHouseConsignmentModel = new WareHouseConsignmentModel(this);
            wareHouseConsignmentModel.addResponseListener(this);
        }
        // Only sends the request; the sheet stays open until the server reply is handled in
        // OnMessageResponse.
        wareHouseConsignmentModel.AddToConsignment(goods.goods_id, goods.specs_config_id, goods_number);
    }
    
    // 网络请求数据回传处理
    
    /** 网络请求回传数据处理 **/
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Replies are told apart by URL prefix on the V2 host; a URL matching neither branch is
        // ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageConsignSell/AddConsignSellToQueue"))
        {
            STATUS status_data = new STATUS();
            status_data.fromJson(jo.optJSONObject("status"));
            // Only succeed == 1 closes the sheet; any other value leaves it open so the user can
            // change the quantity and submit again.
            if (status_data.succeed == 1)
            {
                onBacktoProductDetail(RESULT_OK);
            }
            else
            {
                ToastView toast = new ToastView(this, status_data.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageConsignSell/ConsignSellWaresNumberCount")) //获取当前商品代售队列信息
        {
            STATUS status_data = new STATUS();
            status_data.fromJson(jo.optJSONObject("status"));
            if (status_data.succeed == 1)
            {
                // 解析返回的Json消息 
                JSONObject dataJsonObject = jo.optJSONObject("data"); // 获取data字段对应的Json对象
                // If the reply has no "data" object, the loading placeholder stays on screen.
                if (dataJsonObject != null)                  // 获取代售队列信息成功
                {
                    String strDesc = dataJsonObject.optString("storage_consign_sell_count_desc");
                    prodcut_queue.setText(strDesc);
                }
            }
            else
            {
                // Queue lookup failed; the placeholder is replaced with the failure text, and
                // submitting still works.
                prodcut_queue.setText(getString(R.string.warehouse_page_consignment_loading_failed));
            }
        }
    }
}
