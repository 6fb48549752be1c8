/*
 * A bottom-anchored dialog activity that shows one warehouse stock item, passed in as JSON, and
 * lets the user pick a quantity to add to the shopping cart. onCreate parses the item into mGoods
 * and fills the views. Submitting reads the quantity into mGoodsNumber and sends a cart request
 * through WareHouseStockModel. The reply arrives in OnMessageResponse, which either returns
 * RESULT_OK to the caller or shows the error. The close button and the back key return
 * RESULT_CANCELED, and both results carry mGoodsNumber.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseStockModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockSpecsItem;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIProductNumberEditItem;
import com.ralneza.util.GoodsNameUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class M10_WareHouseSendOutSelectorActivity extends Activity implements
		OnClickListener, BusinessResponse
{
	
	/**
	 * Intent extra holding the stock item as a JSON string, which onCreate parses.
	 */
	public static final String KEY_NAME_MAIN_DATA = "data";
	/**
	 * Result extra carrying mGoodsNumber; it stays 0 if the dialog is closed before any submit.
	 */
	public static final String KEY_NAME_GOODS_NUMBER = "goods_number";
	
	private LinearLayout btn_close;
	private LinearLayout btn_submit;
	
	private ImageView product_image;
	private TextView product_name;
	private TextView prodcut_specs;
	
	private UIProductNumberEditItem numberEditItem;
	
	private WareHouseStockItem mGoods;
	private int mGoodsNumber;
	/**
	 * Created on the first submit and registered as a listener so that server replies reach
	 * OnMessageResponse.
	 */
	private WareHouseStockModel wareHouseStockModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m10_warehouse_sendout_selector_dialog_layout);		
		
		// 获取窗口宽度
		WindowManager m = getWindowManager();		
		Window win = getWindow();
        Display d = m.getDefaultDisplay(); 
        WindowManager.LayoutParams lp = win.getAttributes();
        // Pins the window to the bottom of the screen and stretches it to the full display width.
        win.setGravity(Gravity.BOTTOM);
        lp.width = d.getWidth();
        win.setAttributes(lp);
		
		product_image = (ImageView) findViewById(R.id.m10_warehouse_sendout_selector_image);
		product_name = (TextView) findViewById(R.id.m10_warehouse_sendout_selector_name);
		prodcut_specs = (TextView) findViewById(R.id.m10_warehouse_sendout_selector_specs);
		
		btn_close = (LinearLayout) findViewById(R.id.m10_warehouse_sendout_selector_close);
		btn_submit = (LinearLayout) findViewById(R.id.m10_warehouse_sendout_selector_submit);
		
		numberEditItem = (UIProductNumberEditItem) findViewById(R.id.m10_warehouse_sendout_selector_numberedit);
		numberEditItem.setWareHouseStyle();
		
		btn_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		String strData = getIntent().getStringExtra(KEY_NAME_MAIN_DATA);
		try
		{
			// Parsing goes into a fresh item, and mGoods is assigned only once fromJson has
			// returned.
			WareHouseStockItem goodsData = new WareHouseStockItem();
			goodsData.fromJson(new JSONObject(
				strData));
			mGoods = goodsData;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
			
		DisplayData(mGoods);
	}
	
	/**
	 * 单击Android回退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		// The back key goes through onButtonClose, so the caller receives the same cancelled
		// result as from the close button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{			
			onButtonClose();
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, evt);
		}
	}
	
	private void DisplayData(WareHouseStockItem goods)
	{
		ImageLoader.getInstance().displayImage(goods.image, product_image,
			MeishiApp.options);
		
		GoodsNameUtil.ShowGoodsName(this, product_name, goods);
		
		String strSpecs = getString(R.string.warehouse_page_warehouse_property);
		// Builds the label prefix followed by each spec value and a space; for example, values
		// "Red" and "XL" give the prefix plus "Red XL ".
		for (int j = 0; j < goods.specs.size(); j++)
		{
			WareHouseStockSpecsItem SpecsItem = goods.specs.get(j);
			strSpecs += SpecsItem.val;
			strSpecs += " ";
		}
		prodcut_specs.setText(strSpecs);
		
		// Passes 1 and the item's goods_number to the quantity editor.
		numberEditItem.setData(1, goods.goods_number, null);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.m10_warehouse_sendout_selector_close :
			{
				onButtonClose();
				break;
			}
			case R.id.m10_warehouse_sendout_selector_submit :
			{
				onButtonSubmit();
				break;
			}
			default :
			{
				break;
			}
		}
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Runs on every finish path, so closing, cancelling and a successful add all use the
		// push-up animation.
		overridePendingTransition(R.anim.anim_push_up_in, R.anim.anim_push_up_out);
		
	}
	
	// about button
	private void onButtonClose()
	{
		onBacktoProductDetail(Activity.RESULT_CANCELED);
	}
	
	private void onButtonSubmit()
	{
		// Stored in the field so that the same number is both sent to the server and returned in
		// the result intent.
		mGoodsNumber = numberEditItem.getGoodsNumber();
		
		addToCart(mGoods, mGoodsNumber);
	}
	
	private void addToCart(WareHouseStockItem goods, int goods_number)
	{
		if (wareHouseStockModel == null)
		{
			wareHouseStockModel = new WareHouseStockModel(this);
			wareHouseStockModel.addResponseListener(this);
		}
		
		// Encodes one entry as goods_id|specs_config_id|number followed by a comma; for example,
		// id 12, config 3 and quantity 2 give "12|3|2,".
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(goods.goods_id);
		strBuffer.append("|");
		strBuffer.append(goods.specs_config_id);
		strBuffer.append("|");
		strBuffer.append(goods_number);
		strBuffer.append(",");
		
		wareHouseStockModel.AddWareHouseGoodsListToCart(strBuffer.toString());		
	}
	
	private void onBacktoProductDetail(int resultCode) 
	{
		 Intent intent = new Intent();      
		 intent.putExtra(KEY_NAME_GOODS_NUMBER, mGoodsNumber);   
		 setResult(resultCode, intent);    	
		 finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies whose URL starts with the service host plus the add-to-cart path are
		// handled; all other replies are ignored.
		if (url.startsWith(Constants.getServiceHostForV2()+"/V3ShoppingCart/AddUserStorageWaresToShoppingCart"))
		{
			STATUS responseStatus = new STATUS();
			responseStatus.fromJson(jo.optJSONObject("status"));
			// A succeed value of 1 closes the dialog with RESULT_OK; any other value shows
			// error_desc in a centred toast and leaves the dialog open so the user can submit
			// again.
			if (responseStatus.succeed == 1)
			{
				onBacktoProductDetail(Activity.RESULT_OK);				
			} 
			else 
			{
				ToastView toast = new ToastView(this, responseStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
