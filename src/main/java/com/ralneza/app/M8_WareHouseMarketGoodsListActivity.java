/*
 * Shows a paged list of warehouse market goods. The list is driven by a JSON filter from the
 * launching intent and offers sort tabs, keyword search, an advanced filter panel and an
 * add-to-purchase-list flow. onCreate wires the views, parseFilter fills the shared mFilter, and
 * LoadGoodsListData asks the list model to fetch; every network reply comes back through
 * OnMessageResponse, which picks its branch by request URL. Sort tabs, search and the filter panel
 * each rewrite mFilter or mAdvanceFilter and then reload the first page. Adding goods is a chain:
 * fetch the specs, open the selector activity for a result, then call PurchaseGoods with the
 * chosen spec configuration.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M8_WareHouseMarketGoodsListAdapter;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.model.WareHouseGoodsDetailModel;
import com.braneza.ecmobile.model.WareHouseMarketGoodsListModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseGalleryV2;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseMarketGoods;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_Value_Item;
import com.braneza.ecmobile.protocol.WareHouse.GoodsList.MarketGoodsListItem;
import com.ralneza.ui.UIFilterMultiItem;
import com.ralneza.ui.UIFilterSingleItem;
import com.ralneza.ui.UIFilterTextItem;
import com.ralneza.ui.UIFilterToolBarButton;
import com.ralneza.ui.UIMarketPurchaseButton;
import com.ralneza.ui.UIMsgCenterButton;
import com.ralneza.ui.XListView;
import com.ralneza.util.WareHouseProductAttrMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the listener for its clickable views, the list's scroll, pull and item
 * events, the adapter's per-row buttons and both network models, so every callback runs on this
 * one instance and shares its fields.
 */
