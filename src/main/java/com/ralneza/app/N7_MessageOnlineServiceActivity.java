/*
 * Hosts the Unicorn customer-service chat fragment and tells it where the user came from. onCreate
 * builds a ConsultSource whose title depends on the "source" intent extra. For order-history and
 * product sources it also attaches a ProductDetail card made from the image, content and note
 * extras. When a user is logged in, their profile is first sent to Unicorn and their id is put
 * into the source's customized info. The back and close buttons both call finish, which plays a
 * slide-out animation and hides the soft keyboard.
 */
package com.ralneza.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.PushMessage.YSFUserInfoDataItem;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import org.json.JSONArray;
import org.json.JSONException;

public class N7_MessageOnlineServiceActivity extends FragmentActivity implements View.OnClickListener  {
    /**
     * Values for the KEY_NAME_SOURCE extra. They choose the consult title and whether a product or
     * order card goes with the chat.
     */
    public static final int         SOURCE_TYPE_PROFILE = 0x0000;
    public static final int         SOURCE_TYPE_HISTORY = 0x0001;
    public static final int         SOURCE_TYPE_PRODUCT = 0x0002;
    public static final int         SOURCE_TYPE_MSGCENTER = 0x0003;
    /**
     * Intent extra keys read in onCreate. Image, content and note only matter for the history and
     * product sources.
     */
    public static final String      KEY_NAME_SOURCE = "source";
    public static final String      KEY_NAME_IMAGE = "image";
    public static final String      KEY_NAME_CONTENT = "content";
    public static final String      KEY_NAME_NOTE = "note";

