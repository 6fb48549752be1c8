/*
 * A text field with a clear button, built from an inflated layout, with a hint drawn at a fixed
 * size. Every text change notifies the optional listener. The clear button appears only while
 * there is text, and only while focused if focus has changed since then. On focus loss the button
 * hides, and on focus gain it shows only if the field has text. getEditText and setEditText give
 * the host read and write access to the field's contents.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ralneza.app.R;

public class UIRegisterAddressDetailView extends FrameLayout implements TextWatcher, android.view.View.OnFocusChangeListener{

    private EditText      input;
    private ImageButton   delete_all;
    /**
     * Null until setUIRegisterActionListener is called; until then, edits go unreported.
     */
    private UIRegisterActionListener mListener = null;

    public UIRegisterAddressDetailView(@NonNull Context context) {
        this(context,null);
    }

    public UIRegisterAddressDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UIRegisterAddressDetailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    private void InitView(Context context) {
        // Inflating with this as root and attachToRoot true returns this view, so the lookups
        // below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_register_address_detail_view,this);
        input = (EditText)view.findViewById(R.id.ui_register_address_detail_view_input);
        delete_all = (ImageButton)view.findViewById(R.id.ui_register_address_detail_view_deleteall);

        input.addTextChangedListener(this);
        input.setOnFocusChangeListener(this);

        delete_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") triggers the text watcher, which hides the button and notifies the
                // listener.
                deleteAll();
            }
        });

        SpannableString ss = new SpannableString(this.getContext().getString(R.string.register_address_page_address_detail_hint));
        // The second argument true makes 22 a size in dip. The span covers the whole hint and is
        // wrapped in an immutable SpannedString before setHint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(22,true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ssf = new SpannedString(ss);
        input.setHint(ssf);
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
        // Fires on programmatic changes too, so setEditText with text shows the button even
        // without focus.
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
        // Places the cursor after the last character; a null strText throws on length().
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
            // Losing focus hides the button regardless of content.
            delete_all.setVisibility(GONE);
        }
    }

    public void setUIRegisterActionListener(UIRegisterActionListener listener){
        mListener = listener;
    }
}
