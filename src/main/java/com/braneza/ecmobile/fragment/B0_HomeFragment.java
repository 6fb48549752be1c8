/*
 * Builds and runs the home screen: a pull-to-refresh list whose header is an auto-switching image
 * banner, filled from a home-data request. onCreateView measures the screen width first, then
 * initUI builds the list and banner, then LoadHomeIndexData asks HomeModel for data. The reply
 * comes back through OnMessageResponse, which parses it and hands it to DisplayData. DisplayData
 * prefetches images, feeds the banner adapter and the list adapter, and keeps the data in
 * mHomeData for row clicks. Taps on the banner, rows, special images, goods and sub-category
 * buttons each become an intent that opens a product list (a FILTER as JSON under "filter"), a
 * product detail ("good_id") or another screen.
 */
package com.braneza.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.B0_HomeIndexAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.HomeModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.Home_Index.Category_Child_Item;
import com.braneza.ecmobile.protocol.Home_Index.Focus_image;
import com.braneza.ecmobile.protocol.Home_Index.HomeIndexData;
import com.braneza.ecmobile.protocol.Home_Index.HomeIndexSpecialGoods;
import com.braneza.ecmobile.protocol.Home_Index.Home_Index_List_Item;
import com.braneza.ecmobile.protocol.Home_Index.Home_Index_Special_Item;
import com.ralneza.app.B1_ProductListActivity;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.E21_InviteActivity;
import com.ralneza.app.H5_BannerWebActivity;
import com.ralneza.app.H8_SearchHistoryActivity;
import com.ralneza.app.N7_MessageOnlineServiceActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.JazzyViewPager;
import com.ralneza.ui.OutlineContainer;
import com.ralneza.ui.UIBack2TopAdvBtn;
import com.ralneza.ui.UIBack2TopAdvBtnScrollListener;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIHomeGoodsItem;
import com.ralneza.ui.UIHomeIndexFourImageView;
import com.ralneza.ui.UIHomeIndexGoodsList;
import com.ralneza.ui.UIMsgCenterButton;
import com.ralneza.ui.UISubCategoryView;
import com.ralneza.ui.XListView;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every click and list callback itself, so all navigation from the home screen runs
 * through this one class. Nearly every path ends in startActivity plus the same right-push
 * transition.
 */
