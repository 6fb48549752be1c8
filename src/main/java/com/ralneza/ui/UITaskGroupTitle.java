/*
 * Paints a RelativeLayout's background as a fill clipped to a rectangle with a triangular notch
 * cut upward from the bottom edge, covered by a grid of thin vertical and horizontal lines.
 * Dimensions are converted from dp in the constructor. onSizeChanged stores the new size, recounts
 * the grid lines, and rebuilds a cached bitmap. onDraw only copies that bitmap, so the path and
 * lines are drawn again only when the size changes.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*
绘制任务组标题
一个普通的Group肯定不具备画这种怪怪的图形的能力。
此类可以绘制底边带三角形缺口的gridline布局用作任务组title
 */
public class UITaskGroupTitle extends RelativeLayout {
    private int mWidth; // view宽度
    private int mHeight; // view高度
    private static final float DEFAULT_LINE_GAP = 2.0f; // 水平线之间距离
    private static final float DEFAULT_LINE_WIDTH = 1.0f; // 线宽度
    private int mLineColor;
    private float mLineGap; // 水平线之间距离
    private float mLineWidth; // 线宽度
    private float mTriangleWidth; // 三角形宽度
    private float mTriangleOffset; // 三角形距离左边缘偏移大小
    /**
     * Set by calculate from the current size; both stay 0 until the first onSizeChanged.
     */
    private int mNumHorizontalLine; // 水平线的数量。
    private int mNumVerticalLine; // 垂直线的数量。

    private Paint mPaint;
    private Path mPath; // 剪裁区域路径
    private Context mContext;
    private Bitmap.Config mBitmapQuality;
    /**
     * Cached background; it stays null before the first layout and whenever either dimension is
     * zero or less.
     */
    private Bitmap mBitmap;
    /**
     * Set only when a new bitmap is created, so a size callback with an unchanged size skips
     * redrawing.
     */
    private boolean mIsdirty;

    private final static int DEFAULT_BACKGROUND_COLOR = 0xfff2eded;
    private final static int DEFAULT_LINE_COLOR = 0xffece6e6;
    private static final float DEFAULT_TRIANGLE_WIDTH = 14f;
    private static final float DEFAULT_TRIANGLE_OFFSET = 70f;
    /**
     * The height of an equilateral triangle with side w is w * sqrt(3) / 2, which drawBackground
     * uses to place the notch's apex.
     */
    private static final float CONST_SQUARE_THREE = 1.732f; // 根号3由于等边三角形的结构，我们需要这个常量用来记录根号3.

    public UITaskGroupTitle(Context context) {
        this(context, null);
    }

    public UITaskGroupTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public UITaskGroupTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mLineGap = dp2Px(DEFAULT_LINE_GAP);
        mLineColor = DEFAULT_LINE_COLOR;
        mLineWidth = dp2Px(DEFAULT_LINE_WIDTH);
        mTriangleWidth = dp2Px(DEFAULT_TRIANGLE_WIDTH);
        mTriangleOffset = dp2Px(DEFAULT_TRIANGLE_OFFSET);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setAntiAlias(true);
        mPath = new Path();
        // ViewGroups skip onDraw by default; without this line the cached bitmap would never be
        // painted.
        setWillNotDraw(false);
        mBitmapQuality = Bitmap.Config.ARGB_8888;
    }

    // 获得背景层Bitmap cache
    private void getMagicDrawingCache() {
        // An existing bitmap is reused only when its size matches exactly; on any change, the old
        // one is recycled and a new one is made.
        if(null == mBitmap || mBitmap.getWidth() != mWidth || mBitmap.getHeight() != mHeight) {
            if (null != mBitmap && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            // With a width or height of 0, Bitmap.createBitmap throws, so no bitmap is made for an
            // empty size.
            if (mWidth <= 0 || mHeight <= 0) {
                mBitmap = null;
                return;
            }
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, mBitmapQuality);
            mIsdirty = true;
        }

        if(mIsdirty) {
            mBitmap.eraseColor(Color.TRANSPARENT);
            // The canvas is local, so the clip set in drawBackground applies only to this one
            // drawing pass into the bitmap.
            Canvas canvas = new Canvas(mBitmap);
            drawBackground(canvas);
            mIsdirty = false;
        }
    }

    /**
     * 在画布上填充底色
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        // 路径复位
        mPath.reset();
        /**
         * 使用path 绘制路径
         */
        mPath.moveTo(0f, 0f); // 此点为多边形的起点
        mPath.lineTo(mWidth, 0f);
        mPath.lineTo(mWidth, mHeight);
        // Worked example at density 2: offset 140 px and triangle width 28 px give a bottom edge
        // running to x = 168, an apex at (154, h - 24.248), since 14 * 1.732 = 24.248, and a
        // return to the bottom at x = 140.
        mPath.lineTo(mTriangleOffset + mTriangleWidth, mHeight);
        mPath.lineTo(mTriangleOffset + mTriangleWidth / 2f, mHeight - mTriangleWidth / 2f * CONST_SQUARE_THREE);
        mPath.lineTo(mTriangleOffset, mHeight);
        mPath.lineTo(0f, mHeight);
        mPath.lineTo(0f, 0f);
        // The notch lies outside the clip, so it stays transparent in the bitmap and whatever is
        // behind this view shows through.
        canvas.clipPath(mPath);
        canvas.drawColor(DEFAULT_BACKGROUND_COLOR);
        drawLine(canvas);
    }

    // 画水平线和竖线
    private void drawLine(Canvas canvas) {
        int i;
        // The first line is one gap in, and each next line is one gap plus one line width further:
        // at density 2 (gap 4 px, width 2 px), lines fall at 4, 10, 16 and so on.
        float startOffset = mLineGap;

        // 画垂直线
        for (i = 0; i < mNumVerticalLine; ++i) {
            canvas.drawLine(startOffset, 0, startOffset, mHeight, mPaint);
            startOffset += mLineGap + mLineWidth;
        }

        startOffset = mLineGap;
        // 画水平线
        for (i = 0; i < mNumHorizontalLine; ++i) {
            canvas.drawLine(0, startOffset, mWidth, startOffset, mPaint);
            startOffset += mLineGap + mLineWidth;
        }
    }

    private void calculate() {
        // Count is floor(size / pitch) + 1: a 300 px width with a 6 px pitch gives 50 + 1 = 51
        // vertical lines.
        mNumVerticalLine = (int)(mWidth / (mLineGap + mLineWidth)) + 1;
        mNumHorizontalLine = (int)(mHeight / (mLineGap + mLineWidth)) + 1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // 计算画水平和垂直线的数量，方便画线
        calculate();
        // calculate has to come first, because drawLine reads the line counts it sets.
        getMagicDrawingCache();
    }

    public int dp2Px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 dp at density 1.5 is 21.0 +
        // 0.5, which gives 21.
        return (int)(dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A ViewGroup draws itself in onDraw before its children, so the bitmap sits behind any
        // child views.
        if (null != mBitmap) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }
}
