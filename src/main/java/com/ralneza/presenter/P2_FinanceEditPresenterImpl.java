/*
 * Drives the finance edit screen: FinanceModel loads a record, then saves or deletes it. The load
 * response caches the record in mData, sets mDataIsValid and seeds mSelectedAccountList from the
 * record's comma-separated pay_id; saving and deleting do nothing until that has happened. The
 * view can replace the selected accounts so they survive rotation, and SaveEditData turns them and
 * the edited goods into request parameters. OnMessageResponse routes the three responses by URL
 * prefix and reports success or a typed error to the view.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.FinanceModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Finance.FinanceAccountItem;
import com.braneza.ecmobile.protocol.Finance.FinanceEditData;
import com.braneza.ecmobile.protocol.Finance.FinanceEditGoods;
import com.braneza.ecmobile.protocol.Finance.FinanceEditGoodsParamData;
import com.braneza.ecmobile.protocol.Finance.FinanceEditGoodsParamItem;
import com.braneza.ecmobile.protocol.Finance.FinanceEditResponse;
import com.ralneza.view.P2_FinanceEditView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 编辑账单Presenter实现类
public class P2_FinanceEditPresenterImpl implements P2_FinanceEditPresenter, BusinessResponse {
    private P2_FinanceEditView mView;
    private Context mContext;

    // 缓存API获取数据
    private FinanceEditData mData;

    // 数据是否可用
    private boolean mDataIsValid;

    // 记录选择的账方ArrayList
    private ArrayList<FinanceAccountItem> mSelectedAccountList = new ArrayList<>();

    // 网络请求model
    private FinanceModel mDataModel;

    public P2_FinanceEditPresenterImpl(Context context, P2_FinanceEditView view) {
        mContext = context;
        mView = view;
        // Becomes true on the first successful edit-data response and is never set back here.
        mDataIsValid = false;

        mDataModel = new FinanceModel(context);
        mDataModel.addResponseListener(this);
    }

    // 获取账单编辑数据
    @Override
    public void LoadEditData(String order_sn) {
        if (mDataModel != null) {
            // The reply lands in OnMessageResponse, which caches it for SaveEditData and
            // DeleteEditData.
            mDataModel.getFinanceRecordData(order_sn);
        }
    }


    // 保存选择的账方列表，否则数据在旋转后会丢失
    @Override
    public void SaveSelectedAccountList(ArrayList<FinanceAccountItem> list) {
        // A null list is ignored and the previous selection kept; otherwise the contents are
        // replaced, not merged.
        if (list != null) {
            mSelectedAccountList.clear();
            mSelectedAccountList.addAll(list);
        }
    }

    // 获取临时保存在ArrayList中选择的账户，用于旋转时
    @Override
    public ArrayList<FinanceAccountItem> getSelectedAccountList() {
        // Returns the list itself, so changes the caller makes also change what SaveEditData
        // sends.
        return mSelectedAccountList;
    }

    // 保存编辑数据
    @Override
    public void SaveEditData(ArrayList<FinanceEditGoods> goodslist, String otherAmount, String discountAmount, String strRemark) {
        // Does nothing before edit data has loaded; goodslist must not be null.
        if (mDataIsValid && mDataModel != null) {
            // 需要参数 pay_id（选择的账户ID，以逗号隔开组成的字符串）

            // 先组织pay_id
            String accountList = "";
            // Every id is written with a leading comma, and the first one is cut off after the
            // loop: ids 3 and 7 give ",3,7" then "3,7"; no ids give an empty string.
            for (int i = 0; i < mSelectedAccountList.size(); i++) {
                FinanceAccountItem item = mSelectedAccountList.get(i);
                accountList += ",";
                accountList += item.type_id;
            }

            // 去掉Head逗号
            if (!accountList.isEmpty()) {
                accountList = accountList.substring(1);
            }

            // 组织每个产品的信息
            FinanceEditGoodsParamData data = new FinanceEditGoodsParamData();
            // Each edited goods becomes one parameter item, with its finance_sales_amount sent as
            // sale_amount.
            for (int i = 0; i < goodslist.size(); i++) {
                FinanceEditGoods goods = goodslist.get(i);
                FinanceEditGoodsParamItem item = new FinanceEditGoodsParamItem();
                item.goods_id = goods.goods_id;
                item.specs_config_id = goods.specs_config_id;
                item.sale_amount = goods.finance_sales_amount;
                data.order_wares_data.add(item);
            }

            try {
                // The goods list is sent as a JSON string; if serialising fails the error is
                // printed and no save request goes out.
                String strGoodsJson = data.toJson().toString();

                // order_sn and finance_id come from the loaded record, not from the view.
                mDataModel.saveFinanceRecord(mData.order_sn, mData.finance_id, accountList, otherAmount, discountAmount, strRemark, strGoodsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 删除编辑数据
    @Override
    public void DeleteEditData () {
        // Deletion needs a loaded record with a non-empty finance_id; otherwise the call has no
        // effect.
        if (mData != null && mDataIsValid) {
            if (mData.finance_id != null && !mData.finance_id.isEmpty()) {
                if (mDataModel != null) {
                    // 实际发送删除请求
                    mDataModel.deleteFinanceRecordData(mData.finance_id);
                }
            }
        }
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // 获取编辑账单数据
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/FinanceEditView")) {
            FinanceEditResponse response = new FinanceEditResponse();
            response.fromJson(jo);
            if(response.status.succeed == 1) {
                // The flag and cache are set before the view callback, so the view can save or
                // delete straight away.
                mDataIsValid = true;
                mData = response.data;
                // 处理账方
                processAccountList(response.data);

                if (mView != null) {
                    // 刷新UI
                    mView.OnFinanceEditDataChanged(response.data);
                }
            } else {
                if (mView != null) {
                   mView.OnFinanceEditError(P2_FinanceEditView.ERROR_DATA, response.status.error_desc);
                }
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/SaveUserFinanceData")) {
            // 保存账单
            STATUS reStatus = new STATUS();
            // Save and delete replies are read only for their status object; on success error_desc
            // is passed on as the message to show.
            reStatus.fromJson(jo.optJSONObject("status"));
            if(reStatus.succeed == 1) {
                if (mView != null) {
                    mView.OnFinanceEditSaveSuccess(reStatus.error_desc);
                }
            } else {
                if (mView != null) {
                    mView.OnFinanceEditError(P2_FinanceEditView.ERROR_SAVE, reStatus.error_desc);
                }
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/DelFinanceData")) {
            // 删除账单
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            if(reStatus.succeed == 1) {
                if (mView != null) {
                    mView.OnFinanceEditDeleteSuccess(reStatus.error_desc);
                }
            } else {
                if (mView != null) {
                    mView.OnFinanceEditError(P2_FinanceEditView.ERROR_DELETE, reStatus.error_desc);
                }
            }
        }
    }

    // 进行账户信息处理
    private void processAccountList(FinanceEditData financeEditData) {
        // 处理账户列表（获取到的只有type_id）
        if (financeEditData.pay_id != null) {
            if (!financeEditData.pay_id.isEmpty()) {
                // "3,7" yields two items with type_id 3 and 7 and an empty type_name, since the
                // record holds only ids; the items are appended to the current selection.
                String[] pay_ids = financeEditData.pay_id.split(",");
                for (int j = 0; j < pay_ids.length; j++) {
                    FinanceAccountItem item = new FinanceAccountItem();
                    item.type_id = pay_ids[j];
                    item.type_name = "";
                    mSelectedAccountList.add(item);
                }
            }
        }
    }
}
