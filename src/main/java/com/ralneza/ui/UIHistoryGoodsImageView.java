/*
 * An ImageView for goods thumbnails that can draw a rounded border behind the picture and a small
 * outlined, rounded tag with text in its bottom-right corner. Sizes, colors and text come from XML
 * attributes, with dp defaults turned into pixels in the constructor. onSizeChanged records the
 * bounds and works out the tag rectangle and text baseline, and onDraw only reads them. showBorder
 * and showFlag redraw only when the value actually changes. The border is on by default, while the
 * tag starts hidden whatever the XML says.
 */
package com.ralneza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralneza.app.R;
import com.ralneza.util.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class UIHistoryGoodsImageView extends ImageView {

    /**
     * Colors are ARGB with full alpha.
     */
    private static final int DEFAULT_BORDER_COLOR = 0xffe9e9e9;
    private static final int DEFAULT_FLAG_FALG_COLOR = 0xffff3674;

    private static final float DEFAULT_BORDER_CORNER_RADIUS = 5.0f;
    private static final float DEFAULT_BORDER_WIDTH = 1.0f;

    private static final float DEFAULT_FLAG_BORDER_CORNER_RADIUS = 60.0f;
    private static final float DEFAULT_FLAG_BORDER_WIDTH = 0.5f;

    private static final float DEFAULT_FLAG_MARGIN_BOTTOM = 2.0f;
    private static final float DEFAULT_FLAG_MARGIN_RIGHT = 2.0f;
    private static final float DEFAULT_FLAG_WIDTH = 18.0f;
    private static final float DEFAULT_FLAG_HEIGHT = 14.0f;
    private static final float DEFAULT_FLAG_TEXTSIZE = 9.0f;

    /**
     * Every size field below holds pixels once the constructor has run.
     */
    private int flag_width;
    private int flag_heigth;
    private String flag_text;
    private float flag_text_size;
    private int flag_margin_right;
    private int flag_margin_bottom;
    private int flag_color;
    private int flag_border_width;
    private int flag_border_corner_radius;
    private boolean mShowBorder;
    private int border_width;
    private int border_color;
    private int border_corner_radius;
    private boolean mShowFlag;

    private Paint mPaint;

    private RectF mRect;
    private RectF mRectFlag;

    private float mTextBaseY;

    public UIHistoryGoodsImageView(Context context) {
        this(context, null);
    }

    public UIHistoryGoodsImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHistoryGoodsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIHistoryGoodsImageView, defStyleAttr, 0);
        flag_width = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_flag_width,
                DensityUtil.dp2px(context, DEFAULT_FLAG_WIDTH));
        flag_heigth = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_flag_height,
                DensityUtil.dp2px(context, DEFAULT_FLAG_HEIGHT));
        // Null when the attribute is absent. drawFlag then draws the tag's outline with no text.
        flag_text = typedArray.getString(R.styleable.UIHistoryGoodsImageView_ui_time_flag_text);
        // getDimensionPixelSize yields whole pixels, which Paint then uses as the text size.
        flag_text_size = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_flag_text_size,
                DensityUtil.dp2px(context, DEFAULT_FLAG_TEXTSIZE));
        flag_margin_right = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_flag_margin_right,
                DensityUtil.dp2px(context, DEFAULT_FLAG_MARGIN_RIGHT));
        flag_margin_bottom = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_flag_margin_bottom,
                DensityUtil.dp2px(context, DEFAULT_FLAG_MARGIN_BOTTOM));
        flag_color = typedArray.getColor(R.styleable.UIHistoryGoodsImageView_ui_time_flag_color,
                DEFAULT_FLAG_FALG_COLOR);
        flag_border_width = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_flag_border_width,
                DensityUtil.dp2px(context, DEFAULT_FLAG_BORDER_WIDTH));
        flag_border_corner_radius = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_flag_border_corner_radius,
                DensityUtil.dp2px(context, DEFAULT_FLAG_BORDER_CORNER_RADIUS));
        mShowBorder = typedArray.getBoolean(R.styleable.UIHistoryGoodsImageView_ui_time_border_show, true);
        border_width = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_border_width,
                DensityUtil.dp2px(context, DEFAULT_BORDER_WIDTH));
        border_color = typedArray.getColor(R.styleable.UIHistoryGoodsImageView_ui_time_border_color,
                DEFAULT_BORDER_COLOR);
        border_corner_radius = typedArray.getDimensionPixelSize(R.styleable.UIHistoryGoodsImageView_ui_time_border_corner_radius,
                DensityUtil.dp2px(context, DEFAULT_BORDER_CORNER_RADIUS));
        typedArray.recycle();
        // One Paint is shared by the border stroke, the tag stroke and the tag text. Each draw
        // method sets its own style, color and width before drawing, so the order of those setters
        // matters.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextSize(flag_text_size);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mRect = new RectF();
        mRectFlag = new RectF();
        // Callers must call showFlag(true) to reveal the tag.
        mShowFlag = false;
    }

    public void showBorder(boolean bShowBorder) {
        if (mShowBorder != bShowBorder) {
            mShowBorder = bShowBorder;
            invalidate();
        }
    }

    public void showFlag(boolean bShowFlag) {
        if (mShowFlag != bShowFlag) {
            mShowFlag = bShowFlag;
            invalidate();
        }
    }

    /**
     * Only runs when the view is larger than the tag in both directions and the tag sizes are
     * positive. Otherwise mRectFlag keeps its last value, which starts empty, so drawFlag draws
     * nothing. Example: a 100x100 px view, a 36x28 px tag, a 4 px margin and no padding give left
     * 60, top 68, right 96 and bottom 96.
     */
    private void calcFlagRect() {
        if ((mRect.width() > flag_width) && (mRect.height() > flag_heigth)
                && flag_width > 0 && flag_heigth > 0) {
            mRectFlag.set(mRect.width() - (float)flag_margin_right - (float) flag_width - (float)getPaddingRight(),
                    mRect.height() - (float)flag_margin_bottom - (float)flag_heigth - (float)getPaddingBottom(),
                    mRect.width() - (float)flag_margin_right - (float)getPaddingRight(),
                    mRect.height() - (float)flag_margin_bottom - (float)getPaddingBottom());
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            // Centers the font's top-to-bottom box inside the tag. Half the leftover height is
            // subtracted from the tag's bottom, then the part of the font below its baseline.
            // Example: bottom 96, tag height 28, font height 20 and fontMetrics.bottom 4 give a
            // baseline of 96 - 4 - 4 = 88.
            mTextBaseY = mRectFlag.bottom - (mRectFlag.height() - fontHeight) / 2.0f - fontMetrics.bottom;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are view-local and ignore padding, so the border traces the full view edge. The
        // stroke is centered on that edge, so part of it falls outside the view. Only the tag
        // position subtracts padding.
        mRect.set(0.0f, 0.0f, (float)w, (float)h);
        calcFlagRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn before the image so the picture paints over its inner half. The tag
        // is drawn after so it sits on top.
        if (mShowBorder)
            drawBorder(canvas);
        super.onDraw(canvas);
        if (mShowFlag)
            drawFlag(canvas);
    }

    private void drawBorder(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(border_color);
        mPaint.setStrokeWidth(border_width);
        canvas.drawRoundRect(mRect, border_corner_radius, border_corner_radius, mPaint);
    }

    private void drawFlag(Canvas canvas) {
        // Guards against the case where calcFlagRect never fitted the tag.
        if ((mRectFlag.height() > 0.0f) && (mRectFlag.width() > 0.0f)) {
            mPaint.setColor(flag_color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(flag_border_width);
            canvas.drawRoundRect(mRectFlag, flag_border_corner_radius, flag_border_corner_radius, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            // With Align.CENTER, the x given below is the text's horizontal middle.
            if (flag_text != null)
                canvas.drawText(flag_text, mRectFlag.left + mRectFlag.width() / 2.0f,
                        mTextBaseY, mPaint);
        }
    }
}
