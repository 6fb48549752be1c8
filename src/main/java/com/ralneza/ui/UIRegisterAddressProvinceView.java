/*
 * A text view that stands in for a chosen value. With no value set, it shows the hint text in the
 * hint colour and size read from its styled attributes. Once setViewText receives non-empty text,
 * it restores the text colour and size captured at construction. An opaque data object is stored
 * beside the text and cleared by reset.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ralneza.app.R;

public class UIRegisterAddressProvinceView extends AppCompatTextView {
    private static final int DEFAULT_HINT_COLOR = 0xFFEFEEEE;
    private static final int DEFAULT_HINT_SIZE = 15;

    private int mHintColor;
    private int mTextColor;
    private String mHintText;
    private float mHintSize;
    private float mTextSize;

    private String mText;
    private Object mData;

    public UIRegisterAddressProvinceView(Context context) {
        this(context, null);
    }

    public UIRegisterAddressProvinceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRegisterAddressProvinceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indices 0, 1 and 2 follow the attribute order of the UIRegisterAddressProvinceView
        // styleable. The size default of 15 is used as pixels, since setHint applies it with
        // COMPLEX_UNIT_PX.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UIRegisterAddressProvinceView, defStyleAttr, 0);
        mHintText = typedArray.getString(0);
        mHintColor = typedArray.getColor(1, DEFAULT_HINT_COLOR);
        mHintSize = typedArray.getDimensionPixelSize(2, DEFAULT_HINT_SIZE);
        typedArray.recycle();

        // These are read before setHint overwrites colour and size, so setNormalText can bring the
        // styled values back.
        mTextColor = getCurrentTextColor();
        mTextSize = getTextSize();

        setHint();
    }

    private void setHint() {
        // mText stays empty while the hint is on screen, so getViewText returns "" and not the
        // hint.
        mText = "";
        this.setText(mHintText);
        this.setTextColor(mHintColor);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHintSize);
    }

    private void setNormalText(String text) {
        mText = text;
        this.setText(mText);
        this.setTextColor(mTextColor);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    public void reset(){
        mData = null;
        setHint();
    }

    public void setViewData(Object data) {
        mData = data;
    }

    public void setViewText(String text) {
        // text must not be null. An empty string goes back to the hint, though mData is left as it
        // was.
        if(text.isEmpty()) {
            setHint();
        }else {
            setNormalText(text);
        }
    }

    public String getViewText() {return mText; }
    public Object getViewData() { return mData; }

}
