/*
 * Drives the hot-item selector list: it loads search results page by page through the major
 * business model, keeps a single selected row, and submits the chosen replacement item. Replies
 * arrive in OnMessageResponse and are matched by URL prefix. mListData, mHasMoreData, mKeyword and
 * mLastSelectedIndex are shared between the request methods and the reply handler. LoadListData
 * empties the list first, so the next list reply is treated as a first load and selects row 0.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.MajorBusinessModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessGoodsSelectGoods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重要展厅爆品选择器界面的Implementation
 */
public class W2_MajorBusinessGoodsSelectorPresenterImpl implements W2_MajorBusinessGoodsSelectorPresenter, BusinessResponse{

    private Context mContext;
    private W2_MajorBusinessGoodsSelectorView mView;
    private MajorBusinessModel mDataModel;
    private ArrayList<MajorBusinessGoodsSelectGoods> mListData; //列表的当前数据
    private boolean mHasMoreData;   //列表是否具有更多数据
    private String mKeyword;    //搜索关键字
    private int mLastSelectedIndex; //当前选中的商品索引值，默认为（-1）表示没有选中商品,是列表数据的索引值

    /**
     * 唯一构造方法
     * @param context：上下文
     * @param view：接口实现对象
     */
    public W2_MajorBusinessGoodsSelectorPresenterImpl(Context context, W2_MajorBusinessGoodsSelectorView view){

        mContext = context;
        mView = view;

        //Model
        mDataModel = new MajorBusinessModel(mContext);
        // Without this registration the list and replacement replies never reach
        // OnMessageResponse.
        mDataModel.addResponseListener(this);

        mListData = new ArrayList<>();
        mHasMoreData = false;

        // The keyword stays empty until LoadListData is called, so a LoadListDataMore before that
        // pages with an empty keyword.
        mKeyword = "";

        mLastSelectedIndex = -1;
    }

    /**
     * 加载爆品选择的列表数据
     *
     * @param keyword：关键字
     */
    @Override
    public void LoadListData(String keyword) {

        if (mDataModel != null){

            mKeyword = keyword;
            // Clearing here makes the reply take the first-load branch, which resets the selection
            // to row 0.
            mListData.clear();
            mDataModel.getMBGoodsSelectList(mKeyword);
        }
    }

    /**
     * 加载列表的下一页数据
     */
    @Override
    public void LoadListDataMore() {

        if (mDataModel != null){
            // Reuses the keyword of the last LoadListData, so paging stays within the same search.
            mDataModel.getMBGoodsSelectListMore(mKeyword);
        }
    }

    /**
     * 当某个列表项被单击
     * @param position：被选择的是哪一项
     */
    @Override
    public void OnListItemClick(int position) {

        if (position < mListData.size()){

            MajorBusinessGoodsSelectGoods goods = mListData.get(position);

            // Clicking the row that is already selected changes nothing and does not notify the
            // view.
            if (!goods.is_select){

                goods.is_select = true;

                // Example: with row 0 selected, clicking row 2 sets row 2, clears row 0 and makes
                // mLastSelectedIndex 2, so at most one row stays selected. The size check guards
                // an index left over from a longer list.
                if (mLastSelectedIndex != -1 && mLastSelectedIndex < mListData.size()){
                    mListData.get(mLastSelectedIndex).is_select = false;
                }
                mLastSelectedIndex = position;

                if (mView != null){
                    mView.OnListDataChanged(mListData, mHasMoreData);
                }
            }
        }
    }

    /**
     * 当前被选择的商品
     *
     * @return
     */
    @Override
    public MajorBusinessGoodsSelectGoods getSelectedGoods() {

        // Returns null when nothing is selected or when the saved index is beyond the current
        // list, for example after a first load that returned no rows.
        if (mLastSelectedIndex != -1 && mLastSelectedIndex < mListData.size()){
            return mListData.get(mLastSelectedIndex);
        }
        else{
            return null;
        }
    }

    /**
     * 确认更换商品
     * @param goods_id：新商品ID
     */
    @Override
    public void ChangeMBDay(String goods_id) {

        if (mDataModel != null){
            mDataModel.changeMBDayGoods(goods_id);
        }
    }

    /**
     * 在Model中的返回结果
     * @param url：请求的URL地址
     * @param jo：服务器返回的JSON对象
     * @param status：AJAX请求返回状态
     * @throws JSONException
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.startsWith(Constants.getServiceHostForV2() + "/V3MainWares/MainWaresSelectList")){

            //爆品选择的搜索列表结果
            if ((mDataModel != null) && (mDataModel.paginated != null)){
                // A more value of 0 marks the last page, and any other value keeps paging open. If
                // the model has no paginated info, the previous flag is kept.
                if (mDataModel.paginated.more == 0){
                    mHasMoreData = false;
                }
                else{
                    mHasMoreData = true;
                }
            }

            // A non-empty list means this reply follows LoadListDataMore. The list is replaced
            // with the model's goods_List, and the selected index is kept.
            if (mListData.size() > 0){
                //列表已有数据，加载更多
                mListData.clear();
                mListData.addAll(mDataModel.goods_List);
            }
            else{
                //首次加载，只选中第一项
                mListData.addAll(mDataModel.goods_List);
                // On an empty first page nothing is selected, and mLastSelectedIndex is left as it
                // was.
                if (mListData.size() > 0){
                    MajorBusinessGoodsSelectGoods goods = mListData.get(0);
                    goods.is_select = true;
                    mLastSelectedIndex = 0;
                }
            }
            if (mView != null){
                mView.OnListDataChanged(mListData, mHasMoreData);
            }

        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V3MainWares/ReplaceWechatAdWares")){

            //执行爆品更换提交的结果
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));

            if (reStatus.succeed == 1){
                if (mView != null){
                    // On success, the server's error_desc field is passed on as the result text.
                    mView.OnChangeMBDaySuccess(reStatus.error_desc);
                }
            }
            else{
                if (mView != null){
                    mView.OnError(reStatus.error_desc);
                }
            }
        }
    }
}
