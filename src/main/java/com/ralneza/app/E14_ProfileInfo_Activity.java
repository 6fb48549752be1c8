/*
 * Shows the logged-in user's name, avatar and gender from the session store and sends each change
 * to the server through UserInfoModel. The reply does not carry the sent value back, so the value
 * being sent is kept in a pending field. On a success reply the matching session field is updated
 * from that pending value, or from the reply's headimg for the avatar, then saved, and the view is
 * redrawn. Photo picking runs through GrabPhotoUtil, which gets every activity result forwarded.
 * Failures only show the server's error text and leave the session untouched.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.GenderSelectDialog;
import com.ralneza.util.GrabPhotoUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料: 头像 (GrabPhotoUtil 取图后上传)、昵称和性别 (GenderSelectDialog)。
 * 每项修改经 UserInfoModel 提交, 成功后更新 SESSIONv2 中保存的用户信息, 个人中心据此显示。
 */
public class E14_ProfileInfo_Activity extends BaseActivity implements BusinessResponse, View.OnClickListener,
        GenderSelectDialog.GenderSelectCallback, GrabPhotoUtil.GrabPhotoUtilCallback {

    /**
     * This key is handed to GrabPhotoUtil with the menu request and given back in its callback,
     * which ignores it.
     */
    private static final String HEAD_IMAGE_KEY = "head_image";

    private ImageView mAvatar;
    private EditText mNickName;
    private TextView mGenderText;

    private UserInfoModel userInfoModel;
    private GrabPhotoUtil grabPhotoUtil;

    /**
     * These hold the values sent in the last request of each kind and reach the session only when
     * the matching success reply arrives. A newer request sent before that reply replaces them;
     * mPendingGender starts at 0.
     */
    private String mPendingNickName;
    private int mPendingGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e14_profile_info);

        hideMsgButton();

        LinearLayout avatarLayout = (LinearLayout) findViewById(R.id.e14_profile_info_avatar_layout);
        mAvatar = (ImageView) findViewById(R.id.e14_profile_info_avatar);
        mNickName = (EditText) findViewById(R.id.e14_profile_info_nickname);
        Button nickNameSave = (Button) findViewById(R.id.e14_profile_info_nickname_save);
        LinearLayout genderLayout = (LinearLayout) findViewById(R.id.e14_profile_info_gender_layout);
        mGenderText = (TextView) findViewById(R.id.e14_profile_info_gender);

        avatarLayout.setOnClickListener(this);
        nickNameSave.setOnClickListener(this);
        genderLayout.setOnClickListener(this);

        userInfoModel = new UserInfoModel(this);
        userInfoModel.addResponseListener(this);

        grabPhotoUtil = new GrabPhotoUtil(this, this);

        refreshView();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.profile_info_page_title);
    }

    /**
     * Reads the session user on every call rather than caching it, so the redraw after
     * SaveUserInfoData shows the saved values. With no logged-in user the views keep what they
     * already show.
     */
    private void refreshView() {
        USER user = SESSIONv2.getInstance(this).getLogonUserInfoData();
        if (user == null) {
            return;
        }

        // Overwrites any unsaved edit in the name field with the session's name.
        mNickName.setText(user.user_name);

        if (TextUtils.isEmpty(user.user_headimg)) {
            mAvatar.setImageResource(R.drawable.profile_no_avarta_icon);
        } else {
            ImageLoader.getInstance().displayImage(user.user_headimg, mAvatar, MeishiApp.options_head);
        }

        mGenderText.setText(getGenderText(user.gender));
    }

    /**
     * Any value other than the two USER constants shows the secret text.
     */
    private String getGenderText(int gender) {
        switch (gender) {
            case USER.GENDER_MALE:
                return getString(R.string.profile_info_page_gender_male);
            case USER.GENDER_FEMALE:
                return getString(R.string.profile_info_page_gender_female);
            default:
                return getString(R.string.profile_info_page_gender_secret);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e14_profile_info_avatar_layout:
                grabPhotoUtil.ShowMenu(GrabPhotoUtil.GRABPHOTO_TYPE_HEADIMAGE, HEAD_IMAGE_KEY);
                break;

            case R.id.e14_profile_info_nickname_save:
                saveNickName();
                break;

            case R.id.e14_profile_info_gender_layout: {
                USER user = SESSIONv2.getInstance(this).getLogonUserInfoData();
                // With no logged-in user the dialog opens with 0 as the current gender.
                GenderSelectDialog dialog = new GenderSelectDialog(this, user == null ? 0 : user.gender, this);
                dialog.show();
                break;
            }

            default:
                break;
        }
    }

    private void saveNickName() {
        // Trimmed so a name made only of spaces counts as empty and no request is sent.
        String name = mNickName.getText().toString().trim();
        if (name.isEmpty()) {
            showToast(getString(R.string.profile_info_page_nickname_empty));
            return;
        }

        mPendingNickName = name;
        userInfoModel.ModifyNickName(name);
    }

    @Override
    public void OnSelectedGender(int newGender) {
        mPendingGender = newGender;
        userInfoModel.ModifyGender(newGender);
    }

    @Override
    public void onGrabPhotoUtilCallback(String key, String filePath) {
        // A null path sends no request.
        if (filePath != null) {
            userInfoModel.ModifyHeadImage(new File(filePath));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, and GrabPhotoUtil decides which ones are its own and reports
        // a picked photo through onGrabPhotoUtilCallback.
        grabPhotoUtil.OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        STATUS responseStatus = new STATUS();
        responseStatus.fromJson(jo.optJSONObject("status"));

        // Status is checked before the URL, so a failed reply to any request shows its error text.
        if (responseStatus.succeed != 1) {
            showToast(responseStatus.error_desc);
            return;
        }

        // With no session user a success is dropped silently, with no toast and no redraw.
        USER user = SESSIONv2.getInstance(this).getLogonUserInfoData();
        if (user == null) {
            return;
        }

        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/EditUserName")) {
            user.user_name = mPendingNickName;
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/EditUserGender")) {
            user.gender = mPendingGender;
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/EditUserAvatars")) {
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                // Keeps the old address when headimg is absent. If data is missing the avatar
                // stays unchanged, yet the saved toast still shows.
                user.user_headimg = data.optString("headimg", user.user_headimg);
            }
        }
        else {
            // Replies to other URLs skip the save, the toast and the redraw.
            return;
        }

        // Written back before refreshView, which reads the user from the session again.
        SESSIONv2.getInstance(this).SaveUserInfoData(user);
        showToast(getString(R.string.profile_info_page_saved));
        refreshView();
    }

    private void showToast(String text) {
        ToastView toast = new ToastView(this, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        if (userInfoModel != null) {
            // Removing the listener keeps a late reply from calling into this finished activity.
            userInfoModel.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
