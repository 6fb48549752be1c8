package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderSupplierFreight;

// 订单结算界面
public interface C1_CheckOutPresenter {
    // 1) 初始化订单原始数据
    void Init(String data);

    // 1.1) 预售信息初始化
    void InitPresell(String goodsId, int specsConfigId);

    // 2) 开始请求订单的详细信息
    void CheckOrder();

    // 3) 切换配送方式
    void ChangeSelectedExpress(int supplierId, CheckOrderSupplierFreight selectedExpress);

    // 4) 切换收货地址
    void ChangeSelectedAddress(int addressId);

    // 5) 切换使用余额
    void ChangeUseBalance(boolean use);

    // (预售需要) 完成订单检查
    void CompletedSubmitOrderCheck(int errorCode);

    // 6) 提交订单
    void SubmitOrder(String remark);


}
