/*
 * Builds the shop's home screen: a pull-to-refresh list whose header is an auto-switching banner
 * pager, plus a search box, a category shortcut and a barcode scan button. Home data comes from
 * HomeModel, first from its cache and then from the network. Network replies arrive in
 * OnMessageResponse, which parses them and hands them to displayData, and displayData fills both
 * the banner adapter and the list adapter. EventBus is registered in onCreate and unregistered in
 * onDestroy; through it the fragment receives reload events and posts tab-switch and cart-count
 * events. Taps on banners, list rows, search and scan results each open a product list, product
 * detail or web page activity.
 */
package com.braneza.ecmobile.fragment;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.external.viewpagerindicator.PageIndicator;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.B0_IndexDataAdapter;
import com.braneza.ecmobile.adapter.B0_PromoteGoodsGridViewAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.HomeModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.home.Focus_image;
import com.braneza.ecmobile.protocol.home.Home_Data;
import com.braneza.ecmobile.protocol.home.Home_List_Item;
import com.braneza.ecmobile.protocol.home.Special_Info;
import com.ralneza.app.B1_ProductListActivity;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.B8_SecKillProductListActivity;
import com.ralneza.app.H5_BannerWebActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.CustomDigitalClock;
import com.ralneza.ui.JazzyViewPager;
import com.ralneza.ui.OutlineContainer;
import com.ralneza.ui.TwoWayGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab fragment that acts as the network response listener for its models, the click listener
 * for its buttons and list rows, and the refresh and scroll listener for the XListView.
 */
public class B0_IndexFragment extends BaseFragment implements BusinessResponse, View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, AbsListView.OnScrollListener {
    /**
     * Id passed to setXListViewListener in onCreateView; onRefresh only reloads when the callback
     * carries this id.
     */
    public final static int LISTVIEW_MAIN = 1;
    private EditText mSearchborder;
    private JazzyViewPager mPager;
    private PageIndicator mIndicator;
    private ImageView mCategoryImageView;
    private XListView mListView;
    private B0_IndexDataAdapter mIndexDataAdapter;
    private AdBannerAdapter mBannerAdapter;
    private Home_Data mHomeData;
    private HomeModel homeDataModel;
    private UserInfoModel userInfoModel;
    private TwoWayGridView mPromoteGoods;
    private LinearLayout mPromoteGoodsTitle;
    private B0_PromoteGoodsGridViewAdapter mPromoteGoodsAdapter;

    private ImageView mScanIndex;
    /**
     * Request code for the barcode scan started in onClick; onActivityResult only handles results
     * that carry it.
     */
    public static final int REQUEST_BAR_CODE = 12333;

    private RelativeLayout focus_image_layout;
    private ImageView back2top_btn;
    /**
     * Tracks whether the back-to-top button is currently shown, so onScroll changes visibility
     * only when the state actually flips.
     */
    private boolean isShowBack2topBtn = false;
    /**
     * Starts far above any real visible-row count so the first non-empty onScroll call replaces it
     * with the smallest screenful seen so far.
     */
    private int minVisibleItemCount = 65536;

    private LinearLayout time_special_layout;
    private CustomDigitalClock timeClock;

