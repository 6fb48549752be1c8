/*
 * Presents the major showroom home page by forwarding user actions to two models and turning their
 * JSON replies into calls on the view. Both models register this object as their listener, so a
 * single OnMessageResponse receives their replies and tells them apart by URL prefix under the V2
 * service host. The index data is cached only after a successful index reply. The guide and video
 * click handlers read from that cache, so clicks before the first successful load are ignored.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.model.MajorBusinessModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexData;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexDataResponse;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexGoodsItem;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexMicrobossGuideItem;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexUserVideoItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重要展厅主页的PresenterImpl
 *
 */
public class W1_MajorBusinessIndexPresenterImpl implements W1_MajorBusinessIndexPresenter, BusinessResponse{

    private Context mContext;
    private W1_MajorBusinessIndexView mView;
    private MajorBusinessModel mDataModel;
    private MajorBusinessIndexData mIndexData;  //缓存重要展厅的主页数据
    private GoodDetailModel mGoodsDetailModel;  //商品的详情请求

    /**
     * 构造方法
     * @param context
     */
    public W1_MajorBusinessIndexPresenterImpl(Context context, W1_MajorBusinessIndexView view){

        mContext = context;
        mView = view;

        //Model
        mDataModel = new MajorBusinessModel(mContext);
        // This registration routes the index and removal replies into OnMessageResponse; without
        // it the view would never be updated.
        mDataModel.addResponseListener(this);

        mGoodsDetailModel = new GoodDetailModel(context);
        // The goods detail model reports to the same listener, so its replies arrive through the
        // ShopWaresInfo branch.
        mGoodsDetailModel.addResponseListener(this);
    }

    /**
     * 加载重要展厅首页的数据
     */
    @Override
    public void LoadIndexData() {

        if (mDataModel != null){
            mDataModel.getMajorBusinessIndexData();
        }
    }

    /**
     * 某个微店引导项被单击
     * @param position
     */
    @Override
    public void OnGuideItemClick(int position) {

        // The position must lie inside mg_list of the cached data; for example, with three guide
        // items a position of 3 or -1 is dropped without calling the view.
        if ((position >= 0) && (mIndexData != null) && (position < mIndexData.mg_list.size())){
            MajorBusinessIndexMicrobossGuideItem guideItem = mIndexData.mg_list.get(position);
            if (mView != null){
                mView.OnGuideItemClick(guideItem);
            }
        }
    }

    /**
     * 某视频项被单击
     * @param position
     */
    @Override
    public void OnVideoItemClick(int position) {

        // Same bounds rule as the guide list, checked against video_list.
        if ((position >= 0) && (mIndexData != null) && (position < mIndexData.video_list.size())){
            MajorBusinessIndexUserVideoItem videoItem = mIndexData.video_list.get(position);
            if (mView != null){
                mView.OnVideoItemClick(videoItem);
            }
        }
    }

    /**
     * 添加指定的重点强推爆品到商品购物车中
     * @param goods_id
     */
    @Override
    public void OnMBItemAddToCart(String goods_id) {

        if (mGoodsDetailModel != null){
            // Adding to cart starts with a detail fetch; the reply later opens the attribute
            // selection UI instead of adding the item directly.
            mGoodsDetailModel.fetchGoodDetail(goods_id);
        }
    }

    /**
     * 移除指定的爆品
     * @param data：被移除的数据项
     */
    @Override
    public void OnRemoveMBItem(MajorBusinessIndexGoodsItem data) {

        if (mDataModel != null){
            // Removal is keyed by the item's main_wares_code. Success is reported through
            // OnRemoveGoodsSuccess, and the cached index data is not changed here.
            mDataModel.RemoveGoods(data.main_wares_code);
        }
    }

    /**
     * 在Model中的返回结果
     * @param url：请求的URL地址
     * @param jo：服务器返回的JSON对象
     * @param status：AJAX请求返回状态
     * @throws JSONException
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // A URL prefix picks the branch; a reply whose URL matches none of the three prefixes is
        // ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V3MainWares/UserMainWaresIndex")){

            //重点展厅首页的数据获取
            MajorBusinessIndexDataResponse response = new MajorBusinessIndexDataResponse();
            response.fromJson(jo);
            // On failure mIndexData keeps its previous value, so clicks keep resolving against the
            // earlier data.
            if (response.status.succeed == 1) {
                mIndexData = response.data;

                if (mView != null){
                    mView.OnIndexDataChanged(mIndexData);
                }
            }
            else{
                if (mView != null){
                    mView.OnIndexError(response.status.error_desc);
                }
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V3Shop/ShopWaresInfo")) {

            //商品的属性选择加入购物车操作
            JSONObject json = jo.getJSONObject("data");

            Goods goods = new Goods();
            goods.fromJson(json);

            if(mView != null) {
                mView.ShowGoodsAttrSelectUI(goods);
            }
        }
        else if(url.startsWith(Constants.getServiceHostForV2() + "/V3MainWares/DeleteExpiredMainWares")){

            //移除指定爆品的请求返回
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));

            if (reStatus.succeed == 1){
                if (mView != null){
                    mView.OnRemoveGoodsSuccess();
                }
            }
            else{
                if (mView != null){
                    // Removal errors reuse the index error callback, so the view cannot tell them
                    // apart from load errors by the callback alone.
                    mView.OnIndexError(reStatus.error_desc);
                }
            }
        }
    }
}
