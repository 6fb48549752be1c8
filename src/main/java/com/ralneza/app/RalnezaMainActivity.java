/*
 * Hosts the app's five bottom tabs. Each tab is a fragment kept in one container, and switching
 * shows that fragment and hides the others. On creation it registers for EventBus events, starts
 * push and a local service, and requests the app config. When the session is logged on, it also
 * requests user info, message categories and the cart list; every network reply returns through
 * OnMessageResponse, which dispatches by URL prefix. Footer clicks on every tab but home are gated
 * on a stored login uid, and login screens report back through onActivityResult, which then picks
 * the tab. Launch and new intents can pick a tab, open a URL, show a push message or open online
 * service chat, and a double back press within three seconds stops the main service and finishes.
 */
package com.ralneza.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.external.androidquery.callback.AjaxStatus;
import com.igexin.sdk.PushManager;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.fragment.B0_HomeFragment;
import com.braneza.ecmobile.fragment.C0_ShoppingCartFragment;
import com.braneza.ecmobile.fragment.E0_ProfileFragment;
import com.braneza.ecmobile.fragment.M1_WareHouseStoreFragment;
import com.braneza.ecmobile.fragment.W1_MajorBusinessIndexFragment;
import com.braneza.ecmobile.model.CartInfoSingleton;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.PushMessageModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Config.App_Version_Update;
import com.braneza.ecmobile.protocol.Config.CONFIG;
import com.braneza.ecmobile.protocol.Config.configResponse;
import com.braneza.ecmobile.protocol.PushMessage.CategoryMessageResponse;
import com.braneza.ecmobile.protocol.PushMessage.PushMessageData;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.ui.UIMainFooterToolbarButton;
import com.ralneza.util.AppUtil;
import com.ralneza.util.ShortcutsUtil;
import com.ralneza.util.UIHelper;
import com.qiyukf.unicorn.api.Unicorn;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Models call back through BusinessResponse.OnMessageResponse, and the five footer buttons share
 * this activity as their click listener.
 */
public class RalnezaMainActivity extends FragmentActivity implements BusinessResponse, View.OnClickListener
{
    /**
     * Intent extra naming a tab to open; handleIntent honours it only when it exactly equals one
     * of the five tab tags below.
     */
    public static final String KEY_NAME_SHOW_TAB = "show_tab";

    /**
     * Each tag is both the tab name passed to OnTabSelected and the FragmentManager tag its
     * fragment is added under, which is how onCreate finds fragments the system has restored.
     */
    public static final String FRAGMENT_INDEX_TAG = "tab_index";
    public static final String FRAGMENT_WAREHOUSE_TAG = "tab_warehouse";
    public static final String FRAGMENT_MB_TAG = "tab_mb";
    public static final String FRAGMENT_SHOPCART_TAG = "tab_shopcart";
    public static final String FRAGMENT_PROFILE_TAG = "tab_profile";

    /**
     * Bundle key read in onCreate for the tab to restore; when the key is absent, the MB tab is
     * used.
     */
    public static final String INSTANCE_KEY = "selectedTabName";

    /**
     * Handler message sent three seconds after the first back press; it clears isExit so a later
     * press starts over.
     */
    public static final int MESSAGE_EXIT_FIRST = 101;
    /**
     * Request code shared by both login screens, so onActivityResult cannot tell which one
     * returned.
     */
    public static final int REQUEST_LOGIN = 1001;

    private int guideResourceId = 0;
    /**
     * True from the first onResume until onStop finds the app out of the foreground; guards the
     * start of the background service.
     */
    private boolean mIsActive = false;
    /**
     * Set by the first back press and cleared by MESSAGE_EXIT_FIRST; a back press while it is true
     * exits.
     */
    private boolean isExit = false;

    /**
     * The "userInfo" preferences, read by ShowAppUpdateUI for the remembered update version and
     * its never-notice flag.
     */
    private SharedPreferences shared;

    /**
     * Fragment references stay null until onCreate finds them by tag or ShowFragmentByTag creates
     * them lazily; after that, one instance per tab is reused.
     */
    private B0_HomeFragment homeFragment;
    private M1_WareHouseStoreFragment warehouseFragment;
    private W1_MajorBusinessIndexFragment majorBusinessFragment;
    private C0_ShoppingCartFragment shoppingCartFragment;
    private E0_ProfileFragment profileFragment;

