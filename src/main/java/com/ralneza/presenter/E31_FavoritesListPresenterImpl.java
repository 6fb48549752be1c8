/*
 * Connects a favorites list screen to two models: FavoritesModel fetches pages of favorited goods
 * and the spec data for one item, while GoodDetailModel sends the request issued when a favorite
 * is removed. Both models report back through OnMessageResponse, which tells responses apart by
 * URL prefix and pushes results to the view. The sort settings live in one FavoritesFilter that
 * every list request reuses, so a change only takes effect on the next refresh or load. The goods
 * id, price and image are stashed when spec data is requested, because the spec response carries
 * only specs and the stashed values fill in the rest.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.FavoritesModel;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.protocol.Favorites.FavoritesFilter;
import com.braneza.ecmobile.protocol.Favorites.FavoritesGoods;
import com.braneza.ecmobile.protocol.Favorites.FavoritesGoodsAttrDataResponse;
import com.braneza.ecmobile.protocol.Goods.GalleryV2;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.ralneza.view.E31_FavoritesListView;

import org.json.JSONException;
import org.json.JSONObject;

public class E31_FavoritesListPresenterImpl implements E31_FavoritesListPresenter, BusinessResponse {

    private E31_FavoritesListView mView;

    private FavoritesModel mDataModel;

    private FavoritesFilter mFilter;

    private GoodDetailModel mGoodsModel;

    // 选择商品时临时保存的商品信息（后续弹出框UI显示需要）
    private String mSelectedGoodsThumb;
    private String mSelectedGoodsId;
    private String mSelectedGoodsPrice;

    public E31_FavoritesListPresenterImpl(Context context, E31_FavoritesListView view) {
        mView = view;

        mDataModel = new FavoritesModel(context);
        // Registering as listener is what routes model responses into OnMessageResponse; both
        // models share that one callback.
        mDataModel.addResponseListener(this);

        mGoodsModel = new GoodDetailModel(context);
        mGoodsModel.addResponseListener(this);

        mFilter = new FavoritesFilter();
        // RefreshList and LoadListMoreData both read this filter, so the setters only change what
        // the next request sends.
        mFilter.sort_by = 0;
        mFilter.sort_stock = 0;
    }

    @Override
    public int GetFilterSortBy() {
        return mFilter.sort_by;
    }

    @Override
    public void SetFilterSortBy(int SortBy) {
        mFilter.sort_by = SortBy;
    }

    @Override
    public int GetFilterSortStock() {
        return mFilter.sort_stock;
    }

    @Override
    public void SetFilterSortStock(int SortStock) {
        mFilter.sort_stock = SortStock;
    }

    public void RefreshList() {
        if (mDataModel != null) {
            // Fetches the first page with the current filter; the response handler then decides
            // between the empty view and the data view.
            mDataModel.getFavoritesList(mFilter);
        }
    }

    public void LoadListMoreData() {
        if (mDataModel != null) {
            mDataModel.getFavoritesListMore(mFilter);
        }
    }

    // 获取商品规格数据
    @Override
    public void getGoodsAttrData(FavoritesGoods favGoodsData){
        // Saved before the request so the spec response, which holds no id, price or image, can
        // rebuild a Goods for the popup; a second call before the first reply arrives overwrites
        // them.
        mSelectedGoodsId = favGoodsData.goods_id;
        mSelectedGoodsPrice = favGoodsData.price;
        mSelectedGoodsThumb = favGoodsData.image;

        if(mDataModel!=null){
            mDataModel.getFavoritesGoodsAttrData(favGoodsData.goods_id);
        }
    }

    @Override
    public void RemoveFavorite(FavoritesGoods favGoodsData) {
        if (mGoodsModel != null) {
            mGoodsModel.addToFavorite(favGoodsData.goods_id);
        }
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        boolean hasMore = true;

        // Prefixes are tested from most to least specific: the plain FollowWares prefix would also
        // match both longer URLs, so it has to stay last.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2Goods/FollowWaresList")) {
            // Only more == 1 tells the view another page exists.
            hasMore = mDataModel.paginated.more == 1;
            if (mView != null) {
                if (mDataModel.goods_list.isEmpty()) {
                    // 当列表数据为空的时候，需要显示列表UI为空时的显示样式
                    mView.ShowEmptyListView();
                } else {
                    // 通知当前View当前数据改变
                    mView.OnDataChanged(mDataModel.goods_list, hasMore);
                }
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V2Goods/FollowWaresSpecsConfigInfo")) {//获取到取消喜欢商品的规格列表数据

            FavoritesGoodsAttrDataResponse response = new FavoritesGoodsAttrDataResponse();
            response.fromJson(jo);
            // On success the popup gets a Goods built from the fresh specs plus the values stashed
            // in getGoodsAttrData; otherwise the server's error text is shown.
            if(response.status.succeed == 1){
                Goods goodsData = new Goods();
                goodsData.specs = response.data.specs;
                goodsData.goods_id = mSelectedGoodsId;
                goodsData.price = mSelectedGoodsPrice;
                GalleryV2 GoodsCover = new GalleryV2();
                GoodsCover.thumb = mSelectedGoodsThumb;
                goodsData.goods_cover = GoodsCover;

                mView.ShowGoodAttrUI(goodsData);
            }
            else{
                mView.ShowErrorMsg(response.status.error_desc);
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V2Goods/FollowWares")) {
        }
    }
}
