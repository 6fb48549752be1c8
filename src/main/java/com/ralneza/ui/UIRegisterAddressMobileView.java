/*
 * Builds a text field with a clear button. It inflates a layout holding an EditText and an
 * ImageButton into this FrameLayout, then registers itself as the field's text and focus listener.
 * Every edit is passed to the optional UIRegisterActionListener. afterTextChanged and
 * onFocusChange show the clear button only while the field holds text, and focus changes also hide
 * it when focus leaves.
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

public class UIRegisterAddressMobileView extends FrameLayout implements
        TextWatcher, View.OnFocusChangeListener {
    private EditText input;
    private ImageButton delete_all;
    /**
     * Null until setUIRegisterActionListener is called; onTextChanged checks for null, so edits
     * made before then are not reported.
     */
    private UIRegisterActionListener mListener = null;

    public UIRegisterAddressMobileView(@NonNull Context context) {
        this(context, null);
    }

    public UIRegisterAddressMobileView(@NonNull Context context,
                                       @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRegisterAddressMobileView(@NonNull Context context,
                                       @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    private void InitView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ui_register_address_mobile_view,
                this);
        input = (EditText) view
                .findViewById(R.id.ui_register_address_mobile_view_input);
        delete_all = (ImageButton) view
                .findViewById(R.id.ui_register_address_mobile_view_deleteall);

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
        // Setting empty text runs the TextWatcher chain: the listener is notified, and
        // afterTextChanged hides the clear button.
        input.setText("");
    }

    public String getEditText() {
        return input.getText().toString();
    }

    /**
     * strText must not be null, since its length is read. Non-empty text moves the cursor to the
     * end; for example, "138" puts it at index 3.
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