    private UIMainFooterToolbarButton mToolbarButtonHome;
    private UIMainFooterToolbarButton mToolbarButtonWareHouse;
    private UIMainFooterToolbarButton mToolbarButtonMB;
    private UIMainFooterToolbarButton mToolbarButtonCart;
    private UIMainFooterToolbarButton mToolbarButtonProfile;

    /**
     * Tab last passed to OnTabSelected; onCreate seeds it, and InitView shows it once the session
     * is logged on.
     */
    private String curSelTabName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case REQUEST_LOGIN:
                // A successful login from any entry point lands on the MB tab; any other result,
                // including a cancelled login, falls back to the home tab.
                if (resultCode == Activity.RESULT_OK) {
                    OnTabSelected(FRAGMENT_MB_TAG);
                }
                else {
                    OnTabSelected(FRAGMENT_INDEX_TAG);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ralneza_main_activity);

        // Picks up fragments the FragmentManager already holds, for example after the activity is
        // recreated; otherwise ShowFragmentByTag would add a second instance under the same tag.
        homeFragment = (B0_HomeFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_INDEX_TAG);
        warehouseFragment = (M1_WareHouseStoreFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_WAREHOUSE_TAG);
        majorBusinessFragment = (W1_MajorBusinessIndexFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_MB_TAG);
        shoppingCartFragment = (C0_ShoppingCartFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_SHOPCART_TAG);
        profileFragment = (E0_ProfileFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_PROFILE_TAG);

        if (savedInstanceState != null) {
            this.curSelTabName = savedInstanceState.getString(INSTANCE_KEY, FRAGMENT_MB_TAG);
        }
        else {
            this.curSelTabName = FRAGMENT_MB_TAG;
        }

        // Event register
        EventBus.getDefault().register(this);

        PushManager.getInstance().initialize(this.getApplicationContext());
        try {
            Intent intent = new Intent();
            intent.setAction("com.ralneza.MainService");
            // setPackage limits the action to a service in this app's own package, making the
            // intent explicit; a SecurityException is only printed, so start-up continues.
            intent.setPackage(getPackageName());
            startService(intent);
        } catch (SecurityException e) {

            e.printStackTrace();
        }
        ShortcutsUtil.addShortCut(this);

        this.shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        // The listener is added before getConfig so the AppConfig reply reaches OnMessageResponse;
        // onDestroy removes it again.
        ConfigModel.getInstance(this).addResponseListener(this);
        ConfigModel.getInstance(this).getConfig();

        // Only a logged-on session fetches user info, message categories and the cart; each model
        // answers through OnMessageResponse with its own URL.
        if(SESSIONv2.getInstance(this).isLogon() == true)
        {
            UserInfoModel userInfoModel = new UserInfoModel(this);
            userInfoModel.addResponseListener(this);
            userInfoModel.getUserCenterInfo(true);

            PushMessageModel pushMessageModel = new PushMessageModel(this);
            pushMessageModel.addResponseListener(this);
            pushMessageModel.getCategoryList();

            ShoppingCartModel shoppingCartModel = new ShoppingCartModel(this);
            shoppingCartModel.addResponseListener(this);
            // The cart reply leads to a ShopCartNumberChangeEvent, which refreshes the footer
            // badge.
            shoppingCartModel.cartList(true);
        }

