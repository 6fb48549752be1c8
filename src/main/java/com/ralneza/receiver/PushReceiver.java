/*
 * Receives push broadcasts and acts on the action code in the extras. For the client id action it
 * starts the app's main service to upload the new id. It does so only when a user is logged on and
 * either no id is stored in the user's data or the stored id differs. For the payload action it
 * turns the payload bytes into a string and hands it to NotificationMgr to build a notification.
 * Other action codes are ignored.
 */
package com.ralneza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.message.NotificationMgr;

/**
 * 小盟微商的个推推送的消息接收BroadcastReceiver
 *
 */
public class PushReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // getInt returns 0 when action is absent, and 0 falls through to the default branch.
        switch (bundle.getInt("action")) {

            case 10002:

                // 获取ClientID(CID)
                // 第三方应用需要将CID上传到第三方服务器,并且将当前用户帐号和CID进行关联,以便日后通过用户帐号查找CID进行消息推送
                String cid = bundle.getString("clientid");

                if (cid != null && !cid.isEmpty()){

                    // When nobody is logged on, the id is not uploaded from here.
                    if (SESSIONv2.getInstance(context).isLogon()){

                        //已经登录，执行上传
                        USER userData = SESSIONv2.getInstance(context).getLogonUserInfoData();

                        if (userData.clientid_getui != null){   //userData.clientid_getui即原本保存在本地的getui.clientid
                            // Equal ids skip the upload, so repeated broadcasts of the same id
                            // start no service.
                            if (!userData.clientid_getui.equals(cid)){
                                // A SecurityException from startService is only logged, and the id
                                // is then not sent.
                                try{
                                    Intent intentService = new Intent();
                                    intentService.setAction("com.ralneza.MainService");
                                    // setPackage limits the action-only intent to this app, which
                                    // makes it explicit as startService requires on newer Android
                                    // versions.
                                    intentService.setPackage(context.getPackageName());
                                    intentService.putExtra("type", "update_client_id");
                                    intentService.putExtra("client_id", cid);
                                    context.startService(intentService);
                                }catch (SecurityException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        else{
                            try{
                                Intent intentService = new Intent();
                                intentService.setAction("com.ralneza.MainService");
                                intentService.setPackage(context.getPackageName());
                                intentService.putExtra("type", "update_client_id");
                                intentService.putExtra("client_id", cid);
                                context.startService(intentService);
                            }catch (SecurityException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;


            case 10001:

                // 获取透传数据
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {

                    // new String(byte[]) decodes the payload with the platform default charset.
                    String data = new String(payload);

                    NotificationMgr notifyMgr = new NotificationMgr(context);
                    notifyMgr.CreateNotification(data);
                }

                break;


            default:
                break;
        }

    }
}
