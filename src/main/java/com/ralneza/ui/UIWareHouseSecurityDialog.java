/*
 * Shows a dialog for entering a six-character security code, checks the code with the server
 * through WareHouseCenterModel, and tells the caller when the check succeeds. Typing the sixth
 * character starts the check. OnMessageResponse receives the answer: on success it dismisses the
 * dialog and notifies the listener, and on failure it shows the server's error text and empties
 * the input for another try. Typing the first character of a new attempt clears the old message.
 * The listener is only ever called with true.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UIWareHouseSecurityDialog extends Dialog implements BusinessResponse
{
    private Context mContext;
    private UISecurityCodeView input;
    private TextView errorInfo;

    private UIWareHouseCheckSecurityListener mListener;

    private WareHouseCenterModel wareHouseCenterModel;

    public interface UIWareHouseCheckSecurityListener
    {
        void OnUIWareHouseCheckSecurityCallback(boolean bSuccess);
    }

    /**
     * Content is built in the constructor, so the input and error views exist before the dialog is
     * shown.
     */
    public UIWareHouseSecurityDialog(Context context, UIWareHouseCheckSecurityListener listener)
    {
        super(context, R.style.dialog);
        this.mContext = context;
        this.mListener = listener;

        setCustomDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard visible and resizes the window, so the dialog stays above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The layout is inflated with no parent and set as the whole content; the keyboard is
     * requested only after the input view has been found.
     */
    private void setCustomDialog()
    {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_warehouse_securitydialog,null);
        setContentView(mView);
        this.input = (UISecurityCodeView)mView.findViewById(R.id.dialog_warehouse_security_input);
        this.errorInfo = (TextView) mView.findViewById(R.id.dialog_warehouse_security_error);
        this.input.addTextChangedListener(new TextWatcher()
            {
                 @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Length 1 marks a new attempt, for example after a failure emptied the field,
                    // and clears the old message. Length 6 submits the code, and lengths 2 to 5 do
                    // nothing.
                    if (s.length() == 1)
                    {
                        UIWareHouseSecurityDialog.this.errorInfo.setText("");
                    }
                    else if (s.length() == 6)
                    {
                        String pwd = s.toString().trim();
                        CheckSecurityCode(pwd);
                    }
                }
            });
        OpenKeyBoard();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Responses are matched by URL prefix, and responses to any other URL are ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/VerifySafetyPassword"))
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));

            // Only succeed == 1 counts as success; any other value takes the failure branch.
            if (reStatus.succeed == 1)
            {
                this.dismiss();
                this.mListener.OnUIWareHouseCheckSecurityCallback(true);
            }
            else
            {
                this.errorInfo.setText(reStatus.error_desc);
                // Emptying the field fires afterTextChanged with length 0, which neither branch
                // handles, so the error stays visible until the next character is typed.
                this.input.setText("");
            }
        }
    }

    public void OpenKeyBoard()
    {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even though the user did not explicitly request it.
        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
    }

    private void CheckSecurityCode(String SecurityCode)
    {
        // The model is created and registered once, on the first check, so later attempts reuse it
        // without adding this listener twice.
        if (wareHouseCenterModel == null)
        {
            wareHouseCenterModel = new WareHouseCenterModel(mContext);
            wareHouseCenterModel.addResponseListener(this);
        }
        wareHouseCenterModel.CheckSecurityPassword(SecurityCode);
        // The checking message stays until OnMessageResponse replaces it or closes the dialog.
        this.errorInfo.setText(R.string.warehouse_unlock_dialog_checking);
    }
}
