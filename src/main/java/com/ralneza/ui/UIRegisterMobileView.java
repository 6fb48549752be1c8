/*
 * A mobile-number field with a clear button. It inflates an EditText and an ImageButton into this
 * FrameLayout and acts as the field's TextWatcher and focus listener. Text changes are forwarded
 * to the optional UIRegisterActionListener. The clear button is shown only while the field holds
 * text, and it is hidden whenever focus leaves.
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
import android.widget.ImageButton;

import com.ralneza.app.R;

public class UIRegisterMobileView extends FrameLayout implements
        TextWatcher, View.OnFocusChangeListener {

    private EditText input;
    private ImageButton delete_all;
    /**
     * Null until set; onTextChanged skips the notification while it is null.
     */
    private UIRegisterActionListener mListener = null;

    public UIRegisterMobileView(@NonNull Context context) {
        this(context, null);
    }

    public UIRegisterMobileView(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRegisterMobileView(@NonNull Context context,
                                @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    private void InitView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The ids looked up below must exist in this layout, because the listener setup that
        // follows dereferences both views.
        View view = inflater.inflate(R.layout.ui_register_mobile_view, this);
        input = (EditText) view.findViewById(R.id.ui_register_mobile_view_input);
        delete_all = (ImageButton) view.findViewById(R.id.ui_register_mobile_view_deleteall);

        input.addTextChangedListener(this);
        input.setOnFocusChangeListener(this);

        delete_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mListener != null) {
            mListener.OnUIRegisterInputTextChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            delete_all.setVisibility(View.VISIBLE);
        } else {
            delete_all.setVisibility(View.GONE);
        }
    }

    private void deleteAll() {
        // Going through setText notifies the listener, and afterTextChanged then hides this
        // button.
        input.setText("");
    }

    public String getEditText() {
        return input.getText().toString();
    }

    /**
     * strText must not be null. A non-empty value puts the cursor at its end; for example, "13800"
     * puts it at index 5.
     */
    public void setEditText(String strText) {
        input.setText(strText);
        if (strText.length() > 0)
            input.setSelection(strText.length());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (getEditText().isEmpty()) {
                delete_all.setVisibility(View.GONE);
            } else {
                delete_all.setVisibility(View.VISIBLE);
            }
        } else {
            delete_all.setVisibility(View.GONE);
        }
    }

    public void setUIRegisterActionListener(UIRegisterActionListener listener) {
        mListener = listener;
    }
}
