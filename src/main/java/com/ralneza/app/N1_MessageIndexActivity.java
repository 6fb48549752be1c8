/*
 * Shows the message centre landing screen: one online-service row and four push-category rows,
 * each with a latest-message preview, a date and a new-message flag. On create, and whenever a
 * child list screen returns, LoadListData asks the shared PushMessageModel for the category list.
 * OnMessageResponse handles that reply: on success it feeds DisplayData, and on failure it shows a
 * toast and closes the screen. DisplayData refreshes the online-service row from Unicorn, hands
 * the category list to MsgCenterMgr, then fills the four rows by category code. Row taps open the
 * matching list screen with REQUEST_MESSAGE_LIST, so coming back triggers a reload.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.PushMessageModel;
import com.braneza.ecmobile.protocol.PushMessage.CategoryMessageItem;
import com.braneza.ecmobile.protocol.PushMessage.CategoryMessageResponse;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.message.MsgConstants;
import com.ralneza.ui.UIMessageIndexItem;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*
消息中心首页
 */
public class N1_MessageIndexActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

    /**
     * Request code for every child screen this activity starts. onActivityResult reloads on it
     * whatever the result code is, so the row flags update after any visit, even one that was
     * cancelled.
     */
    public static final int REQUEST_MESSAGE_LIST = 1001;

    /**
     * Created lazily by LoadListData and kept for the activity's life, so this activity is added
     * as a response listener only once.
     */
    private PushMessageModel pushMessageModel;

    /**
     * Bound to Unicorn's local state rather than to the server category list.
     */
    private UIMessageIndexItem onlineserviceView;
    /**
     * These four rows are filled from the server categories assets, logistics, follow and notice
     * respectively in DisplayData.
     */
    private UIMessageIndexItem moneychangeView;
    private UIMessageIndexItem deliveryView;
    private UIMessageIndexItem collectionView;
    private UIMessageIndexItem noticeView;

    @Override
    public String getTitleText() {
        return getString(R.string.message_index_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n1_message_index_activity);

        hideMsgButton();

        onlineserviceView = (UIMessageIndexItem)findViewById(R.id.n1_message_index_onlineservice);
        moneychangeView = (UIMessageIndexItem)findViewById(R.id.n1_message_index_moneychange);
        deliveryView = (UIMessageIndexItem)findViewById(R.id.n1_message_index_delivery);
        collectionView = (UIMessageIndexItem)findViewById(R.id.n1_message_index_collection);
        noticeView = (UIMessageIndexItem)findViewById(R.id.n1_message_index_notice);

        // All five rows share this activity's onClick, which dispatches on view id.
        onlineserviceView.setOnClickListener(this);
        moneychangeView.setOnClickListener(this);
        deliveryView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        noticeView.setOnClickListener(this);

        // The rows keep their layout state until the category response reaches DisplayData.
        LoadListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_MESSAGE_LIST triggers a reload; other request codes are left to the base
        // class call above.
        switch(requestCode) {
            case REQUEST_MESSAGE_LIST:{
                LoadListData();
                break;
            }
            default:{
                break;
            }
        }
    }

    private void LoadListData() {
        // Reusing the model on later reloads avoids building a second model and registering this
        // listener again.
        if(pushMessageModel == null){
            pushMessageModel = new PushMessageModel(N1_MessageIndexActivity.this);
            pushMessageModel.addResponseListener(this);
        }
        // The reply is handled in OnMessageResponse, which recognises it by the category-list URL.
        pushMessageModel.getCategoryList();
    }

    private void DisplayOnlineServiceLastMessage() {
        UnicornMessage lastMessage = Unicorn.queryLastMessage();

        // With no last message the row shows the empty-state text, no date and no new flag.
        if (null == lastMessage) {
            onlineserviceView.SetData(MsgConstants.NotificationType.OnlineService, "无消息", "", false);
        } else {
            // The value from getTime is used directly as milliseconds for Date and printed as
            // two-digit year, month and day. The new flag is on only when Unicorn reports at least
            // one unread message.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");
            Date date = new Date(lastMessage.getTime());
            String onlineServiceLastMessageTime = simpleDateFormat.format(date);
            onlineserviceView.SetData(MsgConstants.NotificationType.OnlineService, getString(R.string.message_page_onlineservice_content), onlineServiceLastMessageTime, Unicorn.getUnreadCount() > 0 ? true : false);
        }
    }

    /**
     * The online-service row is refreshed first and on its own, so it updates even when the
     * category list is empty.
     */
    private void DisplayData(ArrayList<CategoryMessageItem> categoryMessageItemArrayList) {
        DisplayOnlineServiceLastMessage();
        // An empty list sets all four category rows to the same empty-state text with no date and
        // no flag.
        if (categoryMessageItemArrayList.isEmpty()) {
            moneychangeView.SetData(MsgConstants.NotificationType.Money, "无消息", "", false);
            deliveryView.SetData(MsgConstants.NotificationType.Delivery, "无消息", "", false);
            collectionView.SetData(MsgConstants.NotificationType.Collection, "无消息", "", false);
            noticeView.SetData(MsgConstants.NotificationType.Notice, "无消息", "", false);
        } else {

            //store all new message data
            MsgCenterMgr.getInstance(N1_MessageIndexActivity.this).updateNewMsgData(categoryMessageItemArrayList);

            // Resetting all four rows before the loop means a category missing from the response,
            // or one skipped below, shows the empty state instead of a preview left from an
            // earlier load.
            moneychangeView.SetData(MsgConstants.NotificationType.Money, "无消息", "", false);
            deliveryView.SetData(MsgConstants.NotificationType.Delivery, "无消息", "", false);
            collectionView.SetData(MsgConstants.NotificationType.Collection, "无消息", "", false);
            noticeView.SetData(MsgConstants.NotificationType.Notice, "无消息", "", false);

            for (int i = 0; i < categoryMessageItemArrayList.size(); i++) {
                CategoryMessageItem item = categoryMessageItemArrayList.get(i);
                // Items with an empty description are skipped, leaving their row in the reset
                // state.
                if (item.message_desc.isEmpty()) {
                    continue;
                }
                String time = "";

                // add_time is in seconds and is multiplied by a long 1000, so 86400 becomes
                // 86400000 ms without int overflow. Zero or negative leaves the date blank.
                if (item.add_time > 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");
                    Date date = new Date(item.add_time * 1000L);
                    time = simpleDateFormat.format(date);
                }
                boolean hasNew = false;
                // Any positive message_count flags the row as new; zero or negative leaves it
                // unflagged.
                if (item.message_count > 0)  {
                    hasNew = true;
                }
                // assets fills the money row, logistics the delivery row, follow the collection
                // row and notice the notice row. activity and unknown codes change no row. If a
                // code repeats, the later item overwrites the earlier one.
                switch (item.message_category_code) {
                    case "assets":
                        moneychangeView.SetData(MsgConstants.NotificationType.Money, item.message_desc, time, hasNew);
                        break;
                    case "logistics":
                        deliveryView.SetData(MsgConstants.NotificationType.Delivery, item.message_desc, time, hasNew);
                        break;
                    case "follow":
                        collectionView.SetData(MsgConstants.NotificationType.Collection, item.message_desc, time, hasNew);
                        break;
                    case "notice":
                        noticeView.SetData(MsgConstants.NotificationType.Notice, item.message_desc, time, hasNew);
                        break;
                    case "activity":
                        break;
                }
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A prefix match against the category-list endpoint on the V2 host; responses for other
        // URLs are ignored here.
        String msg_category_list_url = Constants.getServiceHostForV2() + "/V2MessagePush/UserPushMessageCategoryList";

        if (url.startsWith(msg_category_list_url)) {
            CategoryMessageResponse categoryMessageResponse = new CategoryMessageResponse();
            categoryMessageResponse.fromJson(jo);
            // succeed equal to 1 means success. Anything else shows the server's error_desc as a
            // centred toast and then closes this screen.
            if (categoryMessageResponse.status.succeed == 1) {
                DisplayData(categoryMessageResponse.data);
            } else {
                ToastView toast = new ToastView(N1_MessageIndexActivity.this, categoryMessageResponse.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Built on every tap but used only by the four list rows; goOnlineService builds its own
        // intent.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.n1_message_index_onlineservice:{
                goOnlineService();
                break;
            }
            case R.id.n1_message_index_moneychange:{
                intent.setClass(N1_MessageIndexActivity.this, N2_MessageMoneyActivity.class);
                // Started for result so that coming back runs onActivityResult and reloads the
                // category list.
                startActivityForResult(intent, REQUEST_MESSAGE_LIST);
                break;
            }
            case R.id.n1_message_index_delivery:{
                intent.setClass(N1_MessageIndexActivity.this, N3_MessageDeliveryActivity.class);
                startActivityForResult(intent, REQUEST_MESSAGE_LIST);
                break;
            }
            case R.id.n1_message_index_collection:{
                intent.setClass(N1_MessageIndexActivity.this, N5_MessageCollectionActivity.class);
                startActivityForResult(intent, REQUEST_MESSAGE_LIST);
                break;
            }
            case R.id.n1_message_index_notice:{
                intent.setClass(N1_MessageIndexActivity.this, N6_MessageNoticeActivity.class);
                startActivityForResult(intent, REQUEST_MESSAGE_LIST);
                break;
            }
            default:{

            }
        }
    }

    private void goOnlineService() {
        // When Unicorn reports the service as unavailable, the tap does nothing. Otherwise the
        // chat screen opens with this page's title as the source extra and the shared request
        // code, so coming back also reloads.
        if (Unicorn.isServiceAvailable()) {
            Intent intent = new Intent(N1_MessageIndexActivity.this, N7_MessageOnlineServiceActivity.class);
            intent.putExtra("source",getString(R.string.message_index_page_title));
            startActivityForResult(intent, REQUEST_MESSAGE_LIST);
        }
    }

}
