package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.Goods.Goods;

import java.util.ArrayList;

// 商品详情界面
public interface B2_ProductDetailPresenter {
    /**************************界面交互逻辑*****************************/
    // 初始化
    void InitData(String GoodsId, ArrayList<String> specs);

    // 加载商品数据
    void LoadDetailData();

    // 显示属性选择
    void StartAttrSelector(int SourceType);

    // 更新商品数据
    void UpdateGoodsData(Goods goodsData);

    // 更新当前选择的购买数量
    void UpdateBuyNumber(int BuyNumber);

    // 添加商品到收藏夹
    void AddGoodsToFavorites();

    // 分享商品
    void StartShareGoods();

    // 跳转购物车
    void GoCartPage();

    // 跳转降价通知界面
    void GoPriceReduceNoticePage();

    // 跳转在线客服
    void GoOnlineServicePage();

    // 跳转商品微信分享页面
    void GoWechatAdvPage();
}