    private boolean isRefresh = false;
    /**
     * Set when a home request is sent without a cached page to show; cleared in OnMessageResponse
     * after an HTTP 200 reply, and a reply is only drawn while it is set.
     */
    private boolean isLoading = false;
    private boolean isLoadingMore = false;

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initUI(View view) {

        // 搜索栏
        mSearchborder = (EditText) view.findViewById(R.id.searchborder);

        // Category shortcut icon; its click is routed through onClick by view id.
        mCategoryImageView = (ImageView) view.findViewById(R.id.imageView1);
        mScanIndex = (ImageView) view.findViewById(R.id.scan_index);

        // listview
        mListView = (XListView) view.findViewById(R.id.list_view);

        // The button stays hidden until onScroll finds the list scrolled past one screenful.
        back2top_btn = (ImageView) view.findViewById(R.id.home_backtotop_icon);
        back2top_btn.setVisibility(View.INVISIBLE);
        back2top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after onCreateView, so a tap before then does nothing;
                // jumping to row 0 also brings the banner header back into view.
                if (mIndexDataAdapter != null) {
                    mIndexDataAdapter.notifyDataSetChanged();
                    mListView.setSelection(0);
                }
            }
        });

        // The local variable is the inflated header root, while the field of the same name is set
        // to the banner container inside it; the header is added even when no banners exist so the
        // list layout stays fixed.
        View focus_image_layout = LayoutInflater.from(getActivity()).inflate(R.layout.index_focus_image_layout, null);
        if (focus_image_layout != null) {
            mPager = (JazzyViewPager) focus_image_layout.findViewById(R.id.pager);
            mIndicator = (CirclePageIndicator) focus_image_layout.findViewById(R.id.indicator);
            this.focus_image_layout = (RelativeLayout) focus_image_layout.findViewById(R.id.index_focus_images);
        }
        mListView.addHeaderView(focus_image_layout);

        // The banner area stays hidden until displayData receives at least one focus image.
        this.focus_image_layout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be paired with the unregister in onDestroy so EventBus keeps no reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);

        if (userInfoModel == null) {
            userInfoModel = new UserInfoModel(getActivity());
            userInfoModel.addResponseListener(this);
        }

        // Asks the shared ConfigModel to fetch configuration; this fragment does not handle that
        // reply.
        ConfigModel.getInstance(getActivity()).getConfig();

        // Only a session with a user id fetches the cart; its reply reaches OnMessageResponse,
        // which posts a cart-count change event.
        if (SESSION.getInstance().uid != "") {
            ShoppingCartModel shoppingCartModel = new ShoppingCartModel(getActivity());
            shoppingCartModel.addResponseListener(this);
            shoppingCartModel.homeCartList();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 主界面加载
        View mainView = inflater.inflate(R.layout.b0_index, null);

        // 初始化界面（下拉刷新、上拉加载、适配器）
        initUI(mainView);
        // initUI must run first, because it looks up mListView, mPager and mIndicator, which the
        // calls below use.
        mListView.setPullRefreshEnable(true);
        // Pull-to-load stays off here and is turned off again after every home reply, which is why
        // onLoadMore does nothing.
        mListView.setPullLoadEnable(false); // 不显示底部加载更多，禁止上拉加载
        // The id 1 matches LISTVIEW_MAIN, so a pull-to-refresh on this list reaches
        // LoadHomeMainData in onRefresh.
        mListView.setXListViewListener(this, 1);
        mListView.setRefreshTime();
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mIndexDataAdapter = new B0_IndexDataAdapter(getActivity());
        mListView.setAdapter(mIndexDataAdapter);

        // 绑定广告列表适配器
        mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        mPager.setFocusable(false);
        mPager.setFocusableInTouchMode(false);
        mPager.setPageAutoSwitch(true);
        mBannerAdapter = new AdBannerAdapter();
        mPager.setAdapter(mBannerAdapter);
        // The indicator follows the pager, so its dots track the banner adapter's count.
        mIndicator.setViewPager(mPager);

        // 监听输入搜索
        mSearchborder.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索：收起键盘并打开商品列表
                    InputMethodManager imm = (InputMethodManager) mSearchborder.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                    FILTER filter = new FILTER();
                    // The typed text becomes the keyword of a FILTER, which is sent to the product
                    // list as a JSON string extra named filter.
                    filter.keyword = mSearchborder.getText().toString().toString();
                    try {
                        intent.putExtra("filter", filter.toJson().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);

                    handled = true;
                }
                return handled;
            }
        });

        // 监听点击事件（等同于setOnClick）
        mCategoryImageView.setOnClickListener(this);
        mScanIndex.setOnClickListener(this);

        // 主页数据
        LoadHomeMainData(true);

        return mainView;
    }

    /**
     * adapter点击事件监听
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Raw positions count header views (the banner and any header the list adds itself); with
        // h headers, raw position h becomes data item 0, and taps on headers give a negative value
        // and are ignored.
        position -= mListView.getHeaderViewsCount();
        if (position >= 0) {
            Home_List_Item item = (Home_List_Item) mIndexDataAdapter.getItem(position);
            // Item types 1 and 3 open a product list filtered by the special's id, with its image
            // passed along; types 2 and 4 open a product detail page for a single goods id.
            switch (item.getItemType()) {
                case 1:
                case 3:
                    // 明星单品 | 热销品牌
                    Intent intent1 = new Intent(getActivity(), B1_ProductListActivity.class);
                    Special_Info special_info = item.getItemSpecialData();
                    FILTER filter = new FILTER();
                    filter.special_id = special_info.special_id;
                    try {
                        intent1.putExtra("filter", filter.toJson().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent1.putExtra("specail_image", special_info.image);
                    startActivity(intent1);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                    break;
                case 2:// 限时抢购
                    Intent intent2 = new Intent(getActivity(), B2_ProductDetailActivity.class);
                    intent2.putExtra("good_id", item.getItemSpecialData().goods_id);

                    startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
                case 4:// 精品推荐
                    Intent intent3 = new Intent(getActivity(), B2_ProductDetailActivity.class);
                    intent3.putExtra("good_id", item.getItemBoutique().goods_id);

                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                default:
                    break;
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Home");
    }

    /**
     * Overrides the framework callback without adding behavior.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment does not run onPause or onResume, so they are called here
        // to keep the analytics page start and end paired when switching tabs.
        if (hidden) {
            this.onPause();
        } else {
            this.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理二维码扫描结果
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes only reach the superclass.
        if (requestCode == REQUEST_BAR_CODE) {
            if (data != null) {

                // 以扫描结果为关键字打开商品列表
                String scanResult = data.getStringExtra("SCAN_RESULT");
                String scanFormat = data.getStringExtra("SCAN_RESULT_FORMAT");

                if (scanResult != null) {
                    // The scanner can return the literal text null, which is treated like no
                    // result; any other text is searched as a product keyword.
                    if (!scanResult.equals("null")) {
                        Intent it = new Intent(getActivity(), B1_ProductListActivity.class);

                        FILTER filter = new FILTER();
                        filter.keyword = scanResult;
                        try {
                            it.putExtra("filter", filter.toJson().toString());
                        } catch (JSONException e) {

                        }

                        getActivity().startActivity(it);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home");
    }

    @Override
    public void onStop() {
        super.onStop();

        // Looks up whether this app still has a foreground process, with no action taken on the
        // result.
        if (!isAppOnForeground()) {
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Replies are routed by URL prefix against the service host; a cart list reply only tells
        // listeners that the cart count may have changed.
        if (url.startsWith(Constants.getServiceHostForV2() + "/Cart/CartGoodsList")) {
            EventBus.getDefault().post(new Event.ShopCartNumberChangeEvent());
        }

        if (url.startsWith(Constants.getServiceHostForV2() + "/Index/Main")) {

            // The pull header and footer are reset for every home reply, whatever its status, so
            // the list never stays stuck in a loading state.
            mListView.stopRefresh();

            mListView.stopLoadMore();
            mListView.setRefreshTime();
            mListView.setPullLoadEnable(false);

            // Only an HTTP 200 reply is parsed; its JSON status object must report succeed equal
            // to 1 before the data object is turned into Home_Data.
            if (status.getCode() == 200) {

                STATUS res_status = new STATUS();
                res_status.fromJson(jo.optJSONObject("status"));

                if (res_status.succeed == 1) {

                    if (isLoading) {
                        JSONObject json = jo.getJSONObject("data");
                        Home_Data home_data = new Home_Data();
                        home_data.fromJson(json);
                        displayData(home_data);
                    }

                }

                isLoading = false;

            } else {

                // Any other HTTP code shows a centered network error toast.
                ToastView toast = new ToastView(getActivity(), getString(R.string.error_network));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        }
    }

    /**
     * Returns true only when a running process named after this package has importance 100, which
     * is RunningAppProcessInfo.IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext()
                .getSystemService(Application.ACTIVITY_SERVICE);
        String packageName = getActivity().getApplicationContext().getPackageName();

        boolean isactivity = false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null)
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == 100) {
                    isactivity = true;
                    break;
                }
            }

        return isactivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:
                // The category tab is switched by whoever listens for this event, not by this
                // fragment.
                EventBus.getDefault().post(new Event.ChangeTabEvent("tab_category"));
                break;
            case R.id.scan_index:
                // Launches an external scanner by intent action; its reply comes back through
                // onActivityResult under REQUEST_BAR_CODE.
                Intent intent2 = new Intent("com.google.zxing.client.android.SCAN");
                startActivityForResult(intent2, REQUEST_BAR_CODE);
                break;
            case R.id.promote_goods_title:
                ShowSeckillPage();
                break;

            default:
                break;
        }
    }

    /**
     * 显示秒杀列表页面
     */
    private void ShowSeckillPage() {
        Intent intent = new Intent(getActivity(), B8_SecKillProductListActivity.class);
        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 顶部广告轮播的adapter
     */
    private class AdBannerAdapter extends PagerAdapter {

        /**
         * Owned by the adapter and replaced only through setAdapterData, which clears it first, so
         * each new reply shows exactly its own banners.
         */
        private ArrayList<Focus_image> mDataList = new ArrayList<Focus_image>();

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            ImageView image = new ImageView(getActivity());
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registering the page with the pager lets destroyItem find the same view again by
            // position.
            mPager.setObjectForPosition(image, position);

            // Each banner's image is loaded asynchronously by the shared ImageLoader with the
            // app's special display options.
            if (mDataList.size() >= position) {

                final Focus_image item = mDataList.get(position);
                ImageLoader.getInstance().displayImage(item.image, image, MeishiApp.options_special);

                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The banner's action chooses the target: url opens a web page,
                            // special, search, brand and category open a product list with that
                            // filter field set to actionid, and sku opens product detail; unknown
                            // or null actions do nothing.
                            if (item.action != null) {
                                if (item.action.equals("url")) {
                                    Intent intent = new Intent(getActivity(), H5_BannerWebActivity.class);
                                    intent.putExtra("url", item.actionid);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else if (item.action.equals("special")) {
                                    Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                                    FILTER filter = new FILTER();
                                    filter.special_id = item.actionid;
                                    intent.putExtra("filter", filter.toJson().toString());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else if (item.action.equals("sku")) {
                                    Intent intent = new Intent(getActivity(), B2_ProductDetailActivity.class);
                                    intent.putExtra("good_id", item.actionid);
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else if (item.action.equals("search")) {
                                    Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                                    FILTER filter = new FILTER();
                                    filter.keyword = item.actionid;
                                    intent.putExtra("filter", filter.toJson().toString());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else if (item.action.equals("brand")) {
                                    Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                                    FILTER filter = new FILTER();
                                    filter.brand_id = item.actionid;
                                    intent.putExtra("filter", filter.toJson().toString());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else if (item.action.equals("category")) {
                                    Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                                    FILTER filter = new FILTER();
                                    filter.category_id = String.valueOf(item.actionid);
                                    intent.putExtra("filter", filter.toJson().toString());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem registered for this position.
            container.removeView(mPager.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // JazzyViewPager can wrap a page in an OutlineContainer, so the wrapped child is
            // compared instead of the container itself.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as displayData does, so the pager
         * picks up the new count.
         */
        public void setAdapterData(ArrayList<Focus_image> focus_image) {
            mDataList.clear();
            mDataList.addAll(focus_image);
        }
    }

    /*
     * 装载首页 home 数据
     */
    private void LoadHomeMainData(boolean bFromCache) {
        // The model is created lazily and registers this fragment, so every home reply comes back
        // through OnMessageResponse.
        if (homeDataModel == null) {
            homeDataModel = new HomeModel(getActivity());
            homeDataModel.addResponseListener(this);
        }
        // With a cache, the cached page is drawn at once and a network request is still sent;
        // without one, or when called for a refresh, a request is sent only if none is already
        // marked as loading.
        if (bFromCache) {
            Home_Data home_data = homeDataModel.getHomeDataFromCache();
            if (home_data == null) {
                if (!isLoading) {
                    homeDataModel.getHomeDataFromNetwork();
                    // isLoading is set only on the paths that had no cached page to show, and
                    // OnMessageResponse draws a reply only while it is set.
                    isLoading = true;
                }
            } else {
                homeDataModel.getHomeDataFromNetwork();
                displayData(home_data);
            }
        } else {

            if (!isLoading) {
                homeDataModel.getHomeDataFromNetwork();
                isLoading = true;
            }
        }

    }

    /**
     * 公用的刷新和加载更多事件
     *
     * @param event
     */
    public void onEvent(Event.IndexLoadMoreEvent event) {
    }

    /**
     * Posted elsewhere to ask the home screen to reload; it takes the cache-first path.
     */
    public void onEvent(Event.IndexLoadMainEvent event) {
        LoadHomeMainData(true);
    }

    /*
     *显示数据
     */
    private void displayData(Home_Data home_data) {
        // A null page is ignored and the current screen is left as it was.
        if (home_data != null) {
            mHomeData = home_data;

            // 顶部幻灯片
            if (mHomeData.focus_image != null && mHomeData.focus_image.size() > 0) {
                focus_image_layout.setVisibility(View.VISIBLE);
                mBannerAdapter.setAdapterData(home_data.getFocus_image());
                mBannerAdapter.notifyDataSetChanged();
            } else {
                focus_image_layout.setVisibility(View.GONE);
            }

            // 下方列表
            ArrayList<Home_List_Item> home_list = mHomeData.getHome_list();
            // The list adapter gets the whole new item list and is redrawn.
            mIndexDataAdapter.setAdapterData(home_list);
            mIndexDataAdapter.notifyDataSetChanged();

        }
    }

    /*
     * 异常报错
     */
    private void displayLoadFailedToast() {

        Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_SHORT).show();

    }

    /**
     * 刷新或者加载更多数据的响应
     *
     * @param id 用于区分是哪个列表的下拉刷新
     */
    @Override
    public void onRefresh(int id) {
        // A pull-to-refresh skips the cache and asks only the network.
        if (id == LISTVIEW_MAIN) {
            // 刷新
            LoadHomeMainData(false);
        }
    }

    @Override
    public void onLoadMore(int id) {
    }

    /**
     * 获取当前时间
     */
    private String getTime() {
        // Formats the current time as month-day hour:minute using Chinese locale rules.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Empty callbacks carry no screen size and are skipped so they cannot pull the minimum
        // down to zero.
        if (visibleItemCount == 0 || totalItemCount == 0) {
            return;
        }
        if (visibleItemCount < minVisibleItemCount) {
            minVisibleItemCount = visibleItemCount;
        }

        // The button shows once the first visible row index reaches one smallest screenful and
        // hides again when it drops below; with at least 6 rows visible, it appears at row 6 and
        // disappears at row 5.
        if (!isShowBack2topBtn) {
            if (firstVisibleItem >= minVisibleItemCount) {
                back2top_btn.setVisibility(View.VISIBLE);
                isShowBack2topBtn = true;
            }
        } else {
            if (firstVisibleItem < minVisibleItemCount) {
                back2top_btn.setVisibility(View.INVISIBLE);
                isShowBack2topBtn = false;
            }
        }
    }

}
