/*
 * Fetches the account-type list from FinanceModel and relays it to the view. getList starts the
 * request; the model calls OnMessageResponse, which picks the CollectionAccount response by URL
 * prefix and passes either the list or the server's error text to the view.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.FinanceModel;
import com.braneza.ecmobile.protocol.Finance.FinanceAccountResponse;
import com.ralneza.view.P3_FinanceAccountListView;

import org.json.JSONException;
import org.json.JSONObject;

// 账户类型列表Presenter实现
public class P3_FinanceAccountListPresenterImpl implements P3_FinanceAccountListPresenter, BusinessResponse {

    // API请求处理
    private FinanceModel mDataModel;

    private P3_FinanceAccountListView mView;
    private Context mContext;

    public P3_FinanceAccountListPresenterImpl(Context context, P3_FinanceAccountListView view) {
        mContext = context;
        mView = view;
        mDataModel = new FinanceModel(context);
        // Registering here is what brings the model's replies back into OnMessageResponse.
        mDataModel.addResponseListener(this);
    }

    // 获取列表
    @Override
    public void getList() {
        if (mDataModel != null) {
            mDataModel.getFinanceAccountList();
        }
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/CollectionAccount")) {
            FinanceAccountResponse response = new FinanceAccountResponse();
            response.fromJson(jo);
            // succeed == 1 marks success; any other value sends error_desc to the view instead.
            if(response.status.succeed == 1) {
                if (mView != null) {
                    mView.OnFinanceAccountListDataChanged(response.data);
                }
            } else {
                if (mView != null) {
                    mView.OnFinanceAccountListError(response.status.error_desc);
                }
            }
        }
    }
}
