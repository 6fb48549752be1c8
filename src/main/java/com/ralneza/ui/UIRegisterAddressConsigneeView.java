/*
 * A single text field with a clear button, built from an inflated layout. Every text change is
 * reported to the optional listener. The clear button is visible only while the field has text. On
 * focus loss the button is hidden, and on focus gain it is shown only if text is present.
 * getEditText and setEditText let the host read and fill the field.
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

public class UIRegisterAddressConsigneeView extends FrameLayout implements TextWatcher, View.OnFocusChangeListener{

    private EditText      input;
    private ImageButton   delete_all;
    /**
     * Null until setUIRegisterActionListener is called; until then, text changes are not reported.
     */
    private UIRegisterActionListener mListener = null;

    public UIRegisterAddressConsigneeView(@NonNull Context context) {
        this(context,null);
    }

    public UIRegisterAddressConsigneeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UIRegisterAddressConsigneeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    private void InitView(Context context) {
        // With attachToRoot true, inflate returns this view, so the lookups find the inflated
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_register_address_consignee_view,this);
        input = (EditText)view.findViewById(R.id.ui_register_address_consignee_view_input);
        delete_all = (ImageButton)view.findViewById(R.id.ui_register_address_consignee_view_deleteall);

        input.addTextChangedListener(this);
        input.setOnFocusChangeListener(this);

        delete_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through setText, so the watcher below fires, hides the button and
                // notifies the listener.
                deleteAll();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mListener != null ) {
            mListener.OnUIRegisterInputTextChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every change, even without focus, so text set by setEditText shows the
        // button.
        if(s.length() > 0) {
            delete_all.setVisibility(View.VISIBLE);
        } else {
            delete_all.setVisibility(View.GONE);
        }
    }

    private void deleteAll() {
        input.setText("");
    }

    public String getEditText() {
        return input.getText().toString();
    }

    public void setEditText(String strText) {
        input.setText(strText);
        // Moves the cursor to the end of the new text; strText must not be null.
        if(strText.length() > 0) {
            input.setSelection(strText.length());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            if(getEditText().isEmpty()){
                delete_all.setVisibility(GONE);
            }else {
                delete_all.setVisibility(VISIBLE);
            }
        } else {
            // Leaving the field always hides the button, whatever the text.
            delete_all.setVisibility(GONE);
        }
    }

    public void setUIRegisterActionListener(UIRegisterActionListener listener){
        mListener = listener;
    }
}
