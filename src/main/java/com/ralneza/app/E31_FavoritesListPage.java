/*
 * Shows the signed-in user's favorite goods in a pull-to-refresh list and passes all loading,
 * sorting, removal and add-to-cart work to E31_FavoritesListPresenterImpl. The presenter reports
 * back through the view methods OnDataChanged, ShowEmptyListView, ShowErrorMsg and ShowGoodAttrUI.
 * Four toolbar tabs set the presenter's sort code: 0, 1 and 2 for the plain tabs, and 3 for the
 * advance tab, which opens a stock filter panel and also sets a stock code on submit. Row actions
 * reach the page as EventBus events while it is started. Scroll position decides when a
 * back-to-top button shows, and the attribute selector's result decides between a toast and
 * opening the cart.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.E31_FavoritesListAdapter;
import com.braneza.ecmobile.protocol.Favorites.FavoritesGoods;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter_Item;
import com.ralneza.presenter.E31_FavoritesListPresenterImpl;
import com.ralneza.ui.UIFilterSingleItem;
import com.ralneza.ui.UIFilterToolBarButton;
import com.ralneza.ui.XListView;
import com.ralneza.ui.XListViewFavorites;
import com.ralneza.view.E31_FavoritesListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * One instance acts as the presenter's view, as the list's refresh/load-more listener, as the
 * item, click and scroll listener, and as the EventBus subscriber, so every callback shares the
 * fields below.
 */
public class E31_FavoritesListPage extends BaseActivity implements E31_FavoritesListView, XListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {


    private XListViewFavorites mListView;
    private View null_pager;
    private Button btn_filter_reset;
    private Button btn_filter_submit;

    private E31_FavoritesListAdapter favoritesListAdapter;
    private E31_FavoritesListPresenterImpl mFavoritesListPresenter;

    //filter bar ui
    private View goodslist_filter_layout;
    private LinearLayout goodslist_filter_list_container;
    private UIFilterToolBarButton toolbarButton_default;
    private UIFilterToolBarButton toolbarButton_price_reduce;
    private UIFilterToolBarButton toolbarButton_promotion;
    private UIFilterToolBarButton toolbarButton_advance;
    private FrameLayout back2top_btn;
    /**
     * Set and cleared only by onScroll; goFilterButtonAdvance reads it so it hides the back-to-top
     * button only while that button is meant to be showing.
     */
    private boolean isShowBack2topBtn = false;

    private boolean bFilter = true;

    /**
     * These keys become the stock filter item keys in setFilterContent, and onFilterListSumbit
     * matches the selected key by prefix to pick stock code 0 to 3.
     */
    private static final String FILTER_STOCK_ALL = "stock_all";
    private static final String FILTER_STOCK_NORMAL = "stock_normal";
    private static final String FILTER_STOCK_SOLDOUT = "stock_soldout";
    private static final String FILTER_STOCK_UNDERCARRIAGE = "stock_undercarrriage";

    private UIFilterSingleItem uiFilterStock;
    /**
     * Threshold row index for the back-to-top button; it starts at 3 and onScroll only ever lowers
     * it, to the smallest nonzero visible count seen.
     */
    private int minVisibleItemCount = 3;

    /**
     * Request code that onActivityResult uses to recognise results from the attribute selector
     * started in ShowGoodAttrUI.
     */
    private static final int REQUEST_PRODUCT_ATTR_SELECT = 1001;

