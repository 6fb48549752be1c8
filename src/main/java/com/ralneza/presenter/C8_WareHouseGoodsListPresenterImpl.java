/*
 * Shows the user's warehouse stock that can be added to the shopping cart and lets the user pick a
 * quantity for each item, then submits the picks through WareHouseStockModel. Loaded items are
 * pre-filled with the quantities of cart goods passed in through SeSelectedGoodsList. Every
 * recount clamps each item's selected_number into the range 0 to goods_number before summing.
 * OnMessageResponse routes both the list reply and the submit reply back to the
 * C8_WareHouseGoodsListView.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseStockModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.ShopCartV2.ShopCartListItem;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.ralneza.app.R;
import com.ralneza.view.C8_WareHouseGoodsListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class C8_WareHouseGoodsListPresenterImpl implements C8_WareHouseGoodsListPresenter, BusinessResponse {

    private Context mContext;
    private C8_WareHouseGoodsListView mView;

    /**
     * Items currently shown; their selected_number fields hold the user's picks. The list is
     * replaced wholesale from the model on each list reply.
     */
    private ArrayList<WareHouseStockItem> mDataList = new ArrayList<>();
    /**
     * Cart goods used to pre-fill picks. Each SeSelectedGoodsList call appends to it, so when
     * entries repeat, the first one added wins in processSelectedList.
     */
    private ArrayList<ShopCartListItem> mSelectedShopCartGoodsList = new ArrayList<>();

    /**
     * Whether the last list reply reported more pages (paginated.more == 1).
     */
    private boolean mHasMore;

    private WareHouseStockModel mDataModel;

    public C8_WareHouseGoodsListPresenterImpl(Context context, C8_WareHouseGoodsListView view) {
        mContext = context;
        mView = view;
        mHasMore = false;

        mDataModel = new WareHouseStockModel(mContext);
        mDataModel.addResponseListener(this);
    }

    @Override
    public void SeSelectedGoodsList(ArrayList<ShopCartListItem> list) {
        // A null list is ignored.
        if (list != null) {
            mSelectedShopCartGoodsList.addAll(list);
        }
    }

    @Override
    public void LoadList() {
        if(mDataModel != null) {
            mDataModel.getWareHouseAvaliableList();
        }
    }

    @Override
    public void LoadListMore() {
        if(mDataModel != null) {
            mDataModel.getWareHouseAvaliableListMore();
        }

    }

    @Override
    public void plus(int position) {
        // Raises the pick by one, capped at the stock count: with goods_number 3, a pick of 3
        // stays 3. Positions at or past the end of the list are ignored.
        if (position < mDataList.size()) {
            WareHouseStockItem item = mDataList.get(position);
            item.selected_number++;

            if (item.selected_number > item.goods_number) {
                item.selected_number = item.goods_number;
            }

            Refresh();
        }
    }

    @Override
    public void minus(int position) {

        // Lowers the pick by one, never below zero.
        if (position < mDataList.size()) {
            WareHouseStockItem item = mDataList.get(position);
            item.selected_number--;

            if (item.selected_number < 0) {
                item.selected_number = 0;
            }
            Refresh();
        }
    }

    @Override
    public void detail(int position) {
        if (position < mDataList.size()) {
            WareHouseStockItem item = mDataList.get(position);
            if (mView != null) {
                mView.CheckDetail(item);
            }
        }
    }

    @Override
    public void SelectedNumberChanged() {
        int total = CalcSelectedTotalNumber();
        if (mView != null) {
            mView.OnTotalChanged(total);
        }
    }

    @Override
    public void Submit() {

        // The total counts all items, but only non-presell items with a pick above zero are
        // encoded, each as goods_id|specs_config_id|selected_number plus a comma. For example,
        // goods "A" with specs 3 and pick 2, and goods "B" with specs 0 and pick 1, give
        // "A|3|2,B|0|1," with the trailing comma kept.
        int selectedTotalNumber = CalcSelectedTotalNumber();
        if (selectedTotalNumber > 0) {

            StringBuffer strBuffer = new StringBuffer();
            for (int i = 0; i < mDataList.size(); i++) {
                WareHouseStockItem item = mDataList.get(i);
                if (item.is_presell == 0) {

                    if (item.selected_number > 0) {
                        strBuffer.append(item.goods_id);
                        strBuffer.append("|");
                        strBuffer.append(item.specs_config_id);
                        strBuffer.append("|");
                        strBuffer.append(item.selected_number);
                        strBuffer.append(",");
                    }
                }
            }

            //添加到购物车，远程处理
            if(mDataModel != null) {
                mDataModel.AddWareHouseGoodsListToCart(strBuffer.toString());
            }

        } else {
            // When nothing is picked, the view shows a warning and no request is sent.
            if (mView != null) {
                mView.ShowErrorMsg(mContext.getString(R.string.warehouse_page_warehouse_selected_none_warning));
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException  {

        // The list reply re-reads the pagination flag and the model's whole list, then reapplies
        // cart quantities before refreshing the view.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V3UserStorage/PullStorageNotPresellWaresList")) {
            mHasMore = mDataModel.paginated.more == 1;

            mDataList.clear();
            mDataList.addAll(mDataModel.WareHouseAvaliableList);

            processSelectedList();
            Refresh();

        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V3ShoppingCart/AddUserStorageWaresToShoppingCart")) {

            STATUS Restatus = new STATUS();
            Restatus.fromJson(jo.optJSONObject("status"));

            // On success, the server's error_desc is passed to the view as the completion message.
            if (Restatus.succeed == 1) {

                if (mView != null) {
                    mView.OnSubmitCompleted(Restatus.error_desc);
                }
            }
            else {
                if (mView != null) {
                    mView.ShowErrorMsg(Restatus.error_desc);
                }
            }
        }
    }

    /**
     * For each stock item, copies the quantity of the first cart entry with the same goods_id text
     * and specs_config_id. A quantity above the stock count is clamped later, when Refresh runs
     * CalcSelectedTotalNumber.
     */
    private void processSelectedList() {

        if (mSelectedShopCartGoodsList.size() > 0 && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                WareHouseStockItem stockItem = mDataList.get(i);

                for (int j = 0; j < mSelectedShopCartGoodsList.size(); j++) {
                    ShopCartListItem shopCartListItem = mSelectedShopCartGoodsList.get(j);

                    if (stockItem.goods_id.contentEquals(shopCartListItem.goods_id) && stockItem.specs_config_id == shopCartListItem.specs_config_id) {
                        stockItem.selected_number = shopCartListItem.goods_number;
                        break;
                    }
                }
            }
        }
    }

    private void Refresh() {

        // The view gets the empty-list view when nothing is loaded; otherwise it gets the list,
        // the clamped total and the more-pages flag.
        int total = CalcSelectedTotalNumber();

        if (mView != null) {
            if (mDataList.isEmpty()) {
                mView.ShowEmptyListView();
            } else {
                mView.OnDataChanged(mDataList, total,mHasMore);
            }
        }
    }

    /**
     * Sums the picks and clamps each item on the way, so the items themselves are corrected, not
     * just the total. For example, a pick of 5 with stock 3 plus a pick of -1 gives a total of 3
     * and leaves the items at 3 and 0.
     */
    private int CalcSelectedTotalNumber() {
        int total = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            WareHouseStockItem item = mDataList.get(i);

            if (item.selected_number > item.goods_number) {
                item.selected_number = item.goods_number;
            }
            else if (item.selected_number < 0) {
                item.selected_number = 0;
            }

            total += item.selected_number;
        }
        return total;
    }
}
