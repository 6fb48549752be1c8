package com.ralneza.view;

import android.support.annotation.NonNull;

import com.braneza.ecmobile.protocol.Goods.GalleryV2;
import com.braneza.ecmobile.protocol.Goods.Specs_Item;

import java.util.ArrayList;

/**
 * View callbacks for the attribute selector popup shown before adding to cart or buying.
 */
public interface ProductAttrSelectorView {
    /**
     * 数据变更时
     *
     * @param goodsImage 图片
     * @param goodsGallery 图集
     * @param price 价格
     * @param tips 提示
     * @param specs 规格
     * @param buyNumber 购买数量
     * @param maxBuyNumber 最大购买数量
     * @param isSoldOut 是否缺货
     */
    void OnProductAttrSelectorDataChanged(@NonNull String goodsImage, @NonNull ArrayList<GalleryV2> goodsGallery, @NonNull String price, @NonNull String tips, @NonNull ArrayList<Specs_Item> specs,int buyNumber, int maxBuyNumber, boolean isSoldOut, boolean isFavorite, boolean isPresell);

    /**
     * 注册商品到货通知完成
     *
     * @param isSuccess 是否成功
     * @param err       错误信息
     */
    void OnSetGoodsArravalFinish(boolean isSuccess, String err);

    /**
     * 加入购物车回调
     *
     * @param isSuccess 是否成功
     * @param type      普通加车 - 0 | 预约 - 1
     * @param count     加车数量
     * @param err       错误
     */
    void OnAddCartFinish(boolean isSuccess, int type, int count, String err);

    /**
     * 预售订单 立即购买
     *
     * @param goodsId
     * @param specsConfigId
     */
    void onPresaleBuyNow(String goodsId, int specsConfigId);

}
