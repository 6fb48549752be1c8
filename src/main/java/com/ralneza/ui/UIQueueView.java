/*
 * Draws a horizontal bar. A rounded background fills the view, and a rounded foreground segment
 * marks the span from index to index plus length, scaled against total. setData stores the three
 * values as floats and invalidates the view so onDraw repaints.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class UIQueueView extends View{

    private Paint mPaintFg;
    private Paint mPaintBg;

    /**
     * Segment start, segment length and the total they are scaled against, all in the same units.
     */
    private float mIndex = 0.0f;
    private float mLength = 0.0f;
    private float mTotal = 0.0f;

    public UIQueueView(Context context) {
        this(context,null);
    }


    public UIQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintFg = new Paint();
        mPaintFg.setColor(Color.parseColor("#ff3674"));
        mPaintFg.setStyle(Paint.Style.FILL);
        mPaintFg.setAntiAlias(true);

        mPaintBg = new Paint();
        mPaintBg.setColor(Color.parseColor("#ededed"));
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintBg.setAntiAlias(true);
    }

    public UIQueueView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setData(int index,int length, int total) {
        mIndex = index;
        mLength = length;
        mTotal = total;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect,5,5,mPaintBg);
        // When length or total is zero or less, only the background is drawn.
        if( mLength > 0.f && mTotal > 0.f){
            // Converts units to pixels. For example, width 300 and total 10 give ratio 30, so
            // index 2 and length 3 map to left 60 and right 150.
            float ratio = width / mTotal;
            float nLeft = mIndex * ratio;
            float nRight = (mIndex + mLength) * ratio;
            // Keeps a 6-pixel segment visible when the scaled span collapses.
            if(nRight <= nLeft) {
                nRight = nLeft + 6.0f;
            }
            RectF rect1 = new RectF(nLeft, 0, nRight, height);
            canvas.drawRoundRect(rect1,5,5,mPaintFg);
        }
    }

}
