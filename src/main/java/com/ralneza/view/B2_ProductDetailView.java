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
     * @param coupons 优惠券
     * @param selectAttr 选中的属性
     * @param isFav 是否收藏
     */
    void OnProductDetailDataChanged(Goods data, ArrayList<String> coupons, int selectAttr, boolean isFav);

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
     * @param data 需要提醒降价的商品信息
     */
    void OnGoPriceReduceNoticePage(String data);

    /**
     * 前往购物车页面
     */
    void OnGoCartPage();

    /**
     * 启动属性选择弹窗
     *
     * @param selectAttr 选中的属性
     * @param mode       0：加入购物车，1：立即购买
     */
    void OnStartAttrSelector(int selectAttr, int mode, Goods goodsInfo);

    /**
     * 启动微信分享
     *
     * @param shareurl 分享路径
     */
    void OnWechatAdvShareEx(String shareurl);

    /**
     * 启动微信分享
     *
     * @param data 小程序启动参数
     */
    void OnWechatAdvShare(WechatAdvData data);

    /**
     * 分享
     *
     * @param subject
     * @param summary
     * @param linkUrl
     * @param thumbUrl
     */
    void OnShareGoods(String subject, String summary, String linkUrl, String thumbUrl, String saveUrl);


    /**
     * 联系商家
     *
     * @param supplierId 供货商的ID
     * @param name       供货商的名字
     */
    void OnOnlineService(String supplierId, String name, boolean isChatOnline);

}
