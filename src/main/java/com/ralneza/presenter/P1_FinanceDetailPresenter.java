package com.ralneza.presenter;

// 账单详情页Presenet接口
public interface P1_FinanceDetailPresenter {
    // 初始化数据（应该在跳转该界面之前调用）
    void InitData(String financeId);

    // 加载详情页基础数据信息
    void LoadDetailData();

    // 编辑项点击
    void Edit();

    // 查看收款
    void CheckIncome();
}
