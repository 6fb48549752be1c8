/*
 * Overlays a small white, upward-pointing filled triangle at the bottom centre of an ordinary
 * ImageView whenever the arrow flag is on, and rebuilds the triangle's outline on every size
 * change.
 */
package com.ralneza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralneza.util.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class UIHomeIndexSpecialImageView extends ImageView {

    private int mWidth;
    private int mHeight;

    private static final int DEFAULT_ARROW_HEIGHT = 6;

    private boolean mShowArrowFlag  =false;
    private Paint mPaint = new Paint();
    private Path mPath;

    /**
     * Pixel value used as both half the triangle's base and its height, fixed at construction from
     * DEFAULT_ARROW_HEIGHT through DensityUtil.dp2px.
     */
    private int mArrowHeight;

    public UIHomeIndexSpecialImageView(Context context) {
        this(context, null);
    }

    public UIHomeIndexSpecialImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHomeIndexSpecialImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);

        mPath = new Path();
        mArrowHeight = DensityUtil.dp2px(context,DEFAULT_ARROW_HEIGHT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        calcPath();
    }

    /**
     * Puts the base on the bottom edge and the apex one arrow height up; e.g. width 200 and arrow
     * height 12 give corners (88, h), (100, h - 12) and (112, h). The last lineTo returns to the
     * start, closing the outline for the FILL paint.
     */
    private void calcPath() {
        mPath.reset();
        mPath.moveTo(mWidth / 2 - mArrowHeight, mHeight);
        mPath.lineTo(mWidth / 2, mHeight - mArrowHeight);
        mPath.lineTo(mWidth / 2 + mArrowHeight, mHeight);
        mPath.lineTo(mWidth / 2 - mArrowHeight, mHeight);
    }

    /**
     * Only stores the flag and requests no redraw, so the change shows on the next draw pass.
     */
    public void showArrowFlag(boolean showArrowFlag){
        mShowArrowFlag = showArrowFlag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mShowArrowFlag) {
            // Drawn after super.onDraw so the triangle sits on top of the image.
            canvas.drawPath(mPath, mPaint);
        }
    }
}
