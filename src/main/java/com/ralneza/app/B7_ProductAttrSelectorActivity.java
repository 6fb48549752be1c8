/*
 * Runs a full-width bottom panel where the user picks product specs and a quantity, then returns
 * the outcome to the calling screen. onCreate parses the goods JSON, source type and starting
 * quantity from the intent and hands them to ProductAttrSelectorPresenterImpl. The presenter talks
 * back through the ProductAttrSelectorView callbacks: OnProductAttrSelectorDataChanged builds or
 * refreshes the spec rows, price and buttons, and OnAddCartFinish reports a submit. Every exit
 * goes through BacktoProductDetail, which packs the goods JSON, quantity and an action code into
 * the result intent before finish plays the push-up animation.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.CartInfoSingleton;
import com.braneza.ecmobile.protocol.Goods.GalleryV2;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.Goods.Specs_Item;
import com.ralneza.contant.MeishiApp;
import com.ralneza.presenter.ProductAttrSelectorPresenterImpl;
import com.ralneza.ui.UIProductAttrSelectorItem;
import com.ralneza.ui.UIProductNumberEditItem;
import com.ralneza.util.PriceUtil;
import com.ralneza.view.ProductAttrSelectorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class B7_ProductAttrSelectorActivity extends Activity implements UIProductAttrSelectorItem.OnSubCheckBoxSelectListener,View.OnClickListener,ProductAttrSelectorView{

	private ImageView product_image;
	private TextView product_price,prodcut_specs;
	private LinearLayout btn_close,btn_submit,buy_layout,btn_buynow,btn_addtocart, btn_goodsarrival;
	private LinearLayout attr_container;
	/**
	 * Spec rows keyed by item_key_id, filled on the first data callback and used afterwards to
	 * refresh rows in place.
	 */
	private Map<String,UIProductAttrSelectorItem> mMapAttrSelector = new HashMap<String, UIProductAttrSelectorItem>();
	/**
	 * Created in the first OnProductAttrSelectorDataChanged call; the buttons and
	 * BacktoProductDetail read its quantity, so they rely on that callback having run.
	 */
	private UIProductNumberEditItem mUINumberEditItem;
	
	public static final String KEY_NAME_MAIN_DATA = "data";
	public static final String KEY_NAME_GOODS_NUMBER = "goods_number";
	public static final String KEY_NAME_ACTION = "action";
	public static final String KEY_NAME_SOURCE = "source";
	
	/**
	 * Values sent back under KEY_NAME_ACTION to tell the caller what follows a successful submit.
	 */
	public static final int ACTION_ADD2CART = 0;
	public static final int ACTION_BUYNOW = 1;
	public static final int ACTION_NONE = 2;
	
	//push 数据源的来源类型
	public static final int SOURCE_TYPE_ADD2CART = 0;
	public static final int SOURCE_TYPE_BUYNOW = 1;
	public static final int SOURCE_TYPE_SELECTSPECS = 2;
	public static final int SOURCE_TYPE_FAVORITELIST = 3;
	
	//当前显示层的数据源类型
	private int mSourceType;
	
	//当前已选择的购买产品数量
	private int mGoodsNumber;
	
	//当前正在处理的数据
	private ProductAttrSelectorPresenterImpl mProductAttrSelectorPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_attr_selector_dialog_layout);
		
		// Stretches the window to the full display width and pins it to the bottom, so the
		// activity appears as a panel over the caller.
		WindowManager m = getWindowManager();
		Window win = getWindow();
	    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
	    WindowManager.LayoutParams p = win.getAttributes();  //获取对话框当前的参数值
	    win.setGravity(Gravity.BOTTOM);
	    p.width = d.getWidth(); 
	    win.setAttributes(p);     //设置生效
		
		//绑定基本控件
		product_image = (ImageView)findViewById(R.id.product_attr_selector_image);
		
		product_price = (TextView)findViewById(R.id.product_attr_selector_price);
		prodcut_specs = (TextView)findViewById(R.id.product_attr_selector_specs);

		btn_close = (LinearLayout)findViewById(R.id.product_attr_selector_close);
		btn_submit = (LinearLayout)findViewById(R.id.product_attr_selector_submit);
		buy_layout = (LinearLayout)findViewById(R.id.product_attr_selector_buy_layout);
		btn_buynow = (LinearLayout)findViewById(R.id.product_attr_selector_buynow);
		btn_addtocart = (LinearLayout)findViewById(R.id.product_attr_selector_addtocart);
		btn_goodsarrival = (LinearLayout)findViewById(R.id.product_attr_selector_goodsarrival);
		
		attr_container = (LinearLayout)findViewById(R.id.product_attr_selector_attrcontainer);
		
		//绑定基本事件
		btn_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_buynow.setOnClickListener(this);
		btn_addtocart.setOnClickListener(this);
		btn_goodsarrival.setOnClickListener(this);
		
		//初始化整体的外部输入数据
		Intent intent = getIntent();
		String strData = intent.getStringExtra(KEY_NAME_MAIN_DATA);
		// Missing extras default to source 0 (add-to-cart) and quantity 1.
		mSourceType = intent.getIntExtra(KEY_NAME_SOURCE, 0);
		mGoodsNumber = intent.getIntExtra(KEY_NAME_GOODS_NUMBER, 1);
		
		Goods goodsData = new Goods();
		// If the JSON fails to parse, the stack trace is printed and the presenter still receives
		// an empty Goods.
		try {
			goodsData.fromJson(new JSONObject(strData));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//初始化规格选择 presenter
		mProductAttrSelectorPresenter = new ProductAttrSelectorPresenterImpl(this, this);
		// The spec rows and the quantity editor do not exist yet; they are created only when
		// OnProductAttrSelectorDataChanged runs.
		mProductAttrSelectorPresenter.Init(goodsData, null, mGoodsNumber);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels with RESULT_CANCELED and ACTION_NONE, but the current goods data and
			// quantity are still returned.
			BacktoProductDetail(RESULT_CANCELED,ACTION_NONE);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

	@Override
	public void finish() {
		// Every exit path ends here, so the push-up animation plays on cancel and on success
		// alike.
		super.finish();
		// Activity的退出动画
		overridePendingTransition(R.anim.anim_push_up_in,R.anim.anim_push_up_out);
	}
	
	@Override
	public void onClick(View v) {
		// Submit, add-to-cart and buy-now pass type codes 0, 1 and 2 to the presenter; these are
		// the codes OnAddCartFinish maps to actions.
		switch ( v.getId() ){
			case R.id.product_attr_selector_close:{
				onButtonClose();
			}
			break;
			case R.id.product_attr_selector_goodsarrival:
				onButtonGoodsArrival();
				break;
			case R.id.product_attr_selector_submit:{
				onButtonSubmit();
			}
			break;
			case R.id.product_attr_selector_addtocart:{
				onButtonAddtocart();
			}
			break;
			case R.id.product_attr_selector_buynow:{
				onButtonBuyNow();
			}
			break;
		}
		
	}
	
	private void onButtonClose(){
		BacktoProductDetail(RESULT_CANCELED, ACTION_NONE);
	}
	
	private void onButtonSubmit(){
		mProductAttrSelectorPresenter.OnAddCartButtonClick(0, mUINumberEditItem.getGoodsNumber());
		
	}
	
	private void onButtonBuyNow(){
		mProductAttrSelectorPresenter.OnAddCartButtonClick(2, mUINumberEditItem.getGoodsNumber());
	}
	
	private void onButtonAddtocart(){
		mProductAttrSelectorPresenter.OnAddCartButtonClick(1, mUINumberEditItem.getGoodsNumber());
	}
	private void onButtonGoodsArrival(){
		mProductAttrSelectorPresenter.onGoodsArrivalButtonClick();
	}
	private void BacktoProductDetail(int resultCode,int action){
		// The quantity is re-read from the editor, so the caller gets the latest value even on
		// cancel.
		mGoodsNumber = mUINumberEditItem.getGoodsNumber();
		
		Goods goodsData = mProductAttrSelectorPresenter.GetData();
		//########## 准备参数,并退回产品详情界面
		Intent intent = new Intent();
		try {
			// If serialising fails, the data extra is left out but the quantity and action are
			// still sent.
			intent.putExtra(KEY_NAME_MAIN_DATA, goodsData.toJson().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		intent.putExtra(KEY_NAME_GOODS_NUMBER, mGoodsNumber);
		intent.putExtra(KEY_NAME_ACTION, action);
		setResult(resultCode, intent);
		
		finish();
	}

	///##################### 事件相关处理
	
	@Override
	public void onSubCheckBoxSelect(UIProductAttrSelectorItem view,String item_key_id,String key,boolean checked) {
		if( mProductAttrSelectorPresenter != null ){
			mProductAttrSelectorPresenter.OnAttrItemSelectedChange(item_key_id,key,checked);
		}
	}
	
	
	///##################### 外部数据绑定
	@Override
	public void OnProductAttrSelectorDataChanged(@NonNull String GoodsImage,
			@NonNull ArrayList<GalleryV2> GoodsGallery, @NonNull String GoodsPrice,
			@NonNull String Tips, @NonNull ArrayList<Specs_Item> SpecsItemsList,
			int BuyNumber, int MaxBuyNumber, boolean IsSoldOut, boolean IsFavorite, boolean IsPresell) {
		ImageLoader.getInstance().displayImage(GoodsImage, product_image, MeishiApp.options);
		product_price.setText(this.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(GoodsPrice));
		
		prodcut_specs.setText(Tips);
		// A non-empty container means the rows were already built; later calls refresh the
		// existing rows by item_key_id and update only the max quantity, without passing BuyNumber
		// to the editor again.
		if(attr_container.getChildCount() > 0){
			Specs_Item item;
			UIProductAttrSelectorItem uiProductAttrSelectorItem;
			for(int i=0;i<SpecsItemsList.size();i++){
				item = SpecsItemsList.get(i);
				uiProductAttrSelectorItem = mMapAttrSelector.get(item.item_key_id);
				uiProductAttrSelectorItem.RefreshUI();
			}
			mUINumberEditItem.setMaxGoodsNumber(MaxBuyNumber);
		}else{
			Specs_Item item;
			UIProductAttrSelectorItem uiProductAttrSelectorItem;
			// First call: one selector row per spec item, in list order, each reporting selections
			// to this activity, then the quantity editor appended last.
			for(int i=0;i<SpecsItemsList.size();i++){
				item = SpecsItemsList.get(i);
				uiProductAttrSelectorItem = new UIProductAttrSelectorItem(this);
				uiProductAttrSelectorItem.setSubCheckBoxSelectListener(this);
				uiProductAttrSelectorItem.setData(item);
				attr_container.addView(uiProductAttrSelectorItem);
				
				//存映射
				mMapAttrSelector.put(item.item_key_id,uiProductAttrSelectorItem);
			}
			
			UIProductNumberEditItem uiProductNumberEditItem = new UIProductNumberEditItem(this);
			uiProductNumberEditItem.setData(BuyNumber, MaxBuyNumber,null);
			attr_container.addView(uiProductNumberEditItem);
			mUINumberEditItem = uiProductNumberEditItem;
		}
		
		// Sold-out goods show only the arrival-notice button. Otherwise add-to-cart and buy-now
		// sources get the single confirm button, while spec-selection and favorite-list sources
		// get the buy-now and add-to-cart pair; any other source value leaves visibility as it
		// was.
		if(IsSoldOut){
			btn_submit.setVisibility(View.GONE);
			buy_layout.setVisibility(View.GONE);
			btn_goodsarrival.setVisibility(View.VISIBLE);
		}else{
			switch( mSourceType ){
				case SOURCE_TYPE_ADD2CART:
				case SOURCE_TYPE_BUYNOW:
					btn_submit.setVisibility(View.VISIBLE);
					buy_layout.setVisibility(View.GONE);
					btn_goodsarrival.setVisibility(View.GONE);
					break;
				case SOURCE_TYPE_SELECTSPECS:
				case SOURCE_TYPE_FAVORITELIST:
					btn_submit.setVisibility(View.GONE);
					buy_layout.setVisibility(View.VISIBLE);
					btn_goodsarrival.setVisibility(View.GONE);
					break;
			}
		}
	}

	@Override
	public void OnAddCartFinish(boolean Success, int type,int BuyNumber, String strErrorDesc) {
		if( Success ){
			int resultCode = RESULT_OK;
			int action = ACTION_NONE;
			
			mGoodsNumber = BuyNumber;
			// The cart singleton's count grows by the bought quantity before the result is
			// returned.
			CartInfoSingleton.getInstance().addGoodsNumber(mGoodsNumber);
			
			// type: 0 确定按钮, 1 加入购物车, 2 立即购买
			switch (type) {
			// Type 0 takes its action from the source: ADD2CART and BUYNOW sources give the
			// matching action, and other sources keep ACTION_NONE. For example, from source
			// SELECTSPECS, tapping buy-now sends type 2, which gives ACTION_BUYNOW.
			case 0:{
				if(mSourceType == SOURCE_TYPE_ADD2CART){
					action = ACTION_ADD2CART;
				}
				if(mSourceType == SOURCE_TYPE_BUYNOW){
					action = ACTION_BUYNOW;
				}
			}
				break;
			case 1:
				action = ACTION_ADD2CART;
				break;
			case 2:
				action = ACTION_BUYNOW;
				break;
			}
			
			BacktoProductDetail(resultCode,action);
		}else{
			// On failure the panel stays open and shows the error text centred.
			ToastView toast = new ToastView(this, strErrorDesc);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onPresaleBuyNow(String Goods_id,int specs_config_id) {
	
	}

	@Override
	public void OnSetGoodsArravalFinish(boolean Success, String strErrorDesc) {
		// Both outcomes show the returned description the same way, and the panel stays open
		// either way.
		if( Success ){
			ToastView toast = new ToastView(this, strErrorDesc);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
			ToastView toast = new ToastView(this, strErrorDesc);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
