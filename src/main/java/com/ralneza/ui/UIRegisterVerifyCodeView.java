/*
 * A verification-code field paired with a UIVerifyCodeButton. Tapping the button asks the
 * UIRegisterActionListener to request a code, and each edit in the field is reported to the same
 * listener. The outcome of sending comes back through setVerfiyCodeSendResult, which hands it to
 * the button.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ralneza.app.R;

public class UIRegisterVerifyCodeView extends FrameLayout implements
        TextWatcher {

    private EditText input;
    private UIVerifyCodeButton verifyCodeButton;
    /**
     * Null until set. While it is null, both button clicks and text edits go unreported.
     */
    private UIRegisterActionListener mListener = null;

    public UIRegisterVerifyCodeView(@NonNull Context context) {
        this(context, null);
    }

    public UIRegisterVerifyCodeView(@NonNull Context context,
                                    @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRegisterVerifyCodeView(@NonNull Context context,
                                    @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    private void InitView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ui_register_verifycode_view, this);
        input = (EditText) view.findViewById(R.id.ui_register_verifycode_view_input);
        verifyCodeButton = (UIVerifyCodeButton) view.findViewById(R.id.ui_register_verifycode_view_button);

        input.addTextChangedListener(this);

        // This view sends nothing itself; a click only raises OnUIRegisterVerifyCodeRequest on the
        // listener.
        verifyCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnUIRegisterVerifyCodeRequest();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mListener != null) {
            mListener.OnUIRegisterInputTextChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setUIRegisterActionListener(UIRegisterActionListener listener) {
        mListener = listener;
    }

    public void setVerfiyCodeSendResult(boolean result) {
        // The boolean is passed through unchanged to the button.
        verifyCodeButton.setVerfiyCodeSendResult(result);
    }

    public String getEditText() {
        return input.getText().toString();
    }

    /**
     * strText must not be null. Non-empty text leaves the cursor after its last character.
     */
    public void setEditText(String strText) {
        input.setText(strText);
        if (strText.length() > 0)
            input.setSelection(strText.length());
    }
}
