/*
 * Presenter for the product detail screen: InitData stores the goods id and starting specs,
 * LoadDetailData asks the model to fetch details, and the reply reaches OnMessageResponse, which
 * parses a Goods into mData, marks the presenter ready and pushes the data to the view. User
 * actions (attribute selection, favorites, sharing, navigation) are gated on mStatus and, for
 * some, on the session login state, and report failures through the view's OnError with a code.
 * InitData must come first, and actions needing ready work only after a detail response has
 * arrived.
 */
package com.ralneza.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.ralneza.app.R;
import com.ralneza.view.B2_ProductDetailView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 商品详情界面
public class B2_ProductDetailPresenterImpl implements B2_ProductDetailPresenter, BusinessResponse {

    // 状态
    private static final int STATUS_NONE = 0; // 未初始化
    /**
     * Statuses are compared with >=, so their numeric order matters: READY also satisfies every
     * INITED check.
     */
    private static final int STATUS_INITED = 1; // 已初始化
    private static final int STATUS_READY = 2; // 数据已加载，可用状态

    // 数据
    private Context mContext;
    private B2_ProductDetailView mView;
    private GoodDetailModel mGoodsDetailModel;

    // 逻辑控制
    private int mStatus;
    /**
     * Starts at 1; passed to the attribute selector and to the view each time detail data arrives.
     */
    private int mBuyNumber; // 当前选择的购买数量
    /**
     * Replaced both by each detail response and by UpdateGoodsData; sharing, online service and
     * the WeChat page all read it.
     */
    private Goods mData;
    private String mGoodsId; // 商品ID
    private ArrayList<String> mInitSpecs; // 启动时候选择的商品规格组合

    public B2_ProductDetailPresenterImpl(@NonNull Context context, @NonNull B2_ProductDetailView view) {
        mContext = context;
        mView = view;
        mGoodsDetailModel = new GoodDetailModel(mContext);
        // Registering is what routes fetch results back into OnMessageResponse.
        mGoodsDetailModel.addResponseListener(this);
        mStatus = STATUS_NONE;
        mBuyNumber = 1;
    }

    /**************************界面交互逻辑*****************************/
    // 初始化
    @Override
    public void InitData(String GoodsId, ArrayList<String> specs) {
        mGoodsId = GoodsId;
        mInitSpecs = specs;
        // Calling InitData again after a load drops READY back to INITED, so ready-gated actions
        // fail until a new response arrives.
        mStatus = STATUS_INITED;
    }

    // 加载商品数据
    @Override
    public void LoadDetailData() {
        if (mStatus >= STATUS_INITED) {
            if (mGoodsDetailModel != null) {
                // No view callback here; the result arrives asynchronously in OnMessageResponse.
                mGoodsDetailModel.fetchGoodDetail(mGoodsId);
            }
        }
        else {
            mView.OnError(B2_ProductDetailView.ERROR_NOT_INITED, "");
        }
    }

    // 显示属性选择
    @Override
    public void StartAttrSelector(int SourceType) {
        if (mStatus >= STATUS_READY) {
            // Readiness is checked before login, so an unloaded screen reports not-ready even for
            // a logged-out user.
            if (IsLogon()) {
                mView.OnStartAttrSelector(SourceType, mBuyNumber, mData);
            } else {
                mView.OnError(B2_ProductDetailView.ERROR_NOT_LOGIN, mContext.getString(R.string.no_login));
            }
        }
        else {
            mView.OnError(B2_ProductDetailView.ERROR_NOT_READY, "");
        }
    }

    // 更新商品数据
    @Override
    public void UpdateGoodsData(Goods goodsData) {
        // Status is unchanged, so later share, service and WeChat calls use this object instead of
        // the fetched one.
        mData = goodsData;
    }

    // 更新当前选择的购买数量
    @Override
    public void UpdateBuyNumber(int BuyNumber) {
        mBuyNumber = BuyNumber;
    }

