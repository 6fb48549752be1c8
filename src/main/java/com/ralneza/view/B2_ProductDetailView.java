package com.ralneza.view;

import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.Goods.WechatAdvData;

import java.util.ArrayList;

/**
 * b2_good_info
 */
public interface B2_ProductDetailView {

    /**
     * Error codes passed to OnError; 0 means success and the rest mark why the detail request
     * could not complete. These numbers are private to this view and overlap other views' codes.
     */
    static final int ERROR_SUCCESS = 0;
    static final int ERROR_NOT_INITED = 1;
    static final int ERROR_NOT_READY = 2;
    static final int ERROR_NOT_LOGIN = 3;
    static final int ERROR_DATA_INVALID = 4;


    /**
     * 数据变更
     *
     * @param data 数据
     * @param initSelectedSpecs 初始选中的规格
     * @param buyNumber 购买数量
     * @param showWechatAdv 是否显示微信广告
     */
    void OnProductDetailDataChanged(Goods data, ArrayList<String> initSelectedSpecs, int buyNumber, boolean showWechatAdv);

    /**
     * 错误信息变更
     *
     * @param errCode 错误代号
     * @param errMessage 错误代号信息
     */
    void OnError(int errCode, String errMessage);

    /**
     * 前往降价通知页
     *
     * @param goodsId 需要提醒降价的商品id
     */
    void OnGoPriceReduceNoticePage(String goodsId);

    /**
     * 前往购物车页面
     */
    void OnGoCartPage();

    /**
     * 启动属性选择弹窗
     *
     * @param sourceType 0：加入购物车，1：立即购买
     * @param buyNumber  购买数量
     */
    void OnStartAttrSelector(int sourceType, int buyNumber, Goods goodsInfo);

    /**
     * 启动微信分享
     *
     * @param goodsId 商品id
     */
    void OnWechatAdvShareEx(String goodsId);

    /**
     * 启动微信分享
     *
     * @param data 小程序启动参数
     */
    void OnWechatAdvShare(WechatAdvData data);

    /**
     * 分享
     *
     * @param text
     * @param imageUrl
     * @param price
     * @param normalCallbackUrl
     * @param wechatCallbackUrl
     */
    void OnShareGoods(String text, String imageUrl, String price, String normalCallbackUrl, String wechatCallbackUrl);


    /**
     * 联系商家
     *
     * @param imageUrl  商品图片
     * @param goodsName 商品名称
     */
    void OnOnlineService(String imageUrl, String goodsName, boolean isPresell);

}
