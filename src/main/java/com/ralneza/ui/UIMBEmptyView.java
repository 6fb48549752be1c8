/*
 * Draws a placeholder for an empty list directly on a canvas: a title inside a white rounded
 * outline at 28% of the view's height, with a centred, wrapped description in translucent white
 * below it, over a fixed background drawable. The text comes from one of two string pairs chosen
 * by the day/normal mode. A tap anywhere on the view reports ADDMBDAY or ADDMBNORMAL with a null
 * item. Geometry is computed by calcTitleRect and then calcDescRect on each size or mode change,
 * and onDraw only paints the stored rectangles, baseline and StaticLayout.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ralneza.app.R;
import com.ralneza.util.DensityUtil;

public class UIMBEmptyView extends View implements View.OnClickListener{

    private static final int DEFAULT_TITLE_TEXTCOLOR = Color.WHITE;
    /**
     * ARGB white at alpha 0xCC, about 80% opacity.
     */
    private static final int DEFAULT_DESC_TEXTCOLOR = 0xCCFFFFFF;
    private static final float DEFAULT_TITLE_TEXTSIZE = 16.0f;
    private static final float DEFAULT_DESC_TEXTSIZE = 13.0f;

    /**
     * Top of the title box as a fraction of the view height, so a 400 px tall view puts the box
     * top at 112 px.
     */
    private static final float DEFAULT_TITLE_TOP_LOCATION = 0.28f;

    private float mTitleTextSize;
    private float mDescTextSize;
    private String mTitle;
    private String mDesc;

    /**
     * These sizes are in dp and go through DensityUtil.dp2px each time they are used.
     */
    private static final float DEFAULT_TITLE_HORIZONTAL_PADDING = 30f;
    private static final float DEFAULT_TITLE_VERTICAL_PADDING_TOP = 14f;
    private static final float DEFAULT_TITLE_VERTICAL_PADDING_BOTTOM = 10f;
    private static final float DEFAULT_DESC_TOP_MARGIN = 10f;

    private static final float DEFAULT_TITLE_BORDER_CORNER_RADIUS = 20f;

    private float mTitleBaseLineY;

    private RectF mTitleRect;
    private RectF mDescRect;

    /**
     * Shared by title measuring and drawing, so each user sets text size and style before relying
     * on it.
     */
    private Paint mPaint = new Paint();

    private int mWidth;
    private int mHeight;

    private StaticLayout mStaticLayout;
    /**
     * Paint for the description only; its colour and size are fixed in the constructor.
     */
    private TextPaint mTextPaint;

    private boolean mIsDayMode;

    private UIMBItemActionListener mListener;

    public UIMBEmptyView(Context context) {
        this(context,null);
    }

    public UIMBEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UIMBEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);

        mTitleTextSize = DensityUtil.dp2px(context,DEFAULT_TITLE_TEXTSIZE);
        mDescTextSize = DensityUtil.dp2px(context,DEFAULT_DESC_TEXTSIZE);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(DEFAULT_DESC_TEXTCOLOR);
        mTextPaint.setTextSize(mDescTextSize);
        mTextPaint.setStyle(Paint.Style.FILL);

        mTitleRect = new RectF();
        mDescRect = new RectF();

        // Starts in normal mode, so loadStringResource below picks the normal strings and
        // setMBMode(false) on a new view changes nothing.
        mIsDayMode = false;

        setBackgroundResource(R.drawable.ui_mb_empty_view_background);

        loadStringResource();

        setOnClickListener(this);
    }

    public void setActionListener(UIMBItemActionListener listener) {
        this.mListener = listener;
    }

    private void loadStringResource() {
        if(mIsDayMode) {
            mTitle = getContext().getString(R.string.majorbusiness_page_mbday_empty_title);
            mDesc = getContext().getString(R.string.majorbusiness_page_mbday_empty_desc);
        } else {
            mTitle = getContext().getString(R.string.majorbusiness_page_mbnormal_empty_title);
            mDesc = getContext().getString(R.string.majorbusiness_page_mbnormal_empty_desc);
        }
    }

    /**
     * Reloads strings only on a real mode change, and then measures the title and description
     * again and redraws.
     */
    public void setMBMode(boolean mbMode) {
        if(mIsDayMode != mbMode) {
            mIsDayMode = mbMode;
            loadStringResource();
            calcTitleRect();
            calcDescRect();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        // Title first, because calcDescRect reads mTitleRect.
        calcTitleRect();
        calcDescRect();
    }

    private void calcTitleRect() {
        mPaint.setTextSize(mTitleTextSize);
        float widthT = mPaint.measureText(mTitle);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Full line height from the top to the bottom metric; both vertical paddings are added to
        // it to get the box height.
        float heightT = fm.bottom - fm.top;

        float titleT = mHeight * DEFAULT_TITLE_TOP_LOCATION;
        float titleB = titleT + DensityUtil.dp2px(getContext(), DEFAULT_TITLE_VERTICAL_PADDING_TOP)
                + DensityUtil.dp2px(getContext(), DEFAULT_TITLE_VERTICAL_PADDING_BOTTOM)
                + heightT;

        // The box width follows the measured title. For example, with mWidth 720, a 60 px padding
        // and a 200 px title, the box spans 200 to 520. mWidth / 2 is integer division, so an odd
        // width rounds the centre down.
        float titleL = mWidth / 2 - DensityUtil.dp2px(getContext(), DEFAULT_TITLE_HORIZONTAL_PADDING ) - widthT / 2f;
        float titleR = mWidth / 2 + DensityUtil.dp2px(getContext(), DEFAULT_TITLE_HORIZONTAL_PADDING ) + widthT / 2f;

        mTitleRect.set(titleL, titleT, titleR, titleB);

        // fm.ascent is negative, so subtracting it places the baseline one ascent below the top
        // padding, which keeps the glyphs inside the box.
        mTitleBaseLineY = titleT - fm.ascent + DensityUtil.dp2px(getContext(), DEFAULT_TITLE_VERTICAL_PADDING_TOP);
    }

    private void calcDescRect() {
        // The description column shares the title box's left and right edges and runs from just
        // below it to the bottom of the view.
        float descT = mTitleRect.bottom + DensityUtil.dp2px(getContext(), DEFAULT_DESC_TOP_MARGIN);
        float descL = mTitleRect.left;
        float descR = mTitleRect.right;
        float descB = mHeight;

        mDescRect.set(descL,descT,descR,descB);

        // Rebuilt on every recalculation so the wrap width follows the title box; the text is
        // centred, with single line spacing, no extra spacing and no font padding.
        mStaticLayout = new StaticLayout(
                            mDesc, mTextPaint, (int)mDescRect.width(), Layout.Alignment.ALIGN_CENTER,
                                1.f, 0, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTitle(canvas);

        drawDesc(canvas);
    }

    private void drawTitle(Canvas canvas) {
        mPaint.setColor(DEFAULT_TITLE_TEXTCOLOR);
        // STROKE paints only the outline of the rounded box; FILL is set again before the text is
        // drawn.
        mPaint.setStyle(Paint.Style.STROKE);

        RectF drawRect = mTitleRect;

        canvas.drawRoundRect(drawRect,
                DensityUtil.dp2px(getContext(),DEFAULT_TITLE_BORDER_CORNER_RADIUS),
                DensityUtil.dp2px(getContext(),DEFAULT_TITLE_BORDER_CORNER_RADIUS),
                mPaint);

        //title
        mPaint.setColor(DEFAULT_TITLE_TEXTCOLOR);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTitleTextSize);

        // With CENTER alignment, x is the horizontal midpoint of the box.
        float titleCenterX = drawRect.left + drawRect.width() / 2.f;

        canvas.drawText(mTitle, titleCenterX, mTitleBaseLineY, mPaint);

    }

    private void drawDesc(Canvas canvas) {
        // Moves the canvas origin to the description box so the layout draws from its own (0,0);
        // anything drawn after this in onDraw would be shifted by the same amount.
        canvas.translate(mDescRect.left, mDescRect.top);

        mStaticLayout.draw(canvas);
    }

    @Override
    public void onClick(View v) {
        // The view passed on is this empty view itself, not a goods row.
        if(mListener != null) {
            if(mIsDayMode) {
                mListener.OnActionCallback(v, UIMBItemActionListener.ActionType.ADDMBDAY,null);
            } else {
                mListener.OnActionCallback(v, UIMBItemActionListener.ActionType.ADDMBNORMAL,null);
            }
        }
    }
}
