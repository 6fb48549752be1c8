package com.ralneza.view;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderData;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderSupplierFreight;

import java.util.ArrayList;

/**
 * 订单确认页 c1.订单确认
 */
public interface C1_CheckOutView {

    /**
     * Error codes for OnError; 6 marks a parameter rejected by the server check rather than
     * locally.
     */
    static final int ERROR_SUCCESS = 0;
    static final int ERROR_NOT_INITED = 1;
    static final int ERROR_NOT_READY = 2;
    static final int ERROR_NOT_LOGIN = 3;
    static final int ERROR_DATA_INVALID = 4;
    static final int ERROR_PARAM_INVALID = 5;
    static final int ERROR_PARAM_SERVER_CHECK = 6;

    /**
     * Pre-submit check steps passed to OnSubmitOrderCheck. NONE means no check is pending and MAX
     * is one past the last real step, so valid steps lie in 1..5.
     */
    static final int SUBMITORDER_CHECK_TYPE_NONE = 0;
    static final int SUBMITORDER_CHECK_TYPE_OVERSEA_WARNING = 1;
    static final int SUBMITORDER_CHECK_TYPE_OVERSEA_IDENTITY_IMAGE = 2;
    static final int SUBMITORDER_CHECK_TYPE_OVERSEA_IDENTITY_NO = 3;
    static final int SUBMITORDER_CHECK_TYPE_SETSECURITYCODE = 4;
    static final int SUBMITORDER_CHECK_TYPE_CHECKSECURITYCODE = 5;
    static final int SUBMITORDER_CHECK_TYPE_MAX = 6;

    /**
     * 订单数据变化
     *
     * @param data              数据
     * @param selectedAddressId 选中的收货地址id
     */
    void OnCheckOrderDataChanged(CheckOrderData data, int selectedAddressId);

    /**
     * 预售订单数据变化
     *
     * @param data 数据
     */
    void OnCheckPresellOrderDataChanged(CheckOrderData data);

    /**
     * 跳转新增地址页
     */
    void OnCreateNewAddress();

    /**
     * 出现错误
     *
     * @param errCode 错误码
     * @param message 信息
     */
    void OnError(int errCode, String message);

    /**
     * 供货商配送方案变化
     *
     * @param supplierId 供货商id
     * @param freight    配送方案
     */
    void OnSupplierDeliveryChanged(int supplierId, CheckOrderSupplierFreight freight);

    /**
     * 订单总价变化
     *
     * @param totalPrice 订单总价
     * @param balance    余额
     * @param useBalance 是否使用余额
     */
    void OnTotalPriceChanged(float totalPrice, float balance, boolean useBalance);

    /**
     * 开始各项提交前的check
     *
     * @param checkType 检查类型
     * @param type0     是否预售
     */
    void OnSubmitOrderCheck(int checkType, int type0);

    /**
     * 订单提交
     *
     * @param data
     */
    void OnOrderSubmitted(CheckOrderFlowDone data);

    /**
     * 订单提交
     *
     * @param data
     */
    void OnPresellOrderSubmitted(CheckOrderFlowDone data);

    /**
     * Reports a failed submission with a list of per-item errors plus an overall message.
     */
    void OnOrderSubmitError(ArrayList<String> errList, String err);

}
