package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.Finance.FinanceAccountItem;
import com.braneza.ecmobile.protocol.Finance.FinanceEditGoods;

import java.util.ArrayList;

// 编辑账单Presenter接口
public interface P2_FinanceEditPresenter {

    // 获取账单编辑数据
    void LoadEditData(String orderSn);

    // 保存选择的账方列表，否则数据在旋转后会丢失
    void SaveSelectedAccountList(ArrayList<FinanceAccountItem> list);

    // 获取临时保存在ArrayList中选择的账户，用于旋转时
    ArrayList<FinanceAccountItem> getSelectedAccountList();

    // 保存编辑数据
    void SaveEditData(ArrayList<FinanceEditGoods> goodslist, String otherAmount, String discountAmount, String strRemark);

    // 删除编辑数据
    void DeleteEditData();
}
