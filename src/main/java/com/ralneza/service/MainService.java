/*
 * An IntentService that handles one job per intent, chosen by the "type" extra, on its worker
 * thread. It can send a new push client id to the server and save it into the logged-on user once
 * the server reports success. It can record the network type and Wi-Fi SSID in the "userInfo"
 * preferences. It can also mark a push message as read and then show its detail, either in the
 * running app or by launching StartActivity.
 */
package com.ralneza.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.StartActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.PushMessageModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.PushMessage.PushMessageData;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainService extends IntentService {
    /**
     * Extra key whose value must be one of the TYPE_ constants below; it selects the branch in
     * onHandleIntent.
     */
    public final static String KEY_NAME_SERVICE_TYPE = "type";

    public final static String KEY_NAME_CLIENT_ID = "client_id";

    public final static String KEY_NAME_PUSHMSG_DATA = "push_message_data";

    public final static String KEY_NAME_NETWORK_STATUS = "network_status";
    
    public final static String KEY_NAME_WIFI_SSID = "wifi_ssid";
    
    public final static String TYPE_UPDATE_CLIENT_ID = "update_client_id";

    public final static String TYPE_UPDATE_NETWORK_STATUS = "update_network_status";

    public final static String TYPE_NOTIFICATION_CONTENT_INTENT = "notification_content_intent";

    public MainService() {
        // The name is used for the IntentService worker thread.
        super("MainService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY replaces the IntentService default. After the process is killed the system
        // may restart the service with a null intent, which onHandleIntent guards against.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra(KEY_NAME_SERVICE_TYPE);
            if (type != null) {
                // Any type not listed here is ignored silently.
                switch (type) {
                    case TYPE_UPDATE_CLIENT_ID:
                        String client = intent.getStringExtra(KEY_NAME_CLIENT_ID);
                        UpdateClientID(client);
                        break;
                    case TYPE_UPDATE_NETWORK_STATUS:
                        String network_status = intent.getStringExtra(KEY_NAME_NETWORK_STATUS);
                        String wifi_ssid = intent.getStringExtra(KEY_NAME_WIFI_SSID);
                        UpdateNetworkStatus(network_status, wifi_ssid);
                        break;
                    case TYPE_NOTIFICATION_CONTENT_INTENT:
                        // A missing or absent extra gives null here, and then no detail is shown.
                        PushMessageData MsgData = (PushMessageData) intent.getSerializableExtra(KEY_NAME_PUSHMSG_DATA);
                        if (MsgData != null) {
                            ShowPushMessageDetail(MsgData);
                        }
                        break;
                }
            }

        }
    }


    /**
     * The listener is registered before the request is sent, so the server's response reaches it.
     * The id is saved locally only after the server accepts it.
     */
    private void UpdateClientID(final String clientId) {
        PushMessageModel pushMessageModel = new PushMessageModel(this);
        pushMessageModel.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                STATUS reStatus = new STATUS();
                reStatus.fromJson(jo.optJSONObject("status"));
                // Only succeed == 1 writes the id into the session user. On any other status the
                // local user keeps its previous client id.
                if (reStatus.succeed == 1) {
                    USER userData = SESSIONv2.getInstance(MainService.this).getLogonUserInfoData();
                    userData.clientid_getui = clientId;
                    userData.save();

                }
            }
        });
        pushMessageModel.updateClientID(clientId, true);
    }

    private void UpdateNetworkStatus(String strStatus, String wifi_ssid) {
        // A null SSID skips unquoting and is then passed to putString. The Android editor treats a
        // null value as removing the key.
        if (wifi_ssid != null) {
            wifi_ssid = whetherToRemoveTheDoubleQuotationMarks(wifi_ssid);
        }
        // This is the same "userInfo" file the thumbnail adapter reads "netType" from.
        SharedPreferences shared = getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("netType", strStatus);
        editor.putString("wifi_ssid", wifi_ssid);
        editor.apply();
    }
    // SSID 前后加双引号  解决方法
    public String whetherToRemoveTheDoubleQuotationMarks(String  ssid)
    {
        // On API 17 and later, Android reports a UTF-8 SSID wrapped in double quotes, so one
        // enclosing pair is stripped. For example "\"Home\"" becomes "Home". Unquoted SSIDs and
        // older APIs return the input unchanged. The caller passes only non-null values.
        if (Build.VERSION.SDK_INT >= 17) {
            if ((ssid.startsWith("\"") && ssid.endsWith("\""))){
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    /**
     * The message is marked read on the server and in the local message center before anything is
     * displayed.
     */
    private void ShowPushMessageDetail(final PushMessageData MsgData) {
        PushMessageModel pushMessageModel = new PushMessageModel(this);
        pushMessageModel.readMessage(MsgData.message_id, MsgData.message_type);
        MsgCenterMgr.getInstance(this).ReadMsg(MsgData);

        // For "storage_apply" messages, the warehouse config is fetched first. The detail is shown
        // only inside its response callback, whatever that response contains.
        if (MsgData.message_action_type.equals("storage_apply")) {
            WareHouseConfigModel wareHouseConfigModel = new WareHouseConfigModel(this);
            wareHouseConfigModel.addResponseListener(new BusinessResponse() {
                @Override
                public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                    // If the app is in the foreground, the detail opens in place. Otherwise
                    // StartActivity is launched with the message under "msg_data".
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
                    // context.
                    if (AppUtil.isAppOnForeground(MainService.this)) {
                        AppUtil.ShowPushMessageDetail(MainService.this, MsgData);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MainService.this, StartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("msg_data", MsgData);
                        startActivity(intent);
                    }

                }
            });
            wareHouseConfigModel.getConfig();
        } else {
            // Other action types take the same foreground-or-launch choice straight away, without
            // the config request.
            if (AppUtil.isAppOnForeground(this)) {
                AppUtil.ShowPushMessageDetail(this, MsgData);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg_data", MsgData);
                startActivity(intent);
            }
        }

    }

}
