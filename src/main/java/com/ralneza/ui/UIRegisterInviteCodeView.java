/*
 * An invite-code field with a clear button. It inflates an EditText and an ImageButton into this
 * FrameLayout and listens to the field's focus and text. Each edit is reported to the optional
 * UIRegisterActionListener. The clear button is visible only while text is present, and focus
 * changes hide it whenever focus leaves.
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

public class UIRegisterInviteCodeView extends FrameLayout implements
        TextWatcher, View.OnFocusChangeListener {

    private EditText input;
    private ImageButton delete_all;
    /**
     * Stays null until setUIRegisterActionListener runs; edits made before that are dropped by the
     * null check.
     */
    private UIRegisterActionListener mListener = null;

    public UIRegisterInviteCodeView(@NonNull Context context) {
        this(context, null);
    }

    public UIRegisterInviteCodeView(@NonNull Context context,
                                    @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRegisterInviteCodeView(@NonNull Context context,
                                    @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    private void InitView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing this as root attaches the inflated children directly to this view. Both id
        // lookups below expect those children to exist in that layout.
        View view = inflater.inflate(R.layout.ui_register_invitecode_view, this);

        input = (EditText) view
                .findViewById(R.id.ui_register_invitecode_view_input);
        delete_all = (ImageButton) view
                .findViewById(R.id.ui_register_invitecode_view_deleteall);

        input.setOnFocusChangeListener(this);
        input.addTextChangedListener(this);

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
        // The resulting text change notifies the listener and, through afterTextChanged, hides the
        // clear button.
        input.setText("");
    }

    public String getEditText() {
        return input.getText().toString();
    }

    /**
     * strText must not be null. Non-empty text leaves the cursor after the last character; for
     * example, "AB12" puts it at index 4.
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