    // 添加商品到收藏夹
    @Override
    public void AddGoodsToFavorites() {
        // Only INITED is needed because favoriting uses just the goods id, not loaded data.
        if (mStatus >= STATUS_INITED) {
            if (IsLogon()) {
                if (mGoodsDetailModel != null) {
                    mGoodsDetailModel.addToFavorite(mGoodsId);
                }
            } else {
                mView.OnError(B2_ProductDetailView.ERROR_NOT_LOGIN, mContext.getString(R.string.no_login));
            }
        }
        else {
            mView.OnError(B2_ProductDetailView.ERROR_NOT_INITED, "");
        }
    }

    // 分享商品
    @Override
    public void StartShareGoods() {
        if (mStatus >= STATUS_READY) {
            // 分享内容控制
            String strText = mData.goods_name;
            String strImageUrl = mData.goods_cover.thumb;
            String strPrice = mData.price;
            // Share links are the configured page base URLs with the goods id appended directly.
            String strNormalCallbackUrl = ConfigModel.getInstance(mContext).getGoods_page_url()+mGoodsId;
            String strWechatCallbackUrl = ConfigModel.getInstance(mContext).getGoods_wechat_page_url()+mGoodsId;

            mView.OnShareGoods(strText, strImageUrl, strPrice, strNormalCallbackUrl, strWechatCallbackUrl);
        }
        else {
            mView.OnError(B2_ProductDetailView.ERROR_NOT_READY, "");
        }
    }

    // 跳转购物车
    @Override
    public void GoCartPage() {
        // No status check: the cart needs only a logged-in session.
        if (IsLogon()) {
            mView.OnGoCartPage();
        } else {
            mView.OnError(B2_ProductDetailView.ERROR_NOT_LOGIN, mContext.getString(R.string.no_login));
        }
    }

    // 跳转降价通知界面
    @Override
    public void GoPriceReduceNoticePage() {
        if (mStatus >= STATUS_READY) {
            mView.OnGoPriceReduceNoticePage(mGoodsId);
        } else {
            mView.OnError(B2_ProductDetailView.ERROR_NOT_READY, "");
        }
    }

    // 跳转在线客服
    @Override
    public void GoOnlineServicePage() {
        if (mStatus >= STATUS_READY) {
            // Both a missing goods object and a missing cover report the same not-ready code.
            if (mData != null && mData.goods_cover != null) {
                mView.OnOnlineService(mData.goods_cover.thumb, mData.goods_name_abbr, mData.is_presell==1);
            } else {
                mView.OnError(B2_ProductDetailView.ERROR_NOT_READY, "");
            }
        } else {
            mView.OnError(B2_ProductDetailView.ERROR_NOT_READY, "");
        }
    }

    // 跳转商品微信分享页面
    @Override
    public void GoWechatAdvPage() {
        if (mStatus >= STATUS_READY) {
            // Uses the id inside mData, not mGoodsId, so a replacement via UpdateGoodsData changes
            // which page opens.
            mView.OnWechatAdvShareEx(mData.goods_id);
        } else {
            mView.OnError(B2_ProductDetailView.ERROR_NOT_READY, "");
        }
    }

    /**************************数据访问逻辑*****************************/
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Prefix match on the full service URL; responses for any other URL are ignored.
        if (url.startsWith(Constants.getServiceHostForV2()+"/V3Shop/ShopWaresInfo")) {
            // 解析数据
            JSONObject json = jo.getJSONObject("data");
            mData = new Goods();
            mData.fromJson(json);

            // Status is set before the view is told, so the view can call ready-gated actions from
            // inside its callback.
            mStatus = STATUS_READY;
            boolean showWechatAdv = true;
            // Presale goods (is_presell == 1) hide the WeChat advert; any other value shows it.
            if (mData.is_presell == 1) {
                showWechatAdv = false;
            }
            mView.OnProductDetailDataChanged(mData, mInitSpecs, mBuyNumber, showWechatAdv);
        }
    }

    /**************************内部逻辑*****************************/
    // 是否已经登录
    private boolean IsLogon() {
        return SESSIONv2.getInstance(mContext).isLogon();
    }

}
