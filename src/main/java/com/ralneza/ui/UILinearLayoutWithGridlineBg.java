/*
 * Draws a LinearLayout's background as a grid of evenly spaced vertical and horizontal lines,
 * solid or dashed, over a solid fill. The look is read from XML attributes, and a stroke Paint is
 * built once in the constructor. On a size change the line counts are recomputed and the grid is
 * rendered into an off-screen bitmap of the view's size. onDraw then copies that bitmap under the
 * children.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralneza.app.R;
import com.orhanobut.logger.Logger;

public class UILinearLayoutWithGridlineBg extends LinearLayout {

    private Context mContext;
    private int mBackGroundColor;
    private float mLineGap;
    private float mLineDashGap;
    private float mLineDashWidth;
    private int mLineColor;
    private float mLineWidth;
    private boolean mIsDashLine = false;
    private Paint mPaint;
    private Path mPath;
    /**
     * Cached grid image, exactly mWidth by mHeight; null until the first non-zero size arrives.
     */
    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;

    private static final float DEFAULT_LINE_GAP = 5;
    private static final float DEFAULT_LINE_DASHGAP = 0;
    private static final float DEFAULT_LINE_DASHWIDTH = 0;
    private static final float DEFAULT_LINE_WIDTH = 1;
    private static final int DEFAULT_LINE_COLOR = 0xFFF1F1F1;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFFFFFFFF;

    /**
     * Set by calculate(), which sizes them from the view's width and height and the line step.
     */
    private int mNumHorizontalLine;
    private int mNumVerticalLine;
    /**
     * Set only when a new bitmap is created, telling getMagicDrawingCache to paint it.
     */
    private boolean mIsdirty;
    private Bitmap.Config mBitmapQuality;

    public UILinearLayoutWithGridlineBg(Context context) {
        this(context, null);
    }

    public UILinearLayoutWithGridlineBg(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UILinearLayoutWithGridlineBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before the attributes are read, because dp2Px below goes through
        // mContext.
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UILinearLayoutWithGridlineBg, defStyleAttr ,0);
        // Attributes are read by index from R.styleable.UILinearLayoutWithGridlineBg, and the dp
        // defaults are converted to pixels.
        mBackGroundColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        mLineGap = typedArray.getDimension(5, dp2Px(DEFAULT_LINE_GAP));
        mLineDashGap = typedArray.getDimension(4, dp2Px(DEFAULT_LINE_DASHGAP));
        mLineDashWidth = typedArray.getDimension(3, dp2Px(DEFAULT_LINE_DASHWIDTH));
        mLineWidth = typedArray.getDimension(6, dp2Px(DEFAULT_LINE_WIDTH));
        mLineColor = typedArray.getColor(1, DEFAULT_LINE_COLOR);
        mIsDashLine = typedArray.getBoolean(2, false);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setAntiAlias(true);

        // The dash pattern, mLineDashWidth on and mLineDashGap off, is fixed here; setIsDashLine
        // and the dash setters do not change the paint later.
        if (mIsDashLine)
            mPaint.setPathEffect(new DashPathEffect(new float[]{mLineDashWidth, mLineDashGap}, 0));

        mPath = new Path();
        mBitmapQuality = Bitmap.Config.ARGB_8888;

        //The flag that enables or disables drawing operations on this view.
        setWillNotDraw(false);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
        Logger.i("OnSizeChanged");
        // calculate must run before getMagicDrawingCache, which draws using the counts it sets.
        calculate();
        getMagicDrawingCache();
    }

    private void calculate(){
        // One step is a gap plus a line width. For example, width 300, gap 15 and line width 3
        // give 300 / 18 = 16 after truncation, plus one, so 17 vertical lines at 15, 33, ..., 303.
        // The last one falls just past the edge and is clipped.
        mNumVerticalLine = (int)(mWidth / (mLineGap + mLineWidth)) + 1;
        mNumHorizontalLine = (int)(mHeight / (mLineGap + mLineWidth)) + 1;
    }

    /**
     * Recreates the bitmap only when the size changes, then redraws it; skipped for a zero width
     * or height, since Bitmap.createBitmap would throw.
     */
    private void getMagicDrawingCache(){

        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }

        if (mBitmap == null || mBitmap.getWidth() != mWidth || mBitmap.getHeight() != mHeight) {
            if (mBitmap != null && !mBitmap.isRecycled()){
                mBitmap.recycle();
            }

            mBitmap = Bitmap.createBitmap(mWidth, mHeight, mBitmapQuality);
            mIsdirty = true;
        }

        if (mIsdirty) {
            mBitmap.eraseColor(mBackGroundColor);

            Canvas canvas = new Canvas(mBitmap);

            drawBackground(canvas);
            mIsdirty = false;
        }
    }

    private void drawBackground(Canvas canvas){
        canvas.drawColor(mBackGroundColor);
        if (mIsDashLine) {
            drawDashLine(canvas);
        } else {
            drawLine(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap stays null until a non-zero size arrives, so nothing extra is drawn before
        // then.
        if (mBitmap != null)
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }


    /**
     * Solid lines start one gap in from the left and top edges and step by gap plus line width,
     * each spanning the full height or width.
     */
    private void drawLine(Canvas canvas){
        int i;
        float _offset =  mLineGap;

        for (i = 0; i < mNumVerticalLine; i++){
            canvas.drawLine(_offset, 0, _offset, mHeight, mPaint);
            _offset += (mLineGap + mLineWidth);
        }

        _offset = mLineGap;
        for (i = 0; i < mNumHorizontalLine; i++){
            canvas.drawLine(0, _offset, mWidth, _offset, mPaint);
            _offset += (mLineGap + mLineWidth);
        }
    }

    private void drawDashLine(Canvas canvas){
        int i;
        // Dashed lines start at the dash width plus half the dash gap instead of at the gap; e.g.
        // dash width 4 and dash gap 2 put the first line at 5. The step between lines is still gap
        // plus line width.
        float _offset  = mLineDashWidth + mLineDashGap/2;
        mPath.reset();

        for (i = 0; i< mNumVerticalLine; i++){
            mPath.moveTo(_offset, 0);
            mPath.lineTo(_offset, mHeight);
            _offset += (mLineGap + mLineWidth);
        }

        _offset = mLineDashWidth + mLineDashGap/2;
        for (i = 0; i< mNumHorizontalLine; i++){
            mPath.moveTo(0, _offset);
            mPath.lineTo(mWidth, _offset);
            _offset += (mLineGap + mLineWidth);
        }
        // All the lines are collected into one Path and stroked in a single call.
        canvas.drawPath(mPath, mPaint);
    }



    /**
     * Rounds to the nearest pixel for non-negative input; e.g. density 1.5 and 5 dp give 7.5 + 0.5
     * = 8.
     */
    public int dp2Px(float dpVal){
        return (int) (mContext.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    /**
     * Inverse of dp2Px with the same rounding; e.g. 8 px at density 1.5 gives 5.33 + 0.5,
     * truncated to 5.
     */
    public int px2Dp(float pxVal){
        return (int) (pxVal / mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public float getLineGap() {
        return mLineGap;
    }

    /**
     * Setters only store the field. They do not update mPaint, recompute the line counts or redraw
     * the cached bitmap. A new gap or width is used only when the next size change runs calculate,
     * and the paint keeps the settings taken in the constructor.
     */
    public void setLineGap(float lineGap) {
        this.mLineGap = lineGap;
    }

    public float getLineDashGap() {
        return mLineDashGap;
    }

    public void setLineDashGap(float lineDashGap) {
        this.mLineDashGap = lineDashGap;
    }

    public float getLineDashWidth() {
        return mLineDashWidth;
    }

    public void setLineDashWidth(float lineDashWidth) {
        this.mLineDashWidth = lineDashWidth;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        this.mLineColor = lineColor;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public boolean getIsDashLine() {
        return mIsDashLine;
    }

    public void setIsDashLine(boolean isDashLine) {
        this.mIsDashLine = isDashLine;
    }

    public int getBkColor() {
        return mBackGroundColor;
    }

    /**
     * The background color is baked into the bitmap when it is painted, so a new value shows only
     * after the bitmap is rebuilt for a new size.
     */
    public void setBkColor(int backGroundColor) {
        this.mBackGroundColor = backGroundColor;
    }

}
