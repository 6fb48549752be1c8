/*
 * Shows one warehouse-market product: onCreate reads the goods id from the launching intent and
 * asks WareHouseGoodsDetailModel for its detail. When the StorageIndex reply reaches
 * OnMessageResponse, it builds mData and displayData fills the banner gallery, price tiers, spec
 * summary, activity and rule rows, comments and three web tabs. Buying goes through the attribute
 * selector activity. Its result replaces mData.goods, ChangeGoodsContent refreshes the
 * spec-dependent views, and on RESULT_OK cartCreate sends a purchase request whose reply updates
 * the purchase-list badge. Login and apply-status checks gate the buy, spec and cart buttons, and
 * mTopScrollHeight is the scroll distance shared with the title view.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.external.viewpagerindicator.TabPageIndicator;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M9_WareHouseMarketGoodsDetailPageAdapter;
import com.braneza.ecmobile.model.CartInfoSingleton;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.model.WareHouseGoodsDetailModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Common.WebViewPagerItem;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseActivities;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseGalleryV2;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseMarketGoods;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseMarketGoodsDetailData;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHousePromotionNumberItem;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseRule;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_Value_Item;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.JazzyViewPager;
import com.ralneza.ui.MyWebView;
import com.ralneza.ui.OutlineContainer;
import com.ralneza.ui.ProductCommentsUI;
import com.ralneza.ui.ScrollViewContainer;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIProductDetailActivitiesItem;
import com.ralneza.ui.UIProductDetailRuleItem;
import com.ralneza.ui.UIScrollView;
import com.ralneza.ui.UITitle;
import com.ralneza.ui.UIWareHousePriceView;
import com.ralneza.ui.UIWechatAdvDialog;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.WareHouseProductAttrMgr;
import com.ralneza.util.WechatAdvMgrUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M9_WareHouseMarketGoodsDetailActivity extends BaseActivity implements ScrollViewContainer.ScrollViewContainerListener, ViewPager.OnPageChangeListener, View.OnClickListener,
BusinessResponse, MyWebView.OnWebViewOpenImageListener, MyWebView.OnPageLoadStateListener, UIWechatAdvDialog.MyWechatAdvDialogCallbackListener, UIScrollView.UIScrollViewListener, UITitle.UITitleCallback{
	
	/**
	 * Intent extra key for the goods id. onCreate reads it with getStringExtra and
	 * Integer.parseInt, so callers must put a decimal string, not an int.
	 */
	final public static String KEY_NAME_GOODSID = "good_id";
	/**
	 * Optional string-list extra of spec values; displayData hands it to SelectGoodsAutomatic so
	 * those specs start out selected.
	 */
	final public static String KEY_NAME_SPECS = "selected_specs";
	/**
	 * Boolean extra, false when absent; when true, onCreate hides the spec row and the buy bar.
	 */
	final public static String KEY_NAME_GIFT = "is_gift";
    /**
     * Request codes that let onActivityResult tell the attribute-selector result apart from the
     * purchase-list result.
     */
    private static final int REQUEST_PRODUCT_ATTR_SELECT = 100;
    private static final int REQUEST_PURCHASELIST = 101;
    
    private UITitle             mTopView;
	private JazzyViewPager      mPager;//顶部图片集合
    private CirclePageIndicator mIndicator;//部分图片数显示
    private ImageAdapter        mBannerAdapter;
	/**
	 * Lower pager holding the web pages (desc, param, use); its page list is only filled by
	 * displayData.
	 */
	private ViewPager		    mDetailPager;
    private com.external.viewpagerindicator.TabPageIndicator	mDetailIndicator;
	private M9_WareHouseMarketGoodsDetailPageAdapter mWebViewAdapter;
    /**
     * Shown only while the scroll container reports view index 1, hidden otherwise.
     */
    private LinearLayout        mFloatButtonLayout;
	private FrameLayout         back2top;
	private	TextView			goodsNameText;
	private UIWareHousePriceView	priceView;
	private ImageView			manufacturer_area_flag_image;
	private TextView			manufacturer_area_flag_text;
	private	TextView			delivery_origin;
	private TextView			goodsBrief;
	private TextView			goodsBrief_Notice;
	private LinearLayout		goods_activities_layout;
	private LinearLayout		goods_rule_layout;
    private LinearLayout        goods_specs_layout;
    private TextView            goods_specs_content;
    private LinearLayout		goodsCommentsListHeader;
    private UIWechatAdvDialog	uiWechatAdvDialog;
	private LinearLayout		buy_layout;
	private	LinearLayout		FooterBuyButton;
    private FrameLayout 		FooterCartButton;
    private LinearLayout        FooterCartBg;
    private TextView            FooterCartNum;
    private RelativeLayout		topContentLayout;
    private ScrollViewContainer scrollViewContainer;
    private UIScrollView        topScrollView;
    /**
     * Scroll distance given to the title view; it starts at screen width minus 40dp and may be
     * lowered once after the first layout.
     */
    private int                 mTopScrollHeight;
    private int                 mScreenWidth;
    private WechatAdvMgrUtil    mWechatAdvMgrUtil;
    private MyProgressDialog    myProgressDialog;
    /**
     * Gift flag copied from the intent in onCreate.
     */
    private boolean             mIsGift;
    /**
     * Purchase quantity, sent to the selector and read back from its result with 1 as the default;
     * cartCreate sends it with the purchase.
     */
    private int                 mGoodsNumber = 1;
    /**
     * Spec values from the intent, used once by displayData for automatic selection.
     */
    private ArrayList<String>   mSelectedSpecs = new ArrayList<String>();
	
	private ProductCommentsUI mCommentListView;
	
	private WareHouseGoodsDetailModel wareHouseGoodsDetailModel;
	/**
	 * Null until the first StorageIndex reply; cartCreate, ChangeGoodsContent and displayData
	 * dereference it, so they must only run after that reply.
	 */
	private WareHouseMarketGoodsDetailData mData;
	/**
	 * Goods id parsed from the intent; it is used for the detail request, the purchase request,
	 * the web adapter and the comment screen.
	 */
	private int Goods_ID = 0;
	/**
	 * Spec selection helper; every caller re-feeds it with setData before querying, because
	 * mData.goods can be replaced by the selector result.
	 */
	private WareHouseProductAttrMgr mProductAttrMgr;
	
	/**
	 * Binds every view field; it must run after setContentView and before anything in onCreate
	 * touches these fields.
	 */
	private void initUI(){
		mTopView = (UITitle) findViewById(R.id.top_view_layout);
		topContentLayout = (RelativeLayout) findViewById(R.id.m9_warehouse_market_goodsdetail_top_content);
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.m9_warehouse_market_goodsdetail_scroll_view);
        // The container reports which of its two views is showing through OnScrollViewChanged.
        scrollViewContainer.SetOnScrollViewListener(this);
        topScrollView = (UIScrollView) findViewById(R.id.m9_warehouse_market_goodsdetail_top_scrollview);
        // Scroll offsets of the upper scroll view arrive in onScrollChanged and are passed on to
        // the title.
        topScrollView.setScrollViewListener(this);
		mPager = (JazzyViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mDetailPager = (ViewPager) findViewById(R.id.m9_warehouse_market_goodsdetail_webview_viewpager);
		mDetailIndicator = (TabPageIndicator) findViewById(R.id.m9_warehouse_market_goodsdetail_webview_indicator);
		mFloatButtonLayout = (LinearLayout) findViewById(R.id.m9_warehouse_market_goodsdetail_floatbutton_layout);
		back2top = (FrameLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_backtotop);
		goodsNameText = (TextView)findViewById(R.id.m9_warehouse_market_goodsdetail_name);
		priceView = (UIWareHousePriceView)findViewById(R.id.m9_warehouse_market_goodsdetail_price_layout);
		manufacturer_area_flag_image = (ImageView)findViewById(R.id.m9_warehouse_market_goodsdetail_manufacturer_area_flag_image);
		manufacturer_area_flag_text = (TextView)findViewById(R.id.m9_warehouse_market_goodsdetail_manufacturer_area);
		delivery_origin = (TextView)findViewById(R.id.m9_warehouse_market_goodsdetail_delivery_origin);
		goodsBrief = (TextView)findViewById(R.id.m9_warehouse_market_goodsdetail_brief);
		goodsBrief_Notice = (TextView)findViewById(R.id.m9_warehouse_market_goodsdetail_brief_notice);
		goods_activities_layout = (LinearLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_activities_layout);
		goods_rule_layout = (LinearLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_rule_layout);
		goods_specs_layout = (LinearLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_specs_layout);
        goods_specs_content = (TextView)findViewById(R.id.m9_warehouse_market_goodsdetail_specs_content);
		goodsCommentsListHeader = (LinearLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_comments_list_header);
		mCommentListView = (ProductCommentsUI)findViewById(R.id.m9_warehouse_market_goodsdetail_comment_content);
		buy_layout = (LinearLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_buy_layout);
		FooterBuyButton = (LinearLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_buy);
		FooterCartButton = (FrameLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_cart_button);
        FooterCartBg = (LinearLayout)findViewById(R.id.m9_warehouse_market_goodsdetail_cart_num_bg);
        FooterCartNum = (TextView)findViewById(R.id.m9_warehouse_market_goodsdetail_cart_num);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m9_warehouse_market_goodsdetail_activity);
        hideNormalHeader();
        
        // The screen width in pixels sizes the square banner and the starting title scroll height.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels; 
	
		initUI();
		
	    Intent intent = getIntent();
	    // A missing extra gives null and parseInt then throws, so the goods id extra is required.
	    Goods_ID=Integer.parseInt(intent.getStringExtra(KEY_NAME_GOODSID));
        mIsGift = intent.getBooleanExtra(KEY_NAME_GIFT, false);
        ArrayList<String> specslist = intent.getStringArrayListExtra(KEY_NAME_SPECS);
        if(specslist != null)
        	mSelectedSpecs.addAll(specslist);
	    
	    Goods_ID=Integer.parseInt(getIntent().getStringExtra(KEY_NAME_GOODSID));
	    
        // For example, on a 1080 px wide screen at density 3, 40dp is 120 px, giving 960.
        mTopScrollHeight = mScreenWidth - dpToPx(40); //滚动到底部时的距离
        mTopView.setScrollHeight(mTopScrollHeight);
        
        back2top.setOnClickListener(this);
        goodsCommentsListHeader.setOnClickListener(this);
        mTopView.setCallback(this);
        
        // Gift goods cannot be bought here, so the spec row and the buy bar are removed from the
        // layout.
        if(mIsGift){
        	goods_specs_layout.setVisibility(View.GONE);
        	buy_layout.setVisibility(View.GONE);
        }
        
        FooterBuyButton.setOnClickListener(this);
        
        FooterCartButton.setOnClickListener(this);
        goods_specs_layout.setOnClickListener(this);
        mCommentListView.setOnClickListener(this);

		//顶部图片
		setMaxWidth(mPager);
		// Banner pages do not take focus, so touches are not stolen from the surrounding scroll
		// views.
		mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		mPager.setFocusable(false);//设置属性不获取焦点,防止冲突
		mPager.setFocusableInTouchMode(false);//设置属性不获取焦点,防止冲突
		// The banner adapter starts empty; displayData or ChangeGoodsContent supply its gallery.
		mBannerAdapter = new ImageAdapter();
		mPager.setAdapter(mBannerAdapter);
		mIndicator.setViewPager(mPager);

        //图文说明
		mDetailPager.setFocusable(false);//设置属性不获取焦点,防止冲突
		mDetailPager.setFocusableInTouchMode(false);//设置属性不获取焦点,防止冲突
		// The web-page adapter gets the goods id as a string, the scroll container and this
		// activity as a callback target.
		mWebViewAdapter = new M9_WareHouseMarketGoodsDetailPageAdapter(M9_WareHouseMarketGoodsDetailActivity.this, String.valueOf(Goods_ID), scrollViewContainer, this);
		mDetailPager.setAdapter(mWebViewAdapter);
		mDetailIndicator.setViewPager(mDetailPager);
		// The listener is set on the indicator rather than the pager, because viewpagerindicator's
		// setViewPager makes the indicator the pager's own listener and forwards events from
		// there.
		mDetailIndicator.setOnPageChangeListener(this);
		
		// Created after the views and before the request is sent, so displayData can use it when
		// the reply arrives.
		mProductAttrMgr = new WareHouseProductAttrMgr(this);
	
	    // Sends the detail request; the screen content is filled only when the reply comes back.
	    LoadGoodsDetailData();
    }
	
	/**
	 * Creates the model and registers this activity as its listener only once, so later calls
	 * reuse it without adding a second listener. The reply is handled in OnMessageResponse.
	 */
	public void LoadGoodsDetailData(){

		if(wareHouseGoodsDetailModel == null){
			wareHouseGoodsDetailModel = new WareHouseGoodsDetailModel(this);
			wareHouseGoodsDetailModel.addResponseListener(this);
		}
		wareHouseGoodsDetailModel.getGoodsDetail(Goods_ID);

	}
	
    /**
     * Makes the banner pager a square with each side equal to the screen width.
     */
    private void setMaxWidth(JazzyViewPager jazzyViewPager) {
        ViewGroup.LayoutParams lp = jazzyViewPager.getLayoutParams();
        lp.width = mScreenWidth;
        lp.height = mScreenWidth;
        jazzyViewPager.setLayoutParams(lp);
    }
    
    /**
     * Closes the progress dialog if one is still showing when the screen comes back to the
     * foreground.
     */
    @Override
    protected void onResume()
    { 
        super.onResume();
        if(myProgressDialog != null && myProgressDialog.isShowing()){
        	myProgressDialog.dismiss();
        }
    }
    
    /**
     * Sends a purchase only when every spec dimension is selected and the manager resolves a final
     * spec value. It sends that value's specs_config_id with mGoodsNumber; in any other case
     * nothing is sent. The reply arrives in the AddWaresToPurchasesOrder branch of
     * OnMessageResponse.
     */
    void cartCreate(){

		mProductAttrMgr.setData(mData.goods.specs, mData.goods.specs_config_id);
		boolean bSelectedAll = mProductAttrMgr.IsAllSelected();
		if(bSelectedAll){
			WareHouseSpecs_Value_Item specsValueItem = mProductAttrMgr.getFinalSelectValue(mProductAttrMgr.getFinalSelectedKey());
			if(specsValueItem != null){
				if(wareHouseGoodsDetailModel != null){
					wareHouseGoodsDetailModel.PurchaseGoods(String.valueOf(Goods_ID), String.valueOf(specsValueItem.specs_config_id), mGoodsNumber);
				}
			}
		}

    }
    
    /**
     * Handles the purchase-list return by refreshing the badge, and the selector return by taking
     * over its goods, quantity and possible purchase.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_PURCHASELIST){
        	// A count of zero hides the badge; otherwise the badge shows the current count from
        	// CartInfoSingleton.
        	if(CartInfoSingleton.getInstance().getPurchaseListGoodsNumber() == 0){
        		FooterCartBg.setVisibility(View.GONE);
        	}
        	else{
        		FooterCartBg.setVisibility(View.VISIBLE);
        		FooterCartNum.setText(""+CartInfoSingleton.getInstance().getPurchaseListGoodsNumber());
        	}
        }
        else if(requestCode == REQUEST_PRODUCT_ATTR_SELECT){
        	// When the selector closes without setting a result, for example on back press, data
        	// is null and nothing changes.
        	if(data != null){
	        	String strGoodsJson = data.getStringExtra("data");
	        	// The selector returns the edited goods as JSON under "data" and it replaces
	        	// mData.goods. On a parse error the previous goods stays in place and the flow
	        	// continues.
	        	try{
					WareHouseMarketGoods newGoods = new WareHouseMarketGoods();
					newGoods.fromJson(new JSONObject(strGoodsJson));
					mData.goods = newGoods;
	        	} catch (JSONException e) {
					e.printStackTrace();
				}
	        	// Falls back to 1 when the selector did not return a quantity.
	        	mGoodsNumber = data.getIntExtra("goods_number", 1);
				data.getIntExtra("action", 0); 	
				
				// Refreshes the view before purchasing, so the spec summary and price match the
				// returned selection.
				ChangeGoodsContent();
	        	
				// Only a RESULT_OK result goes on to cartCreate; any other result just refreshes
				// the display.
				if(resultCode == RESULT_OK)
				{
					cartCreate();
	        	}
        	}
        }
	}
	
	/**
	 * Refreshes only the parts that depend on the selected spec: summary text, price tiers and
	 * banner gallery. Unlike displayData it does not apply the intent's preselected specs, and it
	 * does not rebuild the tabs, activity rows or rule rows.
	 */
	private void ChangeGoodsContent(){
        WareHouseMarketGoods goodsData = mData.goods;
        if(goodsData != null){
            String strPrice = goodsData.price;
            ArrayList<WareHouseGalleryV2> goodsGallery;
            mProductAttrMgr.setData(mData.goods.specs, mData.goods.specs_config_id);
            boolean bSelectedAll = mProductAttrMgr.IsAllSelected();
            if(bSelectedAll)
            {
                goods_specs_content.setText(getString(R.string.productdetail_page_attr_selected) + mProductAttrMgr.getAllSelectedKey());
                // The gallery of the resolved spec value wins when it has images; otherwise, or
                // when no value resolves, the goods gallery is used.
                WareHouseSpecs_Value_Item specsValueItem = mProductAttrMgr.getFinalSelectValue(mProductAttrMgr.getFinalSelectedKey());
                if(specsValueItem == null)
                    goodsGallery = goodsData.gallery;
                else{
                	if(specsValueItem.gallery.size() > 0)
                		goodsGallery = specsValueItem.gallery;
                	else
                		goodsGallery = goodsData.gallery;
                }
                // Without tiered prices a single tier is built: its price comes from the spec
                // value when one resolved, else from goods.price, with min 0, max 0 and level 1.
                // For example, price "12.50" gives one tier of 12.5. Double.parseDouble throws on
                // an empty or non-numeric price.
                if(goodsData.promotion_number.size() == 0)
                {
                    WareHousePromotionNumberItem item=new WareHousePromotionNumberItem();
                    item.promotion_number_price=Double.parseDouble(specsValueItem != null ? specsValueItem.price : strPrice);
                    item.promotion_number_min=0;
                    item.promotion_number_max=0;
                    item.promotion_number_lv=1;
                    ArrayList<WareHousePromotionNumberItem> promotionNumberItems =new ArrayList<WareHousePromotionNumberItem>();
                    promotionNumberItems.add(item);
                    priceView.SetData(promotionNumberItems);
                }
                else
                    priceView.SetData(goodsData.promotion_number);
            }
            else{
                // Not every spec is chosen, so the row prompts for selection and lists all spec
                // names.
                goods_specs_content.setText(getString(R.string.productdetail_page_attr_select) + " " + mProductAttrMgr.getAllSpecs());
                goodsGallery = goodsData.gallery;
                if(goodsData.promotion_number.size() == 0)
                {
                    WareHousePromotionNumberItem item=new WareHousePromotionNumberItem();
                    item.promotion_number_price=Double.parseDouble(strPrice);
                    item.promotion_number_min=0;
                    item.promotion_number_max=0;
                    item.promotion_number_lv=1;
                    ArrayList<WareHousePromotionNumberItem> promotionNumberItems =new ArrayList<WareHousePromotionNumberItem>();
                    promotionNumberItems.add(item);
                    priceView.SetData(promotionNumberItems);
                }
                else
                    priceView.SetData(goodsData.promotion_number);
            }
            // An empty gallery gets one blank entry so the banner still has a page. It is added to
            // the list the goods or spec object holds, so it stays there for later calls.
            if (goodsGallery.size()==0)
            {
            	WareHouseGalleryV2 galleryV2=new WareHouseGalleryV2();
                goodsGallery.add(galleryV2);
            }
            // setAdapterData copies the list, and notifyDataSetChanged makes the pager rebuild its
            // pages.
            mBannerAdapter.setAdapterData(goodsGallery);
            mBannerAdapter.notifyDataSetChanged();
        }
	}

    /**
     * Index 1 means the lower web-page view is showing. The floating buttons appear there and the
     * web adapter is notified; any other index hides the buttons.
     */
    @Override  
    public void OnScrollViewChanged(int ViewIndex){
    	if(ViewIndex == 1){
    		mFloatButtonLayout.setVisibility(View.VISIBLE);
        	if(mWebViewAdapter!=null)
        		mWebViewAdapter.notifyDataSetChanged();
    	}
    	else{
    		mFloatButtonLayout.setVisibility(View.GONE);
    	}
    }
	
	/**
	 * Dispatches clicks by view id; the spec row, buy and cart actions each open the login screen
	 * with a centered no-login toast when there is no session.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{	
		case R.id.m9_warehouse_market_goodsdetail_specs_layout:{
			// Opening the spec selector from the spec row needs a login and passes source 2.
			if(SESSIONv2.getInstance(this).isLogon()){
				startProductAttrSelector(2);
			}else{
				Intent intent = new Intent( this,A2_LoginActivity.class);
				startActivity(intent);
        		overridePendingTransition( R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
				String nol = getResources().getString(R.string.no_login);
				com.braneza.BeeFramework.view.ToastView toast = new com.braneza.BeeFramework.view.ToastView(this, nol);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
			break;
		case R.id.m9_warehouse_market_goodsdetail_comments_list_header:
		{
			// The comment header and the comment list open the same comment screen, passing the
			// goods id as an int extra "id".
			Intent it = new Intent(M9_WareHouseMarketGoodsDetailActivity.this, B5_ProductCommentActivity.class);
			it.putExtra("id", Goods_ID);
			startActivity(it); 
		}
	        break;
		case R.id.m9_warehouse_market_goodsdetail_comment_content:
		{
			Intent it = new Intent(M9_WareHouseMarketGoodsDetailActivity.this, B5_ProductCommentActivity.class);
			it.putExtra("id", Goods_ID);
			startActivity(it); 
		}
	        break;
		// Scrolls the container back to its top view and resets the title to its unscrolled state.
		case R.id.m9_warehouse_market_goodsdetail_backtotop:
            if (scrollViewContainer != null) {
                scrollViewContainer.fill2Top();
            }
            mTopView.reset();
			break;
		case R.id.m9_warehouse_market_goodsdetail_buy:
			{
				if(SESSIONv2.getInstance(this).isLogon()){
					// Buying needs a login and an apply status of exactly "complete". Otherwise
					// the unlock start screen opens instead of the selector.
					if(WareHouseConfigModel.getInstance(this).getApplyStatus().equals("complete")){
						// Source 0 marks the selector as opened from the buy button, as opposed to
						// 2 from the spec row.
						startProductAttrSelector(0);
					}
					else{
						Intent intent = new Intent(this, M30_WareHouse_Unlock_StartActivity.class);
						startActivity(intent);					
					}
				}
				else{
					Intent it = new Intent(M9_WareHouseMarketGoodsDetailActivity.this, A2_LoginActivity.class);
					startActivity(it);
	        		overridePendingTransition( R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
					String nol = getResources().getString(R.string.no_login);
					com.braneza.BeeFramework.view.ToastView toast = new com.braneza.BeeFramework.view.ToastView(this, nol);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			break;
		case R.id.m9_warehouse_market_goodsdetail_cart_button:
			{
				// Opened for a result, so onActivityResult can refresh the badge when the user
				// comes back.
				if(SESSIONv2.getInstance(this).isLogon()){
					Intent it = new Intent(M9_WareHouseMarketGoodsDetailActivity.this, M11_WareHousePurchaseListActivity.class);
					startActivityForResult(it,REQUEST_PURCHASELIST); 
				}
				else{
					Intent it = new Intent(M9_WareHouseMarketGoodsDetailActivity.this, A2_LoginActivity.class);
					startActivity(it);
	        		overridePendingTransition( R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
					String nol = getResources().getString(R.string.no_login);
					com.braneza.BeeFramework.view.ToastView toast = new com.braneza.BeeFramework.view.ToastView(this, nol);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			break;
		}
	}
	
	/**
	 * Fills the whole screen from mData: spec selection, price, gallery, web tabs, name, origin,
	 * brief, notice, activity and rule rows, comments, badge, and the one-time scroll-height
	 * adjustment.
	 */
	private void displayData(){
        WareHouseMarketGoods goodsData = mData.goods;
        if(goodsData != null){

        	String strPrice = goodsData.price;
			// setData must come before SelectGoodsAutomatic, which applies the spec values passed
			// in through the intent.
			mProductAttrMgr.setData(mData.goods.specs, mData.goods.specs_config_id);
			mProductAttrMgr.SelectGoodsAutomatic(mSelectedSpecs);
            ArrayList<WareHouseGalleryV2> goodsGallery;
    		boolean bSelectedAll = mProductAttrMgr.IsAllSelected();
    		if(bSelectedAll)
    		{
                // When every spec is chosen, the same gallery and price rules as in
                // ChangeGoodsContent apply, using the resolved spec value when one is found.
                goods_specs_content.setText(getString(R.string.productdetail_page_attr_selected) + mProductAttrMgr.getAllSelectedKey());
                WareHouseSpecs_Value_Item specsValueItem = mProductAttrMgr.getFinalSelectValue(mProductAttrMgr.getFinalSelectedKey());
                if(specsValueItem == null)
                	goodsGallery = goodsData.gallery;
                else{
                	if(specsValueItem.gallery.size() > 0)
                		goodsGallery = specsValueItem.gallery;
                	else
                		goodsGallery = goodsData.gallery;
                }
                if(goodsData.promotion_number.size() == 0){
                    WareHousePromotionNumberItem item=new WareHousePromotionNumberItem();
                    item.promotion_number_price=Double.parseDouble(specsValueItem != null ? specsValueItem.price : strPrice);
                    item.promotion_number_min=0;
                    item.promotion_number_max=0;
                    item.promotion_number_lv=1;
                    ArrayList<WareHousePromotionNumberItem> promotionNumberItems =new ArrayList<WareHousePromotionNumberItem>();
                    promotionNumberItems.add(item);
                    priceView.SetData(promotionNumberItems);
                }
                else{
                    priceView.SetData(goodsData.promotion_number);
                }
    		}
    		else{
                goods_specs_content.setText(getString(R.string.productdetail_page_attr_select) + " " + mProductAttrMgr.getAllSpecs());
                goodsGallery = goodsData.gallery;
                if(goodsData.promotion_number.size() == 0){
                    WareHousePromotionNumberItem item=new WareHousePromotionNumberItem();
                    item.promotion_number_price=Double.parseDouble(strPrice);
                    item.promotion_number_min=0;
                    item.promotion_number_max=0;
                    item.promotion_number_lv=1;
                    ArrayList<WareHousePromotionNumberItem> promotionNumberItems =new ArrayList<WareHousePromotionNumberItem>();
                    promotionNumberItems.add(item);
                    priceView.SetData(promotionNumberItems);
                }
                else
                    priceView.SetData(goodsData.promotion_number);
    		}
			
            // A blank entry keeps the banner from having zero pages; see ChangeGoodsContent.
            if (goodsGallery.size() == 0){
            	WareHouseGalleryV2 galleryV2=new WareHouseGalleryV2();
                goodsGallery.add(galleryV2);
            }
            mBannerAdapter.setAdapterData(goodsGallery);
            mBannerAdapter.notifyDataSetChanged();
			
            // Builds the three web tabs, typed desc, param and use with titles from resources, in
            // that order. The indicator is notified too so its tab strip redraws.
            ArrayList<WebViewPagerItem> webViewPagerList = new ArrayList<WebViewPagerItem>();
        	WebViewPagerItem webViewPagerItem1 = new WebViewPagerItem();
        	webViewPagerItem1.title = getString(R.string.productdetail_page_detailcontent_textimage);
        	webViewPagerItem1.type = "desc";
        	webViewPagerList.add(webViewPagerItem1);
        	WebViewPagerItem webViewPagerItem2 = new WebViewPagerItem();
        	webViewPagerItem2.title = getString(R.string.productdetail_page_detailcontent_params);
        	webViewPagerItem2.type = "param";
        	webViewPagerList.add(webViewPagerItem2);
        	WebViewPagerItem webViewPagerItem3 = new WebViewPagerItem();
        	webViewPagerItem3.title = getString(R.string.productdetail_page_detailcontent_useage);
        	webViewPagerItem3.type = "use";
        	webViewPagerList.add(webViewPagerItem3);
			mWebViewAdapter.setAdapterData(webViewPagerList);
	    	mWebViewAdapter.notifyDataSetChanged();
	    	mDetailIndicator.notifyDataSetChanged();

			// GoodsNameUtil writes the goods name into the name view.
			GoodsNameUtil.ShowGoodsName(this, goodsNameText, goodsData);
			
			// Loads the origin flag image asynchronously with the app-wide display options.
			ImageLoader.getInstance().displayImage(goodsData.place_flag, manufacturer_area_flag_image, MeishiApp.options );
			manufacturer_area_flag_text.setText(goodsData.place_name);
			// The supplier name is followed by a fixed delivery suffix from resources.
			delivery_origin.setText(goodsData.suppliers_name + getString(R.string.productdetail_page_delivery_desc));
			goodsBrief.setText(goodsData.intro);
			
            // A non-empty warning gets the rich prefix text. If the warning already starts with
            // the plain prefix, that plain prefix is cut off first so it does not appear twice;
            // for example, plain prefix P plus "P abc" becomes the rich prefix plus " abc".
            // Html.fromHtml renders any markup. An empty warning hides the notice.
            if(goodsData.warning_info.length()>0){
            	String strNotice="";
            	String strNoticePrefix = getString(R.string.productdetail_page_brief_notice_prefix_text);
        		if(goodsData.warning_info.startsWith(strNoticePrefix)){
        			strNotice+=getString(R.string.productdetail_page_brief_notice_prefix_muchtext);
        			strNotice+=goodsData.warning_info.substring(strNoticePrefix.length());
        		}
        		else{
        			strNotice+=getString(R.string.productdetail_page_brief_notice_prefix_muchtext);
        			strNotice+=goodsData.warning_info;
        		}
            	goodsBrief_Notice.setText(Html.fromHtml(strNotice));
            }
            else{
            	goodsBrief_Notice.setVisibility(View.GONE);
            }
            
        }
        
        // These run even when goods is null; the two row builders check for that themselves.
        setGoodsActivitiesContent();
        setGoodsRuleContent();
        
        mCommentListView.setData(mData.cmt_list);
        
        // Same badge rule as in onActivityResult: hidden at zero, otherwise showing the count.
        if(CartInfoSingleton.getInstance().getPurchaseListGoodsNumber() == 0){
    		FooterCartBg.setVisibility(View.GONE);
    	}
    	else{
    		FooterCartBg.setVisibility(View.VISIBLE);
    		FooterCartNum.setText(""+CartInfoSingleton.getInstance().getPurchaseListGoodsNumber());
    	}
		
        // After layout, if the top content can scroll less than mTopScrollHeight, the title
        // distance is capped at what can actually scroll. For example, content 1500 px in a 1000
        // px view with 960 gives 500. bReLayout limits this to the first layout pass, and
        // requestLayout forces that pass.
        ViewTreeObserver viewTreeObserver = topContentLayout.getViewTreeObserver();      
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {        
            public void onGlobalLayout() {   
                if(!bReLayout){
                	int topContentHeight = topContentLayout.getMeasuredHeight();
                	int topScrollViewHeight = topScrollView.getHeight();
                	if(topContentHeight - topScrollViewHeight < mTopScrollHeight){
                		mTopScrollHeight = topContentHeight - topScrollViewHeight;
                		mTopView.setScrollHeight(mTopScrollHeight);
                	}
                	bReLayout = true;
                }
            }
        });
        topContentLayout.requestLayout();
	}

	/**
	 * Set by the first global-layout callback so the scroll-height cap is computed only once.
	 */
	private boolean bReLayout = false;
	/**
	 * Adds one 40dp row per goods activity, with a 2 px #f1f1f1 divider before every row except
	 * the first, and shows the layout. Nothing is removed first, and with a null or empty list the
	 * layout is left as it is.
	 */
	private void setGoodsActivitiesContent(){
		if(mData.goods != null){
			
			ArrayList<WareHouseActivities> wareHouseActivities_list = mData.goods.activities;
			
			if(wareHouseActivities_list != null && wareHouseActivities_list.size() > 0){
				
				goods_activities_layout.setVisibility(View.VISIBLE);
				
				for(int i=0; i<wareHouseActivities_list.size(); i++){
					
					WareHouseActivities item = wareHouseActivities_list.get(i);
					if(i != 0){
						View divider_view = new View(this);
						divider_view.setBackgroundColor(Color.parseColor("#f1f1f1"));
						goods_activities_layout.addView(divider_view);
				        LinearLayout.LayoutParams dv_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				        divider_view.setLayoutParams(dv_layoutParams);
			        }
				
					UIProductDetailActivitiesItem activitiesItem = new UIProductDetailActivitiesItem(this);
					goods_activities_layout.addView(activitiesItem);
					activitiesItem.setData(this, item);
					LinearLayout.LayoutParams activities_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
					activitiesItem.setLayoutParams(activities_layoutParams);
				}
			}
		}
	}
	
	/**
	 * Same construction as the activity rows, but for rule items with 30dp rows.
	 */
	private void setGoodsRuleContent(){
		if(mData.goods != null){
			
			ArrayList<WareHouseRule> rule_list = mData.goods.rule;
			
			if(rule_list != null && rule_list.size() > 0){
				
				goods_rule_layout.setVisibility(View.VISIBLE);
				
				for(int i=0; i<rule_list.size(); i++){
					
					WareHouseRule item = rule_list.get(i);
				
					if(i != 0){
						View divider_view = new View(this);
						divider_view.setBackgroundColor(Color.parseColor("#f1f1f1"));
						goods_rule_layout.addView(divider_view);
				        LinearLayout.LayoutParams dv_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				        divider_view.setLayoutParams(dv_layoutParams);
			        }
				
					UIProductDetailRuleItem ruleItem = new UIProductDetailRuleItem(this);
					goods_rule_layout.addView(ruleItem);
					ruleItem.setData(this, item);
					LinearLayout.LayoutParams rule_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(30));
					ruleItem.setLayoutParams(rule_layoutParams);
				}
			}
		}
	}
	
    /**
     * Converts dp to pixels, adding 0.5 before the int cast to round to nearest. For example, 40dp
     * at density 2.75 is 110.0, plus 0.5, truncated to 110.
     */
    public int dpToPx(float value) {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm) + 0.5);
    }
    
    /**
     * Opens the spec selector with the goods as JSON under "data", the source code and the current
     * quantity. When mData or its goods is null nothing opens. A JSON error leaves "data" out but
     * still starts the selector.
     */
    private void startProductAttrSelector(int Source){

		Intent intent = new Intent(this, M10_WareHouseMarketGoodsAttrSelectorActivity.class);
    	WareHouseMarketGoods goods = mData == null ? null : mData.goods;
    	if(goods != null){

           	try {
				String strjson = goods.toJson().toString();
				intent.putExtra("data", strjson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	intent.putExtra("source", Source);
        	intent.putExtra("goods_number", mGoodsNumber);
			startActivityForResult(intent, REQUEST_PRODUCT_ATTR_SELECT);
    		overridePendingTransition( R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
    	}
	
    }
	
	/**
	 * Routes model replies by URL prefix. A StorageIndex reply replaces mData with the parsed
	 * "data" object and redraws everything. A purchase reply with succeed equal to 1 shows a
	 * success toast and the badge; other status values change nothing here.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		
		if ( url.startsWith( Constants.getServiceHostForV2()+"/V2Goods/StorageIndex" )){
			JSONObject json = jo.getJSONObject("data");
			mData = new WareHouseMarketGoodsDetailData();
			mData.fromJson(json);
			
			displayData();
		}
		else if ( url.startsWith( Constants.getServiceHostForV2()+"/V2StoragePurchases/AddWaresToPurchasesOrder" )){
            STATUS responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));
			if(responseStatus.succeed == 1){
				ToastView toast = new ToastView(this,R.string.warehouse_purchase_list_page_add_success);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
	        	FooterCartBg.setVisibility(View.VISIBLE);
	        	FooterCartNum.setText(""+CartInfoSingleton.getInstance().getPurchaseListGoodsNumber());
			}
		}

	}

    /**
     * The web page passes its image URLs and the tapped index as a string, which is parsed to the
     * gallery's starting page.
     */
    @Override
    public void onWebViewOpenImage(String[] imgList, String postion) {
        ArrayList<String> photoList = new ArrayList<String>();
        photoList.addAll( Arrays.asList(imgList));
        Intent it = new Intent(M9_WareHouseMarketGoodsDetailActivity.this, H2_GalleryActivity.class);
        it.putStringArrayListExtra("ImageList", photoList);
        it.putExtra("initPage", Integer.parseInt( postion ));
        startActivity(it);
    }
    
	/**
	 * Asks for confirmation before calling the service phone from ConfigModel, and does nothing
	 * when the number is null or empty.
	 */
	private void goCustomService(){

		final String strPhone = ConfigModel.getInstance(this).getService_phone();
		if(strPhone != null && strPhone.length() > 0){
			
			Resources resource = getResources();
			String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;
			UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, call, new com.ralneza.ui.UIConfirmDialog.MyConfirmDialogCallbackListener() {
				
				@Override
				public void OnConfirmDialogCallback(boolean bOK) {
					if(bOK){
						// ACTION_CALL places the call directly, which Android only allows with the
						// CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+strPhone));
						startActivity(intent);
					}
				}
			});
			uiConfirmDialog.show();
		}
	}
    
    /**
     * The WeChat advert dialog callback performs no action here.
     */
    @Override
    public void OnWechatAdvDialogCallback(int ButtonType) {
	}
	
	/**
	 * The back-to-top button is visible only after a web page reports it finished loading.
	 */
	@Override
	public void OnPageLoadStateCallback(boolean bFinished) {
		if(bFinished)
			back2top.setVisibility(View.VISIBLE);
		else
			back2top.setVisibility(View.GONE);
	}
	
	/**
	 * Required by ViewPager.OnPageChangeListener; none of the page-change callbacks act on tab
	 * changes.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/**
	 * Supplies no title text to the title view.
	 */
	@Override
	public String getTitleText() {
		return null;
	}

	/**
	 * Forwards the vertical scroll offset to the title, which measures it against the scroll
	 * height set earlier.
	 */
	@Override
	public void onScrollChanged(UIScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		mTopView.syncScrolly(y);
	}

	/**
	 * The title's back button closes this screen.
	 */
	@Override
	public void onUITitleBackButtonClick() {
		finish();
	}
	
	/**
	 * Banner pages, each a square ImageView as wide as the screen. Each view is registered with
	 * JazzyViewPager by position, so its transitions and destroyItem can find it again.
	 */
	private class ImageAdapter extends PagerAdapter {
        
    	private ArrayList<WareHouseGalleryV2> mDataList = new ArrayList<WareHouseGalleryV2>();
    	
    	@Override  
        public Object instantiateItem(ViewGroup container, final int position){
            final ImageView imageView = new ImageView(M9_WareHouseMarketGoodsDetailActivity.this);
            // Both width and height are the screen width, matching the square size set by
            // setMaxWidth.
            container.addView(imageView, mScreenWidth, mScreenWidth );
            mPager.setObjectForPosition(imageView, position);
            
            // A tap opens the full-screen gallery at this page, built from mDataList at tap time
            // so it reflects the latest data. The gallery gets the image field of each entry,
            // while the banner shows thumb.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> photoList = new ArrayList<String>();
                    for (int i = 0; i < mDataList.size(); i++) {
                    	WareHouseGalleryV2 gallery = mDataList.get(i);
                        photoList.add(gallery.image);
                    }
                    Intent it = new Intent(M9_WareHouseMarketGoodsDetailActivity.this, H2_GalleryActivity.class);
                    it.putStringArrayListExtra("ImageList", photoList);
                    it.putExtra("initPage", position);
                    startActivity(it); 
                    overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                }
            });
            
            if(mDataList.size()>=position){
            	WareHouseGalleryV2 item = mDataList.get(position);
            	// Loads the thumbnail asynchronously into the page view.
            	ImageLoader.getInstance().displayImage(item.thumb, imageView, MeishiApp.options);
            }
            return imageView;
        }  
        
        @Override  
        public void destroyItem(ViewGroup container, int position,Object obj) {  
            // Removes the view stored for this position in JazzyViewPager rather than the object
            // passed in.
            container.removeView(mPager.findViewFromObject(position));  
        }  
        
        @Override  
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override  
        public boolean isViewFromObject(View view, Object obj){  
        	// JazzyViewPager can wrap pages in an OutlineContainer, so the wrapped first child is
        	// compared with the page object.
        	if (view instanceof OutlineContainer) {  
                return ((OutlineContainer) view).getChildAt(0) == obj;  
            } else {  
                return view == obj;  
            }
        }
        
        /**
         * Copies the given list into the adapter's own list. The caller must still call
         * notifyDataSetChanged, as displayData and ChangeGoodsContent do.
         */
        public void setAdapterData(ArrayList<WareHouseGalleryV2> galleries){
        	mDataList.clear();
        	mDataList.addAll(galleries);
        }
    }
}
