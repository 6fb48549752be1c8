/*
 * Shows a warehouse market screen: a list whose header holds a search box and a horizontal
 * category strip, filled by a market-data request sent when the view is created and again on
 * pull-to-refresh. Server replies all arrive in OnMessageResponse, which routes them by URL
 * prefix: the index reply fills both adapters, the specs reply opens an attribute selector for a
 * result, and the purchase reply shows a toast. Adding to the cart is a chain through shared
 * fields: the add-cart click stores the goods id, price and thumbnail and asks for specs, the
 * specs reply merges them into the goods sent to the selector, and onActivityResult passes the
 * selection to cartCreate. Category, special, row and search clicks open list or detail screens,
 * passing a FILTER serialized as JSON.
 */
package com.braneza.ecmobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.M2_WareHouseMarketCategoryAdapter;
import com.braneza.ecmobile.adapter.M2_WareHouseMarketIndexAdapter;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.model.WareHouseGoodsDetailModel;
import com.braneza.ecmobile.model.WareHouseMarketHomeModel;
import com.braneza.ecmobile.protocol.Category.CATEGORY;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseGalleryV2;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseMarketGoods;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_Value_Item;
import com.braneza.ecmobile.protocol.WareHouse.Market.MarketData;
import com.braneza.ecmobile.protocol.WareHouse.Market.MarketGoods;
import com.braneza.ecmobile.protocol.WareHouse.Market.Market_Index_List_Item;
import com.braneza.ecmobile.protocol.WareHouse.Market.Market_Index_List_Special_Item;
import com.ralneza.app.M10_WareHouseMarketGoodsAttrSelectorActivity;
import com.ralneza.app.M30_WareHouse_Unlock_StartActivity;
import com.ralneza.app.M8_WareHouseMarketGoodsListActivity;
import com.ralneza.app.M9_WareHouseMarketGoodsDetailActivity;
import com.ralneza.app.R;
import com.ralneza.ui.UISearchBox;
import com.ralneza.ui.XListView;
import com.ralneza.util.WareHouseProductAttrMgr;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class M2_WareHouseMarketFragment extends BaseFragment implements
        BusinessResponse, View.OnClickListener,
        M2_WareHouseMarketCategoryAdapter.MyItemClickListener,
        XListView.IXListViewListener, AbsListView.OnScrollListener,
        M2_WareHouseMarketIndexAdapter.MarketIndexClickListener,
        AdapterView.OnItemClickListener, UISearchBox.UISearchBoxCallback {

    /**
     * Ties the selector started from the specs reply to the result handled in onActivityResult;
     * any other request code is passed to the superclass only.
     */
    private final static int REQUEST_PRODUCT_ATTR_SELECT = 100;

    /**
     * Set only by DisplayData and read by the click handlers to map positions to categories and
     * list entries, so it stays null until the first successful index reply.
     */
    private MarketData mData;
    /**
     * Both models are created lazily on first use, and this fragment registers as their response
     * listener at that moment, so every later reply reaches OnMessageResponse.
     */
    private WareHouseMarketHomeModel wareHouseMarketHomeModel;
    private WareHouseGoodsDetailModel wareHouseGoodsDetailModel;

    private FrameLayout back2top_btn;
    /**
     * Threshold on the first visible position for showing the back-to-top button; it starts at 3
     * and is only ever lowered, to the smallest non-zero visible count onScroll has seen.
     */
    private int minVisibleItemCount = 3;
    /**
     * Mirrors the button's visibility so onScroll changes it only when the threshold is crossed,
     * not on every scroll event.
     */
    private boolean isShowBack2topBtn = false;

    private XListView mListView;

    private M2_WareHouseMarketCategoryAdapter mCategoryAdapter;
    private M2_WareHouseMarketIndexAdapter mMarketIndexAdapter;

    private int mType;
    private UISearchBox input;

    /**
     * Held from the add-cart click until the specs reply arrives, where they overwrite the id,
     * price and cover that the parsed specs data would otherwise carry.
     */
    private String mSelectedGoodsId, mSelectedGoodsPrice, mSelectedGoodsThumb;

    private RecyclerView mCategoryView;

    private LinearLayout mCategoryLayout;

    /**
     * Stores the given type in the argument bundle under the key "type"; use this instead of the
     * constructor so the value travels with the fragment's arguments.
     */
    public static M2_WareHouseMarketFragment newInstance(int type) {
        M2_WareHouseMarketFragment f = new M2_WareHouseMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRODUCT_ATTR_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String strGoodsJson = data.getStringExtra("data");
                    WareHouseMarketGoods newGoods = null;
                    try {
                        newGoods = new WareHouseMarketGoods();
                        newGoods.fromJson(new JSONObject(strGoodsJson));
                    } catch (JSONException e) {
                        // A parse failure is only printed; newGoods then holds whatever fromJson
                        // filled before the exception.
                        e.printStackTrace();
                    }
                    int buy_number = data.getIntExtra("goods_number", 1);
                    int ActionType = data.getIntExtra("action", 0);
                    if (ActionType == 0) {
                        cartCreate(newGoods, buy_number);
                    }
                }
            }
        }
    }

    /**
     * Replays the spec choice made in the selector: the goods' specs and chosen config id go into
     * a fresh attribute manager, and only if every attribute is selected and a value item exists
     * for the final key is PurchaseGoods sent with that item's specs_config_id as text. In every
     * other case nothing is sent and no message is shown. The reply comes back in the
     * AddWaresToPurchasesOrder branch.
     */
    private void cartCreate(final WareHouseMarketGoods goods, int buyNumber) {
        WareHouseProductAttrMgr productAttrMgr = new WareHouseProductAttrMgr(
                getActivity());
        productAttrMgr.setData(goods.specs, goods.specs_config_id);
        boolean bSelectedAll = productAttrMgr.IsAllSelected();
        if (bSelectedAll) {
            WareHouseSpecs_Value_Item specsValueItem = productAttrMgr
                    .getFinalSelectValue(productAttrMgr.getFinalSelectedKey());
            if (specsValueItem != null) {
                // Created here as well, so this path works even when no add-cart click has yet
                // created the model.
                if (wareHouseGoodsDetailModel == null) {
                    wareHouseGoodsDetailModel = new WareHouseGoodsDetailModel(
                            getActivity());
                    wareHouseGoodsDetailModel.addResponseListener(this);
                }
                if (wareHouseGoodsDetailModel != null) {
                    wareHouseGoodsDetailModel.PurchaseGoods(goods.goods_id,
                            String.valueOf(specsValueItem.specs_config_id),
                            buyNumber);
                }
            }
        }
    }

    private void initView(View view) {
        back2top_btn = (FrameLayout) view
                .findViewById(R.id.m2_warehouse_market_backtotop);

        mListView = (XListView) view
                .findViewById(R.id.m2_warehouse_market_Listview);

        // The header is inflated without a parent and holds the search box and the category strip,
        // so both scroll with the list rows.
        View listHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.m2_warehouse_market_head, null);
        if (listHeaderView != null) {

            input = (UISearchBox) listHeaderView
                    .findViewById(R.id.warehouse_market_search_input);

            mCategoryView = (RecyclerView) listHeaderView
                    .findViewById(R.id.warehouse_market_category);
            // A horizontal layout manager makes the category strip a single row that scrolls
            // sideways.
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCategoryView.setLayoutManager(layoutManager);
            mCategoryView.setItemAnimator(new DefaultItemAnimator());
            mCategoryView.setHasFixedSize(true);

            mCategoryAdapter = new M2_WareHouseMarketCategoryAdapter(
                    getActivity());
            mCategoryView.setAdapter(mCategoryAdapter);
        }
        mListView.addHeaderView(listHeaderView);

        mListView.setPullRefreshEnable(true);
        // Load-more stays off; the market arrives as one page and onLoadMore does nothing.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime();
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);

        mMarketIndexAdapter = new M2_WareHouseMarketIndexAdapter(getActivity());

        mListView.setAdapter(mMarketIndexAdapter);

        back2top_btn.setOnClickListener(this);
        // This assumes the header layout contains the search box; input is assigned only inside
        // the null check above.
        input.setCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views and adapters are wired before the load starts, so the reply always has adapters to
        // fill.
        View view = inflater.inflate(R.layout.m2_warehouse_market_fragment,
                container, false);
        initView(view);
        LoadWareHouseMarketData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each call issues a new request even when one is already in flight; the result is handled in
     * the PurchasesIndex branch.
     */
    private void LoadWareHouseMarketData() {
        if (wareHouseMarketHomeModel == null) {
            wareHouseMarketHomeModel = new WareHouseMarketHomeModel(
                    getActivity());
            wareHouseMarketHomeModel.addResponseListener(this);
        }
        wareHouseMarketHomeModel.getMarketData();
    }

    /**
     * A null argument leaves the previous data and adapters untouched. An empty category list
     * hides the strip; otherwise the strip's data and click listener are set again on every load.
     */
    private void DisplayData(MarketData marketData) {
        if (marketData != null) {
            mData = marketData;
            if (mData.categoryList.size() > 0) {
                mCategoryView.setVisibility(View.VISIBLE);
                mCategoryAdapter.setAdapterData(mData.categoryList);
                mCategoryAdapter.setOnItemClickListener(this);
                mCategoryAdapter.notifyDataSetChanged();
            } else {
                mCategoryView.setVisibility(View.GONE);
            }
            // The fragment is passed as the click listener, so adapter clicks come back to the
            // onMarketIndex methods below.
            mMarketIndexAdapter.SetAdapterData(mData.specal_list, this);
            mMarketIndexAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m2_warehouse_market_backtotop:
                if (mCategoryAdapter != null) {
                    mCategoryAdapter.notifyDataSetChanged();
                }
                if (mMarketIndexAdapter != null) {
                    mMarketIndexAdapter.notifyDataSetChanged();
                }
                mListView.setSelection(mListView.getHeaderViewsCount() - 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        if (url.startsWith(Constants.getServiceHostForV2()
                + "/V2StoragePurchases/PurchasesIndex")) {
            // Refresh and load indicators are stopped for every index reply, whether it failed or
            // not, so the pull-to-refresh header never stays stuck.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);

            // HTTP 200 with succeed other than 1 leaves the list unchanged without a message; only
            // a non-200 code shows the network error toast.
            if (status.getCode() == 200) {
                STATUS res_status = new STATUS();
                res_status.fromJson(jo.optJSONObject("status"));
                if (res_status.succeed == 1) {
                    JSONObject json = jo.getJSONObject("data");
                    MarketData marketData = new MarketData();
                    marketData.fromJson(json);
                    DisplayData(marketData);
                }
            } else {
                ToastView toast = new ToastView(getActivity(),
                        getString(R.string.error_network));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (url.startsWith(Constants.getServiceHostForV2()
                + "/V2Goods/StorageWaresSpecsConfigInfo")) {
            // Specs reply: the parsed goods gets the id, price and thumbnail saved by
            // onMarketIndexGoodsAddCartClick, then goes to the selector as a JSON extra.
            if (status.getCode() == 200) {
                STATUS res_status = new STATUS();
                res_status.fromJson(jo.optJSONObject("status"));
                if (res_status.succeed == 1) {
                    JSONObject json = jo.getJSONObject("data");
                    WareHouseMarketGoods goods = new WareHouseMarketGoods();
                    goods.fromJson(json);
                    goods.goods_id = mSelectedGoodsId;
                    goods.price = mSelectedGoodsPrice;
                    WareHouseGalleryV2 GoodsCover = new WareHouseGalleryV2();
                    GoodsCover.thumb = mSelectedGoodsThumb;
                    goods.goods_cover = GoodsCover;

                    Intent intent = new Intent(getActivity(),
                            M10_WareHouseMarketGoodsAttrSelectorActivity.class);
                    if (goods != null) {
                        try {
                            String strjson = goods.toJson().toString();
                            intent.putExtra("data", strjson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The selector starts with source 1 and a quantity of 1; its choice comes
                        // back to onActivityResult.
                        intent.putExtra("source", 1);
                        intent.putExtra("goods_number", 1);
                        startActivityForResult(intent,
                                REQUEST_PRODUCT_ATTR_SELECT);
                        getActivity()
                                .overridePendingTransition(
                                        R.anim.anim_push_buttom_in,
                                        R.anim.anim_push_buttom_out);
                    }
                }
            } else {
                ToastView toast = new ToastView(getActivity(),
                        getString(R.string.error_network));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (url.startsWith(Constants.getServiceHostForV2()
                + "/V2StoragePurchases/AddWaresToPurchasesOrder")) {
            // Unlike the other branches, no HTTP code is checked; the status object decides alone.
            // On success a WareHouseIndexCenterRefreshEvent is posted on the default EventBus so
            // subscribers can reload; on failure the server's error_desc is shown.
            STATUS responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.succeed == 1) {
                ToastView toast = new ToastView(getActivity(),
                        R.string.warehouse_purchase_list_page_add_success);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                EventBus.getDefault().post(
                        new Event.WareHouseIndexCenterRefreshEvent());
            } else {
                ToastView toast = new ToastView(getActivity(),
                        responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        if (mData.categoryList != null
                && postion < mData.categoryList.size()) {
            CATEGORY category = mData.categoryList.get(postion);

            try {
                Intent intent = new Intent(getActivity(),
                        M8_WareHouseMarketGoodsListActivity.class);
                FILTER filter = new FILTER();
                filter.category_id = String.valueOf(category.id);
                filter.name = category.name;
                intent.putExtra("filter", filter.toJson().toString());
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.anim_push_right_in, R.anim.anim_push_right_out);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the search box focus and hides the soft keyboard using that box's window token.
     */
    public void CloseKeyBoard() {

        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    @Override
    public void onRefresh() {
        LoadWareHouseMarketData();

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Empty layouts report zero counts; returning early keeps a zero from lowering the
        // threshold below.
        if (visibleItemCount == 0 || totalItemCount == 0) {
            return;
        }

        // Example: if a screen once shows only 2 rows, the threshold drops from 3 to 2, so the
        // button appears once row 2 is the first visible and hides again below it.
        if (visibleItemCount < minVisibleItemCount) {
            minVisibleItemCount = visibleItemCount;
        }

        if (isShowBack2topBtn == false) {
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

    @Override
    public void onMarketIndexGoodsDetailClick(MarketGoods goods) {
        if (goods == null) {
            return;
        }
        // Type 0 opens goods detail with the goods id under "good_id"; types 1 and 2 open a list
        // filtered by special_id taken from goods_id, with the image under "specail_image"; any
        // other type does nothing.
        switch (goods.type) {
            case 0: { // goods
                Intent intent = new Intent(getActivity(),
                        M9_WareHouseMarketGoodsDetailActivity.class);
                intent.putExtra("good_id", goods.goods_id);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                break;
            }
            case 1:
            case 2: {
                // goods_special;
                try {
                    Intent intent = new Intent(getActivity(),
                            M8_WareHouseMarketGoodsListActivity.class);
                    FILTER filter = new FILTER();
                    filter.special_id = goods.goods_id;
                    filter.name = goods.goods_name;
                    intent.putExtra("filter", filter.toJson().toString());
                    intent.putExtra("specail_image", goods.goods_image);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMarketIndexGoodsAddCartClick(MarketGoods goods) {
        // Only an apply status of "complete" lets the purchase chain start; any other status opens
        // the unlock start screen instead.
        if (WareHouseConfigModel.getInstance(getActivity()).getApplyStatus()
                .equals("complete")) {
            mSelectedGoodsThumb = goods.goods_image;
            mSelectedGoodsPrice = goods.goods_price;
            mSelectedGoodsId = goods.goods_id;
            if (wareHouseGoodsDetailModel == null) {
                wareHouseGoodsDetailModel = new WareHouseGoodsDetailModel(
                        getActivity());
                wareHouseGoodsDetailModel.addResponseListener(this);
            }
            // The id must parse as an int; a non-numeric id throws NumberFormatException here
            // before any request is sent.
            wareHouseGoodsDetailModel
                    .getGoodsSpecs(Integer.parseInt(mSelectedGoodsId));
        } else {
            Intent intent = new Intent(getActivity(),
                    M30_WareHouse_Unlock_StartActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_push_right_in,
                    R.anim.anim_push_right_out);
        }
    }

    @Override
    public void onMarketIndexSpecialClick(Market_Index_List_Special_Item item) {
        if (item == null) {
            return;
        }

        // A goods special opens the detail screen for its goods_id; any other special opens a list
        // filtered by special_id, named after the special and given its image.
        if (item.is_goods_special) {
            Intent intent = new Intent(getActivity(),
                    M9_WareHouseMarketGoodsDetailActivity.class);
            intent.putExtra("good_id", item.goods_id);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_push_right_in,
                    R.anim.anim_push_right_out);
        } else {
            try {
                Intent intent = new Intent(getActivity(),
                        M8_WareHouseMarketGoodsListActivity.class);
                FILTER filter = new FILTER();
                filter.special_id = item.special_id;
                filter.name = item.special_name;
                intent.putExtra("filter", filter.toJson().toString());
                intent.putExtra("specail_image", item.image);
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.anim_push_right_in, R.anim.anim_push_right_out);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions count the header rows, so they are subtracted; with one header, position 3
        // maps to entry 2 of specal_list and a tap on the header gives -1 and is ignored.
        int index = position - mListView.getHeaderViewsCount();

        if (index >= 0) {
            Market_Index_List_Item listItem = mData.specal_list.get(index);

            // item type 4 is a single goods entry
            if (listItem.getItemType() == 4) {
                Intent intent = new Intent(getActivity(),
                        M9_WareHouseMarketGoodsDetailActivity.class);
                intent.putExtra("good_id", listItem.getItemGoods().goods_id);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.anim_push_right_in, R.anim.anim_push_right_out);
            }
        }
    }

    @Override
    public void OnUISearechBoxOnSearch(String keywords) {
        // An empty keyword does nothing; otherwise a list filtered by the keyword opens and the
        // keyboard is closed. A JSON failure here is swallowed silently.
        if (keywords.length() > 0) {
            try {
                Intent intent = new Intent(getActivity(),
                        M8_WareHouseMarketGoodsListActivity.class);
                FILTER filter = new FILTER();
                filter.keyword = keywords;
                intent.putExtra("filter", filter.toJson().toString());
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                CloseKeyBoard();
            } catch (JSONException e) {
            }
        }
    }

}
