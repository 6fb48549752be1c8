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
     * @param name 名字
     * @param goodsGallerys 图片
     * @param price 价格
     * @param market_price 市场价格
     * @param specs 规格
     * @param minCount 最小购买数量
     * @param goodId 商品id
     * @param isArrivalShow 是否缺货处理
     */
    void OnProductAttrSelectorDataChanged(@NonNull String name, @NonNull ArrayList<GalleryV2> goodsGallerys, @NonNull String price, @NonNull String market_price, @NonNull ArrayList<Specs_Item> specs,int minCount, int goodId, boolean isPresale, boolean isArrivalShow, boolean isArrivalFinished);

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
     * @param schedule_id
     * @param goodsNumber
     */
    void onPresaleBuyNow(String schedule_id, int goodsNumber);

}
