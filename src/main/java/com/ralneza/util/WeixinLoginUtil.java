/*
 * Runs a WeChat login through ShareSDK and hands the outcome back on the main thread. StartLogin
 * registers with EventBus, removes any stored account, requests the user's info and shows a wait
 * dialog. The SDK then calls onComplete, onError or onCancel; the first two post a
 * WeixinLoginResultEvent, which onEventMainThread passes to ProcessWeixinLoginResult.
 * mStartingLogin marks a login as pending from StartLogin until a result or a cancel arrives.
 */
package com.ralneza.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.Event;
import com.ralneza.app.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeixinLoginUtil implements PlatformActionListener{
    private Activity mActivity;
    private String UserData;
    private MyProgressDialog pd;

    /**
     * True from the end of StartLogin until the result event is handled or onCancel runs.
     */
    private boolean mStartingLogin;

    public WeixinLoginUtil(Activity activity) {
        mActivity = activity;

        mStartingLogin = false;
        // The SDK is initialised here, before StartLogin looks up any platform.
        ShareSDK.initSDK(mActivity);

        pd = new MyProgressDialog(mActivity, mActivity.getResources().getString(R.string.hold_on));

    }

    public boolean StartLogin() {
        // The tag is "ralneza" plus the current milliseconds, for example "ralneza1700000000000". It
        // is stored but not read here.
        UserData = String.format("ralneza%d", Calendar.getInstance().getTimeInMillis());
        // Registers with EventBus only while a login is pending; it unregisters once the result is
        // handled or the login is cancelled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // SSO is turned off and the stored account removed before showUser(null) asks for the
        // user's info.
        wechat.setPlatformActionListener(this);
        wechat.SSOSetting(false);
        wechat.removeAccount();
        wechat.showUser(null);
        mStartingLogin = true;

        pd.show();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.WeixinLoginResultEvent event) {
        // Results are posted to every registered instance, so only one that has called StartLogin
        // handles them. mStartingLogin is reset once a result is handled.
        if (mStartingLogin) {
            mStartingLogin = false;
            EventBus.getDefault().unregister(this);
            ProcessWeixinLoginResult(event.result, event.hashMap);
        }
    }
    /**
     * On success this only logs each key and value of the user info map; on failure it shows a
     * toast. The map is read only when result is true, so the null map posted by onError is never
     * touched.
     */
    public void ProcessWeixinLoginResult(boolean result, Map<String, Object> hashMap) {
        if (result) {
            Iterator<Map.Entry<String, Object>> iter = hashMap.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<String, Object> entry = iter.next();

                Object key = entry.getKey();
                Object val = entry.getValue();
                Log.i("WeixinLoginUtil", "key=" + key + ",value=" + val);
            }
        } else {
            Toast.makeText(mActivity, "微信授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Callbacks for other actions are ignored. The user info map is relayed through EventBus,
        // so it is handled on the main thread in onEventMainThread rather than inside the SDK
        // callback.
        if (i == Platform.ACTION_USER_INFOR) {
            Log.i("WeixinLoginUtil","onComplete");
            pd.dismiss();
            EventBus.getDefault().post(new Event.WeixinLoginResultEvent(true, hashMap));
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_USER_INFOR) {
            pd.dismiss();
            EventBus.getDefault().post(new Event.WeixinLoginResultEvent(false, null));
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel posts no event, so the pending flag and the EventBus registration are cleared
        // here directly.
        if (i == Platform.ACTION_USER_INFOR) {
            pd.dismiss();
            mStartingLogin = false;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
