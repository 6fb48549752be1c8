/*
 * Presenter for the price-drop notice screen: SetGoodsId enables LoadData, whose server reply is
 * parsed, has its first spec auto-selected, marks the presenter ready and is pushed to the view.
 * Spec checkboxes update the selected key through SpecsSelectedChanged, and
 * SubmitPriceReduceNotice checks the wished price against the selected spec's price before sending
 * it through the model. Both server replies arrive in OnMessageResponse, told apart by URL prefix.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ProductPriceReduceModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.PriceReduce.ProductPriceReduceData;
import com.braneza.ecmobile.protocol.PriceReduce.ProductPriceReduceItem;
import com.ralneza.app.R;
import com.ralneza.view.B8_ProductPriceReduceView;

import org.json.JSONException;
import org.json.JSONObject;

// 商品降价通知界面
public class B8_ProductPriceReducePresenterImpl implements B8_ProductPriceReducePresenter, BusinessResponse {
    // 状态
    private static final int STATUS_NONE = 0; // 未初始化
    /**
     * Checks use >=, so READY also passes INITED checks.
     */
    private static final int STATUS_INITED = 1; // 已初始化
    private static final int STATUS_READY = 2; // 数据已加载，可用状态

    // 数据
    private Context mContext;
    private B8_ProductPriceReduceView mView;
    private ProductPriceReduceModel mProductPriceReduceModel;

    // 逻辑控制
    private int mStatus = STATUS_NONE;
    /**
     * selected_key holds a specs_config_id as a string; the lookup below parses it back to an int.
     */
    private ProductPriceReduceData mData; // 当前界面数据
    private String mGoodsId; // 商品ID

    public B8_ProductPriceReducePresenterImpl(Context context, B8_ProductPriceReduceView view) {
        mContext = context;
        mView = view;
        mProductPriceReduceModel = new ProductPriceReduceModel(mContext);
        // Registering routes both the load and submit replies into OnMessageResponse.
        mProductPriceReduceModel.addResponseListener(this);
        mStatus = STATUS_NONE;
    }

    /**************************界面交互逻辑*****************************/
    // 设置商品ID
    @Override
    public void SetGoodsId(String GoodsId) {
        mGoodsId = GoodsId;
        mStatus = STATUS_INITED;
    }

    // 获取商品降价通知信息
    @Override
    public void LoadData() {
        if (mStatus >= STATUS_INITED) {
            // The result arrives asynchronously in OnMessageResponse.
            mProductPriceReduceModel.getProductPriceReduceData(mGoodsId);
        } else {
            mView.OnError(B8_ProductPriceReduceView.ERROR_NOT_INITED, "");
        }
    }

    // 提交商品降价通知信息
    @Override
    public void SubmitPriceReduceNotice(int SpecsConfigId, String Price, boolean IsUseSms) {
        if (mStatus >= STATUS_READY) {
            // Only the empty string is caught here; whitespace and other non-numeric text reach
            // the parse below.
            if (Price.isEmpty()) {
                mView.OnError(B8_ProductPriceReduceView.ERROR_INPUT,
                        mContext.getString(R.string.product_price_reduce_page_error_wish_price));
            } else {
                // Null when data or specs are missing or no spec id matches the selected key.
                ProductPriceReduceItem curSelItem = getSelectedPriceReduceItem();
                if (curSelItem == null) {
                    mView.OnError(B8_ProductPriceReduceView.ERROR_NOT_READY, "");
                    return;
                }

                // A non-numeric Price is reported as code 4 here. Only the empty string is
                // rejected earlier.
                Double wish_price;
                try {
                    wish_price = Double.parseDouble(Price);
                } catch (NumberFormatException e) {
                    mView.OnError(B8_ProductPriceReduceView.ERROR_INPUT,
                            mContext.getString(R.string.product_price_reduce_page_error_wish_price));
                    return;
                }

                // The wish must be strictly below the spec's price: with price 99.0, "99" is
                // rejected and "98.5" is accepted.
                if(wish_price >= curSelItem.price) {
                    mView.OnError(B8_ProductPriceReduceView.ERROR_INPUT,
                            mContext.getString(R.string.product_price_reduce_page_error_wish_price));
                } else if (wish_price < 0.0) {
                    mView.OnError(B8_ProductPriceReduceView.ERROR_INPUT,
                            mContext.getString(R.string.product_price_reduce_page_error_wish_price));
                } else {
                    // Sends the original Price text, not the parsed double.
                    mProductPriceReduceModel.setProductPriceReduceNotice(mGoodsId, SpecsConfigId, Price, IsUseSms);
                }
            }
        } else {
            mView.OnError(B8_ProductPriceReduceView.ERROR_NOT_READY, "");
        }
    }

    // 选中的属性发生修改
    @Override
    public void SpecsSelectedChanged(String key, boolean checked) {
        if (mStatus >= STATUS_READY) {
            // Unchecking is ignored; the selection changes only when some spec is checked.
            if (checked) {
                mData.selected_key = key;
                ProductPriceReduceItem item = getSelectedPriceReduceItem();
                if (item != null) {
                    // If the key matches no spec, the view gets no callback.
                    mView.OnSelectedChanged(item);
                }
            }
        } else {
            mView.OnError(B8_ProductPriceReduceView.ERROR_NOT_READY, "");
        }
    }

    private ProductPriceReduceItem getSelectedPriceReduceItem() {
        ProductPriceReduceItem CurSelItem = null;
        if (mData == null || mData.specs_list == null || mData.specs_list.size() == 0) {
            return CurSelItem;
        }
        else {
            // Linear scan; with duplicate ids the first matching spec wins.
            for (int i=0;i<mData.specs_list.size();i++) {
                ProductPriceReduceItem item = mData.specs_list.get(i);
                if (item.specs_config_id == Integer.parseInt(mData.selected_key)) {
                    CurSelItem = item;
                    break;
                }
            }
            return CurSelItem;
        }
    }

    /**************************数据访问逻辑*****************************/
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // "/V2Goods/ReduceNotice" is not a prefix of "/V2Goods/SetReduceNotice", so the two
        // branches cannot both match.
        if (url.startsWith(Constants.getServiceHostForV2()+"/V2Goods/ReduceNotice")) {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            // Any succeed value other than 1 counts as failure and passes the server's error text
            // to the view.
            if (reStatus.succeed == 1) {
                ProductPriceReduceData data = new ProductPriceReduceData();
                data.fromJson(jo.optJSONObject("data"));

                // 自动选中第一个规格
                AutomaticSelectFirstSpecsItem(data);

                // mData and READY are set together only on success; a failed reply leaves earlier
                // data and status in place.
                mData = data;
                mStatus = STATUS_READY;
                mView.OnDataChanged(data);
            } else {
                mView.OnError(B8_ProductPriceReduceView.ERROR_DATA, reStatus.error_desc);
            }
        } else if (url.startsWith(Constants.getServiceHostForV2()+"/V2Goods/SetReduceNotice")) {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            if (reStatus.succeed == 1) {
                // Success changes no presenter state; the screen can submit again.
                mView.OnSetNoticeSuccess();
            } else {
                mView.OnError(B8_ProductPriceReduceView.ERROR_DATA, reStatus.error_desc);
            }
        }
    }

    // 自动选择第一个规格属性
    private void AutomaticSelectFirstSpecsItem(ProductPriceReduceData data) {
        // With an empty or missing list, selected_key stays as parsed from the response.
        if (data.specs_list != null && data.specs_list.size() >=1) {
            ProductPriceReduceItem firstItem = data.specs_list.get(0);
            // Stored as the id's decimal string, matching the Integer.parseInt in the lookup.
            data.selected_key = String.valueOf(firstItem.specs_config_id);
        }
    }
}