    @Override
    public String getTitleText(){
        return getString(R.string.profile_favorites_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e31_favorites_list);
        hideMsgButton();
        showEditButton();

        toolbarButton_default = (UIFilterToolBarButton)findViewById(R.id.favorites_list_filter_title_tab_default);
        toolbarButton_price_reduce = (UIFilterToolBarButton)findViewById(R.id.favorites_list_filter_title_tab_price_reduce);
        toolbarButton_promotion = (UIFilterToolBarButton)findViewById(R.id.favorites_list_filter_title_tab_promotion);
        toolbarButton_advance = (UIFilterToolBarButton)findViewById(R.id.favorites_list_filter_title_tab_advance);
        mListView = (XListViewFavorites) findViewById(R.id.e31_favorites_list_listview);
        null_pager = findViewById(R.id.e31_favorites_list_null_pager);
        goodslist_filter_layout = findViewById(R.id.e31_favorites_list_filter_view);
        goodslist_filter_list_container = (LinearLayout)findViewById(R.id.goodslist_filter_list_container);
        btn_filter_reset  = (Button)findViewById(R.id.goodslist_filter_reset);
        btn_filter_submit = (Button)findViewById(R.id.goodslist_filter_submit);
        back2top_btn = (FrameLayout)findViewById(R.id.e31_favorites_list_backtotop);

        // The list starts with pull-to-refresh only; OnDataChanged turns pull-to-load-more on when
        // the presenter says more pages exist.
        mListView.setAutoLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        toolbarButton_default.setTitle(getString(R.string.profile_favorites_page_filter_toolbar_default));
        toolbarButton_price_reduce.setTitle(getString(R.string.profile_favorites_page_filter_toolbar_price_reduce));
        toolbarButton_promotion.setTitle(getString(R.string.profile_favorites_page_filter_toolbar_promotion));
        toolbarButton_advance.setTitle(getString(R.string.profile_favorites_page_filter_toolbar_advance));

        toolbarButton_default.setOnClickListener(this);
        toolbarButton_price_reduce.setOnClickListener(this);
        toolbarButton_promotion.setOnClickListener(this);
        toolbarButton_advance.setOnClickListener(this);
        back2top_btn.setOnClickListener(this);


        btn_filter_reset.setOnClickListener(this);
        btn_filter_submit.setOnClickListener(this);

        // The adapter is attached before the presenter is created, so the first OnDataChanged
        // callback already has an adapter to fill.
        favoritesListAdapter = new E31_FavoritesListAdapter(this);
        mListView.setAdapter(favoritesListAdapter);
        setFilterContent();
        mFavoritesListPresenter = new E31_FavoritesListPresenterImpl(this, this);
        // Sort code 0 together with the default tab selected is the same state that
        // goFilterButtonDefault produces.
        mFavoritesListPresenter.SetFilterSortBy(0);
        toolbarButton_default.setUISelected(true);
        mFavoritesListPresenter.RefreshList(); //第一次刷新
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Registration is paired with unregister in onStop, so the row events below are handled
        // only while the page is started, and on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The list is reloaded each time the page resumes, for example after returning from the
        // product detail or the cart, so favorites changed elsewhere show up.
        if(mFavoritesListPresenter != null){
            mFavoritesListPresenter.RefreshList(); //刷新列表
        }
    }

    @Override
    protected void OnEdit() {
        super.OnEdit();
    }

    @Override
    public void OnDataChanged(ArrayList<FavoritesGoods> list, boolean hasMore) {
        null_pager.setVisibility(View.GONE);
        mListView.stopLoadMore();
        mListView.stopRefresh();
        if (hasMore == true)
            mListView.setPullLoadEnable(true);
        else
            mListView.setPullLoadEnable(false);

        //--update UI--
        mListView.CloseAllOpenItem();
        // The adapter's data is replaced with the list passed in, and notifyDataSetChanged then
        // redraws the rows.
        favoritesListAdapter.setAdapterData(list);
        favoritesListAdapter.notifyDataSetChanged();
    }