@SuppressLint("Registered")
public class M8_WareHouseMarketGoodsListActivity extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener, View.OnClickListener, AbsListView.OnScrollListener,
        M8_WareHouseMarketGoodsListAdapter.MarketGoodsListClickListener , AdapterView.OnItemClickListener {

    public static final int FLAG_PRODUCT_LIST_SPECIAL = 1001;

    private TextView title;

    private ImageView back;
    private UIMsgCenterButton btn_msg;

    private View top_view;
    private LinearLayout input_layout;
    private EditText input;

    // XListView组件
    private XListView goodlistView;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    //当前列表数据
    private WareHouseMarketGoodsListModel wareHouseGoodsListModel;

    private M8_WareHouseMarketGoodsListAdapter goodsListAdapter;

    // 回到顶部
    private FrameLayout back2top_btn;
    /**
     * Remembers whether the back-to-top button is showing, so onScroll changes its visibility only
     * when the threshold is crossed. minVisibleItemCount starts at 3 and only ever shrinks to the
     * smallest nonzero visible-row count seen; it is the first-visible index at which the button
     * appears.
     */
    private boolean isShowBack2topBtn = false;
    private int minVisibleItemCount = 3;


    public final static String CATEGORY_ID 	    	= "category_id";
    /**
     * Name of the intent extra that holds the JSON filter read in onCreate and parsed by
     * parseFilter.
     */
    public final static String FILTER 	    	    = "filter";
    public final static String KEYWORD	        	= "keyword";
    public final static String BARCODE  	    	= "barcode";

    // 查询条件
    public String predefine_category_id;

    //存放筛选条件的View列表
    //视图所在容器
    private Map<Integer,Object> filter_item_list = new HashMap<Integer,Object>();
    /**
     * filter_item_list, declared just above, keys each built filter view by its position in the
     * model's filterList. onFilterListReset and onFilterListSumbit walk it, while this container
     * only holds those views on screen.
     */
    private LinearLayout goodslist_filter_list_container;
    private Button btn_filter_reset;
    private Button btn_filter_submit;

    //空视图
    private View null_pager;

    private View goodslist_filter_layout;

    private UIFilterToolBarButton toolbarButton_new;
    private UIFilterToolBarButton toolbarButton_price;
    private UIFilterToolBarButton toolbarButton_sell;
    private UIFilterToolBarButton toolbarBUtton_advance;

    /**
     * Sort codes passed to selectedTab, which turns each one into an mFilter.sort_by / sort_desc
     * pair; any other value is treated like SORT_DEFAULT.
     */
    public final static int SORT_DEFAULT = 0;		//默认排序
    public final static int PRICE_DESC = 1;			//按价格降序
    public final static int PRICE_ASC = 2;			//按价格升序
    public final static int SELL_NUM_DESC= 3;
    public final static int TIME_DESC = 4;

    /**
     * Last sort code chosen by a toolbar tab; it is set in onClick just before selectedTab is
     * called.
     */
    private int mSortFlag = SORT_DEFAULT;

    private UIMarketPurchaseButton purchaseButton;

    private WareHouseGoodsDetailModel wareHouseGoodsDetailModel;

    /**
     * Request code for the spec selector activity; onActivityResult only acts on results carrying
     * this code.
     */
    private final static int REQUEST_PRODUCT_ATTR_SELECT = 100;

    /**
     * Set when the filter carries a special_id. setContent then puts a banner row (type 1) showing
     * specailImage in front of the goods.
     */
    private boolean bSpecial = false;
    private String specailImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m8_warehouse_market_goodslist_activity);

        hideNormalHeader();
        // The filter string is read here, but it is parsed only after all views are found, because
        // parseFilter writes into title and input.
        String strFilter = getIntent().getStringExtra(FILTER);
        back = (ImageView) findViewById(R.id.nav_back_button);
        input = (EditText) findViewById(R.id.search_input);

        title = (TextView) findViewById(R.id.nav_title_text);
        input_layout = (LinearLayout) findViewById(R.id.nav_search_layout);
        top_view = findViewById(R.id.top_view);
        btn_msg = (UIMsgCenterButton) this.findViewById(R.id.top_view_msg);

        toolbarButton_new = (UIFilterToolBarButton) findViewById(R.id.filter_title_tab_new);
        toolbarButton_price = (UIFilterToolBarButton) findViewById(R.id.filter_title_tab_price);
        toolbarButton_sell = (UIFilterToolBarButton) findViewById(R.id.filter_title_tab_sell);
        toolbarBUtton_advance = (UIFilterToolBarButton) findViewById(R.id.filter_title_tab_advance);
        back2top_btn = (FrameLayout) findViewById(R.id.m8_warehouse_goodslist_backtotop);
        // Hidden at start; onScroll shows it once the list has scrolled far enough.
        back2top_btn.setVisibility(View.INVISIBLE);

        purchaseButton = (UIMarketPurchaseButton)findViewById(R.id.m8_warehouse_goodslist_cart);

        input.setSelectAllOnFocus(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // Pressing the keyboard's search key with text stores it as the keyword and reloads the
        // first page. With empty text it only clears the keyword and does not reload. Returning
        // false leaves the default editor handling in place.
        input.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = input.getText().toString();
                    if (keyword != null && keyword.length() > 0) {
                        mFilter.keyword = keyword;
                        LoadGoodsListData(false);
                    } else {
                        mFilter.keyword = null;
                    }
                    CloseKeyBoard();
                }
                return false;
            }
        });


        // Detects the soft keyboard by comparing the root view height with this layout's height; a
        // gap of more than 100 pixels counts as open. Example: root 1920, layout 1100, offset 820,
        // so the keyboard is open and top_view is shown as an overlay that closes it on tap.
        final LinearLayout mainView = (LinearLayout) findViewById(R.id.keyboardLayout1);
        ViewTreeObserver observer = mainView.getViewTreeObserver();
        if (null != observer) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int offset = mainView.getRootView().getHeight() - mainView.getHeight();
                    if (offset > 100) { //说明键盘是弹出状态
                        input.setCursorVisible(true);
                        top_view.setVisibility(View.VISIBLE);
                    } else {
                        input.setCursorVisible(false);
                        top_view.setVisibility(View.INVISIBLE);
                        if(bFilter){
                        }
                    }
                }
            });
        }

        //init filter tool bar button
        toolbarButton_new.setTitle(getString(R.string.productlist_page_filter_toolbar_new));
        toolbarButton_price.setTitle(getString(R.string.productlist_page_filter_toolbar_price));
        toolbarButton_sell.setTitle(getString(R.string.productlist_page_filter_toolbar_sell));
        toolbarBUtton_advance.setTitle(getString(R.string.productlist_page_filter_toolbar_advance));

        null_pager = findViewById(R.id.null_pager);

        goodslist_filter_layout = findViewById(R.id.m8_warehouse_goodslist_filter_view);
        goodslist_filter_list_container = (LinearLayout) findViewById(R.id.goodslist_filter_list_container);
        btn_filter_reset = (Button) findViewById(R.id.goodslist_filter_reset);
        btn_filter_submit = (Button) findViewById(R.id.goodslist_filter_submit);

        back.setOnClickListener(this);
        back2top_btn.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        top_view.setOnClickListener(this);
        btn_msg.setOnClickListener(this);

        btn_filter_reset.setOnClickListener(this);
        btn_filter_submit.setOnClickListener(this);

        toolbarButton_new.setOnClickListener(this);
        toolbarButton_price.setOnClickListener(this);
        toolbarButton_sell.setOnClickListener(this);
        toolbarBUtton_advance.setOnClickListener(this);

        goodlistView = (XListView) findViewById(R.id.m8_warehouse_goodslist_listview);
        // Load-more stays off until a list reply reports more pages; pull-to-refresh is off for
        // this screen.
        goodlistView.setPullLoadEnable(false);
        goodlistView.setPullRefreshEnable(false);
        goodlistView.setRefreshTime();
        goodlistView.setXListViewListener(this);
        goodlistView.setOnScrollListener(this);
        goodlistView.setOnItemClickListener(this);

        // Must run before the first load so the request carries the category, keyword and special
        // id from the intent.
        parseFilter(strFilter);

        // 查询第一页列表
        LoadGoodsListData(false);
    }

    /**
     * Shared query state: parseFilter replaces it, while search and the sort tabs edit it in
     * place. Every fetch sends it together with mAdvanceFilter.
     */
    private FILTER mFilter = new FILTER();
    /**
     * Pipe-joined advanced filter string built by onFilterListSumbit and emptied by
     * onFilterListReset. While it is non-empty, setFilterContent leaves the filter panel as it is.
     */
    public String mAdvanceFilter = "";
    private boolean bFilter = true;

    private void parseFilter(String strFilter) {
        // If the JSON cannot be parsed, the exception is printed and mFilter keeps its earlier
        // value; if fromJson itself throws, mFilter is the partly filled new object.
        try {
            JSONObject object = new JSONObject(strFilter);
            mFilter = new FILTER();
            mFilter.fromJson(object);

            if (mFilter.category_id != null) {
                predefine_category_id = mFilter.category_id;
            }

            // A keyword switches the header to the search box, prefilled with the cursor at the
            // end; without one, the plain title shows the filter's name.
            if (mFilter.keyword != null && mFilter.keyword.length() > 0) {
                input.setText(mFilter.keyword);
                input.setSelection(input.getText().length());

                title.setVisibility(View.GONE);
                input_layout.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.VISIBLE);
                input_layout.setVisibility(View.GONE);
                title.setText(mFilter.name);
            }

            // A non-empty special_id turns on banner mode and reads the banner image from a
            // separate intent extra.
            if (mFilter.special_id != null && mFilter.special_id.length() > 0) {
                specailImage = getIntent().getStringExtra(SPECAIL_IMAGE);
                bSpecial = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final static String SPECAIL_IMAGE =  "specail_image";

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the purchase button each time the screen comes back to the front, so changes
        // made on other screens, such as the purchase list, show up.
        if(purchaseButton != null) {
            purchaseButton.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles an OK result from the spec selector. The "data" extra holds the goods as
        // JSON, goods_number defaults to 1, and action 0 means add to the purchase list; other
        // action values do nothing.
        if (requestCode == REQUEST_PRODUCT_ATTR_SELECT && resultCode == RESULT_OK && data != null) {
            WareHouseMarketGoods newGoods = null;
            {
                String strGoodsJson = data.getStringExtra("data");
                try {
                    newGoods = new WareHouseMarketGoods();
                    newGoods.fromJson(new JSONObject(strGoodsJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            int buy_number = data.getIntExtra("goods_number", 1);
            int ActionType = data.getIntExtra("action", 0);
            if (ActionType == 0){   //添加到购物车
                cartCreate(newGoods,buy_number );
            }
        }
    }

    private void cartCreate(WareHouseMarketGoods data, int quantity){
        // Rebuilds the spec choice from the returned goods. A purchase is sent only when every
        // spec is selected and a value item matches the final key; otherwise the method returns
        // without any message.
        WareHouseProductAttrMgr productAttrMgr = new WareHouseProductAttrMgr(M8_WareHouseMarketGoodsListActivity.this);
        productAttrMgr.setData(data.specs, data.specs_config_id);
        boolean bSelectedAll = productAttrMgr.IsAllSelected();
        if (bSelectedAll){
            String key = productAttrMgr.getFinalSelectedKey();
            WareHouseSpecs_Value_Item specs_value_item = productAttrMgr.getFinalSelectValue(key);
            if(specs_value_item != null) {
                // The detail model is created once and reused by onMarketIndexGoodsAddCartClick,
                // and it is registered with this activity so its replies reach OnMessageResponse.
                if (wareHouseGoodsDetailModel == null) {
                    wareHouseGoodsDetailModel = new WareHouseGoodsDetailModel(M8_WareHouseMarketGoodsListActivity.this);
                    wareHouseGoodsDetailModel.addResponseListener(this);
                }
                if (wareHouseGoodsDetailModel != null) {
                    wareHouseGoodsDetailModel.PurchaseGoods(data.goods_id, String.valueOf(specs_value_item.specs_config_id), quantity);
                }
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Each branch matches a URL prefix on the V2 service host: the goods list, the goods spec
        // info and adding to the purchase order. A reply from any other URL is ignored.
        if(url.startsWith( Constants.getServiceHostForV2() + "/V2Goods/StorageWaresList")) {
            // Stops both pull indicators before rendering, so a finished load-more or refresh
            // never leaves a spinner running.
            goodlistView.stopLoadMore();
            goodlistView.stopRefresh();
            setContent();
            // more == 0 turns load-more off, any other value turns it on. If the reply has no
            // paginated block, the previous setting is kept.
            if (wareHouseGoodsListModel.paginated != null) {
                if (wareHouseGoodsListModel.paginated.more == 0) {
                    goodlistView.setPullLoadEnable(false);
                } else {
                    goodlistView.setPullLoadEnable(true);
                }
            }
        }else if(url.startsWith(Constants.getServiceHostForV2()+"/V2Goods/StorageWaresSpecsConfigInfo")){
            // A non-200 HTTP status shows a network error toast. A 200 reply whose status.succeed
            // is not 1 does nothing.
            if (status.getCode() == 200){
                STATUS res_status = new STATUS();
                res_status.fromJson(jo.optJSONObject("status"));
                if(res_status.succeed == 1) {
                    JSONObject json = jo.getJSONObject("data");
                    WareHouseMarketGoods goods = new WareHouseMarketGoods();
                    goods.fromJson(json);
                    // The id, price and cover thumbnail are taken from the row saved when its add
                    // button was pressed, not from this reply.
                    goods.goods_id = mSelectedGoodsId;
                    goods.price = mSelectedGoodsPrice;
                    WareHouseGalleryV2 GoodsCover = new WareHouseGalleryV2();
                    GoodsCover.thumb = mSelectedGoodsThumb;
                    goods.goods_cover = GoodsCover;
                    Intent intent = new Intent(M8_WareHouseMarketGoodsListActivity.this, M10_WareHouseMarketGoodsAttrSelectorActivity.class);
                    if(goods != null)
                    {
                        try {
                            String strjson = goods.toJson().toString();
                            intent.putExtra("data", strjson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Opens the selector as a bottom sheet with source 1 and a starting
                        // quantity of 1; its result comes back in onActivityResult.
                        intent.putExtra("source", 1);
                        intent.putExtra("goods_number",1);
                        startActivityForResult(intent, REQUEST_PRODUCT_ATTR_SELECT);
                        overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
                    }
                }
            }else {
                ToastView toast1 = new ToastView(this, getString(R.string.error_network));
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
            }
        }
        else if(url.startsWith( Constants.getServiceHostForV2() + "/V2StoragePurchases/AddWaresToPurchasesOrder")) {
            STATUS responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));
            // On success, shows a toast and refreshes the purchase button count. Otherwise it
            // shows the server's error_desc as the toast text.
            if (responseStatus.succeed == 1) {
                ToastView toast = new ToastView(this, R.string.warehouse_purchase_list_page_add_success);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if(purchaseButton != null){
                    purchaseButton.refresh();
                }
            } else {
                ToastView toast = new ToastView(this, responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    //排序工具栏按钮被点击时，事件响应函数
    void selectedTab(int index) {
        // Picking a sort while the filter panel is open brings the list back.
        if(goodlistView.getVisibility() != View.VISIBLE) {
            goodlistView.setVisibility(View.VISIBLE);
            goodslist_filter_layout.setVisibility(View.GONE);
        }
        getBaseContext().getResources().getColorStateList(R.color.filter_text_color);
       // Mapping: PRICE_ASC gives price with sort_desc 0, PRICE_DESC gives price with 1,
       // SELL_NUM_DESC gives sell with 1, TIME_DESC gives new with 1. Anything else clears sort_by
       // and keeps sort_desc at 1.
       if(index == PRICE_ASC){
           mFilter.sort_by = "price";
           mFilter.sort_desc = 0;
       }
       else if(index == PRICE_DESC){
           mFilter.sort_by = "price";
           mFilter.sort_desc = 1;
       }
       else if(index == SELL_NUM_DESC){
           mFilter.sort_by = "sell";
           mFilter.sort_desc = 1;
       }
       else if(index == TIME_DESC){
           mFilter.sort_by = "new";
           mFilter.sort_desc = 1;
       }
       else{
           mFilter.sort_by = null;
           mFilter.sort_desc = 1;
       }

        // Any sort change restarts from the first page rather than appending.
        LoadGoodsListData(false);
    }



    private void LoadGoodsListData(boolean bMore) {
        // The list model is created once, and this activity is registered as its listener only
        // then, so each reply arrives exactly once.
        if (wareHouseGoodsListModel == null) {
            wareHouseGoodsListModel = new WareHouseMarketGoodsListModel(this);
            wareHouseGoodsListModel.addResponseListener(this);
        }
        // bMore asks for the next page (from onLoadMore). Otherwise the first page is fetched
        // again with the current filters.
        if (bMore){
            wareHouseGoodsListModel.fetchPreSearchMore(mFilter, mAdvanceFilter);
        }else {
            wareHouseGoodsListModel.fetchPreSearch(mFilter, mAdvanceFilter);
        }

    }

    private void setContent() {
        if(wareHouseGoodsListModel != null) {
            // The header title is replaced with the list name the server sends back, even when the
            // intent supplied a name.
            title.setText( wareHouseGoodsListModel.list_name );
            //列表
            if (wareHouseGoodsListModel.simplegoodsList != null && wareHouseGoodsListModel.simplegoodsList.size() > 0) {
                null_pager.setVisibility(View.GONE);

                // In banner mode a fresh list is built on every reply: the banner item at index 0,
                // then all goods. For example, 10 goods become 11 adapter rows. The adapter is
                // created on the first reply and only given new data after that.
                if(bSpecial) {
                    ArrayList<MarketGoodsListItem> simplegoodsArrayList = new ArrayList<MarketGoodsListItem>();
                    MarketGoodsListItem simplegoods = new MarketGoodsListItem();
                    simplegoods.type = 1;
                    simplegoods.goods_image = specailImage;
                    simplegoodsArrayList.add(0,simplegoods);
                    simplegoodsArrayList.addAll(wareHouseGoodsListModel.simplegoodsList);
                    if (goodsListAdapter == null) {
                        goodsListAdapter = new M8_WareHouseMarketGoodsListAdapter(M8_WareHouseMarketGoodsListActivity.this, simplegoodsArrayList, M8_WareHouseMarketGoodsListActivity.this);
                        goodlistView.setAdapter(goodsListAdapter);
                        goodsListAdapter.notifyDataSetChanged();
                    } else {
                        goodsListAdapter.setAdapterData(simplegoodsArrayList);
                        goodsListAdapter.notifyDataSetChanged();
                    }
                }else {
                    if (goodsListAdapter == null) {
                        goodsListAdapter = new M8_WareHouseMarketGoodsListAdapter(M8_WareHouseMarketGoodsListActivity.this, wareHouseGoodsListModel.simplegoodsList, M8_WareHouseMarketGoodsListActivity.this);
                        goodlistView.setAdapter(goodsListAdapter);
                        goodsListAdapter.notifyDataSetChanged();
                    } else {
                        goodsListAdapter.setAdapterData(wareHouseGoodsListModel.simplegoodsList);
                        goodsListAdapter.notifyDataSetChanged();
                    }
                }

                // The filter panel is built only when the reply has goods.
                setFilterContent();

            } else {
                // An empty result shows the empty view; the adapter keeps its previous rows.
                null_pager.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setFilterContent(){
       // Returns early when the server sent no filters, or when an advanced filter is already
       // active, so the panel views holding the user's current choices are not replaced by the
       // reload that submit starts.
       if((wareHouseGoodsListModel.filterList == null) || (wareHouseGoodsListModel.filterList.size() == 0) || (mAdvanceFilter.length() > 0)){
           return;
       }
        goodslist_filter_list_container.removeAllViews();
        // The filter type string chooses the view: "text", "single" or "multi". Each view is
        // stored under its list position; any other type adds nothing.
        for (int i = 0; i < wareHouseGoodsListModel.filterList.size(); i++) {
            Goods_Filter goods_filter = wareHouseGoodsListModel.filterList.get(i);
            if(goods_filter.goods_filter_type.equals("text")){
               UIFilterTextItem uiFilterTextItem  = new UIFilterTextItem(M8_WareHouseMarketGoodsListActivity.this);
                uiFilterTextItem.setData(goods_filter);
                goodslist_filter_list_container.addView(uiFilterTextItem);
                filter_item_list.put(i,uiFilterTextItem);
           }
            else if(goods_filter.goods_filter_type.equals("single")){
                UIFilterSingleItem uiFilterSingleItem = new UIFilterSingleItem(M8_WareHouseMarketGoodsListActivity.this);
                uiFilterSingleItem.setData(goods_filter);
                goodslist_filter_list_container.addView(uiFilterSingleItem);
                filter_item_list.put(i,uiFilterSingleItem);
            }
            else if(goods_filter.goods_filter_type.equals("multi")){
                UIFilterMultiItem uiFilterMultiItem = new UIFilterMultiItem(M8_WareHouseMarketGoodsListActivity.this);
                uiFilterMultiItem.setData(goods_filter);
                goodslist_filter_list_container.addView(uiFilterMultiItem);
                filter_item_list.put(i,uiFilterMultiItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_button:
                // Finishes the activity and then hides any open keyboard tied to the search box.
                finish();
                CloseKeyBoard();
                break;
            case R.id.top_view_msg:
                btn_msg.OnClick(this);
                break;
            case R.id.filter_title_tab_new:
                // The "new" tab toggles itself and clears the price and sell tabs. Selected means
                // TIME_DESC; deselected falls back to the default order.
                toolbarButton_new.onUIClick();
                toolbarButton_price.setUISelected(false);
                toolbarButton_sell.setUISelected(false);
                if(toolbarButton_new.IsUISelected()) {
                    mSortFlag = TIME_DESC;
                }else {
                    mSortFlag = SORT_DEFAULT;
                }
                selectedTab(mSortFlag);
                break;
            case R.id.filter_title_tab_price:
                toolbarButton_new.setUISelected(false);
                toolbarButton_price.onUIClick();
                toolbarButton_sell.setUISelected(false);
                // The price tab never falls back to the default order. Its direction after the tap
                // chooses ascending when up and descending otherwise.
                if(toolbarButton_price.IsDirectionUp()) {
                    mSortFlag = PRICE_ASC;
                }else {
                    mSortFlag = PRICE_DESC;
                }
                selectedTab(mSortFlag);
                break;
            case R.id.filter_title_tab_sell:
                toolbarButton_new.setUISelected(false);
                toolbarButton_price.setUISelected(false);
                toolbarButton_sell.onUIClick();
                // Like the "new" tab: selected means sales descending, deselected means the
                // default order.
                if(toolbarButton_sell.IsUISelected()) {
                    mSortFlag = SELL_NUM_DESC;
                }
                else {
                    mSortFlag = SORT_DEFAULT;
                }
                selectedTab(mSortFlag);
                break;
            case R.id.filter_title_tab_advance:
                GoAdvanceFilter();
                break;
            case R.id.goodslist_filter_reset:
                onFilterListReset();
                break;
            case R.id.goodslist_filter_submit:
                onFilterListSumbit();
                break;
            case R.id.top_view:
                // Tapping the keyboard overlay hides the keyboard and empties the box, but
                // mFilter.keyword keeps its last value until the next search.
                CloseKeyBoard();
                input.setText("");
                break;
            case R.id.m8_warehouse_goodslist_backtotop:
                if(goodsListAdapter != null) {
                    goodsListAdapter.notifyDataSetChanged();
                    // Scrolls to the first data row, skipping any header views the XListView adds.
                    goodlistView.setSelection(goodlistView.getHeaderViewsCount());
                }
                break;
            case R.id.m8_warehouse_goodslist_cart:
                Intent intent = new Intent(this, M11_WareHousePurchaseListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    //根据滚动位置显示或隐藏回到顶部按钮
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips layout passes where the list has no rows yet, which would otherwise shrink the
        // threshold to 0.
        if(visibleItemCount == 0 || totalItemCount == 0)
            return;
        // Example: the threshold starts at 3; if a screen ever shows only 2 rows it becomes 2, and
        // the button then appears once the first visible index reaches 2 and hides again below it.
        if(visibleItemCount < minVisibleItemCount) {
            minVisibleItemCount = visibleItemCount;
        }
        if(!isShowBack2topBtn) {
           if(firstVisibleItem >= minVisibleItemCount){
               back2top_btn.setVisibility(View.VISIBLE);
               isShowBack2topBtn = true;
           }
        }else {
            if(firstVisibleItem < minVisibleItemCount) {
                back2top_btn.setVisibility(View.INVISIBLE);
                isShowBack2topBtn = false;
            }
        }
    }

    private void GoAdvanceFilter(){
        // The tab's direction after the tap decides the view: up shows the list and purchase
        // button, and any other state shows the filter panel with the list, purchase button and
        // back-to-top button hidden.
        toolbarBUtton_advance.onUIClick();
        if(toolbarBUtton_advance.IsDirectionUp()){
            //切换到列表和购物车
            goodlistView.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.VISIBLE);
            goodslist_filter_layout.setVisibility(View.GONE);
        }else{
            //显示筛选
            goodlistView.setVisibility(View.GONE);
            purchaseButton.setVisibility(View.GONE);
            back2top_btn.setVisibility(View.GONE);
            goodslist_filter_layout.setVisibility(View.VISIBLE);
        }

    }

    private void onFilterListReset(){
        // Clears the choices in every stored filter view, drops the active advanced filter and
        // deselects the tab. It does not reload, so the list still shows the last filtered results
        // until the user submits.
        for(Map.Entry<Integer,Object> entry:filter_item_list.entrySet()){
            Object item = entry.getValue();
            if(item instanceof UIFilterTextItem){
                UIFilterTextItem  filterTextItem = (UIFilterTextItem)item;
                filterTextItem.reset();
            }
            if(item instanceof UIFilterSingleItem){
                UIFilterSingleItem  filterSingleItem = (UIFilterSingleItem) item;
                filterSingleItem.reset();
            }
            if(item instanceof UIFilterMultiItem){
                UIFilterMultiItem  filterMultiItem = (UIFilterMultiItem) item;
                filterMultiItem.reset();
            }
        }
        mAdvanceFilter = "";
        toolbarBUtton_advance.setUISelected(false);
    }

    /**
     * 格式如下 筛选方式1 属性名^属性值 | 筛选方式2 属性名^属性值
     */
    private void onFilterListSumbit(){
        // Builds the string in the form the comment above shows. Text items add "|key^value" for
        // each entry, while single and multi items add "|key" for each selected key. HashMap
        // iteration means the order of the segments is not fixed.
        mAdvanceFilter = "";
        for(Map.Entry<Integer,Object> entry:filter_item_list.entrySet()){
            Object item = entry.getValue();
            if(item instanceof UIFilterTextItem){
                UIFilterTextItem  filterTextItem = (UIFilterTextItem)item;
                Map<String,Integer> values = filterTextItem.getValues();
                String subString = "";
                for(Map.Entry<String,Integer> subEntry:values.entrySet()) {
                    subString += "|";
                    subString += subEntry.getKey();
                    subString += "^";
                    subString += subEntry.getValue().toString();
                }
                mAdvanceFilter+= subString;
            }else if(item instanceof UIFilterSingleItem){
                UIFilterSingleItem  filterSingleItem = (UIFilterSingleItem) item;
                ArrayList<String> keys = filterSingleItem.getSelectedItemKeys();
                String subString = "";
                for(String key : keys) {
                    subString+="|";
                    subString += key;
                }
                mAdvanceFilter += subString;
            }else if(item instanceof UIFilterMultiItem){
                UIFilterMultiItem  filterMultiItem = (UIFilterMultiItem) item;
                ArrayList<String> keys = filterMultiItem.getSelectedItemKeys();
                String subString = "";
                for(String key : keys) {
                    subString += "|";
                    subString += key;
                }
                mAdvanceFilter += subString;
            }
        }

        // Removes the single leading pipe. Example: a text item {brand:3} followed by single key
        // "a" gives "|brand^3|a", which becomes "brand^3|a".
        if(mAdvanceFilter.length() > 0){
            if(mAdvanceFilter.charAt(0) == '|'){
                mAdvanceFilter = mAdvanceFilter.substring(1);
            }
        }

        // Moves the tab on as a tap would and then marks it selected, so it shows that an advanced
        // filter is active.
        toolbarBUtton_advance.onUIClick();
        toolbarBUtton_advance.setUISelected(true);

        //切换到列表和购物车
        goodlistView.setVisibility(View.VISIBLE);
        goodslist_filter_layout.setVisibility(View.GONE);

        // Reloads the first page with mAdvanceFilter set, which also stops setFilterContent from
        // rebuilding the panel.
        LoadGoodsListData(false);
    }

    @Override
    public void onRefresh() {
        LoadGoodsListData(false);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Called by the list when it is pulled up, which is possible only after a reply reported
        // more pages; it appends the next page.
        LoadGoodsListData(true);
    }

    public void CloseKeyBoard() {
        // Focus is cleared first so the cursor and select-all behaviour reset before the keyboard
        // is hidden with the box's window token.
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    @Override
    public void onMarketIndexGoodsDetailClick(MarketGoodsListItem goods) {
        // The goods id is passed to the detail screen under the extra name "good_id".
        Intent it = new Intent(this, M9_WareHouseMarketGoodsDetailActivity.class);
        it.putExtra("good_id", goods.goods_id);
        startActivity(it);
    }

    /**
     * Goods captured when an add button is pressed and read back when the spec reply arrives. Only
     * one add can be pending: a second tap before the reply overwrites them.
     */
    private String mSelectedGoodsThumb;
    private String mSelectedGoodsPrice;
    private String mSelectedGoodsId;


    @Override
    public void onMarketIndexGoodsAddCartClick(MarketGoodsListItem goods) {

        // Only the "complete" application status may add goods; any other status opens the unlock
        // flow instead.
        String strApplylStatus = WareHouseConfigModel.getInstance(M8_WareHouseMarketGoodsListActivity.this).getApplyStatus();
        if(strApplylStatus.equals("complete")) {
            // 拉取商品细节
            mSelectedGoodsThumb = goods.goods_image;
            mSelectedGoodsPrice = goods.goods_price;
            mSelectedGoodsId = goods.goods_id;

            if (wareHouseGoodsDetailModel == null) {
                wareHouseGoodsDetailModel = new WareHouseGoodsDetailModel(M8_WareHouseMarketGoodsListActivity.this);
                wareHouseGoodsDetailModel.addResponseListener(this);
            }
            // The spec request needs a numeric id; a goods_id that is not a number throws
            // NumberFormatException here.
            wareHouseGoodsDetailModel.getGoodsSpecs(Integer.parseInt(mSelectedGoodsId));
        }else {
            Intent intent = new Intent(M8_WareHouseMarketGoodsListActivity.this, M30_WareHouse_Unlock_StartActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the XListView header rows to turn the clicked position into a data index. Only
        // rows of type 0 open the detail screen.
        int index = position - goodlistView.getHeaderViewsCount();
        MarketGoodsListItem goodsItem = wareHouseGoodsListModel.simplegoodsList.get(index);
        if(goodsItem.type == 0) {
            Intent it = new Intent(this, M9_WareHouseMarketGoodsDetailActivity.class);
            it.putExtra("good_id", goodsItem.goods_id);
            startActivity(it);
        }
    }

}
