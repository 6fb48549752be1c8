/*
 * Lists the push messages of the assets category. onCreate sets up an XListView with both pull
 * gestures off and attaches the adapter, then LoadListData asks PushMessageModel for the assets
 * list. OnMessageResponse parses the reply: on success DisplayData marks the category read in
 * MsgCenterMgr and fills the adapter, and on failure a toast shows while the screen stays open.
 * Tapping a row opens the message detail through AppUtil with the same category code.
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
import com.braneza.ecmobile.adapter.N2_MessageMoneyListAdapter;
import com.braneza.ecmobile.model.PushMessageModel;
import com.braneza.ecmobile.protocol.PushMessage.MessageListItem;
import com.braneza.ecmobile.protocol.PushMessage.MessageListResponse;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.ui.XListView;
import com.ralneza.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class N2_MessageMoneyActivity extends BaseActivity implements AdapterView.OnItemClickListener, BusinessResponse {

    private XListView mListView;
    private N2_MessageMoneyListAdapter n2_messageMoneyListAdapter;

    private PushMessageModel pushMessageModel;

    @Override
    public String getTitleText() {
        return getString(R.string.message_money_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n2_message_money_activity);

        hideMsgButton();

        mListView = (XListView)findViewById(R.id.n2_message_money_list);
        // With both pull gestures off, the list changes only when a response arrives.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setRefreshTime();
        mListView.setOnItemClickListener(this);

        n2_messageMoneyListAdapter = new N2_MessageMoneyListAdapter(N2_MessageMoneyActivity.this);
        mListView.setAdapter(n2_messageMoneyListAdapter);

        LoadListData();
    }

    private void LoadListData() {
        // The model is built once and reused, so this listener is registered a single time.
        if(pushMessageModel == null){
            pushMessageModel = new PushMessageModel(N2_MessageMoneyActivity.this);
            pushMessageModel.addResponseListener(this);
        }
        pushMessageModel.getMessageList("assets");
    }

    private void DisplayData(ArrayList<MessageListItem> items) {

        // assets is marked read before the empty check, so the category counts as read even when
        // the server returns no items.
        MsgCenterMgr.getInstance(N2_MessageMoneyActivity.this).ReadCategoryMsg("assets");

        // An empty list keeps whatever the adapter already holds instead of clearing it.
        if (!items.isEmpty()) {
            n2_messageMoneyListAdapter.SetAdapterData(items);
            n2_messageMoneyListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include XListView header views, so subtracting their count gives the
        // adapter index. For example, with one header a tap at position 1 opens item 0, while a
        // tap on the header gives a negative index and is ignored.
        int pos = position - mListView.getHeaderViewsCount();

        if(pos >= 0){
            MessageListItem item = (MessageListItem)n2_messageMoneyListAdapter.getItem(pos);
            AppUtil.ShowPushMessageDetail(N2_MessageMoneyActivity.this, "assets", item);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        String msg_list_url = Constants.getServiceHostForV2() + "/V2MessagePush/UserPushMessageList";

        // Only the message-list endpoint is handled here. Unlike the index screen, a failure shows
        // a toast and leaves this screen open.
        if (url.startsWith(msg_list_url)) {
            MessageListResponse messageListResponse = new MessageListResponse();
            messageListResponse.fromJson(jo);
            if (messageListResponse.status.succeed == 1) {
                DisplayData(messageListResponse.data);
            } else {
                ToastView toast = new ToastView(N2_MessageMoneyActivity.this, messageListResponse.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
