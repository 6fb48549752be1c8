/*
 * Shows the "notice" category of push messages in a list that cannot be pulled to refresh or to
 * load more. onCreate sets up the list and its adapter, then LoadListData asks PushMessageModel
 * for the "notice" list. The model answers through OnMessageResponse, which for the message-list
 * endpoint either passes the items to DisplayData or shows the server's error in a centred toast.
 * Tapping a row opens that message's detail screen.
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
import com.braneza.ecmobile.adapter.N6_MessageNoticeListAdapter;
import com.braneza.ecmobile.model.PushMessageModel;
import com.braneza.ecmobile.protocol.PushMessage.MessageListItem;
import com.braneza.ecmobile.protocol.PushMessage.MessageListResponse;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.ui.XListView;
import com.ralneza.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class N6_MessageNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, BusinessResponse {

    private N6_MessageNoticeListAdapter n6_messageNoticeListAdapter;
    private PushMessageModel pushMessageModel;
    private XListView mListView;

    @Override
    public String getTitleText()
    {
        return getString(R.string.message_notice_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n6_message_notice_activity);

        hideMsgButton();

        mListView = (XListView) findViewById(R.id.n6_message_notice_list);

        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setRefreshTime();
        mListView.setOnItemClickListener(this);

        n6_messageNoticeListAdapter = new N6_MessageNoticeListAdapter(this);
        mListView.setAdapter(n6_messageNoticeListAdapter);

        LoadListData();
    }

    /**
     * The model is created and this activity registered as its listener only on the first call, so
     * later calls reuse one model without adding the listener twice. Results arrive asynchronously
     * in OnMessageResponse.
     */
    private void    LoadListData() {
        if (pushMessageModel == null) {
            pushMessageModel = new PushMessageModel(this);
            pushMessageModel.addResponseListener(this);
        }
        pushMessageModel.getMessageList("notice");
    }

    /**
     * Marks the whole notice category as read even when the returned list is empty. An empty list
     * leaves the adapter's earlier contents on screen.
     */
    private void    DisplayData(ArrayList<MessageListItem> data) {
        MsgCenterMgr msgCenterMgr = MsgCenterMgr.getInstance(this);
        msgCenterMgr.ReadCategoryMsg("notice");
        if (!data.isEmpty()) {
            n6_messageNoticeListAdapter.SetAdapterData(data);
            n6_messageNoticeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void        onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows first, so the header count is subtracted to get the
        // adapter index. With one header, position 0 gives -1 and the tap is ignored.
        int index = position - mListView.getHeaderViewsCount();
        if(index >= 0) {
            MessageListItem item = (MessageListItem) n6_messageNoticeListAdapter.getItem(index);
            AppUtil.ShowPushMessageDetail(this, "notice", item);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Responses for any other URL from the model are ignored. startsWith lets the URL match
        // even when parameters follow the path.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2MessagePush/UserPushMessageList")) {
            MessageListResponse response = new MessageListResponse();
            response.fromJson(jo);
            if (response.status.succeed == 1) {
                DisplayData(response.data);
            }else {
                ToastView toast = new ToastView(this, response.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
