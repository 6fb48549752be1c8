/*
 * Lists the push messages of the follow category. onCreate configures an XListView with both pull
 * gestures off, binds the adapter and triggers LoadListData, which asks PushMessageModel for the
 * follow list. OnMessageResponse parses the response: on success DisplayData marks follow read in
 * MsgCenterMgr and loads the items, and on failure it shows a toast. A tapped row is passed with
 * the follow code to AppUtil to show the message detail.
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
import com.braneza.ecmobile.adapter.N5_MessageCollectionListAdapter;
import com.braneza.ecmobile.model.PushMessageModel;
import com.braneza.ecmobile.protocol.PushMessage.MessageListItem;
import com.braneza.ecmobile.protocol.PushMessage.MessageListResponse;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.ui.XListView;
import com.ralneza.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class N5_MessageCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener, BusinessResponse {

    private XListView mListView;
    private N5_MessageCollectionListAdapter n5_messageCollectionListAdapter;

    private PushMessageModel pushMessageModel;

    @Override
    public String getTitleText() {
        return getString(R.string.message_collection_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n5_message_collectiion_activity);
        hideMsgButton();

        mListView = (XListView)findViewById(R.id.n5_message_collection_list);
        // Both pull gestures are switched off, so rows change only when LoadListData's request is
        // answered.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setRefreshTime();
        mListView.setOnItemClickListener(this);

        n5_messageCollectionListAdapter = new N5_MessageCollectionListAdapter(N5_MessageCollectionActivity.this);
        mListView.setAdapter(n5_messageCollectionListAdapter);

        LoadListData();

    }


    private void LoadListData() {
        // Lazy creation means a single model and a single listener registration for this activity.
        if(pushMessageModel == null){
            pushMessageModel = new PushMessageModel(N5_MessageCollectionActivity.this);
            pushMessageModel.addResponseListener(this);
        }
        pushMessageModel.getMessageList("follow");
    }

    private void DisplayData(ArrayList<MessageListItem> items) {
        // follow is marked read before the items are checked, so even an empty reply clears the
        // category's unread state kept in MsgCenterMgr.
        MsgCenterMgr.getInstance(N5_MessageCollectionActivity.this).ReadCategoryMsg("follow");

        // An empty item list leaves the adapter unchanged rather than emptying it.
        if (!items.isEmpty()) {
            n5_messageCollectionListAdapter.SetAdapterData(items);
            n5_messageCollectionListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView header rows are included in position, so their count is removed. With one
        // header, position 2 becomes adapter item 1, and a header tap yields a negative index that
        // is ignored.
        int pos = position - mListView.getHeaderViewsCount();
        if(pos >= 0){
            MessageListItem item = (MessageListItem)n5_messageCollectionListAdapter.getItem(pos);
            AppUtil.ShowPushMessageDetail(N5_MessageCollectionActivity.this, "follow", item);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        String msg_list_url = Constants.getServiceHostForV2() + "/V2MessagePush/UserPushMessageList";

        // Only responses whose URL starts with the list endpoint are handled. A failed status only
        // shows the error text as a centred toast, and this screen stays open.
        if (url.startsWith(msg_list_url)) {
            MessageListResponse messageListResponse = new MessageListResponse();
            messageListResponse.fromJson(jo);
            if (messageListResponse.status.succeed == 1) {
                DisplayData(messageListResponse.data);
            } else {
                ToastView toast = new ToastView(N5_MessageCollectionActivity.this, messageListResponse.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

}
