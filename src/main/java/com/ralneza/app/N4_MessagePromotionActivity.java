/*
 * Lists the push messages of the activity category. onCreate prepares an XListView with both pull
 * gestures off, sets its adapter and runs LoadListData, which requests the activity list from
 * PushMessageModel. OnMessageResponse parses the list reply: on success DisplayData records the
 * category as read in MsgCenterMgr and fills the adapter, and on failure it shows a toast. Tapping
 * a row opens the detail through AppUtil with the activity code. The index screen's rows never
 * show this code.
 */
package com.ralneza.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.N4_MessagePromotionListAdapter;
import com.braneza.ecmobile.model.PushMessageModel;
import com.braneza.ecmobile.protocol.PushMessage.MessageListItem;
import com.braneza.ecmobile.protocol.PushMessage.MessageListResponse;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.ui.XListView;
import com.ralneza.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class N4_MessagePromotionActivity extends BaseActivity implements AdapterView.OnItemClickListener, BusinessResponse {

    private XListView mListView;
    private N4_MessagePromotionListAdapter n4_messagePromotionListAdapter;

    private PushMessageModel pushMessageModel;

    @Override
    public String getTitleText() {
        return getString(R.string.message_promotion_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n4_message_promotion_activity);
        hideMsgButton();

        mListView = (XListView)findViewById(R.id.n4_message_promotion_list);
        // No pull gestures are enabled, so the only source of rows is the request in LoadListData.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setRefreshTime();
        mListView.setOnItemClickListener(this);

        n4_messagePromotionListAdapter = new N4_MessagePromotionListAdapter(N4_MessagePromotionActivity.this);
        mListView.setAdapter(n4_messagePromotionListAdapter);

        LoadListData();

    }


    private void LoadListData() {
        // The model is built once and kept, so later calls reuse it without adding this listener
        // again.
        if(pushMessageModel == null){
            pushMessageModel = new PushMessageModel(N4_MessagePromotionActivity.this);
            pushMessageModel.addResponseListener(this);
        }
        pushMessageModel.getMessageList("activity");
    }

    private void DisplayData(ArrayList<MessageListItem> items) {
        // The activity category is marked read on every successful reply, whether or not it holds
        // items.
        MsgCenterMgr.getInstance(N4_MessagePromotionActivity.this).ReadCategoryMsg("activity");

        // Items replace the adapter data only when the list is non-empty; otherwise the previous
        // rows stay.
        if (!items.isEmpty()) {
            n4_messagePromotionListAdapter.SetAdapterData(items);
            n4_messagePromotionListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts XListView header rows too, so their number is subtracted. With one
        // header, position 1 is adapter item 0, and a header tap yields a negative index that is
        // skipped.
        int pos = position - mListView.getHeaderViewsCount();
        if(pos >= 0){
            MessageListItem item = (MessageListItem)n4_messagePromotionListAdapter.getItem(pos);
            AppUtil.ShowPushMessageDetail(N4_MessagePromotionActivity.this, "activity", item);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        String msg_list_url = Constants.getServiceHostForV2() + "/V2MessagePush/UserPushMessageList";

        // Any URL beginning with the list endpoint is handled here. On failure the server's
        // error_desc is shown as a centred toast and the screen stays open.
        if (url.startsWith(msg_list_url)) {
            MessageListResponse messageListResponse = new MessageListResponse();
            messageListResponse.fromJson(jo);
            if (messageListResponse.status.succeed == 1) {
                DisplayData(messageListResponse.data);
            } else {
                ToastView toast = new ToastView(N4_MessagePromotionActivity.this, messageListResponse.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

}