        // InitView must run before handleIntent, because a tab requested by the intent calls
        // OnTabSelected, which uses the toolbar buttons InitView looks up.
        InitView();
        handleIntent(getIntent());
    }

    /**
     * Returns the SHA-1 digest of the app's first signing certificate as uppercase hex pairs
     * joined by colons, or null if the package or the algorithm cannot be found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, and toHexString drops a
                // leading zero: byte 0x0A gives "a", becomes "A" and is padded to "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Every pair is followed by a colon, so the last character is cut: a 20-byte digest
            // yields 20 pairs and 19 colons.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void InitView()
    {
        mToolbarButtonHome = (UIMainFooterToolbarButton) findViewById(R.id.ralneza_main_footer_toolbar_home);
        mToolbarButtonWareHouse = (UIMainFooterToolbarButton) findViewById(R.id.ralneza_main_footer_toolbar_warehouse);
        mToolbarButtonMB = (UIMainFooterToolbarButton) findViewById(R.id.ralneza_main_footer_toolbar_mb);
        mToolbarButtonCart = (UIMainFooterToolbarButton) findViewById(R.id.ralneza_main_footer_toolbar_cart);
        mToolbarButtonProfile = (UIMainFooterToolbarButton) findViewById(R.id.ralneza_main_footer_toolbar_profile);


        mToolbarButtonHome.setOnClickListener(this);
        mToolbarButtonWareHouse.setOnClickListener(this);
        mToolbarButtonMB.setOnClickListener(this);
        mToolbarButtonCart.setOnClickListener(this);
        mToolbarButtonProfile.setOnClickListener(this);

        // Without a logged-on session no tab is shown yet; the MB login screen opens instead, and
        // its result in onActivityResult picks the tab.
        if(SESSIONv2.getInstance(this).isLogon() == true) {
            OnTabSelected(curSelTabName);
        }
        else {
            goMBLoginPage();
        }
    }

    /**
     * Builds one transaction that adds or shows the fragment for tag and hides every other visible
     * tagged fragment; hiding rather than removing keeps each tab's fragment alive between
     * switches.
     */
    private void ShowFragmentByTag(String tag)
    {
        FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (tag.equalsIgnoreCase(FRAGMENT_INDEX_TAG)) {
            if (homeFragment == null) {
                homeFragment = new B0_HomeFragment();
            }

            // A fragment not yet added is attached under its tag so findFragmentByTag can recover
            // it later; one already added but hidden is only shown.
            if (homeFragment.isAdded()) {
                if (!homeFragment.isVisible()) {
                    localFragmentTransaction.show(homeFragment);
                }
            }
            else {
                localFragmentTransaction.add(R.id.fragment_container, homeFragment, FRAGMENT_INDEX_TAG);
            }
        }
        else if (tag.equalsIgnoreCase(FRAGMENT_WAREHOUSE_TAG)) {
            if (warehouseFragment == null) {
                warehouseFragment = new M1_WareHouseStoreFragment();
            }

            if (warehouseFragment.isAdded()) {
                if (!warehouseFragment.isVisible()) {
                    localFragmentTransaction.show(warehouseFragment);
                }
            }
            else {
                localFragmentTransaction.add(R.id.fragment_container, warehouseFragment, FRAGMENT_WAREHOUSE_TAG);
            }
        }
        else if (tag.equalsIgnoreCase(FRAGMENT_MB_TAG)) {
            if (majorBusinessFragment == null) {
                majorBusinessFragment = new W1_MajorBusinessIndexFragment();
            }

            if (majorBusinessFragment.isAdded()) {
                if (!majorBusinessFragment.isVisible()) {
                    localFragmentTransaction.show(majorBusinessFragment);
                }
            }
            else {
                localFragmentTransaction.add(R.id.fragment_container, majorBusinessFragment, FRAGMENT_MB_TAG);
            }
        }
        else if (tag.equalsIgnoreCase(FRAGMENT_SHOPCART_TAG)) {
            if (shoppingCartFragment == null) {
                shoppingCartFragment = new C0_ShoppingCartFragment();
            }

            if (shoppingCartFragment.isAdded()) {
                if (!shoppingCartFragment.isVisible()) {
                    localFragmentTransaction.show(shoppingCartFragment);
                }
            }
            else {
                localFragmentTransaction.add(R.id.fragment_container, shoppingCartFragment, FRAGMENT_SHOPCART_TAG);
            }
        }
        else if (tag.equalsIgnoreCase(FRAGMENT_PROFILE_TAG)) {
            if (profileFragment == null) {
                profileFragment = new E0_ProfileFragment();
            }

            if (profileFragment.isAdded()) {
                if (!profileFragment.isVisible()) {
                    localFragmentTransaction.show(profileFragment);
                }
            }
            else {
                localFragmentTransaction.add(R.id.fragment_container, profileFragment, FRAGMENT_PROFILE_TAG);
            }
        }

        // Hides each visible fragment whose tag differs from tag, ignoring case, and leaves
        // untagged fragments alone; for an unknown tag nothing is added above, so all visible
        // tagged fragments end up hidden.
        List<Fragment> fragments_list = getSupportFragmentManager().getFragments();

        if (fragments_list != null)
        {
            for (int i = 0 ; i < fragments_list.size() ; ++i) {
                Fragment fragment = fragments_list.get(i);

                if (fragment.getTag() != null) {
                    if (!fragment.getTag().equalsIgnoreCase(tag)) {
                        if (fragment.isVisible()) {
                            localFragmentTransaction.hide(fragment);
                        }
                    }
                }
            }
        }

        // commit schedules the transaction, so the show and hide take effect after this method
        // returns.
        localFragmentTransaction.commit();
    }

    /**
     * Stores the name first, even one matching no branch, then shows its fragment and marks
     * exactly one footer button selected; "TAB_MB" selects the MB tab since matching ignores case,
     * while "tab_cart" only changes curSelTabName.
     */
    void OnTabSelected(String tabName)
    {
        this.curSelTabName = tabName;

        if (tabName.equalsIgnoreCase(FRAGMENT_INDEX_TAG)) {
            ShowFragmentByTag(tabName);

            mToolbarButtonHome.setSelectedState(true);
            mToolbarButtonWareHouse.setSelectedState(false);
            mToolbarButtonMB.setSelectedState(false);
            mToolbarButtonCart.setSelectedState(false);
            mToolbarButtonProfile.setSelectedState(false);
        }
        else if (tabName.equalsIgnoreCase(FRAGMENT_WAREHOUSE_TAG)) {
            ShowFragmentByTag(tabName);

            mToolbarButtonHome.setSelectedState(false);
            mToolbarButtonWareHouse.setSelectedState(true);
            mToolbarButtonMB.setSelectedState(false);
            mToolbarButtonCart.setSelectedState(false);
            mToolbarButtonProfile.setSelectedState(false);
        }
        else if (tabName.equalsIgnoreCase(FRAGMENT_MB_TAG)) {
            ShowFragmentByTag(tabName);

            mToolbarButtonHome.setSelectedState(false);
            mToolbarButtonWareHouse.setSelectedState(false);
            mToolbarButtonMB.setSelectedState(true);
            mToolbarButtonCart.setSelectedState(false);
            mToolbarButtonProfile.setSelectedState(false);
        }
        else if (tabName.equalsIgnoreCase(FRAGMENT_SHOPCART_TAG)) {
            ShowFragmentByTag(tabName);

            mToolbarButtonHome.setSelectedState(false);
            mToolbarButtonWareHouse.setSelectedState(false);
            mToolbarButtonMB.setSelectedState(false);
            mToolbarButtonCart.setSelectedState(true);
            mToolbarButtonProfile.setSelectedState(false);
        }
        else if (tabName.equalsIgnoreCase(FRAGMENT_PROFILE_TAG)) {
            ShowFragmentByTag(tabName);

            mToolbarButtonHome.setSelectedState(false);
            mToolbarButtonWareHouse.setSelectedState(false);
            mToolbarButtonMB.setSelectedState(false);
            mToolbarButtonCart.setSelectedState(false);
            mToolbarButtonProfile.setSelectedState(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent)
    {
        if (intent != null)
        {
            // An intent carrying this extra is treated as an online-service notification and skips
            // the tab, URL and push-message handling below.
            boolean isUnicornNotification = intent != null
                    && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN");
            if (isUnicornNotification) {
                // When the service is not available, the notification intent is left as it is and
                // nothing else happens.
                if (Unicorn.isServiceAvailable()) {
                    Intent onlineServiceIntent = new Intent(RalnezaMainActivity.this, N7_MessageOnlineServiceActivity.class);
                    onlineServiceIntent.putExtra("source", getString(R.string.index_footer_profile));
                    startActivity(onlineServiceIntent);

                    setIntent(new Intent()); // 消费current Intent
                }
            }
            else {
                String showTabName = intent.getStringExtra(KEY_NAME_SHOW_TAB);

                if (showTabName != null) {
                    // A String switch is case-sensitive, unlike OnTabSelected; any value other
                    // than the five tags is ignored.
                    switch (showTabName) {
                        case FRAGMENT_INDEX_TAG:
                        case FRAGMENT_MB_TAG:
                        case FRAGMENT_PROFILE_TAG:
                        case FRAGMENT_SHOPCART_TAG:
                        case FRAGMENT_WAREHOUSE_TAG:

                            OnTabSelected(showTabName);
                            break;

                        default:
                            break;
                    }
                }

                // Any tab switch happens first; then a VIEW intent opens its data URL, and
                // otherwise a PushMessageData serialized under "msg_data" opens the push message
                // detail.
                String action = intent.getAction();

                if (action != null && action.equals(Intent.ACTION_VIEW)) {
                    String url = intent.getDataString();
                    UIHelper.showUrlRedirect(this, url);
                } else {
                    PushMessageData MsgData = (PushMessageData) intent.getSerializableExtra("msg_data");

                    if (MsgData != null) {
                        AppUtil.ShowPushMessageDetail(this, MsgData);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Removing the listener added in onCreate stops later config replies from reaching this
        // activity.
        EventBus.getDefault().unregister(this);
        ConfigModel.getInstance(this).removeResponseListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the background service on the first resume and again on the first resume after
        // onStop has found the app out of the foreground; resumes in between start nothing.
        if (!mIsActive) {
            mIsActive = true;

            Intent intent = new Intent();
            intent.setAction("com.ralneza.BackgroundService");
            intent.setPackage(getPackageName());
            startService(intent);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When another of the app's own activities covers this one, the process is still
        // foreground, so mIsActive stays set.
        if (!isAppOnForeground()) {
            mIsActive = false;
        }
    }
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and arms a three-second reset; a second press before
        // MESSAGE_EXIT_FIRST arrives stops the main service and finishes. Presses at 0 s and 2 s
        // exit, while presses at 0 s and 4 s show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                String exit = getBaseContext().getResources().getString(R.string.again_exit);
                ToastView toast = new ToastView(getApplicationContext(), exit);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                handler.sendEmptyMessageDelayed(MESSAGE_EXIT_FIRST, 3000);

                return true;
            } else {
                try {

                    Intent intent = new Intent();
                    intent.setAction("com.ralneza.MainService");
                    intent.setPackage(getPackageName());
                    stopService(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                finish();
                ToastView.cancel();
                // Returning false after finish lets the default back handling run as well; every
                // other key goes to the default handling.
                return false;
            }
        }

        // Every key that is not back is passed to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in a field initializer without a Looper argument, so it binds to the thread
     * constructing the activity, the main thread, where handleMessage resets isExit.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_EXIT_FIRST:
                    isExit = false;
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * TabsFragment (the old tab bar) hands in its tab-change handler; this screen sends it no
     * messages.
     */
    public void setHandler(Handler tabsHandler) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V3ShoppingCart/ShoppingCartWaresList")) {
            // The event is received by onShopCartNumberChangeEvent below, which reads the count
            // from CartInfoSingleton.
            EventBus.getDefault().post(new Event.ShopCartNumberChangeEvent());
        }
        else if(url.startsWith(Constants.getServiceHostForV2() + "/V2MessagePush/UserPushMessageCategoryList"))
        {
            CategoryMessageResponse response = new CategoryMessageResponse();

            response.fromJson(jo);

            // Only succeed == 1 updates the message center; any other status is dropped without
            // notice.
            if (response.status.succeed == 1)
            {
                MsgCenterMgr.getInstance(this).updateNewMsgData(response.data);
            }
        }
        else if(url.startsWith(Constants.getServiceHostForV2() + "/V3User/UserCenter"))
        {
            USER data = new USER();
            // getJSONObject throws JSONException when "data" is absent, and this method declares
            // that exception rather than catching it.
            data.fromJson(jo.getJSONObject("data"));

            SESSIONv2.getInstance(this).SaveUserInfoData(data);
        }
        else if(url.startsWith(Constants.getServiceHostForV2_noJump() + "/V3Index/AppConfig"))
        {
            configResponse response = new configResponse();
            response.fromJson(jo);

            CONFIG data = response.data;

            if(data != null)
            {
                App_Version_Update appVersionUpdate = data.app_version_update;

                if(appVersionUpdate != null)
                {
                    // Either flag opens the update UI; when must is 1, ShowAppUpdateUI takes the
                    // forced path even if normal is also 1.
                    if(appVersionUpdate.normal == 1 || appVersionUpdate.must == 1)
                    {
                        ShowAppUpdateUI(appVersionUpdate);
                    }
                }
            }
        }
    }

    /**
     * Forced updates always open the forced-update screen; optional ones open the normal-update
     * screen unless never-notice was recorded for this same version.
     */
    public void ShowAppUpdateUI(App_Version_Update updateData)
    {
        if(updateData.must == 1)
        {
            Intent intent = new Intent(this, A5_AppForceUpdateActivity.class);
            intent.putExtra("load_url", updateData.update_content);
            intent.putExtra("download_url", ConfigModel.getInstance(this).getApp_download_url());
            startActivity(intent);
        }
        else
        {
            String recordversion = shared.getString("versionupdate_version", "");
            boolean bNeverNotice = false;

            // The never-notice flag counts only when the remembered version equals curr_version:
            // remembered "2.1" with the flag true and a server version "2.2" gives bNeverNotice
            // false, so the screen opens again.
            if(updateData.curr_version.equals(recordversion) == true)
            {
                bNeverNotice = shared.getBoolean("versionupdate_nevernotice",  false);
            }

            if(bNeverNotice == false)
            {
                Intent intent = new Intent(this, A6_AppNormalUpdateActivity.class);
                intent.putExtra("update_version", updateData.curr_version);
                intent.putExtra("update_content", updateData.update_content);
                intent.putExtra("download_url", ConfigModel.getInstance(this).getApp_download_url());
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true when a running process named after this package has foreground importance; a
     * null process list counts as background.
     */
    private boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Home opens without a login check; when logged out, MB uses the start login screen and
        // the other tabs the normal one, and the tab stays unchanged until onActivityResult picks
        // one.
        switch (v.getId())
        {
            case R.id.ralneza_main_footer_toolbar_mb:
                // 检查是否登陆
                if( checkSignStatus(true) ){
                    OnTabSelected(FRAGMENT_MB_TAG);
                }
                break;

            case R.id.ralneza_main_footer_toolbar_home:
                OnTabSelected(FRAGMENT_INDEX_TAG);
                break;

            case R.id.ralneza_main_footer_toolbar_warehouse:
                // 检查是否登陆
                if( checkSignStatus(false) ){
                    OnTabSelected(FRAGMENT_WAREHOUSE_TAG);
                }
                break;

            case R.id.ralneza_main_footer_toolbar_cart:
                // 检查是否登陆
                if( checkSignStatus(false) ){
                    OnTabSelected(FRAGMENT_SHOPCART_TAG);
                }
                break;

            case R.id.ralneza_main_footer_toolbar_profile:
                // 检查是否登陆
                if( checkSignStatus(false) ){
                    OnTabSelected(FRAGMENT_PROFILE_TAG);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Treats an empty or missing "uid" in the "userInfo" preferences as logged out, opens a login
     * screen and returns false; it reads the stored uid, not the SESSIONv2 state used in onCreate
     * and InitView.
     */
    private boolean checkSignStatus(boolean bMBPage) {
        boolean isLogon = false;

        SharedPreferences shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String uid = shared.getString("uid", "");

        if (uid.equals("")) {
            if (bMBPage) {
                goMBLoginPage();
            } else {
                goNormalLoginPage();
            }
        } else {
            isLogon = true;
        }

        return isLogon;
    }

    /**
     * event.position is used as a tab tag and goes through OnTabSelected without any login check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabEvent(Event.ChangeTabEvent event)
    {
        this.OnTabSelected(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartNumberChangeEvent(Event.ShopCartNumberChangeEvent event) {
        UpdateShopCartNum();
    }

    /**
     * Sets the footer badge from the count held in CartInfoSingleton.
     */
    private void UpdateShopCartNum()
    {
        mToolbarButtonCart.setCartNum(CartInfoSingleton.getInstance().getCartGoodsNumber());
    }

    /**
     * Both login screens are started for REQUEST_LOGIN; this one slides in from the right, while
     * goNormalLoginPage slides in from the bottom and also passes "is_main_source".
     */
    private void goMBLoginPage()
    {
        Intent intent = new Intent(this, A1_LoginStartActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    private void goNormalLoginPage()
    {
        Intent intent_login = new Intent(this, A2_LoginActivity.class);
        intent_login.putExtra("is_main_source", true);
        startActivityForResult(intent_login, REQUEST_LOGIN);
        overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
    }
}
