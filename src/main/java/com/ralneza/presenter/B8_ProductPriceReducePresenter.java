package com.ralneza.presenter;

// 商品降价通知界面
public interface B8_ProductPriceReducePresenter {
    // 设置商品ID
    void SetGoodsId(String GoodsId);

    // 获取商品降价通知信息
    void LoadData();

    // 提交商品降价通知信息
    void SubmitPriceReduceNotice(int SpecsConfigId, String Price, boolean IsUseSms);

    // 选中的属性发生修改
    void SpecsSelectedChanged(String key, boolean checked);
}