public class B0_HomeFragment  extends BaseFragment implements View.OnClickListener, BusinessResponse,XListView.IXListViewListener,
        UIHomeIndexFourImageView.OnImageClickListener,
        UIHomeIndexGoodsList.MyItemClickListener,
        UISubCategoryView.onSubCategoryButtonClickListener,
        AdapterView.OnItemClickListener,
        UIHomeGoodsItem.OnUIHomeGoodsItemClickListener
{
    /**
     * Shown or hidden by UIBack2TopAdvBtnScrollListener as the list scrolls; a tap on it jumps the
     * list back to position 0.
     */
    private UIBack2TopAdvBtn back2top_btn;
    private boolean       isShowBack2topBtn=false;

    /**
     * Created lazily by LoadHomeIndexData and reused for every refresh, so this fragment is
     * registered as its listener only once.
     */
    private HomeModel	   homeModel;
    /**
     * Holds the home_list rows below the banner header; filled by DisplayData.
     */
    private B0_HomeIndexAdapter mIndexDataAdapter;
    /**
     * Set in onCreate, before onCreateView reads it to get the window service, and later used as
     * the context for intents.
     */
    private Context        mContext;

    private UIMsgCenterButton  btn_msg;
    private ImageView           btn_onlineservice;
    private FrameLayout         home_search_layout;

    private int minVisibleItemCount = 65536;

    /**
     * The banner's pager adapter, pager and dot indicator; the indicator follows mPager once
     * setViewPager binds them in initUI.
     */
    private AdBannerAdapter mBannerAdapter;
    private JazzyViewPager mPager;
    private CirclePageIndicator mIndicator;

    private XListView mListView;
    /**
     * Width in pixels measured in onCreateView; setMaxWidth and each banner page size are derived
     * from it, so it must be set before initUI runs.
     */
    private int mScreenWidth=0;

    /**
     * The RelativeLayout inside the banner header, not the header root; it stays GONE until a
     * response carries at least one focus image.
     */
    private RelativeLayout focus_image_layout;     //顶部滚动条容器

    /**
     * The last data passed to DisplayData; onItemClick indexes its home_list by row position, so
     * it must match what the list adapter shows.
     */
    private HomeIndexData    mHomeData;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is the host activity here, kept as the context used for system services
        // and intents.
        mContext = getActivity();

    }

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        View mainView =  inflater.inflate(R.layout.b0_home_fragment, container, false);

        //获取手机显示大小
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, e.g. 1080 on a 1080-pixel-wide phone; needed before initUI
        // because setMaxWidth reads it.
        mScreenWidth = dm.widthPixels;

        initUI(mainView);

        // The first load starts as soon as the views exist; the list stays empty until
        // OnMessageResponse delivers data.
        LoadHomeIndexData();

        return mainView;
    }

    private void initUI(View view){
        btn_onlineservice = (ImageView)view.findViewById(R.id.b0_home_onlineservice_imageview);
        btn_msg = (UIMsgCenterButton)view.findViewById(R.id.b0_home_msg_button);
        home_search_layout = (FrameLayout)view.findViewById(R.id.b0_home_search_layout);
        home_search_layout.setOnClickListener(this);

        back2top_btn=(UIBack2TopAdvBtn)view.findViewById(R.id.b0_home_back2top);

        // Pull-to-refresh is on and load-more is off; OnMessageResponse turns load-more off again
        // after every reply.
        mListView = (XListView)view.findViewById(R.id.b0_home_listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);

        mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		
		// Routes pull gestures to onRefresh and onLoadMore in this fragment.
		mListView.setXListViewListener(this);
        mListView.setRefreshTime();
        mListView.setOnItemClickListener(this);
        // The scroll listener decides when back2top_btn shows; it holds the button passed in here.
        mListView.setOnScrollListener(
                new UIBack2TopAdvBtnScrollListener(back2top_btn));
        back2top_btn.setOnClickListener(this);

        //顶部滚动信息
        View focus_image_layout = LayoutInflater.from(getActivity()).inflate(
                R.layout.b0_home_index_focus_image_layout, null);

        // The local view shadows the field of the same name; only the inner RelativeLayout is
        // stored in the field, while the whole inflated view becomes the list header.
        if(focus_image_layout!=null){
            mPager = (JazzyViewPager)focus_image_layout.findViewById(R.id.pager);
            mIndicator = (CirclePageIndicator)focus_image_layout.findViewById(R.id.indicator);
            this.focus_image_layout = (RelativeLayout)focus_image_layout.findViewById(R.id.index_focus_images);
        }

        // Added before setAdapter, since older platform versions reject addHeaderView once an
        // adapter is set; the banner becomes list position 0.
        mListView.addHeaderView(focus_image_layout);

        // Hidden until DisplayData finds focus images, so an empty or failed load shows no blank
        // banner area.
        this.focus_image_layout.setVisibility(View.GONE);   //默认隐藏

        mIndexDataAdapter = new B0_HomeIndexAdapter(mContext);

        mListView.setAdapter(mIndexDataAdapter);


        // The pager auto-switches pages and does not take focus, so it does not pull focus or
        // scrolling away from the list.
        mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        mPager.setFocusable(false);
        mPager.setFocusableInTouchMode(false);
        mPager.setPageAutoSwitch(true);

        // Starts with an empty list; getCount is 0 until setAdapterData is called.
        mBannerAdapter= new AdBannerAdapter();
        mPager.setAdapter(mBannerAdapter);
        mIndicator.setViewPager(mPager);

        // Sizes the pager to the full screen width and a 250/640 height.
        setMaxWidth(mPager);

        btn_onlineservice.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
    }

    //加载首页数据
    private void LoadHomeIndexData(){

        // Creating the model and adding the listener only once keeps a refresh from registering
        // this fragment twice and getting each reply twice.
        if(homeModel==null){
            homeModel = new HomeModel(getActivity());
            homeModel.addResponseListener(this);
        }
        // Asynchronous; the result arrives in OnMessageResponse, which also ends the
        // pull-to-refresh animation.
        homeModel.getHomeDataFromNetwork("");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hiding or showing a fragment through a transaction does not run onPause/onResume, so this
     * forwards the hidden state to them by hand.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            onPause();
        } else{
            onResume();
        }
    }

    /**
     * Request code that links goSearchPage's startActivityForResult to the matching case in
     * onActivityResult.
     */
    private static final int REQUEST_SEARCH = 1030;

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only the search request is handled; other request codes fall through with nothing done.
        switch(requestCode) {
            case REQUEST_SEARCH:
                if(data != null){
                    String search_keyword = data.getStringExtra("search_keyword");
                    // A null or empty keyword from the search screen opens nothing; otherwise it
                    // becomes a keyword-only FILTER for the product list.
                    if (search_keyword != null && !search_keyword.isEmpty()) {
                        try {

                            Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                            FILTER filter = new FILTER();
                            filter.keyword = search_keyword;
                            // The filter is passed as a JSON string, so toJson can throw
                            // JSONException, which is caught and printed below.
                            intent.putExtra("filter", filter.toJson().toString());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

    }

    //商品图片 图片比较多，需要预先缓存
    private void cacheListImage(HomeIndexData homeIndexData)
    {
        // Prefetches banner and row images into ImageLoader's caches. For each URL, a file missing
        // from the disk cache triggers loadImage with no listener, so it downloads and caches
        // without showing anything; URLs already on disk are skipped.
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();

        if(homeIndexData.focus_image!=null && homeIndexData.focus_image.size()>0) {
            for (int i = 0; i < homeIndexData.focus_image.size(); i++) {
                Focus_image focus_image = homeIndexData.focus_image.get(i);
                File file = diskCache.get(focus_image.image);
                boolean isExist = (file != null && file.exists());
                if (!isExist) {
                    ImageLoader.getInstance().loadImage(focus_image.image, MeishiApp.options_special, null);
                }
            }
        }

        if(homeIndexData.home_list!=null && homeIndexData.home_list.size()>0)
        {
            for(int i=0;i<homeIndexData.home_list.size();i++)
            {
                Home_Index_List_Item item = homeIndexData.home_list.get(i);
                // Only item types 1 and 2 carry a special image to prefetch; rows of any other
                // type are skipped.
                switch (item.getItemType()){
                    case 1:
                    case 2:
                    {
                        Home_Index_Special_Item special_info = item.getItemSpecialData();
                        File file = diskCache.get(special_info.image);
                        boolean isExist = (file != null && file.exists());
                        if (!isExist) {
                            //缓存图片
                            ImageLoader.getInstance().loadImage(special_info.image, MeishiApp.options_special, null);
                        }
                    }
                        break;
                }

            }
        }
    }

    /**
     * A null result is ignored, so the previous banner and list stay on screen. Otherwise images
     * are prefetched first, then mHomeData is replaced before the adapters are refreshed, so row
     * clicks match the list that is drawn.
     */
    private void DisplayData(HomeIndexData homeIndexData){
        if(homeIndexData!=null){
            //预先缓存图片
            cacheListImage(homeIndexData);

            mHomeData = homeIndexData;

            //处理滚动条
            if(mHomeData.focus_image!=null && mHomeData.focus_image.size()>0) {
                // setAdapterData only swaps the list, so notifyDataSetChanged is needed for the
                // pager to rebuild its pages and the indicator's dot count.
                focus_image_layout.setVisibility(View.VISIBLE);
                mBannerAdapter.setAdapterData(mHomeData.focus_image);
                mBannerAdapter.notifyDataSetChanged();
            }else{
                focus_image_layout.setVisibility(View.GONE);
            }

            // This fragment is passed as all three listeners, so special image taps, goods row
            // taps and sub-category taps come back to the handlers below.
            mIndexDataAdapter.setAdapterData(mHomeData.home_list,this,this,this);
            mIndexDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gets every reply for the model this fragment listens to; only URLs starting with the V2 host
     * plus "/V3Shop/Main" are handled here.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);

        if(url.startsWith(Constants.getServiceHostForV2() + "/V3Shop/Main"))
        {
            // The refresh indicator is stopped and the refresh time updated before the status is
            // checked, so a failed reply still ends the pull animation.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            mListView.setPullLoadEnable(false);

            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));
            // Only succeed == 1 is shown. getJSONObject throws if "data" is missing, and that
            // JSONException leaves this method as its throws clause declares.
            if(res_status.succeed==1){
                JSONObject json =  jo.getJSONObject("data");

                HomeIndexData homeIndexData = new HomeIndexData();
                homeIndexData.fromJson(json);

                DisplayData(homeIndexData);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four views registered in initUI; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.b0_home_onlineservice_imageview:
                goOnlineService();
                break;
            case R.id.b0_home_search_layout:
                goSearchPage();
                break;
            case R.id.b0_home_msg_button:
                btn_msg.OnClick(getActivity());
                break;
            case R.id.b0_home_back2top:
            {
                // Refreshing the adapter and then selecting position 0 jumps to the top, which is
                // the banner header.
                if(mIndexDataAdapter!=null) {
                    mIndexDataAdapter.notifyDataSetChanged();
                    mListView.setSelection(0);
                }
            }
            break;
        }
    }

    //客服入口
    private void goOnlineService(){

        // The online-service screen opens only when Unicorn reports the service as available;
        // otherwise the tap does nothing.
        if (Unicorn.isServiceAvailable()) {
            //在线客服
            Intent intent = new Intent(getActivity(), N7_MessageOnlineServiceActivity.class);
            intent.putExtra("source", getString(R.string.index_footer_profile));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
        }
    }

    //搜索
    private void goSearchPage(){
        // search_type 0 is passed through unchanged; the typed keyword returns via
        // onActivityResult under REQUEST_SEARCH.
        Intent intent = new Intent(getActivity(), H8_SearchHistoryActivity.class);
        intent.putExtra("search_type", 0);
        startActivityForResult(intent,REQUEST_SEARCH);
        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    //拨打电话
    private void goCustomService(){
        // No dialog is shown when the configured service phone is null or empty.
        String strPhone =ConfigModel.getInstance(getActivity()).getService_phone();
        if(strPhone!=null && strPhone.length()>0){
            Resources resource = getResources();
            String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;
            // The call starts only when the user confirms; strPhone is read inside the callback,
            // so it must stay effectively final.
            UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(getActivity(), call, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
                public void OnConfirmDialogCallback(boolean bOK) {
                    if (bOK) {
                        // ACTION_CALL dials at once instead of opening the dialer, so the app
                        // needs the CALL_PHONE permission for this to start.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:"+strPhone));
                        startActivity(intent);
                    }
                }
            });
            uiConfirmDialog.show();
        }
    }

    //重新加载数据
    @Override
    public void onRefresh() {
        // A pull-to-refresh sends the same home request again; the reply replaces mHomeData and
        // both adapters' data.
        LoadHomeIndexData();
    }

    /**
     * Body is empty; load-more is switched off at setup and again after each home reply.
     */
    @Override
    public void onLoadMore() {

    }

    //单击专题图片，跳转至商品列表页或者商品详情页
    @Override
    public void onImageClick(UIHomeIndexFourImageView view, Home_Index_Special_Item item_data,boolean is_sku) {

        try {
            // An SKU image goes to product detail only when goods_id is non-empty; otherwise it
            // opens the special's product list with its id, name and image.
            if(is_sku){
                //跳转到商品详情页
                if(item_data.goods_id!=null && !item_data.goods_id.isEmpty()) {
                    Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
                    intent.putExtra("good_id", item_data.goods_id);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                }

            }else{
                // "specail_image" is the extra key used by every product-list launch here;
                // receivers read it under this exact spelling.
                Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                FILTER filter = new FILTER();
                filter.special_id = item_data.special_id;
                filter.name=item_data.special_name;
                intent.putExtra("filter", filter.toJson().toString());
                intent.putExtra("specail_image", item_data.image);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //首页行商品单击
    @Override
    public void onItemClick(View view, HomeIndexSpecialGoods goodsItem) {
        try {

            // A "check more" entry reuses goods_id as the special_id and goods_name as the filter
            // name, and uses the cover image as the list's image.
            if (goodsItem.isCheckMore){
                //跳转到商品列表页
                Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                FILTER filter = new FILTER();
                filter.special_id = goodsItem.goods_id;
                filter.name=goodsItem.goods_name;
                intent.putExtra("filter", filter.toJson().toString());
                intent.putExtra("specail_image",goodsItem.goodsCover.image );

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);

            }else {
                // A plain goods entry with an empty or null goods_id opens nothing.
                if(goodsItem.goods_id!=null && !goodsItem.goods_id.isEmpty()) {
                    Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
                    intent.putExtra("good_id", goodsItem.goods_id);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSubCategoryButtonClick(View view, Category_Child_Item categoryItem) {
        try {
            Intent intent = new Intent(mContext, B1_ProductListActivity.class);
            FILTER filter = new FILTER();
            // category_id is converted with String.valueOf because FILTER stores it as a string.
            filter.category_id=String.valueOf(categoryItem.category_id);
            filter.name =categoryItem.category_name;
            intent.putExtra("filter", filter.toJson().toString());

            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row position counts header views, so it is shifted to an index into mHomeData.home_list; for
     * example, with two header views position 2 maps to index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //位置正好偏移
        int deal_position = position-mListView.getHeaderViewsCount();
        // Header rows give a negative index and are skipped. Rows of type 1 with special_type_id 6
        // are also ignored.
        if(deal_position>=0) {
            try {
                // Type 1 rows open their special's product list, type 2 rows open product detail
                // when goods_id is non-empty, and other types do nothing.
                Home_Index_List_Item item = mHomeData.home_list.get(deal_position);
                switch (item.getItemType()) {
                    case 1: {
                        Home_Index_Special_Item special_item = item.getItemSpecialData();

                        if(special_item.special_type_id!=6)
                        {
                            Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                            FILTER filter = new FILTER();
                            filter.special_id = special_item.special_id;
                            filter.name=special_item.special_name;
                            intent.putExtra("filter", filter.toJson().toString());
                            intent.putExtra("specail_image", special_item.image);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);

                        }
                    }
                    break;
                    case 2: {
                        //跳转到商品详情页
                        String goods_id = item.getItemSpecialData().goods_id;
                        // An empty or null goods_id leaves the tap with no effect, the same rule
                        // onImageClick uses.
                        if(goods_id!=null && !goods_id.isEmpty()) {
                            Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
                            intent.putExtra("good_id", item.getItemSpecialData().goods_id);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                        }
                    }
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Unlike the other detail paths, goods_id is passed on without an empty check.
     */
    @Override
    public void OnUIHomeGoodsItemClick(String goods_id) {
        Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
        intent.putExtra("good_id", goods_id);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    /**
     * Pager adapter for the banner. It registers each page view with JazzyViewPager by position so
     * that transitions and destroyItem can find the view again later.
     */
    private class AdBannerAdapter extends PagerAdapter {

        /**
         * Never null; setAdapterData clears and refills it in place.
         */
        private ArrayList<Focus_image> mDataList = new ArrayList<Focus_image>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One ImageView per page, scaled with FIT_CENTER; its height is width*438/640, e.g.
            // 1080*438/640 = 739 pixels after integer division.
            ImageView image = new ImageView(container.getContext());

            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(image, mScreenWidth, mScreenWidth * 438 / 640);

            // Registration lets destroyItem later remove this exact view through
            // findViewFromObject.
            mPager.setObjectForPosition(image, position);
            if(mDataList.size()>=position) {

                final Focus_image item = mDataList.get(position);
                ImageLoader.getInstance().displayImage(item.image, image, MeishiApp.options_special);
                //跳转
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A null action leaves the banner tap with no effect, and an action
                            // not in the list below does nothing as well. Any exception while
                            // building or starting the intent is caught and dropped.
                            if (item.action != null) {
                                if(item.action.equals("url")){
                                    Intent intent = new Intent(mContext, H5_BannerWebActivity.class);
                                    intent.putExtra("url",item.actionid);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                                }else if(item.action.equals("link")){
                                    Intent intent = new Intent();
                                    // A "link" action opens actionid as a URI with ACTION_VIEW, so
                                    // the system picks the app that handles it; no transition is
                                    // overridden here.
                                    intent.setAction("android.intent.action.VIEW");

                                    Uri content_url =   Uri.parse(item.actionid);

                                    intent.setData(content_url);
                                    startActivity(intent);
                                }else if (item.action.equals("special")) {
                                    Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                                    FILTER filter = new FILTER();
                                    filter.special_id = item.actionid;
                                    intent.putExtra("filter", filter.toJson().toString());
                                    intent.putExtra("specail_image", item.image);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                                }else if (item.action.equals("sku")) {
                                    Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
                                    intent.putExtra("good_id", item.actionid);
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                                }else if (item.action.equals("search")) {
                                    Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                                    FILTER filter = new FILTER();
                                    filter.keyword = item.actionid;
                                    intent.putExtra("filter", filter.toJson().toString());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                                }else if (item.action.equals("brand")) {
                                    Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                                    FILTER filter = new FILTER();
                                    filter.brand_id = item.actionid;
                                    intent.putExtra("filter", filter.toJson().toString());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                                }else if (item.action.equals("category")) {
                                    Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                                    FILTER filter = new FILTER();
                                    // String.valueOf on actionid matches the string category_id
                                    // field used by onSubCategoryButtonClick.
                                    filter.category_id = String.valueOf(item.actionid);
                                    intent.putExtra("filter", filter.toJson().toString());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                                }else if (item.action.equals("user_task")) {
                                    Intent intent = new Intent(mContext, E21_InviteActivity.class);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

            }

            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Removes the view registered for this position in instantiateItem, rather than the
            // object passed in.
            container.removeView(mPager.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            // The page count follows mDataList and is 0 before the first setAdapterData.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            boolean result = true;
            // JazzyViewPager may wrap page views in an OutlineContainer, so the wrapper's first
            // child is compared with the object returned by instantiateItem.
            if (view instanceof OutlineContainer) {
                result = ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                result = view == obj;
            }
            return result;
        }

        /**
         * Replaces the whole list; the caller must then call notifyDataSetChanged, as DisplayData
         * does.
         */
        public void setAdapterData(ArrayList<Focus_image> focus_image) {
            mDataList.clear();
            mDataList.addAll(focus_image);
        }
    }

    private void setMaxWidth(JazzyViewPager pager) {
        ViewGroup.LayoutParams lp = pager.getLayoutParams();
        // Full screen width, with height at 250/640 of it, e.g. 1080 becomes 1080*250/640 = 421
        // pixels after integer division.
        lp.width = mScreenWidth;

        //高度按 640*250 的比例
        lp.height = mScreenWidth*250/640;
        pager.setLayoutParams(lp);
    }


}
