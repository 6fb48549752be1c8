/*
 * Shows one product's detail page. onCreate reads a goods id and an optional list of preselected
 * specs from the launching Intent, binds the views, and asks B2_ProductDetailPresenterImpl to load
 * the data. That presenter answers through the B2_ProductDetailView callbacks, which fill in the
 * page and open the selector, cart, price-reduce, login and other screens.
 * ProductAttrSelectorPresenterImpl is initialised with the loaded goods and answers through the
 * ProductAttrSelectorView callbacks, which refresh the banner, the price and the footer buttons.
 * Results from screens started for a result come back in onActivityResult, sorted by three request
 * codes. Gallery click events arrive through EventBus only while the activity is registered,
 * between onStart and onStop.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.viewpagerindicator.CirclePageIndicator;
import com.external.viewpagerindicator.PageIndicator;
import com.external.viewpagerindicator.TabPageIndicator;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.B2_ProductDetailPageAdapter;
import com.braneza.ecmobile.adapter.B2_ProductImageAdapter;
import com.braneza.ecmobile.model.CartInfoSingleton;
import com.braneza.ecmobile.protocol.Common.WebViewPagerItem;
import com.braneza.ecmobile.protocol.Goods.Activities;
import com.braneza.ecmobile.protocol.Goods.GalleryV2;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.Goods.Rule;
import com.braneza.ecmobile.protocol.Goods.Specs_Item;
import com.braneza.ecmobile.protocol.Goods.WechatAdvData;
import com.ralneza.contant.MeishiApp;
import com.ralneza.presenter.B2_ProductDetailPresenterImpl;
import com.ralneza.presenter.ProductAttrSelectorPresenterImpl;
import com.ralneza.ui.JazzyViewPager;
import com.ralneza.ui.MyWebView;
import com.ralneza.ui.ScrollViewContainer;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.UIProductDetailActivitiesItem;
import com.ralneza.ui.UIProductDetailRuleItem;
import com.ralneza.ui.UIProductFooterCartButton;
import com.ralneza.ui.UIProductFooterFavoriteButton;
import com.ralneza.ui.UIProductFooterPriceReduceReminderButton;
import com.ralneza.ui.UIScrollView;
import com.ralneza.ui.UITitle;
import com.ralneza.ui.UIWechatAdvButton;
import com.ralneza.util.DateUtil;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.ralneza.util.ShareUtil;
import com.ralneza.view.B2_ProductDetailView;
import com.ralneza.view.ProductAttrSelectorView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the click listener, the scroll and web view listener, the title callback
 * and the view for both presenters, so every callback below relies on the fields that onCreate
 * sets up.
 */