    private ImageView    mBtnBack;
    private TextView     mBtnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.n7_messsage_onlineservice_activity);

        // Fallback values, used only when no switch case below matches.
        String title = "unknown";
        String customizedinfo = "";

        // Built before the login check, so this fallback source always carries empty customized
        // info. Only sources rebuilt in the switch pick up the user id.
        ConsultSource source = new ConsultSource("", title, customizedinfo);

        //添加用户信息
        if (SESSIONv2.getInstance(this).isLogon()) {
            USER userInfo = SESSIONv2.getInstance(this).getLogonUserInfoData();
            setUserInfoData(userInfo);
            // The user id is appended to a localized label.
            customizedinfo = getString(R.string.message_onlineservice_page_user_id) + userInfo.getId();
        }

        //添加商品信息
        Intent intent = getIntent();
        if (intent != null) {
            // A missing source extra is treated as opening from the message centre.
            int iSourceType = intent.getIntExtra(KEY_NAME_SOURCE, SOURCE_TYPE_MSGCENTER);
            String strImageName = intent.getStringExtra(KEY_NAME_IMAGE);
            String strContentName = intent.getStringExtra(KEY_NAME_CONTENT);
            String strNoteName = intent.getStringExtra(KEY_NAME_NOTE);

            switch (iSourceType) {
                case SOURCE_TYPE_PROFILE:
                            title = getString(R.string.index_footer_profile);
                            source = new ConsultSource("", title, customizedinfo);
                            break;
                case SOURCE_TYPE_HISTORY:
                            title = getString(R.string.order_history_page_title);
                            source = new ConsultSource("", title, customizedinfo);
                            // Attaches an order card to the consultation.
                            ProductDetail hisDetail = setHistoryInfoData(strImageName, strContentName, strNoteName);
                            source.productDetail = hisDetail;
                            break;
                case SOURCE_TYPE_PRODUCT:
                            title = getString(R.string.productdetail_page_title);
                            source = new ConsultSource("", title, customizedinfo);
                            ProductDetail prodDetail = setProductInfoData(strImageName, strContentName, strNoteName);
                            source.productDetail = prodDetail;
                            break;
                case SOURCE_TYPE_MSGCENTER:
                            title = getString(R.string.message_index_page_title);
                            source = new ConsultSource("", title, customizedinfo);
                            break;
            }
        }
        mBtnBack = (ImageView)findViewById(R.id.top_view_back);
        mBtnClose = (TextView)findViewById(R.id.top_view_close);

        mBtnBack.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added to the container, and commit schedules the transaction rather than
        // running it at once.
        ServiceMessageFragment fragment = Unicorn.newServiceFragment("title", source, null);
        fragmentTransaction.add(R.id.n7_message_onlineservice_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition( R.anim.anim_push_left_in, R.anim.anim_push_left_out);

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // caught, so closing the screen never crashes here.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            //nothing to do but avoid force close
        }
    }

    /**
     * Sends the logged-in user's profile to Unicorn. userId is set directly, and data is a JSON
     * array string of key/value items: real name, mobile phone, email and avatar. The email item
     * is marked hidden and given no value. If any item fails to serialize, the JSONException is
     * printed and setUserInfo is never called.
     */
    private void setUserInfoData(USER userInfo) {
          YSFUserInfo ysfUserInfo = new YSFUserInfo();
          ysfUserInfo.userId = userInfo.user_id;

          try {
              JSONArray itemJSONArray = new JSONArray();

              YSFUserInfoDataItem realNameItem = new YSFUserInfoDataItem();
              realNameItem.key = "real_name";
              realNameItem.value = userInfo.user_name;
              itemJSONArray.put(realNameItem.toJson());

              YSFUserInfoDataItem MobilePhoneItem = new YSFUserInfoDataItem();
              MobilePhoneItem.key = "mobile_phone";
              MobilePhoneItem.value = userInfo.mobile_phone;
              itemJSONArray.put(MobilePhoneItem.toJson());

              YSFUserInfoDataItem emailItem = new YSFUserInfoDataItem();
              emailItem.key = "email";
              emailItem.hidden = true;
              itemJSONArray.put(emailItem.toJson());

              YSFUserInfoDataItem AvatarItem = new YSFUserInfoDataItem();
              AvatarItem.key = "avatar";
              AvatarItem.value = userInfo.user_headimg;
              itemJSONArray.put(AvatarItem.toJson());

              ysfUserInfo.data = itemJSONArray.toString();

              Logger.i(itemJSONArray.toString());

              Unicorn.setUserInfo(ysfUserInfo);
          } catch (JSONException e) {
            e.printStackTrace();
          }
    }

    /**
     * Builds the order card. It is set to always send, has a fixed order title, and its
     * description is the order-number label plus the content extra. Description, note and picture
     * are each set only when their extra is non-null and non-empty, so missing extras leave those
     * fields unset.
     */
    private ProductDetail setHistoryInfoData(String strImageName, String strContentName, String strNoteName) {
        ProductDetail.Builder builder = new ProductDetail.Builder();
        builder.setAlwaysSend(true);

        builder.setTitle(getString(R.string.message_onlineservice_page_order));
        if (strContentName != null && !strContentName.isEmpty()) {
            builder.setDesc(getString(R.string.message_onlineservice_page_order_sn) + strContentName);
        }
        if (strNoteName != null && !strNoteName.isEmpty()) {
            builder.setNote(strNoteName);
        }
        if (strImageName != null && !strImageName.isEmpty()) {
            builder.setPicture(strImageName);
        }

        return builder.create();
    }

    /**
     * Same as the order card, except the title is the product label and the content extra becomes
     * the description unchanged.
     */
    private ProductDetail setProductInfoData(String strImageName, String strContentName, String strNoteName) {
        ProductDetail.Builder builder = new ProductDetail.Builder();
        builder.setAlwaysSend(true);

        builder.setTitle(getString(R.string.message_onlineservice_page_product));
        if (strContentName != null && !strContentName.isEmpty()) {
            builder.setDesc(strContentName);
        }
        if (strNoteName != null && !strNoteName.isEmpty()) {
            builder.setNote(strNoteName);
        }
        if (strImageName != null && !strImageName.isEmpty()) {
            builder.setPicture(strImageName);
        }

        return builder.create();
    }

    @Override
    public void onClick(View v)
    {
        // Back and close behave the same: both go through the overridden finish.
        switch (v.getId())
        {
            case R.id.top_view_back:
            {
                this.finish();
            }
            break;

            case R.id.top_view_close:
            {
                this.finish();
            }
            break;
        }
    }
}
