/*
 * A dialog in which the user types a six-character invite code, checked with the server as soon as
 * the sixth character is entered. The text watcher calls CheckInviteCode, which lazily creates a
 * WareHouseCenterModel with this dialog as its response listener and sends the code.
 * OnMessageResponse handles the check result: success dismisses the dialog and reports true to the
 * listener, while failure shows the server's message and clears the input. The soft keyboard is
 * opened at construction, and the close icon dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UIWareHouseInviteDialog extends Dialog implements View.OnClickListener, BusinessResponse {
    public interface UIWareHouseInviteListener {
        public void OnUIWareHouseInviteCallback(boolean succeed);
    }

    private ImageView close;
    private UISecurityCodeView input;
    private TextView errorInfo;

    private WareHouseCenterModel wareHouseCenterModel;

    private Context mContext;
    private UIWareHouseInviteListener mListener;

    public UIWareHouseInviteDialog(Context context, UIWareHouseInviteListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.mListener = listener;

        setCustomDialog();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {

        case R.id.dialog_warehouse_invite_close:
            OnBack();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces the keyboard to stay visible and the window to resize above it while the dialog
        // is shown.
        super.onCreate(savedInstanceState);

        // 设置软键盘的显示模式
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_warehouse_invite_layout,
                null);
        setContentView(mView);

        close = (ImageView) mView.findViewById(R.id.dialog_warehouse_invite_close);
        input = (UISecurityCodeView) mView.findViewById(R.id.dialog_warehouse_invite_input);
        errorInfo = (TextView) mView.findViewById(R.id.dialog_warehouse_invite_error);

        close.setOnClickListener(this);

        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the first character after a failed attempt clears the old error. Only a
                // length of exactly six starts a check, so pasted text of another length is not
                // sent.
                if (s.length() == 1) {
                    errorInfo.setText("");
                } else if (s.length() == 6) {
                    CheckInviteCode(s.toString().trim());
                }
            }
        });

        OpenKeyBoard();
    }

    private void OnBack() {
        dismiss();
    }

    /**
     * The model and its listener registration are created once and reused, so repeated checks do
     * not add duplicate listeners.
     */
    private void CheckInviteCode(String inviteCode) {
        if (wareHouseCenterModel == null) {
            wareHouseCenterModel = new WareHouseCenterModel(mContext);
            wareHouseCenterModel.addResponseListener(this);
        }

        wareHouseCenterModel.CheckApplyCondition(inviteCode);
        // The checking message is shown once the request has been issued and stays until a
        // response replaces it or the dialog closes.
        errorInfo.setText(R.string.warehouse_unlock_dialog_checking);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only responses whose URL starts with the CheckApplyCondition address are handled; any
        // other response reaching this listener is ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/CheckApplyCondition")) {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));

            if (reStatus.succeed == 1) {
                dismiss();

                // The listener is notified only on success; a failure stays inside the dialog.
                mListener.OnUIWareHouseInviteCallback(true);
            } else {
                errorInfo.setText(reStatus.error_desc);
                // Clearing the input triggers afterTextChanged with length 0, which matches
                // neither branch, so the error text stays visible.
                input.setText("");
            }
        }
    }

    /**
     * Focus is requested first because the keyboard attaches to the focused input view.
     */
    public void OpenKeyBoard() {
        input.requestFocus();

        // 打开软键盘
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
    }
}