    @Override
    public void ShowEmptyListView(){
        // Only shows the empty page; the next OnDataChanged hides it again.
        null_pager.setVisibility(View.VISIBLE); //显示空页面
    }
    @Override
    public void ShowErrorMsg(String ErrorMsg){
        ToastView toast = new ToastView(E31_FavoritesListPage.this, ErrorMsg);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    @Override
    public void ShowGoodAttrUI(Goods goodsData) {
        Intent intent = new Intent(E31_FavoritesListPage.this, B7_ProductAttrSelectorActivity.class);
        try {
            String strjson = goodsData.toJson().toString();
            intent.putExtra("data", strjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("source", 3);
        intent.putExtra("goods_number", 1);
        startActivityForResult(intent, REQUEST_PRODUCT_ATTR_SELECT);
        E31_FavoritesListPage.this.overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
    }
    @Override
    public void onRefresh() {
        if(mFavoritesListPresenter != null){
            mFavoritesListPresenter.RefreshList();
        }
    }

    @Override
    public void onLoadMore() {
        if(mFavoritesListPresenter != null){
            mFavoritesListPresenter.LoadListMoreData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoritesAddCartClickEvent(Event.FavoritesAddCartClickEvent event) {
        mListView.CloseAllOpenItem();
        if(mFavoritesListPresenter != null){
            mFavoritesListPresenter.getGoodsAttrData(event.goods);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoritesRemoveClickEvent(Event.FavoritesRemoveClickEvent event) {
        mListView.CloseAllOpenItem();
        if (mFavoritesListPresenter != null) {
            mFavoritesListPresenter.RemoveFavorite(event.goods);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's positions count header views, so they are subtracted to get the adapter
        // index; with one header, a tap at position 1 gives index 0, and a tap on the header gives
        // -1 and is ignored.
        position = position - mListView.getHeaderViewsCount();
        if(position<0)
            return;

        if(favoritesListAdapter != null) {
            Object itemdata = favoritesListAdapter.getItem(position);
            if(itemdata instanceof FavoritesGoods) {
                FavoritesGoods goodsItem = (FavoritesGoods)itemdata;
                // Only goods whose is_on_sale is exactly 1 open the detail page; a tap on any
                // other row does nothing.
                if(goodsItem.is_on_sale ==1) {  //仅下架的商品不提供下钻
                    Intent intent = new Intent(this, B2_ProductDetailActivity.class);
                    intent.putExtra("good_id", goodsItem.goods_id);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds one stock filter group with four options, all with value "1", and puts it in the
     * panel container; removeAllViews first means calling it again replaces the group instead of
     * adding a second one.
     */
    public void setFilterContent() {
        goodslist_filter_list_container.removeAllViews();

        Goods_Filter goods_filter = new Goods_Filter();
        goods_filter.goods_filter_name = getString(R.string.profile_favorites_page_filter_stock_name);
        goods_filter.goods_filter_item = new ArrayList<Goods_Filter_Item>();

        Goods_Filter_Item item_all = new Goods_Filter_Item();
        item_all.goods_filter_case_key = FILTER_STOCK_ALL;
        item_all.goods_filter_case_val = "1";
        item_all.goods_filter_case_title = getString(R.string.profile_favorites_page_filter_stock_all);
        goods_filter.goods_filter_item.add(item_all);

        Goods_Filter_Item item_normal = new Goods_Filter_Item();
        item_normal.goods_filter_case_key = FILTER_STOCK_NORMAL;
        item_normal.goods_filter_case_val = "1";
        item_normal.goods_filter_case_title = getString(R.string.profile_favorites_page_filter_stock_normal);
        goods_filter.goods_filter_item.add(item_normal);

        Goods_Filter_Item item_soldout = new Goods_Filter_Item();
        item_soldout.goods_filter_case_key = FILTER_STOCK_SOLDOUT;
        item_soldout.goods_filter_case_val = "1";
        item_soldout.goods_filter_case_title = getString(R.string.profile_favorites_page_filter_stock_soldout);
        goods_filter.goods_filter_item.add(item_soldout);

        Goods_Filter_Item item_undercarriage = new Goods_Filter_Item();
        item_undercarriage.goods_filter_case_key = FILTER_STOCK_UNDERCARRIAGE;
        item_undercarriage.goods_filter_case_val = "1";
        item_undercarriage.goods_filter_case_title = getString(R.string.profile_favorites_page_filter_stock_undercarriage);
        goods_filter.goods_filter_item.add(item_undercarriage);

        // uiFilterStock is the single group that onFilterListReset clears and onFilterListSumbit
        // reads.
        uiFilterStock = new UIFilterSingleItem(this);
        uiFilterStock.setData(goods_filter);

        goodslist_filter_list_container.addView(uiFilterStock);

    }

    @Override
    public void onClick(View v) {
        // All buttons share this listener, so the view id picks the action; ids not listed are
        // ignored.
        switch (v.getId()) {
            case R.id.e31_favorites_list_backtotop:
                goBack2Top();
                break;
            case R.id.favorites_list_filter_title_tab_default:
                goFilterButtonDefault();
                break;
            case R.id.favorites_list_filter_title_tab_price_reduce:
                goFilterButtonPriceReduce();
                break;
            case R.id.favorites_list_filter_title_tab_promotion:
                goFilterButtonPromotion();
                break;
            case R.id.favorites_list_filter_title_tab_advance:
                goFilterButtonAdvance();
                break;
            case R.id.goodslist_filter_reset:
                onFilterListReset();
                break;
            case R.id.goodslist_filter_submit:
                onFilterListSumbit();
                break;

        }
    }

    /**
     * Moves to the first data row, which sits after the header views, rather than to position 0.
     */
    private void goBack2Top(){
        if(favoritesListAdapter!=null) {
            favoritesListAdapter.notifyDataSetChanged();
            mListView.setSelection(mListView.getHeaderViewsCount());
        }
    }

    /**
     * Tapping the tab that is already selected does nothing; otherwise it becomes the only
     * selected tab and the list reloads with sort code 0.
     */
    private void goFilterButtonDefault(){
        if(!toolbarButton_default.IsUISelected()){
            toolbarButton_default.onUIClick();
            toolbarButton_price_reduce.setUISelected(false);
            toolbarButton_promotion.setUISelected(false);
            toolbarButton_advance.setUISelected(false);
            if(mFavoritesListPresenter != null) {
                mFavoritesListPresenter.SetFilterSortBy(0);
                mFavoritesListPresenter.RefreshList();
            }
        }
    }

    /**
     * Same pattern as the default tab, with sort code 1.
     */
    private void goFilterButtonPriceReduce(){
        if(!toolbarButton_price_reduce.IsUISelected()){
            toolbarButton_price_reduce.onUIClick();
            toolbarButton_default.setUISelected(false);
            toolbarButton_promotion.setUISelected(false);
            toolbarButton_advance.setUISelected(false);
            if(mFavoritesListPresenter != null) {
                mFavoritesListPresenter.SetFilterSortBy(1);
                mFavoritesListPresenter.RefreshList();
            }
        }
    }

    /**
     * Same pattern as the default tab, with sort code 2.
     */
    private void goFilterButtonPromotion(){
        if(!toolbarButton_promotion.IsUISelected()){
            toolbarButton_promotion.onUIClick();
            toolbarButton_default.setUISelected(false);
            toolbarButton_price_reduce.setUISelected(false);
            toolbarButton_advance.setUISelected(false);
            if(mFavoritesListPresenter != null) {
                mFavoritesListPresenter.SetFilterSortBy(2);
                mFavoritesListPresenter.RefreshList();
            }
        }
    }

    /**
     * Unlike the other tabs, this runs on every tap and toggles the panel; after onUIClick,
     * IsDirectionUp true means the panel closes, otherwise it opens. The back-to-top button is
     * hidden while the panel is open and shown again when it closes, but only if scrolling had
     * made it visible.
     */
    private void goFilterButtonAdvance(){
        toolbarButton_advance.onUIClick();
        if(toolbarButton_advance.IsDirectionUp()){
            goodslist_filter_layout.setVisibility(View.GONE);
            if(isShowBack2topBtn)
                back2top_btn.setVisibility(View.VISIBLE);
        }
        else {
            if(isShowBack2topBtn)
                back2top_btn.setVisibility(View.GONE);
            goodslist_filter_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the panel's choices and moves the selection from advance back to default, but leaves
     * the panel open and does not change the presenter's codes or reload; that happens only on
     * submit.
     */
    private void onFilterListReset(){
        uiFilterStock.reset();

        if(toolbarButton_advance.IsUISelected()){
            toolbarButton_advance.setUISelected(false);
            toolbarButton_default.setUISelected(true);
            toolbarButton_price_reduce.setUISelected(false);
            toolbarButton_promotion.setUISelected(false);
        }
    }

    private void onFilterListSumbit(){
        // Without a presenter there is nothing to apply, so the panel just closes.
        if(mFavoritesListPresenter == null){
            goodslist_filter_layout.setVisibility(View.GONE);
            return;
        }

        ArrayList<String> selectedKeys = uiFilterStock.getSelectedItemKeys();
        // With nothing chosen, the list returns to sort code 0 and the default tab. onUIClick
        // flips the advance button's state back, as it was flipped when the panel opened.
        if(selectedKeys.isEmpty()){
            //列表退回到默认状态
            mFavoritesListPresenter.SetFilterSortBy(0);
            toolbarButton_advance.onUIClick();
            toolbarButton_advance.setUISelected(false);

            toolbarButton_default.setUISelected(true);
            toolbarButton_price_reduce.setUISelected(false);
            toolbarButton_promotion.setUISelected(false);
            goodslist_filter_layout.setVisibility(View.GONE);

        }
        else {
            //仅允许单一条件，只取第一项
            String selectedKey = selectedKeys.get(0); //取第一个元素
            // Only the first selected key is used, and its prefix sets the stock code with sort
            // code 3; for example "stock_soldout" gives sort 3 and stock 2. No key is a prefix of
            // another, so at most one branch matches.
            if(selectedKey.startsWith(FILTER_STOCK_ALL)) {
                mFavoritesListPresenter.SetFilterSortBy(3);
                mFavoritesListPresenter.SetFilterSortStock(0);
            }
            else if(selectedKey.startsWith(FILTER_STOCK_NORMAL)) {
                mFavoritesListPresenter.SetFilterSortBy(3);
                mFavoritesListPresenter.SetFilterSortStock(1);
            }
            else if(selectedKey.startsWith(FILTER_STOCK_SOLDOUT)) {
                mFavoritesListPresenter.SetFilterSortBy(3);
                mFavoritesListPresenter.SetFilterSortStock(2);
            }
            else if(selectedKey.startsWith(FILTER_STOCK_UNDERCARRIAGE)) {
                mFavoritesListPresenter.SetFilterSortBy(3);
                mFavoritesListPresenter.SetFilterSortStock(3);
            }
            //列表退回到选中状态
            toolbarButton_advance.onUIClick();
            toolbarButton_advance.setUISelected(true);
            toolbarButton_default.setUISelected(false);
            toolbarButton_price_reduce.setUISelected(false);
            toolbarButton_promotion.setUISelected(false);
            goodslist_filter_layout.setVisibility(View.GONE);
        }

        //最终触发刷新
        mFavoritesListPresenter.RefreshList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Calls with no visible or no total items, such as before any data is bound, leave the
        // button and threshold unchanged.
        if((visibleItemCount!=0)&&(totalItemCount!=0)){
            // For example, on a screen showing six rows the threshold stays 3, so the button
            // appears once the first visible row index reaches 3 and is hidden when it drops below
            // 3; if a pass ever reports 2 visible rows, the threshold stays at 2 from then on.
            if(visibleItemCount<minVisibleItemCount) {
                minVisibleItemCount = visibleItemCount;
            }
            if(!isShowBack2topBtn){
                if(firstVisibleItem>=minVisibleItemCount) {
                    back2top_btn.setVisibility(View.VISIBLE);
                    isShowBack2topBtn = true;
                }
            }
            else {
                if(firstVisibleItem<minVisibleItemCount){
                    // The button is set to INVISIBLE here, while goFilterButtonAdvance uses GONE
                    // and VISIBLE for it.
                    back2top_btn.setVisibility(View.INVISIBLE);
                    isShowBack2topBtn = false;
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ToastView toast;
        switch (requestCode) {
            case REQUEST_PRODUCT_ATTR_SELECT:
                if(data != null){
                    data.getIntExtra("goods_number",1);
                    int ActionType = data.getIntExtra("action", 0);
                    if(resultCode == Activity.RESULT_OK) {  //点击了“确定”
                        switch (ActionType) {
                            case 0:
                                toast = new ToastView(E31_FavoritesListPage.this, R.string.add_to_cart_success);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                break;
                            case 1:
                                Intent it = new Intent(E31_FavoritesListPage.this, C0_ShoppingCartActivity.class);
                                startActivity(it);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