@SuppressLint("NewApi")
public class B2_ProductDetailActivity extends BaseActivity
        implements View.OnClickListener, ScrollViewContainer.ScrollViewContainerListener,
        MyWebView.OnWebViewOpenImageListener, MyWebView.OnPageLoadStateListener,
        UIScrollView.UIScrollViewListener, UITitle.UITitleCallback, UIProductFooterFavoriteButton.Callback,
        ProductAttrSelectorView, B2_ProductDetailView {
    /**
     * Intent extra keys read in onCreate: the goods id as a String and the preselected specs as a
     * String ArrayList. getStringExtra and getStringArrayListExtra return null when a key is
     * absent, and those nulls are passed on unchanged.
     */
    public static final String KEY_NAME_GOODSID = "good_id";
    public static final String KEY_NAME_SPECS = "selected_specs";
    /**
     * Each request code belongs to one screen started for a result. onActivityResult uses the code
     * to pick its branch.
     */
    private static final int REQUEST_PRODUCT_ATTR_SELECT = 100;
    private static final int REQUEST_SHOPPINGCAR = 101;
    private static final int REQUEST_PRODUCT_PRICE_REDUCE = 102;
    private ImageView mBtnBack;
    private ImageView mBtnOnlineService;
    private RelativeLayout topContentLayout;
    private UIWechatAdvButton mWechatAdvButton;
    private ScrollViewContainer scrollViewContainer;
    private JazzyViewPager mPager;
    private B2_ProductImageAdapter mBannerAdapter;
    private PageIndicator mIndicator;
    private FrameLayout back2top;
    private LinearLayout mFloatButtonLayout;
    private TextView goodsNameText;
    private TextView presell_desc;
    private TextView goodsMainTimeLimitTitle;
    private TextView goodsMainTimeLimitContent;
    private TextView goodsPricePrefix;
    private TextView goodsPrice;
    private TextView goodsUnitPrice;
    private TextView goodsMainStatus;
    private TextView goodsMainCashBack;
    private TextView soldout;
    private ImageView manufacturer_area_flag_image;
    private TextView manufacturer_area_flag_text;
    private TextView delivery_origin;
    private LinearLayout goodsBrief_layout;
    private TextView goodsBrief;
    private TextView goodsBrief_Notice;
    private LinearLayout goods_activities_layout;
    private LinearLayout goods_rule_layout;
    private LinearLayout goods_specs_layout;
    private TextView goods_specs_content;
    private ImageView goods_specs_rightarrow;
    private LinearLayout presale_buy_layout;
    private LinearLayout buy_layout;
    private TextView addToCartTextView;
    private TextView buyNowTextView;
    private TextView goodsArrivalTextView;
    private UIScrollView topScrollView;
    private TabPageIndicator mDetailIndicator;
    private ViewPager mDetailPager;
    private B2_ProductDetailPageAdapter mWebViewAdapter;
    private UIProductFooterFavoriteButton btn_favorite;
    private UIProductFooterPriceReduceReminderButton btn_priceReduceReminder;
    private UIProductFooterCartButton btn_cart;
    /**
     * Stays 0 until onCreate reads the display width. setMaxWidth reads it, so it must be set
     * before the banner is sized.
     */
    private int mScreenWidth = 0;

    /**
     * Both presenters are created near the end of onCreate. The null checks in the click handlers
     * guard against calls made before that.
     */
    private B2_ProductDetailPresenterImpl mProductDetailPresenter;
    private ProductAttrSelectorPresenterImpl mProductAttrSelectorPresenter;

    /**
     * Looks up every view in the layout that onCreate installs with setOverlayContentView, so it
     * must run after that call and before any field below is used. It also registers this activity
     * as the scroll listener of the container and of the top scroll view.
     */
    private void initUI() {
        mBtnBack = (ImageView) findViewById(R.id.b2_product_detail_header_back);
        mBtnOnlineService = (ImageView) findViewById(R.id.b2_product_detail_header_onlineservice);
        topContentLayout = (RelativeLayout) findViewById(R.id.b2_product_detail_top_content);
        mWechatAdvButton = (UIWechatAdvButton) findViewById(R.id.b2_product_detail_wechatadvbutton);
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.b2_product_detail_scroll_view);
        scrollViewContainer.SetOnScrollViewListener(this);
        topScrollView = (UIScrollView) findViewById(R.id.b2_product_detail_top_scrollview);
        topScrollView.setScrollViewListener(this);
        mPager = (JazzyViewPager) findViewById(R.id.b2_product_detail_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.b2_product_detail_indicator);
        mDetailPager = (ViewPager) findViewById(R.id.b2_product_detail_webview_viewpager);
        mDetailIndicator = (TabPageIndicator) findViewById(R.id.b2_product_detail_webview_indicator);
        mFloatButtonLayout = (LinearLayout) findViewById(R.id.b2_product_detail_floatbutton_layout);
        back2top = (FrameLayout) findViewById(R.id.b2_product_detail_backtotop);
        goodsNameText = (TextView) findViewById(R.id.b2_product_detail_name);
        presell_desc = (TextView) findViewById(R.id.b2_product_detail_presell_desc);
        goodsMainTimeLimitTitle = (TextView) findViewById(R.id.b2_product_detail_main_timelimit_title);
        goodsMainTimeLimitContent = (TextView) findViewById(R.id.b2_product_detail_main_timelimit_content);
        goodsPricePrefix = (TextView) findViewById(R.id.b2_product_detail_price_prefix);
        goodsPrice = (TextView) findViewById(R.id.b2_product_detail_price);
        goodsUnitPrice = (TextView) findViewById(R.id.b2_product_detail_unit_price);
        goodsMainStatus = (TextView) findViewById(R.id.b2_product_detail_majorbusiness_status);
        goodsMainCashBack = (TextView) findViewById(R.id.b2_product_detail_major_rebate);
        soldout = (TextView) findViewById(R.id.b2_product_detail_soldout);
        manufacturer_area_flag_image = (ImageView) findViewById(R.id.b2_product_detail_manufacturer_area_flag_image);
        manufacturer_area_flag_text = (TextView) findViewById(R.id.b2_product_detail_manufacturer_area);
        delivery_origin = (TextView) findViewById(R.id.b2_product_detail_delivery_origin);
        goodsBrief_layout = (LinearLayout) findViewById(R.id.b2_product_detail_brief_layout);
        goodsBrief = (TextView) findViewById(R.id.b2_product_detail_brief);
        goodsBrief_Notice = (TextView) findViewById(R.id.b2_product_detail_brief_notice);
        goods_activities_layout = (LinearLayout) findViewById(R.id.b2_product_detail_activities_layout);
        goods_rule_layout = (LinearLayout) findViewById(R.id.b2_product_detail_rule_layout);
        goods_specs_layout = (LinearLayout) findViewById(R.id.b2_product_detail_specs_layout);
        goods_specs_content = (TextView) findViewById(R.id.b2_product_detail_specs_content);
        goods_specs_rightarrow = (ImageView) findViewById(R.id.b2_product_detail_specs_rightarrow);
        buy_layout = (LinearLayout) findViewById(R.id.b2_product_detail_footer_layout);
        addToCartTextView = (TextView) findViewById(R.id.b2_product_detail_add_to_cart);
        buyNowTextView = (TextView) findViewById(R.id.b2_product_detail_buy_now);
        goodsArrivalTextView = (TextView) findViewById(R.id.b2_product_detail_goodsarrival);
        presale_buy_layout = (LinearLayout) findViewById(R.id.b2_product_detail_footer_presale_layout);
        btn_favorite = (UIProductFooterFavoriteButton) findViewById(R.id.b2_product_detail_footer_favorite);
        btn_priceReduceReminder = (UIProductFooterPriceReduceReminderButton) findViewById(R.id.b2_product_detail_footer_price_reduce_reminder);
        btn_cart = (UIProductFooterCartButton) findViewById(R.id.b2_product_detail_footer_cart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOverlayContentView(R.layout.b2_product_detail_sc);

        // The width is measured before setMaxWidth runs, because the banner height is derived from
        // it.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        Intent intent = getIntent();
        String goods_id = intent.getStringExtra(KEY_NAME_GOODSID);
        ArrayList<String> specslist = intent.getStringArrayListExtra(KEY_NAME_SPECS);

        initUI();
        back2top.setOnClickListener(this);

        // Focus is turned off on both pagers so that neither one requests focus inside the
        // scrolling container.
        mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        mPager.setFocusable(false);
        mPager.setFocusableInTouchMode(false);
        mBannerAdapter = new B2_ProductImageAdapter(this, mPager);
        mPager.setAdapter(mBannerAdapter);
        mIndicator.setViewPager(mPager);
        // Makes the banner square at full screen width. On a 1080 px wide display it becomes 1080
        // x 1080 px.
        setMaxWidth(mPager);
        mDetailPager.setFocusable(false);
        mDetailPager.setFocusableInTouchMode(false);
        // The detail adapter gets the goods id, the scroll container and this activity, which
        // implements the web view image and page-load listeners.
        mWebViewAdapter = new B2_ProductDetailPageAdapter(this, goods_id, scrollViewContainer, this);
        mDetailPager.setAdapter(mWebViewAdapter);
        mDetailIndicator.setViewPager(mDetailPager);

        // The specs row gets no listener here. OnProductAttrSelectorDataChanged attaches or
        // removes it depending on whether the goods are presell.
        addToCartTextView.setOnClickListener(this);
        buyNowTextView.setOnClickListener(this);
        goodsArrivalTextView.setOnClickListener(this);
        btn_cart.setOnClickListener(this);
        btn_priceReduceReminder.setOnClickListener(this);
        // The favorite button reports through its own callback, onFavoriteButtonClickCallback, not
        // through onClick.
        btn_favorite.setClickCallback(this);
        mBtnBack.setOnClickListener(this);
        mBtnOnlineService.setOnClickListener(this);
        mWechatAdvButton.setOnClickListener(this);

        presale_buy_layout.setOnClickListener(this);

        // The badge starts from the shared cart singleton. It is refreshed again after the detail
        // data loads and after the cart or selector screens return.
        btn_cart.setButtonNum(CartInfoSingleton.getInstance().getCartGoodsNumber());

        // This presenter must exist before LoadDetailData runs, because OnProductDetailDataChanged
        // calls its Init without a null check.
        mProductAttrSelectorPresenter = new ProductAttrSelectorPresenterImpl(this,this);

        mProductDetailPresenter = new B2_ProductDetailPresenterImpl(this, this);
        // InitData stores the id and specs first. LoadDetailData then starts loading, and the
        // results arrive through the B2_ProductDetailView callbacks.
        mProductDetailPresenter.InitData(goods_id, specslist);
        mProductDetailPresenter.LoadDetailData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the EventBus subscription
        // balanced. Gallery events are only delivered while the page is visible.
        EventBus.getDefault().register(this); // 订阅事件
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this); // 反订阅事件
    }

    /**
     * Dispatches by view id. The number passed to StartAttrSelector marks where the selector was
     * opened from: 0 from add to cart, 1 from buy now, 2 from the specs row. OnStartAttrSelector
     * forwards it as the "source" extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b2_product_detail_header_back:
                finish();
                break;
            case R.id.b2_product_detail_header_onlineservice:
                goOnlineServicePage();
                break;
            // Only reached for goods that are not presell, since presell goods have the specs row
            // listener removed.
            case R.id.b2_product_detail_specs_layout:
                if (mProductDetailPresenter != null) {
                    mProductDetailPresenter.StartAttrSelector(2);
                }
                break;
            case R.id.b2_product_detail_wechatadvbutton:
                goWechatAdvPage();
                break;
            case R.id.b2_product_detail_backtotop:
                // Moves the container back to its upper view. The button only shows once a detail
                // page has finished loading.
                scrollViewContainer.fill2Top();
                break;
            case R.id.b2_product_detail_footer_price_reduce_reminder:
                if (mProductDetailPresenter != null) {
                    mProductDetailPresenter.GoPriceReduceNoticePage();
                }
                break;
            case R.id.b2_product_detail_footer_cart:
                if (mProductDetailPresenter != null) {
                    mProductDetailPresenter.GoCartPage();
                }
                break;
            case R.id.b2_product_detail_add_to_cart:
                if (mProductDetailPresenter != null) {
                    mProductDetailPresenter.StartAttrSelector(0);
                }
                break;
            case R.id.b2_product_detail_buy_now:
                if (mProductDetailPresenter != null) {
                    mProductDetailPresenter.StartAttrSelector(1);
                }
                break;
            case R.id.b2_product_detail_goodsarrival:
                // The arrival button is visible only for sold-out goods that are not presell. It
                // goes through the selector presenter, and the outcome comes back in
                // OnSetGoodsArravalFinish.
                if(mProductAttrSelectorPresenter != null) {
                    mProductAttrSelectorPresenter.onGoodsArrivalButtonClick();
                }
                break;
            case R.id.b2_product_detail_footer_presale_layout:
                goPresaleBuyNowPage();
                break;
            default:
                break;
        }
    }

    private void goWechatAdvPage() {
        if (mProductDetailPresenter != null) {
            mProductDetailPresenter.GoWechatAdvPage();
        }
    }

    private void goOnlineServicePage() {
        if (mProductDetailPresenter != null) {
            mProductDetailPresenter.GoOnlineServicePage();
        }
    }

    private void goPresaleBuyNowPage() {
        if (mProductAttrSelectorPresenter != null) {
            mProductAttrSelectorPresenter.OnPresaleBuyNow();
        }
    }

    //设置商品优惠活动内容
    private void setGoodsActivitiesContent(Goods goodsData) {
        // Adds one fixed-height row per activity, with a 2 px divider above every row after the
        // first. For 3 activities the layout gets row, divider, row, divider, row, which is 5
        // children. Each row is 40 dp high, or 80 px at density 2.0. An empty or null list leaves
        // the layout's visibility as the XML set it.
        ArrayList<Activities> activities_list = goodsData.activities;
        if (activities_list != null && activities_list.size() > 0) {
            goods_activities_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < activities_list.size(); i++) {
                Activities item = activities_list.get(i);
                if (i != 0) {//第二个之后每条活动上方画一分割线
                    View divider_view = new View(this);
                    divider_view.setBackgroundColor(Color.parseColor("#f1f1f1"));
                    goods_activities_layout.addView(divider_view);
                    LinearLayout.LayoutParams dv_layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    divider_view.setLayoutParams(dv_layoutParams);
                }

                UIProductDetailActivitiesItem activitiesItem = new UIProductDetailActivitiesItem(this);
                goods_activities_layout.addView(activitiesItem);
                activitiesItem.setData(this,item);
                LinearLayout.LayoutParams activities_layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
                activitiesItem.setLayoutParams(activities_layoutParams);
            }
        }
    }

    //设置购物须知
    private void setGoodsRuleContent(Goods goodsData) {
        // Follows the same pattern as the activities section, with rows 30 dp high (90 px at
        // density 3.0) and 2 px dividers between rows.
        ArrayList<Rule> rule_list = goodsData.rule;
        if (rule_list != null && rule_list.size() > 0) {
            goods_rule_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < rule_list.size(); i++) {
                Rule item = rule_list.get(i);
                if (i != 0) {//第二个之后每条活动上方画一分割线
                    View divider_view = new View(this);
                    divider_view.setBackgroundColor(Color.parseColor("#f1f1f1"));
                    goods_rule_layout.addView(divider_view);
                    LinearLayout.LayoutParams dv_layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    divider_view.setLayoutParams(dv_layoutParams);
                }

                UIProductDetailRuleItem ruleItem = new UIProductDetailRuleItem(this);
                goods_rule_layout.addView(ruleItem);
                ruleItem.setData(this, item);
                LinearLayout.LayoutParams rule_layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(30));
                ruleItem.setLayoutParams(rule_layoutParams);
            }
        }
    }

    /**
     * Sets both width and height to the screen width, so the image pager is always square.
     */
    private void setMaxWidth(JazzyViewPager jazzyViewPager) {
        ViewGroup.LayoutParams lp = jazzyViewPager.getLayoutParams();
        lp.width = mScreenWidth;
        lp.height = mScreenWidth;
        jazzyViewPager.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handles three sources. The cart returning refreshes the badge. The attribute selector
     * returning updates the goods, buy number and badge, then acts on its action. The price-reduce
     * screen returning RESULT_OK turns on the favorite state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The badge is refreshed whatever the result code, since the cart may have changed while
        // that screen was open.
        if (requestCode == REQUEST_SHOPPINGCAR) {
            btn_cart.setButtonNum(CartInfoSingleton
                    .getInstance().getCartGoodsNumber());
        } else if(requestCode == REQUEST_PRODUCT_ATTR_SELECT){
            // The returned goods JSON, buy number and badge are applied whatever the result code.
            // Only the follow-up action below needs RESULT_OK.
            if (data != null) {
                String strGoodsJson = data.getStringExtra("data");
                Goods newGoods = new Goods();
                try {
                    newGoods.fromJson(new JSONObject(strGoodsJson));
                    if (mProductDetailPresenter != null) {
                        mProductDetailPresenter.UpdateGoodsData(newGoods);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Missing extras default to a buy number of 1 and action 0. Action 0 is handled as
                // add to cart when the result is RESULT_OK.
                int GoodsNumber = data.getIntExtra("goods_number", 1);
                int ActionType = data.getIntExtra("action", 0);

                if (mProductAttrSelectorPresenter != null) {
                    mProductAttrSelectorPresenter.SetData(newGoods);
                }

                if (mProductDetailPresenter != null) {
                    mProductDetailPresenter.UpdateBuyNumber(GoodsNumber);
                }

                // The selector may have added items to the cart, so the count is read again from
                // the singleton.
                btn_cart.setButtonNum(CartInfoSingleton
                        .getInstance().getCartGoodsNumber());

                if (resultCode == RESULT_OK) {
                    switch (ActionType){
                        case 0: {// add to cart
                            ToastView toast = new ToastView(this, R.string.add_to_cart_success);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;
                        // The cart is opened for a result under REQUEST_SHOPPINGCAR, so the badge
                        // is refreshed again when the user comes back.
                        case 1: {// buy now
                            Intent it = new Intent(this, C0_ShoppingCartActivity.class);
                            startActivityForResult(it, REQUEST_SHOPPINGCAR);
                        }
                        break;
                        default:
                        break;
                    }
                }
            }
        } else if(requestCode == REQUEST_PRODUCT_PRICE_REDUCE) {
            // Only ever turns the favorite state on. Any other result code leaves it unchanged.
            if(resultCode == RESULT_OK) {
                btn_favorite.setFavoriteStatus(true);
            }
        }

    }

    // product detail scrollview callback: when the lower view is shown,
    // show the float button layout and fold the wechat adv button,
    // otherwise hide the layout and expand the button.
    @Override
    public void OnScrollViewChanged(int ViewIndex) {
        // Index 1 is the lower view. Besides the visibility changes, the web view adapter is told
        // to refresh each time that view is shown.
        if (ViewIndex == 1){
            mFloatButtonLayout.setVisibility(View.VISIBLE);
            if(mWebViewAdapter != null){
                mWebViewAdapter.notifyDataSetChanged();
            }
            mWechatAdvButton.folder();
        } else {
            mFloatButtonLayout.setVisibility(View.GONE);
            mWechatAdvButton.expand();
        }
    }

    @Override
    public void onWebViewOpenImage(String[] imgList, String postion) {
        // The position arrives as a string and is parsed with Integer.parseInt, so "2" opens the
        // gallery at index 2. A non-numeric string throws NumberFormatException.
        ArrayList<String> photoList = new ArrayList<String>();
        photoList.addAll(Arrays.asList(imgList));
        Intent it = new Intent(this, H2_GalleryActivity.class);
        it.putStringArrayListExtra("ImageList", photoList);
        it.putExtra("initPage", Integer.parseInt(postion));
        startActivity(it);
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    @Override
    public void OnPageLoadStateCallback(boolean bFinished) {
        // The back-to-top button appears only after a detail page reports it has finished loading,
        // and hides again on any unfinished state.
        if (bFinished) {
            back2top.setVisibility(View.VISIBLE);
        } else {
            back2top.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitleText() {
        // Returns null, so this activity supplies no title text of its own.
        return null;
    }

    @Override
    public void onScrollChanged(UIScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    @Override
    public void onUITitleBackButtonClick() {
        // The title bar's back button finishes the activity, the same as the header back icon.
        finish();
    }

    @Override
    public void onFavoriteButtonClickCallback(boolean is_fav) {
        // The is_fav value is not read here. The presenter decides what to do with the favorite
        // state.
        if (mProductDetailPresenter != null) {
            mProductDetailPresenter.AddGoodsToFavorites();
        }
    }

    @Override
    public void OnProductAttrSelectorDataChanged(@NonNull String GoodsImage, @NonNull ArrayList<GalleryV2> GoodsGallery, @NonNull String GoodsPrice, @NonNull String Tips, @NonNull ArrayList<Specs_Item> SpecsItemsList, int BuyNumber, int MaxBuyNumber,boolean IsSoldOut,boolean IsFavorite, boolean IsPresell) {
        // An empty gallery gets one blank GalleryV2 so the banner still has a page. This adds to
        // the list the caller passed in.
        if(GoodsGallery.size() == 0) {
            GalleryV2 emptyGallery = new GalleryV2();
            GoodsGallery.add(emptyGallery);
        }
        mBannerAdapter.setAdapterData(GoodsGallery);
        mBannerAdapter.notifyDataSetChanged();
        // The price string is passed through PriceUtil.getFloatPrice before display.
        goodsPrice.setText(PriceUtil.getFloatPrice(GoodsPrice));
        goods_specs_content.setText(Tips);
        // Sets the footer state. Presell and sold out hides both footers. Presell alone shows only
        // the presale footer. Not presell and sold out shows the sold-out label and the arrival
        // button. Otherwise buy now and add to cart are shown.
        if (IsPresell) {
            // For presell goods the specs row loses its listener and its arrow, so it can no
            // longer open the selector.
            goods_specs_layout.setOnClickListener(null);
            goods_specs_rightarrow.setVisibility(View.GONE);

            buy_layout.setVisibility(View.GONE);
            if (IsSoldOut) {
                presale_buy_layout.setVisibility(View.GONE);
            } else {
                presale_buy_layout.setVisibility(View.VISIBLE);
            }
        } else {
            goods_specs_layout.setOnClickListener(this);
            goods_specs_rightarrow.setVisibility(View.VISIBLE);

            buy_layout.setVisibility(View.VISIBLE);
            presale_buy_layout.setVisibility(View.GONE);
            if (IsSoldOut) {
                soldout.setVisibility(View.VISIBLE);
                buyNowTextView.setVisibility(View.GONE);
                addToCartTextView.setVisibility(View.GONE);
                goodsArrivalTextView.setVisibility(View.VISIBLE);
            } else {
                soldout.setVisibility(View.GONE);
                buyNowTextView.setVisibility(View.VISIBLE);
                addToCartTextView.setVisibility(View.VISIBLE);
                goodsArrivalTextView.setVisibility(View.GONE);
            }
        }

        // The favorite state from the selector data replaces whatever OnProductDetailDataChanged
        // set from is_follow.
        btn_favorite.setFavoriteStatus(IsFavorite);
    }

    @Override
    public void OnAddCartFinish(boolean Success,int type, int BuyNumber, String strErrorDesc) {

    }

    @Override
    public void OnSetGoodsArravalFinish(boolean Success, String strErrorDesc) {
        // The dialog shows strErrorDesc whether Success is true or false.
        UIInfoDialog uiInfoDialog = new UIInfoDialog(this,strErrorDesc);
        uiInfoDialog.show();
    }

    @Override
    public void onPresaleBuyNow(String Goods_id, int specs_config_id) {
        // Goes straight to checkout for presale. The goods id is sent as a single string under
        // "goods_ids", along with the chosen specs config id and is_presell set to true.
        Intent intent = new Intent(B2_ProductDetailActivity.this, C1_CheckOutActivity.class);
        intent.putExtra("is_presell", true);
        intent.putExtra("goods_ids", Goods_id);
        intent.putExtra("specs_config_id", specs_config_id);

        startActivity(intent);
    }

    /**
     * Converts dp to px using the display density and rounds to the nearest pixel, since 0.5 is
     * added before the cast. At density 1.33, 30 dp gives 39.9 + 0.5 = 40.4, which becomes 40 px.
     */
    public int dpToPx(float value) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm) + 0.5);
    }

    @Override
    public void OnProductDetailDataChanged(Goods Data,ArrayList<String> InitSelectedSpecs,int BuyNumber,boolean showWechatAdv) {
        // The selector presenter is set up first with the loaded goods, the initial specs and the
        // buy number.
        mProductAttrSelectorPresenter.Init(Data, InitSelectedSpecs, BuyNumber);


        // fill webview list data install viewpager and tabindicator
        ArrayList<WebViewPagerItem> webViewPagerList = new ArrayList<WebViewPagerItem>();
        // Builds three tabs of type "desc", "param" and "use", each with null data. The adapter
        // receives the goods id in onCreate.
        WebViewPagerItem webViewPagerItem1 = new WebViewPagerItem();
        webViewPagerItem1.title = getString(R.string.productdetail_page_detailcontent_textimage);
        webViewPagerItem1.type = "desc";
        webViewPagerItem1.data = null;
        webViewPagerList.add(webViewPagerItem1);

        WebViewPagerItem webViewPagerItem2 = new WebViewPagerItem();
        webViewPagerItem2.title = getString(R.string.productdetail_page_detailcontent_params);
        webViewPagerItem2.type = "param";
        webViewPagerItem2.data = null;
        webViewPagerList.add(webViewPagerItem2);

        WebViewPagerItem webViewPagerItem3 = new WebViewPagerItem();
        webViewPagerItem3.title = getString(R.string.productdetail_page_detailcontent_useage);
        webViewPagerItem3.type = "use";
        webViewPagerItem3.data = null;
        webViewPagerList.add(webViewPagerItem3);

        mWebViewAdapter.setAdapterData(webViewPagerList);
        mWebViewAdapter.notifyDataSetChanged();
        // The tab indicator is refreshed after the adapter so that its tabs match the three new
        // pages.
        mDetailIndicator.notifyDataSetChanged();

        GoodsNameUtil.ShowGoodsName(this, goodsNameText,Data);
        // is_presell 1 shows the presell description. The main-status block below is filled only
        // when is_presell is 0, so any other value leaves that block as it was.
        if (Data.is_presell==1){
            presell_desc.setVisibility(View.VISIBLE);
            presell_desc.setText(Data.presell_desc);
        }
        else{
        	presell_desc.setVisibility(View.GONE);
        }



        if(showWechatAdv) {
            mWechatAdvButton.setVisibility(View.VISIBLE);
        }
        else{
            mWechatAdvButton.setVisibility(View.GONE);
        }

        goodsPricePrefix.setVisibility(View.VISIBLE);
        // The unit price is shown after a " | " separator, so "x" displays as " | x". A null or
        // empty value hides the view.
        if (Data.unit_price!=null && Data.unit_price.length() > 0) {
            goodsUnitPrice.setText(" | " + Data.unit_price);
            goodsUnitPrice.setVisibility(View.VISIBLE);
        } else {
            goodsUnitPrice.setVisibility(View.GONE);
        }

        if(Data.is_presell==0){
        	goodsMainStatus.setVisibility(View.VISIBLE);
	        // goods_main 1 uses the enabled style and shows the time-limit pair, formatted by
	        // DateUtil.getTimeDurationShort. Any other value uses the disabled style.
	        if (Data.goods_main==1){
	            goodsMainStatus.setBackgroundResource(R.drawable.major_status_enabled_bg);
	            goodsMainStatus.setText(R.string.productdetail_page_majorbusiness_enabled);
	            goodsMainStatus.setTextColor(Color.parseColor("#ff3674"));
	            goodsMainTimeLimitContent.setVisibility(View.VISIBLE);
	            goodsMainTimeLimitTitle.setVisibility(View.VISIBLE);
	            goodsMainTimeLimitContent.setText(DateUtil.getTimeDurationShort(Data.main_wares_valid_period));
	        } else {
	            goodsMainStatus.setBackgroundResource(R.drawable.major_status_disabled_bg);
	            goodsMainStatus.setText(R.string.productdetail_page_majorbusiness_disabled);
	            goodsMainStatus.setTextColor(Color.parseColor("#737373"));
	        }
	        goodsMainCashBack.setVisibility(View.VISIBLE);
	        // The rebate line is the label, then the currency text, then cash_back, joined with no
	        // separators.
	        goodsMainCashBack.setText(getString(R.string.productdetail_page_majorbusiness_rebate)+getString(R.string.general_page_currency)+Data.cash_back);
        }

        // 产地
        ImageLoader.getInstance().displayImage(Data.place_flag,manufacturer_area_flag_image,MeishiApp.options);
        // The origin flag image is loaded asynchronously through ImageLoader with the app-wide
        // options. The supplier name is followed by the delivery description text.
        manufacturer_area_flag_text.setText(Data.place_name);
        delivery_origin.setText(Data.suppliers_name+getString(R.string.productdetail_page_delivery_desc));

        // When warning_info starts with the notice prefix text, that prefix is cut off and the
        // longer prefix text is put in its place. Otherwise the longer prefix is simply added in
        // front. Either way the notice starts with the longer prefix, and Html.fromHtml renders
        // any markup in it.
        if(Data.intro.length() > 0) {
            goodsBrief_layout.setVisibility(View.VISIBLE);
            goodsBrief.setText(Data.intro);
            if(Data.warning_info.length() > 0){
                String strNotice = "";
                String strNoticePrefix = getString(R.string.productdetail_page_brief_notice_prefix_text);
                if(Data.warning_info.startsWith(strNoticePrefix)) {
                    strNotice += getString(R.string.productdetail_page_brief_notice_prefix_muchtext);
                    strNotice += Data.warning_info.substring(strNoticePrefix.length());
                } else {
                    strNotice += getString(R.string.productdetail_page_brief_notice_prefix_muchtext);
                    strNotice += Data.warning_info;
                }

                goodsBrief_Notice.setText(Html.fromHtml(strNotice));
            } else {
                goodsBrief_Notice.setVisibility(View.GONE);
            }
        } else {
            goodsBrief_layout.setVisibility(View.GONE);
        }

        // Activities are added first, then the rules.
        setGoodsActivitiesContent(Data);
        setGoodsRuleContent(Data);

        // 收藏
        if (Data.is_follow==1){
            // is_follow 1 means favorited. Every other value shows the button as not favorited.
            btn_favorite.setFavoriteStatus(true);
        }else{
            btn_favorite.setFavoriteStatus(false);
        }
        // The cart count is read again so the badge matches the singleton once the page data is
        // shown.
        btn_cart.setButtonNum(CartInfoSingleton.getInstance().getCartGoodsNumber());
    }



    @Override
    public void OnStartAttrSelector(int SourceType,int BuyNumber,Goods Data) {
        // Opens the attribute selector with the goods as JSON under "data", the source type and
        // the buy number. If toJson throws, the screen still opens but without "data". A null Data
        // opens nothing.
        if (Data != null) {
            Intent intent = new Intent(this, B7_ProductAttrSelectorActivity.class);
            try {
                String strjson = Data.toJson().toString();
                intent.putExtra("data", strjson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("source",SourceType);
            intent.putExtra("goods_number",BuyNumber);
            startActivityForResult(intent, REQUEST_PRODUCT_ATTR_SELECT);
            // The selector slides in from the bottom. Its result is handled in the
            // REQUEST_PRODUCT_ATTR_SELECT branch of onActivityResult.
            overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
        }
    }

    @Override
    public void OnError(int ErrorCode,String ErrorDesc) {
        // Only ERROR_NOT_LOGIN is handled, by opening the login screen. Every other code is
        // ignored here.
        switch (ErrorCode){
            case ERROR_NOT_LOGIN: {
                // 跳转登录界面
                Intent intent = new Intent(this, A2_LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_push_buttom_in,
                        R.anim.anim_push_buttom_out);
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnGoCartPage() {
        // The cart is opened for a result so the badge can be refreshed on return.
        Intent it = new Intent(this, C0_ShoppingCartActivity.class);
        startActivityForResult(it, REQUEST_SHOPPINGCAR);
    }

    @Override
    public void OnShareGoods(String Text, String ImageUrl, String Price, String NormalCallbackUrl, String WechatCallbackUrl) {
        // Sharing is handed entirely to the ShareUtil instance, with both callback URLs.
        ShareUtil.getInstance(this).ShareGoods(Text, ImageUrl, Price, NormalCallbackUrl, WechatCallbackUrl);
    }

    @Override
    public void OnGoPriceReduceNoticePage(String GoodsId) {
        // Opened for a result. A RESULT_OK return turns on the favorite state in onActivityResult.
        Intent it = new Intent(this, B8_ProductPriceReduceActivity.class);
        it.putExtra("goods_id",GoodsId);
        startActivityForResult(it, REQUEST_PRODUCT_PRICE_REDUCE);
    }

    @Override
    public void OnWechatAdvShare(WechatAdvData advData) {

    }

    @Override
    public void OnWechatAdvShareEx(String goods_id) {
        // Opens the advert list for the given goods id. This is not started for a result.
        Intent it = new Intent(this, B9_ProductAdvertListActivity.class);
        it.putExtra("goods_id", goods_id);
        startActivity(it);
    }

    @Override
    public void OnOnlineService(String imageUrl,String goods_name,boolean isPresell) {
        // Does nothing when Unicorn reports the service is unavailable. Otherwise the chat opens
        // with source 2 and the product image and name, and the presell note is added only for
        // presell goods.
        if (Unicorn.isServiceAvailable()) {
            Intent intent = new Intent(this, N7_MessageOnlineServiceActivity.class);
            intent.putExtra("source", 2);
            intent.putExtra("image", imageUrl);
            intent.putExtra("content", goods_name);
            if(isPresell) {
                intent.putExtra("note", getString(R.string.productdetail_page_presell));
            }
            startActivity(intent);
            overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
        }
    }

    /**
     * Runs on the main thread and only while the activity is registered between onStart and
     * onStop. It collects each gallery entry's image into a list and opens the gallery at the
     * clicked position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnProductDetailGalleryImageClickEvent(Event.ProductDetailGalleryImageClickEvent event) {
        ArrayList<String> photoList = new ArrayList<String>();
        for(int i = 0; i < event.mGalleryList.size(); i++) {
            GalleryV2 gallery = event.mGalleryList.get(i);
            photoList.add(gallery.image);
        }
        Intent it = new Intent(this, H2_GalleryActivity.class);
        it.putStringArrayListExtra("ImageList", photoList);
        it.putExtra("initPage", event.mCurPos);
        startActivity(it);
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }
}
