/*
 * Shows a searchable, sortable goods list backed by a GoodsListModel whose responses come back to
 * OnMessageResponse. On creation it reads a JSON filter from the launching intent into the shared
 * FILTER and requests the first page. Toolbar taps pick a sort code that selectedTab turns into
 * sort fields on mFilter before reloading from the top, while pull-up on the XListView asks the
 * model for the next page. Server-sent filter groups are built into an advanced-filter panel, and
 * submitting it flattens their selections into the pipe-separated mAdvanceFilter string sent with
 * every later request. A keyword returned from the search page replaces the filter keyword and
 * reloads.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.B1_ProductListAdapter;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter;
import com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS;
import com.braneza.ecmobile.protocol.Goods.searchResponse;
import com.ralneza.ui.UIBack2TopAdvBtn;
import com.ralneza.ui.UIBack2TopAdvBtnScrollListener;
import com.ralneza.ui.UIFilterMultiItem;
import com.ralneza.ui.UIFilterSingleItem;
import com.ralneza.ui.UIFilterTextItem;
import com.ralneza.ui.UIFilterToolBarButton;
import com.ralneza.ui.UIMsgCenterButton;
import com.ralneza.ui.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class B1_ProductListActivity extends BaseActivity implements BusinessResponse
        ,XListView.IXListViewListener
        ,View.OnClickListener
{
    /**
     * Sort codes passed to selectedTab and kept in mSortFlag; each maps to a sort_by and sort_desc
     * pair there, and any other value falls back to no sort_by.
     */
    public static final int SORT_DEFAULT = 0;   //默认
    public static final int PRICE_DESC = 1;     //价格从高到低
    public static final int PRICE_ASC = 2;      //价格从低到高
    public static final int SELL_NUM_DESC = 3;    //销量
    public static final int TIME_DESC = 4;      //时间

    /**
     * Marks the extra SIMPLEGOODS rows that setContent puts ahead of the real goods when the list
     * is a special, so the adapter receives them mixed into the same list.
     */
    public static final int FLAG_PRODUCT_LIST_SPECIAL = 1001;   //专场默认状态

    /**
     * Set from the intent filter's category_id in setSearchFilter when that field is present;
     * stays null otherwise.
     */
    public String predefine_category_id;

    /**
     * Intent extra keys; this class reads FILTER through the constant and the special image
     * through the same literal text as SPECAIL_IMAGE.
     */
    public static final String TITLE = "title";
    public static final String KEYWORD = "keyword";
    public static final String CATEGORY_ID = "category_id";
    public static final String FILTER = "filter";
    public static final String SPECAIL_IMAGE = "specail_image";
    public static final String BARCODE = "barcode";

    //菜单
    private Button btn_filter_reset;
    private Button btn_filter_submit;


    private View null_pager;                          // 空页面
    private B1_ProductListAdapter listAdapter;
    private GoodsListModel dataModel;                 //商品列表数据Model
    private TextView mSearchKeywordTextView;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    private XListView goodlistView;
    private View goodslist_filter_layout;                   //高级筛选框
    private LinearLayout goodslist_filter_list_container;   //筛选器容器

    private ImageView back;
    private TextView title;
    private LinearLayout search_layout;

    private UIFilterToolBarButton toolbarButton_new;
    private UIFilterToolBarButton toolbarButton_price;
    private UIFilterToolBarButton toolbarButton_sell;
    private UIFilterToolBarButton toolbarBUtton_advance;
    private UIMsgCenterButton btn_msg;
    private UIBack2TopAdvBtn back2top_btn;

    /**
     * Maps each filter group's position in dataModel.filterList to the view built for it, so reset
     * and submit can walk every built view. Positions with an unrecognized type get no entry, and
     * a rebuild replaces entries by position without removing old ones. HashMap iteration order is
     * unspecified, so the order of pieces in mAdvanceFilter need not follow the panel order.
     */
    private Map<Integer, Object> filter_item_list = new HashMap<>();
    /**
     * Starts at SORT_DEFAULT, so the first load from setSearchFilter is sent with sort_by null.
     */
    private int mSortFlag = SORT_DEFAULT;
    private boolean bSpecail = false;

    /**
     * Shared query state: keyword, category, special id and sort fields all travel in this object
     * on every fetch, page one or more.
     */
    public FILTER mFilter = new FILTER(); //搜索参数
    /**
     * Empty means no advanced filter is applied; while it is non-empty setFilterContent skips
     * rebuilding the panel, so the user's selections stay on screen across reloads.
     */
    public String mAdvanceFilter = "";


    private boolean bFilter = true;
    private String specailImage;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOverlayContentView(R.layout.b1_product_list);

        shared = getSharedPreferences("userInfo", 0);
        editor = shared.edit();

        //通用部分
        back = (ImageView)findViewById(R.id.nav_back_button);
        mSearchKeywordTextView = (TextView)findViewById(R.id.nav_search_keyword);
        title = (TextView)findViewById(R.id.nav_title_text);
        search_layout = (LinearLayout)findViewById(R.id.nav_search_layout);

        btn_msg = (UIMsgCenterButton)findViewById(R.id.top_view_msg);
        toolbarButton_new = (UIFilterToolBarButton)findViewById(R.id.filter_title_tab_new);
        toolbarButton_price = (UIFilterToolBarButton)findViewById(R.id.filter_title_tab_price);
        toolbarButton_sell = (UIFilterToolBarButton)findViewById(R.id.filter_title_tab_sell);
        toolbarBUtton_advance = (UIFilterToolBarButton)findViewById(R.id.filter_title_tab_advance);
        back2top_btn = (UIBack2TopAdvBtn)findViewById(R.id.goods_list_backtotop);

        null_pager = findViewById(R.id.null_pager);
        goodlistView = (XListView)findViewById(R.id.goods_listview);

        //高级筛选
        goodslist_filter_layout = findViewById(R.id.goodslist_filter_view);
        goodslist_filter_list_container = (LinearLayout)findViewById(R.id.goodslist_filter_list_container);
        btn_filter_reset = (Button)findViewById(R.id.goodslist_filter_reset);
        btn_filter_submit = (Button)findViewById(R.id.goodslist_filter_submit);


        search_layout.setOnClickListener(this);
        toolbarButton_new.setTitle(getString(R.string.productlist_page_filter_toolbar_new));
        toolbarButton_price.setTitle(getString(R.string.productlist_page_filter_toolbar_price));
        toolbarButton_sell.setTitle(getString(R.string.productlist_page_filter_toolbar_sell));
        toolbarBUtton_advance.setTitle(getString(R.string.productlist_page_filter_toolbar_advance));

        back.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
        back2top_btn.setOnClickListener(this);

        btn_filter_reset.setOnClickListener(this);
        btn_filter_submit.setOnClickListener(this);

        toolbarButton_new.setOnClickListener(this);
        toolbarButton_price.setOnClickListener(this);
        toolbarButton_sell.setOnClickListener(this);
        toolbarBUtton_advance.setOnClickListener(this);

        // Pull-down refresh is off; pull-up paging starts on and is later switched by the
        // paginated.more value in each response.
        goodlistView.setPullRefreshEnable(false);       //下拉不做刷新
        goodlistView.setPullLoadEnable(true);
        goodlistView.setRefreshTime();
        goodlistView.setXListViewListener(this);

        goodlistView.setOnScrollListener(new UIBack2TopAdvBtnScrollListener(back2top_btn));

        //读取过滤器参数
        setSearchFilter();
    }


    /**
     * Applies a sort code to mFilter and reloads page one, first bringing the list back if the
     * advanced panel had hidden it. Example: PRICE_ASC (2) gives sort_by "price" with SORT_ASC;
     * SORT_DEFAULT (0) or any unknown code sets sort_by to null with SORT_DESC.
     */
    void selectedTab(int index){
        if(goodlistView.getVisibility() != View.VISIBLE){
            goodlistView.setVisibility(View.VISIBLE);
            goodslist_filter_layout.setVisibility(View.GONE);
        }

        getBaseContext().getResources().getColorStateList(R.color.filter_text_color);

        /** Goods_Filter Sort **/

        if (index == PRICE_ASC) {
            mFilter.sort_by = "price";
            mFilter.sort_desc = GoodsListModel.SORT_ASC;
        }
        else if (index == PRICE_DESC) {
            mFilter.sort_by = "price";
            mFilter.sort_desc = GoodsListModel.SORT_DESC;
        }
        else if (index == SELL_NUM_DESC) {
            mFilter.sort_by = "sell";
            mFilter.sort_desc = GoodsListModel.SORT_DESC;
        }
        else if (index == TIME_DESC) {
            mFilter.sort_by = "new";
            mFilter.sort_desc = GoodsListModel.SORT_DESC;
        }
        else {
            mFilter.sort_by = null;
            mFilter.sort_desc = GoodsListModel.SORT_DESC;
        }

        LoadGoodsListData(false);
    }

    /**
     * Creates the model on first use and registers this activity as its listener, which is how
     * every fetch reaches OnMessageResponse. bMore true asks for the next page with the same
     * filter strings; false restarts from the first page.
     */
    private void LoadGoodsListData(boolean bMore){
        //搜索开始
        if (dataModel == null) {
            dataModel = new GoodsListModel(this);
            dataModel.addResponseListener(this);
        }
        if (bMore) {
            dataModel.fetchPreSearchMore(mFilter, mAdvanceFilter);
        }
        else {
            dataModel.fetchPreSearch(mFilter, mAdvanceFilter);
            // The list jumps to the top as soon as the request is sent, before the new data
            // arrives.
            goodlistView.setSelection(0);
        }
    }

    //设置搜索过滤器
    private void setSearchFilter(){
        // When the extra is absent nothing is requested here, so the list stays empty until a
        // toolbar tap, search result or filter submit triggers a load.
        String filter_string = getIntent().getStringExtra(B1_ProductListActivity.FILTER);
        if (filter_string != null) {
            bFilter = true;
            try {
                JSONObject filterJSONObject = new JSONObject(filter_string);
                // A fresh FILTER replaces the default one so that only fields present in the JSON
                // are set; if parsing throws, the partly filled filter is kept and the load below
                // still runs.
                mFilter = new FILTER();
                mFilter.fromJson(filterJSONObject);
                if(mFilter.category_id != null) {
                    predefine_category_id = mFilter.category_id;
                }

                // A non-empty keyword shows the search bar carrying that keyword; otherwise the
                // plain title shows the filter's name.
                if (mFilter.keyword != null && mFilter.keyword.length() > 0) {
                    mSearchKeywordTextView.setText(mFilter.keyword);

                    title.setVisibility(View.GONE);
                    search_layout.setVisibility(View.VISIBLE);
                }else{
                    title.setVisibility(View.VISIBLE);
                    search_layout.setVisibility(View.GONE);

                    title.setText(mFilter.name);
                }

                // A non-empty special_id marks the list as a special, which makes setContent
                // prepend marker rows that carry the image passed in the intent.
                if (mFilter.special_id != null && mFilter.special_id.length() > 0) {
                    specailImage = getIntent().getStringExtra("specail_image");
                    bSpecail = true;
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // First load, always with the default sort because mSortFlag has not been changed yet.
            selectedTab(mSortFlag);
        }
    }

    /**
     * 刷新数据显示
     */
    private void setContent() {
        // An empty result only shows the empty page; the adapter and filter panel keep whatever
        // they showed before.
        if (dataModel.simplegoodsList.size() == 0) {
            null_pager.setVisibility(View.VISIBLE);
        }
        else {
            null_pager.setVisibility(View.GONE);

            // A list name from the server overrides the title taken from the filter; only its text
            // changes, not which of title or search bar is visible.
            if(dataModel.List_Name!=null){
                title.setText(dataModel.List_Name);
            }
            // 专场
            if (bSpecail) {
                // A new list is built on every response: the same marker object added twice at the
                // front, then all goods, so 20 goods give the adapter 22 rows. The model's own
                // list is left unchanged.
                ArrayList<SIMPLEGOODS> simplegoodsArrayList = new ArrayList<>();

                SIMPLEGOODS simplegoods1 = new SIMPLEGOODS();
                simplegoods1.flag = FLAG_PRODUCT_LIST_SPECIAL;
                simplegoods1.thumb = specailImage;
                simplegoodsArrayList.add(0, simplegoods1);
                simplegoodsArrayList.add(0, simplegoods1);

                simplegoodsArrayList.addAll(dataModel.simplegoodsList);
                // The adapter is created once and reused; later responses, including appended
                // pages, only swap its data and notify.
                if (listAdapter == null) {
                    listAdapter = new B1_ProductListAdapter(this, simplegoodsArrayList);
                    goodlistView.setAdapter(listAdapter);
                } else {
                    listAdapter.setAdapterData(simplegoodsArrayList);
                    listAdapter.notifyDataSetChanged();
                }
            }
            else {
                if (listAdapter == null) {
                    listAdapter = new B1_ProductListAdapter(this, dataModel.simplegoodsList);
                    goodlistView.setAdapter(listAdapter);
                } else {
                    listAdapter.setAdapterData(dataModel.simplegoodsList);
                    listAdapter.notifyDataSetChanged();
                }
            }

            //筛选列表
            setFilterContent();
        }
    }


    //设置高级筛选
    public void setFilterContent() {
        // Skips the rebuild when the server sent no filter groups or an advanced filter is active.
        if (dataModel.filterList == null || dataModel.filterList.size() == 0 || mAdvanceFilter.length() > 0)
            return;

        // Only the views are cleared; filter_item_list keeps its entries and is overwritten by
        // position below.
        goodslist_filter_list_container.removeAllViews();
        for (int i=0; i<dataModel.filterList.size(); i++) {
            Goods_Filter filterData = dataModel.filterList.get(i);
            // Only the types "text", "single" and "multi" produce a view; any other type is
            // skipped with no entry in filter_item_list.
            if (filterData.goods_filter_type.equals("text")) {

                UIFilterTextItem textItem = new UIFilterTextItem(this);
                textItem.setData(filterData);
                goodslist_filter_list_container.addView(textItem);

                filter_item_list.put(i, textItem);
            }
            else if (filterData.goods_filter_type.equals("single")) {

                UIFilterSingleItem filterSingleItem = new UIFilterSingleItem(this);
                filterSingleItem.setData(filterData);
                goodslist_filter_list_container.addView(filterSingleItem);

                filter_item_list.put(i, filterSingleItem);
            }
            else if (filterData.goods_filter_type.equals("multi")) {

                UIFilterMultiItem filterMultiItem = new UIFilterMultiItem(this);
                filterMultiItem.setData(filterData);
                goodslist_filter_list_container.addView(filterMultiItem);

                filter_item_list.put(i, filterMultiItem);
            }
        }
    }

    /**
     * Only responses whose URL starts with the shop wares list endpoint are handled; any other URL
     * is ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(url.startsWith(Constants.getServiceHostForV2() + "/V3Shop/ShopWaresList")) {
            // Both indicators are stopped because this handler cannot tell whether a first-page
            // load or a load-more started the request.
            goodlistView.stopRefresh();
            goodlistView.stopLoadMore();
            goodlistView.setRefreshTime();

            // The display is drawn from the model's lists, not from jo; jo is parsed only for its
            // paging block below.
            setContent();

            searchResponse response = new searchResponse();
            response.fromJson(jo);
            PAGINATED paginated = response.paginated;
            if (null != paginated) {
                // more == 0 turns pull-up paging off and any other value turns it back on; a
                // response with no paginated block leaves the setting as it was.
                if (paginated.more == 0) {
                    goodlistView.setPullLoadEnable(false);
                }else {
                    goodlistView.setPullLoadEnable(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id. The three sort tabs act as one group: the tapped tab
        // updates its own state, the other two are deselected, and the resulting sort code is
        // applied.
        switch(v.getId()){
            case R.id.nav_back_button:
                finish();
                break;
            case R.id.nav_search_layout:
                goSearchPage();
                break;
            case R.id.top_view_msg:
                btn_msg.OnClick(this);
                break;
            case R.id.goods_list_backtotop:
                if (null != listAdapter) {
                    listAdapter.notifyDataSetChanged();
                    // Notifies the adapter, then scrolls to the first row after the list's header
                    // views.
                    goodlistView.setSelection(goodlistView.getHeaderViewsCount());
                }
                break;
            case R.id.filter_title_tab_new:
                toolbarButton_new.onUIClick();
                toolbarButton_price.setUISelected(false);
                toolbarButton_sell.setUISelected(false);
                // The new tab toggles, so a second tap deselects it and returns to the default
                // order.
                if (toolbarButton_new.IsUISelected()) {

                    mSortFlag = TIME_DESC;
                }
                else {
                    mSortFlag = SORT_DEFAULT;
                }
                selectedTab(mSortFlag);
                break;
            case R.id.filter_title_tab_price:
                toolbarButton_new.setUISelected(false);
                toolbarButton_price.onUIClick();
                toolbarButton_sell.setUISelected(false);
                // The price tab is read by direction rather than selection, so taps alternate
                // between ascending and descending and never fall back to the default order.
                if (toolbarButton_price.IsDirectionUp()) {
                    mSortFlag = PRICE_ASC;
                }
                else {
                    mSortFlag = PRICE_DESC;
                }
                selectedTab(mSortFlag);
                break;
            case R.id.filter_title_tab_sell:
                toolbarButton_new.setUISelected(false);
                toolbarButton_price.setUISelected(false);
                toolbarButton_sell.onUIClick();
                if (toolbarButton_sell.IsUISelected()) {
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
            default:
                break;
        }
    }

    //打开搜索页
    private final static int REQUEST_SEARCH = 1030;
    /**
     * Opens the search history page with search type 0 and the current keyword; the chosen keyword
     * returns through onActivityResult under REQUEST_SEARCH.
     */
    private void goSearchPage(){
        Intent search_intent = new Intent(this, H8_SearchHistoryActivity.class);
        search_intent.putExtra("search_type", 0);//搜索类型
        search_intent.putExtra("search_keyword", mFilter.keyword);//搜索关键字
        startActivityForResult(search_intent, REQUEST_SEARCH);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    //高级筛选
    private void GoAdvanceFilter() {
        // The same toggle opens and closes the panel: direction up shows the list, otherwise the
        // panel replaces the list and the back-to-top button is hidden.
        toolbarBUtton_advance.onUIClick();
        if (toolbarBUtton_advance.IsDirectionUp()) {
            goodlistView.setVisibility(View.VISIBLE);
            goodslist_filter_layout.setVisibility(View.GONE);
        }
        else {
            goodlistView.setVisibility(View.GONE);
            back2top_btn.setVisibility(View.GONE);
            goodslist_filter_layout.setVisibility(View.VISIBLE);
        }
    }

    //高级筛选重置
    private void onFilterListReset() {
        // Resets every built filter view and clears mAdvanceFilter, but makes no request, so the
        // list keeps showing the last filtered results until the next load.
        Iterator iter = filter_item_list.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Object object = entry.getValue();
            if (object instanceof UIFilterTextItem) {
                ((UIFilterTextItem) object).reset();
            }
            if (object instanceof UIFilterSingleItem) {
                ((UIFilterSingleItem) object).reset();
            }
            if (object instanceof UIFilterMultiItem) {
                ((UIFilterMultiItem) object).reset();
            }
        }

        mAdvanceFilter = "";
        toolbarBUtton_advance.setUISelected(false);
    }

    //高级筛选提交
    private void onFilterListSumbit() {
        //提交
        mAdvanceFilter = "";

        // Rebuilds the filter string from scratch: each text item adds "|key^value" per entry, and
        // each single or multi item adds "|key" per selected key. Example: a text item with k1
        // mapped to 3 and a multi item with keys a and b give "|k1^3|a|b", which becomes
        // "k1^3|a|b" below.
        Iterator iter = filter_item_list.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Object object = entry.getValue();
            if (object instanceof UIFilterTextItem) {

                Map<String, Integer> values = ((UIFilterTextItem) object).getValues();
                String key_str = "";
                Iterator iter2 = values.entrySet().iterator();
                while (iter2.hasNext()) {
                    Map.Entry entry2 = (Map.Entry)iter2.next();
                    key_str += "|";
                    key_str += (String)entry2.getKey();
                    key_str += "^";
                    key_str += entry2.getValue().toString();
                }
                mAdvanceFilter += key_str;
                continue;
            }
            if (object instanceof UIFilterSingleItem) {
                ArrayList<String> item_keys = ((UIFilterSingleItem) object).getSelectedItemKeys();
                String key_str = "";
                for (String key : item_keys) {
                    key_str += "|";
                    key_str += key;
                }
                mAdvanceFilter += key_str;
                continue;
            }
            if (object instanceof UIFilterMultiItem) {
                ArrayList<String> item_keys = ((UIFilterMultiItem) object).getSelectedItemKeys();
                String key_str = "";
                for (String key : item_keys) {
                    key_str += "|";
                    key_str += key;
                }
                mAdvanceFilter += key_str;
                continue;
            }
        }
        // Removes only the single leading pipe; items that contribute nothing add no separators,
        // so no empty pieces appear.
        if (mAdvanceFilter.length() > 0 && mAdvanceFilter.charAt(0) == '|') {
            mAdvanceFilter = mAdvanceFilter.substring(1);
        }

        // onUIClick is the same toggle GoAdvanceFilter uses to open the panel, so calling it here
        // keeps the button in step with the panel closing; the button is then marked selected even
        // if no option was chosen.
        toolbarBUtton_advance.onUIClick();
        toolbarBUtton_advance.setUISelected(true);

        goodlistView.setVisibility(View.VISIBLE);
        goodslist_filter_layout.setVisibility(View.GONE);

        // Reloads from page one with the new filter string and scrolls to the top.
        LoadGoodsListData(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The back key finishes with a slide-out animation and returns false without passing
            // the event to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only search results are handled: a non-empty keyword replaces the filter keyword,
        // reloads page one and updates the search bar text; a cancelled or empty result leaves the
        // list as it was.
        switch (requestCode) {
            case REQUEST_SEARCH: {
                if(resultCode == RESULT_OK && data != null){
                    String search_keyword = data.getStringExtra("search_keyword");
                    if(search_keyword!=null && !search_keyword.isEmpty()){
                        mFilter.keyword=search_keyword;
                        LoadGoodsListData(false);
                        mSearchKeywordTextView.setText(mFilter.keyword);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        LoadGoodsListData(false);
    }

    @Override
    public void onLoadMore() {
        LoadGoodsListData(true);
    }
}
