/*
 * Loads one finance record's detail through FinanceModel and keeps the order number and
 * income-detail id it carries for the edit and check-income actions. InitData must be called first
 * to set the id that LoadDetailData requests. OnMessageResponse picks out the detail response by
 * URL prefix and forwards successful data to the view; a failed response reaches the view not at
 * all.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.FinanceModel;
import com.braneza.ecmobile.protocol.Finance.FinanceDetailResponse;
import com.ralneza.view.P1_FinanceDetailView;

import org.json.JSONException;
import org.json.JSONObject;

public class P1_FinanceDetailPresenterImpl implements P1_FinanceDetailPresenter, BusinessResponse {
    private P1_FinanceDetailView mView;
    private Context mContext;

    // 网络请求处理
    private FinanceModel mDataModel;

    private String mFinanceId;
    private String mFinanceIncomeId; // 订单相关明细详情id
    private String mOrderSn;         // 订单号

    public P1_FinanceDetailPresenterImpl(Context context, P1_FinanceDetailView view) {
        mContext = context;
        mView = view;
        mDataModel = new FinanceModel(context);
        mDataModel.addResponseListener(this);
    }


    // 初始化数据（应该在跳转该界面之前调用）
    @Override
    public void InitData(String financeId) {
        mFinanceId = financeId;
    }

    // 加载详情页基础数据信息
    @Override
    public void LoadDetailData() {
        if (mDataModel != null) {
            mDataModel.getFinanceDetail(mFinanceId);
        }
    }

    // 编辑项点击
    public void Edit() {
        if (mView != null) {
            // mOrderSn stays null until a detail response of type 30 or 31 with goods has arrived,
            // and that null is passed on to the view.
            mView.OnEdit(mOrderSn);
        }
    }

    // 查看收款
    @Override
    public void CheckIncome() {
        if (mView != null) {
            // Passes the income-detail id cached by the last matching detail response, or null if
            // none has arrived.
            mView.OnCheckIncome(mFinanceIncomeId);
        }
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserFinanceDetail")) {
            FinanceDetailResponse response = new FinanceDetailResponse();
            response.fromJson(jo);
            if(response.status.succeed == 1) {

                // 根据type做一些加工
                switch (response.data.finance_type) {
                    // Only these two types have their goods read; for other types both cached
                    // fields keep whatever they held before.
                    case 30 :
                    case 31 :
                        // 保存orderSN
                        if (response.data.goods != null) {
                            mOrderSn = response.data.goods.order_sn;
                            // 保存收款明细id
                            mFinanceIncomeId = response.data.goods.finance_income_id;
                        }
                        break;
                }

                if (mView != null) {
                    mView.OnFinanceDetailDataChanged(response.data);
                }
            }
        }
    }
}
