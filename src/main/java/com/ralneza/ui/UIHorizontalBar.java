/*
 * Draws a filled bar from the left edge whose length is the current value's share of the maximum,
 * scaled to the view's width. setData stores and clamps the values and a color, then invalidates.
 * onDraw derives the pixels-per-unit ratio from the width at draw time, so a resize rescales the
 * bar without new data. A maximum of zero draws nothing.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralneza.app.R;

public class UIHorizontalBar extends View {

    private Context mContext;
    private Paint barPaint;
    private float mMaxValue;
    private float mCurValue;
    private float mRatio;
    private int mBarColor;
    /**
     * Color used by the two-argument setData, read from the first attribute of
     * R.styleable.SecurityCodeView, with DEFAULT_BAR_COLOR as the fallback.
     */
    private int mDefaultBarColor = DEFAULT_BAR_COLOR;

    private static final int DEFAULT_BAR_COLOR = 0xFFBCBCBC;

    public UIHorizontalBar(Context context) {
        this(context, null);
    }

    public UIHorizontalBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHorizontalBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaxValue = 0;
        mCurValue = 0;
        mRatio = 0;
        mContext = context;
        
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SecurityCodeView,0, 0);
        mDefaultBarColor = typedArray.getColor(0,DEFAULT_BAR_COLOR);
        typedArray.recycle();

        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(mDefaultBarColor);
    }

    public void setData(float fMaxValue,float fCurValue){
        setData(fMaxValue,fCurValue,mDefaultBarColor);
    }

    /**
     *
     * @param fMaxValue 0为不显示
     */
    public void setData(float fMaxValue,float fCurValue,int nBarColor){
        // Negative inputs are clamped to zero, so a negative maximum hides the bar just as zero
        // does.
        mMaxValue = fMaxValue;
        if (mMaxValue <0)
            mMaxValue = 0;
        mCurValue = fCurValue;
        if (mCurValue <0)
            mCurValue = 0;
        mBarColor = nBarColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Pixels per unit of value; e.g. width 300, max 50 and current 20 give a ratio of 6 and a
        // 120-pixel bar. The guard keeps a zero maximum from being divided by.
        mRatio = mMaxValue > 0 ? width / mMaxValue : 0;
        if (mRatio>0){
            RectF rect = new RectF(0, 0 , mCurValue * mRatio, height);
            // mBarColor is always set by the time this runs, because a positive ratio needs a
            // positive mMaxValue, which only setData assigns.
            barPaint.setColor(mBarColor);
            canvas.drawRect(rect, barPaint);
        }
    }
}
