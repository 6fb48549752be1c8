/*
 * Lists the push messages of the logistics category. onCreate builds a non-pullable XListView with
 * its adapter and calls LoadListData, which asks PushMessageModel for the logistics list.
 * OnMessageResponse handles the reply: on success DisplayData marks logistics read through
 * MsgCenterMgr and loads the items into the adapter, and on failure it shows the server error as a
 * toast. A row tap hands the chosen item and the logistics code to AppUtil to show its detail.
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
import com.braneza.ecmobile.adapter.N3_MessageDeliveryListAdapter;
import com.braneza.ecmobile.model.PushMessageModel;
import com.braneza.ecmobile.protocol.PushMessage.MessageListItem;
import com.braneza.ecmobile.protocol.PushMessage.MessageListResponse;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.ui.XListView;
import com.ralneza.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class N3_MessageDeliveryActivity extends BaseActivity implements AdapterView.OnItemClickListener, BusinessResponse{

    private XListView mListView;
    private N3_MessageDeliveryListAdapter n3_messageDeliveryListAdapter;

    private PushMessageModel pushMessageModel;

    @Override
    public String getTitleText() {
        return getString(R.string.message_delivery_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n3_message_delivery_activity);

        hideMsgButton();

        mListView = (XListView)findViewById(R.id.n3_message_delivery_list);
        // Pull-to-refresh and pull-to-load are both disabled, so the data comes only from the
        // request made in LoadListData.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setRefreshTime();
        mListView.setOnItemClickListener(this);

        n3_messageDeliveryListAdapter = new N3_MessageDeliveryListAdapter(N3_MessageDeliveryActivity.this);
        mListView.setAdapter(n3_messageDeliveryListAdapter);

        LoadListData();
    }


    private void LoadListData() {
        // The model is created on first use only, which keeps this activity registered once as its
        // listener.
        if(pushMessageModel == null){
            pushMessageModel = new PushMessageModel(N3_MessageDeliveryActivity.this);
            pushMessageModel.addResponseListener(this);
        }
        pushMessageModel.getMessageList("logistics");
    }

    private void DisplayData(ArrayList<MessageListItem> items) {
        // The category is marked read as soon as any successful reply arrives, including an empty
        // one.
        MsgCenterMgr.getInstance(N3_MessageDeliveryActivity.this).ReadCategoryMsg("logistics");

        // An empty reply leaves the adapter as it was and does not clear it.
        if (!items.isEmpty()) {
            n3_messageDeliveryListAdapter.SetAdapterData(items);
            n3_messageDeliveryListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Header views count in position, so they are subtracted first. With one header, position
        // 3 maps to adapter item 2, and taps on the header itself give a negative value and are
        // ignored.
        int pos = position - mListView.getHeaderViewsCount();
        if(pos >= 0){
            MessageListItem item = (MessageListItem)n3_messageDeliveryListAdapter.getItem(pos);
            AppUtil.ShowPushMessageDetail(N3_MessageDeliveryActivity.this, "logistics", item);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        String msg_list_url = Constants.getServiceHostForV2() + "/V2MessagePush/UserPushMessageList";

        // The handler accepts only URLs starting with the list endpoint. A failed status shows a
        // centred toast, and the screen stays open.
        if (url.startsWith(msg_list_url)) {
            MessageListResponse messageListResponse = new MessageListResponse();
            messageListResponse.fromJson(jo);
            if (messageListResponse.status.succeed == 1) {
                DisplayData(messageListResponse.data);
            } else {
                ToastView toast = new ToastView(N3_MessageDeliveryActivity.this, messageListResponse.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

}
