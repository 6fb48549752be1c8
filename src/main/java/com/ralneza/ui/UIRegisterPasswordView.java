/*
 * A password field with a visibility toggle. It inflates an EditText and a UICheckImageButton,
 * reports each edit to the optional UIRegisterActionListener, and switches the field between plain
 * and masked display when the button's checked state changes. getEditText returns the raw
 * characters however they are displayed.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ralneza.app.R;

public class UIRegisterPasswordView extends FrameLayout implements
        TextWatcher, UICheckImageButton.OnCheckStateChangedListener {

    private EditText input;
    private UICheckImageButton hideButton;
    /**
     * Null until setUIRegisterActionListener runs; edits made before then are not reported.
     */
    private UIRegisterActionListener mListener = null;

    public UIRegisterPasswordView(@NonNull Context context) {
        this(context, null);
    }

    public UIRegisterPasswordView(@NonNull Context context,
                                  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRegisterPasswordView(@NonNull Context context,
                                  @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    private void InitView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ui_register_password_view, this);
        input = (EditText) view.findViewById(R.id.ui_register_password_view_input);
        hideButton = (UICheckImageButton) view
                .findViewById(R.id.ui_register_password_view_button);
        // The check button is the only control here besides the field; there is no focus listener
        // and no clear button.
        hideButton.setOnCheckStateChangedListener(this);

        input.addTextChangedListener(this);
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

    public String getEditText() {
        return input.getText().toString();
    }

    @Override
    public void onCheckStateChanged(boolean isChecked) {
        if (isChecked) {
            input.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            input.setSelection(input.length());
        } else {
            input.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            input.setSelection(input.length());
        }
    }
}
