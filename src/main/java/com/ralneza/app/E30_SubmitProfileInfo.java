/*
 * Collects a real name and an ID card number from the logged-in user, sends them to the server,
 * and marks the cached user as card-set on success. onCreate attaches TextWatchers that toggle
 * each field's clear icon, shows the session user's mobile number, and routes the clicks of the
 * change row, both clear icons and the submit button through onClick. submit validates both fields
 * locally, then calls AddUserInfo on a lazily created UserInfoModel that reports back to this
 * activity. The reply arrives in OnMessageResponse, which either shows the server's error text or
 * updates and saves the session user before calling goNext. The mobile number cannot be edited
 * here; its row offers a call to customer service instead.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.ui.CheckBaseActivity;
import com.ralneza.ui.UIConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class E30_SubmitProfileInfo extends CheckBaseActivity implements View.OnClickListener, BusinessResponse
{
    @Override
    public String getTitleText()
    {
        return getString(R.string.profile_submit_info_page_title);
    }


    private TextView mobile_text;
    private LinearLayout mobile_change;
    private EditText name_edit;
    private ImageView name_delete;
    private EditText idcard_edit;
    private ImageView idcard_delete;
    private Button submit;

    /**
     * Created on the first submit and then reused, so this activity is registered as response
     * listener only once however many times submit is tapped.
     */
    private UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e30_submit_profile_info_activity);

        this.hideMsgButton();

        mobile_text = (TextView) findViewById(R.id.e30_submit_profile_info_mobile_text);
        mobile_change = (LinearLayout) findViewById(R.id.e30_submit_profile_info_mobile_change);
        name_edit = (EditText) findViewById(R.id.e30_submit_profile_info_name);
        name_delete = (ImageView) findViewById(R.id.e30_submit_profile_info_name_delete);
        idcard_edit = (EditText) findViewById(R.id.e30_submit_profile_info_idcard);
        idcard_delete = (ImageView) findViewById(R.id.e30_submit_profile_info_idcard_delete);
        submit = (Button) findViewById(R.id.e30_submit_profile_info_submit);

        name_edit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            // Runs after every edit, including the setText("") from the clear icon, so clearing a
            // field also hides its own icon.
            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0)
                    name_delete.setVisibility(View.VISIBLE);
                else
                    name_delete.setVisibility(View.GONE);
            }
        });
        idcard_edit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0)
                    idcard_delete.setVisibility(View.VISIBLE);
                else
                    idcard_delete.setVisibility(View.GONE);
            }
        });
        // If no logged-in user data is cached, the mobile field keeps the text from the layout.
        USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
        if (userData != null)
            mobile_text.setText(userData.mobile_phone);

        mobile_change.setOnClickListener(this);
        name_delete.setOnClickListener(this);
        idcard_delete.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.e30_submit_profile_info_mobile_change:
                this.goCustomerService();
                break;
            case R.id.e30_submit_profile_info_name_delete:
                name_edit.setText("");
                break;
            case R.id.e30_submit_profile_info_idcard_delete:
                idcard_edit.setText("");
                break;
            case R.id.e30_submit_profile_info_submit:
                this.submit();
                break;
        }
    }

    /**
     * Does nothing when the configured service phone is null or empty; otherwise it asks for
     * confirmation before calling.
     */
    private void goCustomerService()
    {
        final String strPhone = ConfigModel.getInstance(this).getService_phone();
        if (strPhone != null && strPhone.length() > 0)
        {
            Resources resource = getResources();
            String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;
            UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, call, new UIConfirmDialog.MyConfirmDialogCallbackListener()
            {
                @Override
                public void OnConfirmDialogCallback(boolean bOK)
                {
                    if (bOK)
                    {
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which Android allows only with the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));
                        startActivity(intent);
                    }
                }
            });
            uiConfirmDialog.show();
        }
    }

    private void submit()
    {
        ToastView toast;

        String name = name_edit.getText().toString();
        // Only an exactly empty string is rejected; input such as a single space passes and is
        // sent as is. Each failed check shows a centred toast, focuses the offending field and
        // returns before any request is made.
        if (name.equals(""))
        {
            toast = new ToastView(this, R.string.profile_submit_info_page_error_name_empty);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            name_edit.requestFocus();
            return;
        }

        String cardNumber = idcard_edit.getText().toString();
        if (cardNumber.length() == 0)
        {
            toast = new ToastView(this, this.getString(R.string.profile_submit_info_page_error_idcardnumber_empty));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            idcard_edit.requestFocus();
            return;
        }

        if (userInfoModel == null)
        {
            userInfoModel = new UserInfoModel(this);
            userInfoModel.addResponseListener(this);
        }
        // The request completes asynchronously; this method returns at once and the outcome is
        // handled in OnMessageResponse.
        userInfoModel.AddUserInfo(name, cardNumber);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // The URL is matched by prefix, so a query string after AddUserCardNo still matches;
        // responses for other URLs are ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/AddUserCardNo"))
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            // A succeed value of 0 means failure: the server's error_desc is shown and the user
            // stays on this screen to correct the input.
            if (reStatus.succeed == 0)
            {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else
            {
                USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
                if (userData != null)
                {
                    // Saving the updated USER lets later reads of the session user see is_card_set
                    // as 1; when no session user is cached, goNext still runs.
                    userData.is_card_set = 1;
                    SESSIONv2.getInstance(this).SaveUserInfoData(userData);
                }
                this.goNext();
            }
        }
    }
}
