/*
 * Shows one group-buying product: onCreate parses the product id from the launching intent and
 * asks GroupBuyingModel for its detail. The reply reaches OnMessageResponse, which parses it into
 * mData, and displayData then fills the banner pager, text views and footer prices. mData stays
 * null until that reply, so the footer, comment-list and scroll handlers each check it first.
 * Switching the scroll container to its second view loads a server-built detail page into the
 * WebView. JavaScript is enabled there only for service-host pages, and an injected script sends
 * image taps back to openImage. Both footer buttons need a stored uid: one starts checkout for a
 * result, the other adds the single-buy item to the cart.
 */
package com.ralneza.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.model.GroupBuyingModel;
import com.braneza.ecmobile.protocol.Goods.Gallery;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingDetailData;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.JazzyViewPager;
import com.ralneza.ui.OutlineContainer;
import com.ralneza.ui.ScrollViewContainer;
import com.ralneza.ui.UIGalleryPageIndicator;
import com.ralneza.util.MD5Util;
import com.ralneza.util.SystemInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购详情界面
 */
public class K1_GroupbuyingDetailActivity extends BaseActivity implements View.OnClickListener, BusinessResponse,
    ScrollViewContainer.ScrollViewContainerListener, ViewPager.OnPageChangeListener {
  
  /**
   * Passed to startActivityForResult in GroupBuyStart and matched again in onActivityResult, so
   * both places must use this same value.
   */
  public final static int REQEUST_GROUPBUYING_CHECKOUT = 1050;  //发起团购提交订单请求码
  
  private JazzyViewPager mPager;
  private ImageAdapter mBannerAdapter;
  private UIGalleryPageIndicator mIndicator;
  private TextView goodNameTextView;
  private TextView goodBriefTextView;
  private ImageView manufacturer_area_flag_image;
  private TextView manufacturer_area;
  private TextView delivery_origin;
  private TextView shipping_desc;
  private TextView attention_desc;
  private TextView market_price;
  private TextView sales_volume;
  private TextView goodCommentPraiseTextView;
  private TextView goodCommentCountTextView;
  private WebView mWebview;
  private LinearLayout goodCommentListLinearLayout;
  /**
   * Parsed detail reply; null until the first GroupBuyDetails response, and displayData may append
   * a placeholder image to its gallery.
   */
  private GroupBuyingDetailData mData;
  private LinearLayout mBackBtn;
  /**
   * The "userInfo" preferences; a non-empty "uid" entry is what the footer handlers treat as being
   * logged in.
   */
  private SharedPreferences shared;
  private FrameLayout back2top;
  
  private LinearLayout FooterGroupBuyButton;    // 立即开团 底部按钮
  private LinearLayout FooterSingleBuyButton;   // 单买购物 底部按钮
  private TextView FooterGroupbuyingPrice;      // 立即开团 底部按钮文本价格
  private TextView FooterGroupbuyingNumber;     // 立即开团 底部按钮文本人数
  private TextView FooterAloneBuyingPrice;      // 单买购物 底部按钮文本价格

  /**
   * Only used to request the detail; the detail page, cart and comments later use ids taken from
   * mData instead.
   */
  private int GroupBuying_Goods_ID = 0;       //团购商品原ID
  
  private boolean isLoading = false;
  private boolean isProductDescLoaded = false;
  
  private ScrollViewContainer scrollViewContainer;
  
  private GroupBuyingModel dataModel;
  
  private void initUI() {
    mBackBtn = (LinearLayout) findViewById(R.id.top_view_back);
    
    scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scroll_view);
    scrollViewContainer.SetOnScrollViewListener(this);
    
    mPager = (JazzyViewPager) this.findViewById(R.id.pager);
    mIndicator = (UIGalleryPageIndicator) this.findViewById(R.id.indicator);
    
    goodNameTextView = (TextView) findViewById(R.id.groupbuying_name);
    goodBriefTextView = (TextView) findViewById(R.id.groupbuying_brief);
    manufacturer_area_flag_image = (ImageView) findViewById(R.id.groupbuying_manufacturer_area_flag_image);
    manufacturer_area = (TextView) findViewById(R.id.groupbuying_manufacturer_area);
    delivery_origin = (TextView) findViewById(R.id.groupbuying_delivery_origin);
    shipping_desc = (TextView) findViewById(R.id.groupbuying_shipping_desc);
    attention_desc = (TextView) findViewById(R.id.groupbuying_attention_desc);
    market_price = (TextView) findViewById(R.id.groupbuying_market_price);
    sales_volume = (TextView) findViewById(R.id.groupbuying_history_sales_volume);
    goodCommentListLinearLayout = (LinearLayout) findViewById(R.id.goods_comments_list);
    goodCommentPraiseTextView = (TextView) findViewById(R.id.tv_goods_comment_praise);
    goodCommentCountTextView = (TextView) findViewById(R.id.tv_goods_comment_count);
    
    mWebview = (WebView) findViewById(R.id.detailcontent);
    back2top = (FrameLayout) findViewById(R.id.detail_backtotop);
    
    FooterGroupBuyButton = (LinearLayout) findViewById(R.id.groupbuying_footer_groupbuy_button);
    FooterSingleBuyButton = (LinearLayout) findViewById(R.id.groupbuying_footer_singlebuy_button);
    FooterGroupbuyingPrice = (TextView) findViewById(R.id.groupbuying_footer_gb_price);
    FooterGroupbuyingNumber = (TextView) findViewById(R.id.groupbuying_footer_gb_number);
    FooterAloneBuyingPrice = (TextView) findViewById(R.id.groupbuying_footer_alone_price);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.k1_groupbuying_detail);
    initUI();
    Intent it = getIntent();
    // The intent must carry groupbuying_good_id as a decimal string; a missing or non-numeric
    // value makes parseInt throw NumberFormatException here.
    GroupBuying_Goods_ID = Integer.parseInt(it.getStringExtra("groupbuying_good_id"));//获取团购商品ID详细信息
    shared=getSharedPreferences("userInfo", MODE_PRIVATE);
    
    mBackBtn.setOnClickListener(this);
    back2top.setOnClickListener(this);
    mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
    mPager.setFocusable(false);
    mPager.setFocusableInTouchMode(false);
    mBannerAdapter = new ImageAdapter();
    mPager.setAdapter(mBannerAdapter);
    mPager.setOnPageChangeListener(this);
    goodCommentListLinearLayout.setOnClickListener(this);
    
    FooterGroupBuyButton.setOnClickListener(this);    //立即开团 按钮
    FooterSingleBuyButton.setOnClickListener(this);   //单独购物 按钮

    // The activity registers as listener before the request is sent, so the asynchronous reply is
    // delivered to OnMessageResponse.
    dataModel = new GroupBuyingModel(this);
    dataModel.addResponseListener(this);
    dataModel.getGroupbuyingDetail(GroupBuying_Goods_ID);
    
    // JavaScript is not switched on here; MyWebViewClient turns it on or off for each page as it
    // starts and finishes.
    WebSettings settings = mWebview.getSettings();  
    settings.setDefaultTextEncodingName("utf-8");
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // 将图片调整到适合webview的大小
    
    mWebview.addJavascriptInterface(new MyJavascriptInterface(this),
        "imagelistner");
    mWebview.setWebViewClient(new MyWebViewClient());  
  }
  
  
  @Override
  protected void onResume() {
    super.onResume();
    // The page name must match the one passed to onPageEnd in onPause so the analytics page visits
    // pair up.
    MobclickAgent.onPageStart("GroupbuyingDetail");
    MobclickAgent.onResume(this);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("GroupbuyingDetail");
    MobclickAgent.onPause(this);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean executeSuper = true;
    // Back finishes with a slide animation and returns true so the event is consumed; all other
    // keys fall through to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      executeSuper = false;
    }
    return executeSuper ? super.onKeyDown(keyCode, event) : true;
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    // Only result code 0 with an intent is reported; a plain back from checkout returns no intent
    // and shows nothing.
    if (requestCode == REQEUST_GROUPBUYING_CHECKOUT && resultCode == 0 && data != null) {
      //团购抢购失败，提示错误信息
      String error_desc = data.getStringExtra("error_desc");
      ToastView toast1 = new ToastView(this, error_desc);
      toast1.setGravity(Gravity.CENTER, 0, 0);
      toast1.show();
    }
  }
  
  @Override
  public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    Resources resource = this.getBaseContext().getResources();
    
    // Both the detail reply and the add-to-cart reply arrive through this one listener, so each
    // branch is chosen by URL prefix.
    if (url.startsWith(Constants.getServiceHostForV2() + "/GroupBuy/GroupBuyDetails")) {
      // getJSONObject throws JSONException when "data" is absent, and that exception leaves this
      // method before mData is replaced.
      JSONObject json = jo.getJSONObject("data");
      mData = new GroupBuyingDetailData();
      mData.fromJson(json);
      
      displayData();
    }
    
    if (url.startsWith(Constants.getServiceHostForV2() + "/Cart/AddToCart")) {
      //加入购物车
      STATUS responseStatus = new STATUS();
      responseStatus.fromJson(jo.optJSONObject("status"));
      
      //如果返回数值是1说明加入购物车成功了，跳转到购物车界面
      if (responseStatus.succeed == 1) {
        Intent it = new Intent(this, C0_ShoppingCartActivity.class);
        startActivity(it);
      }
    }
  }
  
  /**
   * Adds one unit of the single-buy item with an empty spec list. Each call makes a new
   * GoodDetailModel with this activity as listener, so its reply goes to the AddToCart branch of
   * OnMessageResponse.
   */
  public void cartCreate() {
    if (mData == null) {
      return;
    }
    // 加入购物车，不带规格
    ArrayList<ArrayList<String>> goodsSpec = new ArrayList<ArrayList<String>>();
    GoodDetailModel goodDetailModel = new GoodDetailModel(this);
    goodDetailModel.addResponseListener(this);
    // mData is set only after the detail response arrives. The footer buttons are active before
    // that, so a tap before then does nothing.
    goodDetailModel.cartCreate(Integer.parseInt(mData.alone.goods_id), goodsSpec, 1);
  }//加入购物车
  
  /**
   * Serialises mData to JSON and passes it as the "gooddetail" extra; if toJson throws, an empty
   * string is sent instead.
   */
  public void GroupBuyStart() {
    if (mData == null) {
      return;
    }
    Intent it = new Intent(this, K2_GroupbuyingCheckout.class);//跳转到团购结算界面
    String goodDetailjson = "";
    try {
      goodDetailjson = mData.toJson().toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    it.putExtra("gooddetail", goodDetailjson);
    startActivityForResult(it, REQEUST_GROUPBUYING_CHECKOUT);
  }//团购开团，带入数据到结算界面
  
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_view_back:  //返回键
        finish();
        break;
      case R.id.goods_comments_list://点击评论数量
        // cmt_num is a string, so it is parsed here. The comment list opens only for a count above
        // zero, and a non-numeric value would throw.
        if (mData != null && Integer.parseInt(mData.comment.cmt_num) > 0) {
          Intent it = new Intent(this, B5_ProductCommentActivity.class);
          it.putExtra("id", mData.alone.goods_id);
          startActivity(it);
        }
        break;
      case R.id.detail_backtotop: //回到顶部
        // Index 0 is the first view of the scroll container, the product summary.
        scrollViewContainer.ShowScroll(0);
        break;
        
      case R.id.groupbuying_footer_groupbuy_button: //立即开团按钮
        // An empty or absent uid counts as logged out, because getString falls back to "" here.
        if (!shared.getString("uid", "").equals("")) {    // 判断用户是否登录
          GroupBuyStart();
        } else {
          // 未登录，跳转到登录界面
          Intent intent = new Intent(this, A2_LoginActivity.class);
          startActivity(intent);
          this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);//上下动画
          String nol = getResources().getString(R.string.no_login);//提示字符串语句
          ToastView toast = new ToastView(this, nol);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
        break;
        
      case R.id.groupbuying_footer_singlebuy_button: //单买按钮
        if (!shared.getString("uid", "").equals("")) {    // 判断用户是否登录
          cartCreate();
        } else {
          // 未登录，跳转到登录界面
          Intent intent = new Intent(this, A2_LoginActivity.class);
          startActivity(intent);
          this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);//上下动画
          String nol = getResources().getString(R.string.no_login);//提示字符串语句
          ToastView toast = new ToastView(this, nol);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
        break;
        
      default:
        break;
    }
  }
  
  @Override
  public void OnScrollViewChanged(int ViewIndex) {
    // Index 1 is the detail panel; every switch to it reloads the page, built from mData.goods_id.
    if (ViewIndex == 1) {
      // 切换到图文详情界面
      if (mWebview != null && mData != null) {
        mWebview.loadUrl(createLoadUrl(mData.goods_id));
      }
    }
  }
  
  /**
   * Must run only after mData is set, since every field below is read from it without null checks.
   */
  private void displayData() {
    Resources resource = this.getBaseContext().getResources();
    
    //轮番条
    if (mData.gallery.size() == 0) {
      Gallery emptyGallery = new Gallery();
      mData.gallery.add(emptyGallery);
    }
    // The adapter copies the list, and notifyDataSetChanged is needed for the pager to rebuild its
    // pages from that copy.
    mBannerAdapter.setAdapterData(mData.gallery);
    mBannerAdapter.notifyDataSetChanged();
    mIndicator.setData(1, mData.gallery.size());
    
    goodNameTextView.setText(mData.gb_name);//商品详情界面显示商品名称
    // The four leading spaces indent the first line of the brief.
    goodBriefTextView.setText("    " + mData.gb_intro);
    ImageLoader.getInstance().displayImage(mData.flag_img, manufacturer_area_flag_image, MeishiApp.options);//制造地区图片
    manufacturer_area.setText(mData.made_country_name + "原产"); //制造商产地
    delivery_origin.setText(mData.send_country_name + "发货"); //发货地
    shipping_desc.setText(mData.send_other_desc);//关联物流文字介绍信息
    attention_desc.setText(mData.open_intro);//关联tips文字介绍信息

    // Each resource string is a format pattern whose single argument is the price or sales count.
    market_price.setText(String.format(resource.getString(R.string.groupbuying_marketprice), mData.market_price));//市场价格
    sales_volume.setText(String.format(resource.getString(R.string.groupbuying_salesvolume), mData.gb_sell_num));//历史销量
    goodCommentPraiseTextView.setText(mData.comment.praise);//评价的详情点赞数量
    goodCommentCountTextView.setText(mData.comment.cmt_num);//评价的详情评论数量
    
    // Prices are shown as received, with the currency sign prefixed, and the group size gets a
    // fixed suffix.
    FooterGroupbuyingPrice.setText("￥" + mData.gb_price);
    FooterGroupbuyingNumber.setText(mData.people_number + "人团");
    FooterAloneBuyingPrice.setText("￥" + mData.alone.shop_price);
    
  }
  
  /*    
   * 显示网页商品描述部分 
   */
  private void displayGroupbuyingDescData(String strDesc) {
    // Repeats the WebView setup from onCreate, then loads an HTML string with a null base URL.
    // That page's URL does not start with the service host, so isServicePage keeps JavaScript off
    // and injects no script.
    WebSettings settings = mWebview.getSettings();  
    settings.setDefaultTextEncodingName("utf-8");
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // 将图片调整到适合webview的大小
    
    mWebview.addJavascriptInterface(new MyJavascriptInterface(this),
        "imagelistner");
    mWebview.setWebViewClient(new MyWebViewClient());
    
    mWebview.loadDataWithBaseURL(null, strDesc, "text/html", "utf-8", null);
  }
  
  // js通信接口  
  public class MyJavascriptInterface {

    private Context context;

    public MyJavascriptInterface(Context context) {
      this.context = context;
    }

    /**
     * Called by page script with every image URL and the tapped index as a string. The WebView
     * calls it on its own thread, not the UI thread. The array is copied into an ArrayList because
     * the intent extra takes that type.
     */
    @JavascriptInterface
    public void openImage(String[] imgList, String postion) {
      ArrayList<String> photoList = new ArrayList<String>();
      for (int i = 0; i < imgList.length; i++) {
        photoList.add(imgList[i]);
      }
      Intent it = new Intent(K1_GroupbuyingDetailActivity.this, H2_GalleryActivity.class);
      it.putStringArrayListExtra("ImageList", photoList);
      // The index comes from a DOM attribute and so arrives as text; a non-numeric value would
      // throw here.
      it.putExtra("initPage", Integer.parseInt(postion));
      K1_GroupbuyingDetailActivity.this.startActivity(it);
      K1_GroupbuyingDetailActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
  }
  
  // 注入js函数监听  
  private void addImageClickListner() {
    // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去   
    mWebview.loadUrl("javascript:(function(){"
        + "var image_list=[];" 
        + "var image_index=[];"  
        + "var objs = document.getElementsByTagName(\"img\"); " 
        + "for(var i=0;i<objs.length;i++)  " 
        + "{    " 
        + "image_list[i]=objs[i].src;" 
        + "    objs[i].setAttribute(\"index\",i);}" 
        + "for(var j=0;j<objs.length;j++)  " 
        + "{    " 
        + "objs[j].onclick=function()    " 
        + "  {        " 
        + "  window.imagelistner.openImage(image_list,this.getAttribute(\"index\"));    " 
        + "  }  " 
        + "}" 
     + "})()");
  }
  
  private class MyWebViewClient extends WebViewClient {
    @Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) { // 点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边  
      return super.shouldOverrideUrlLoading(view, url);  
    }  

    @Override  
    public void onPageFinished(WebView view, String url) {  
      // The same host test is used on start and finish, so only service-host pages run scripts.
      // The click script is injected after the superclass call, and only for those pages.
      boolean servicePage = isServicePage(url);
      view.getSettings().setJavaScriptEnabled(servicePage);  
      super.onPageFinished(view, url);  
      if (servicePage) {
        addImageClickListner();
      }
    }  

    @Override  
    public void onPageStarted(WebView view, String url, Bitmap favicon) {  
      // Setting this before the page starts loading decides whether the page's own scripts may
      // run.
      view.getSettings().setJavaScriptEnabled(isServicePage(url));  
      super.onPageStarted(view, url, favicon);  
    }  

    private boolean isServicePage(String url) {
      return url != null && url.startsWith(Constants.getServiceHostForV2() + "/");
    }

    @Override  
    public void onReceivedError(WebView view, int errorCode,  
        String description, String failingUrl) {  
      super.onReceivedError(view, errorCode, description, failingUrl);  
    }

  }
  
  /**
   * Puts app_version and goods_id in a map and appends whatever suffix AddParamToUrlForV2 builds
   * from it to the /Goods/DetailPage path. HashMap gives no fixed order to the two entries.
   */
  private String createLoadUrl(String goods_id){
    
    Map<String, Object> param = new HashMap<String, Object>();
    
    String appVer = SystemInfoUtil.getAppVer(this);
    
    param.put("app_version", appVer);
    param.put("goods_id", goods_id);
      
    String Url = Constants.getServiceHostForV2() + "/Goods/DetailPage" + MD5Util.AddParamToUrlForV2(param);
    
    return Url;

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
  }
  
  @Override
  public void onPageSelected(int position) {
    // Pager positions start at 0 and the indicator starts at 1, so selecting the third of five
    // images shows 3 of 5.
    mIndicator.setData(position + 1, mPager.getAdapter().getCount());
  }
  
  @Override
  public void onPageScrollStateChanged(int state) {
    
  }
  
  /**
   * Keeps its own copy of the gallery list, replaced only through setAdapterData.
   */
  private class ImageAdapter extends PagerAdapter {
    private ArrayList<Gallery> mDataList = new ArrayList<Gallery>();
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      ImageView image = new ImageView(K1_GroupbuyingDetailActivity.this);
      // The -1 sizes are MATCH_PARENT, so the image fills the page. setObjectForPosition records
      // it so destroyItem can later find it by position.
      container.addView(image, -1, -1);
      mPager.setObjectForPosition(image, position);
      image.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
          // The full-screen gallery gets the full-size imgUrl of every entry and opens on the
          // tapped position.
          ArrayList<String> photoList = new ArrayList<String>();
          for (int i = 0; i < mDataList.size(); i++) {
            Gallery gallery = mDataList.get(i);
            photoList.add(gallery.imgUrl);
          }
          Intent it = new Intent(K1_GroupbuyingDetailActivity.this, H2_GalleryActivity.class);
          it.putStringArrayListExtra("ImageList", photoList);
          it.putExtra("initPage", position);
          startActivity(it);
          overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
          
        }
      });
      if (mDataList.size() >= position) {
        Gallery item = mDataList.get(position);
        // The pager itself shows the smaller thumbUrl.
        ImageLoader.getInstance().displayImage(item.thumbUrl, image, MeishiApp.options);
      }
      return image;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
      // The view is looked up by position through the pager, not taken from the obj argument.
      container.removeView(mPager.findViewFromObject(position));
    }
    
    @Override
    public int getCount() {
      return (mDataList == null) ? 0 : mDataList.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object obj) {
      // When the pager wraps a page in an OutlineContainer, the page object is that container's
      // first child, not the container itself.
      if (view instanceof OutlineContainer) {
        return ((OutlineContainer) view).getChildAt(0) == obj;
      } else {
        return view == obj;
      }
    }
    
    /**
     * Replaces the contents in place; callers must then call notifyDataSetChanged, as displayData
     * does.
     */
    public void setAdapterData(ArrayList<Gallery> galleries) {
      mDataList.clear();
      mDataList.addAll(galleries);
    }
  }

}
