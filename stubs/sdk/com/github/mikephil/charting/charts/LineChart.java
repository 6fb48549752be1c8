// Small replacement of MPAndroidChart (com.github.mikephil.charting, 3.0.0-beta API; not served
// by any registry), written from its callers: a line chart view that draws its data sets over a
// grid, with the left axis's labels and the x axis's labels under it. It does not zoom or drag.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Locale;

public class LineChart extends View {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mDescription = "";
    private String mNoDataText = "";
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;
    /** How much of the x range is drawn, from 0 to 1, while animateX runs. */
    private float mPhaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
        invalidate();
    }

    /** Text shown when there is no data. */
    public void setNoDataTextDescription(String text) {
        mNoDataText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawGridBackground(boolean draw) {
        mDrawGridBackground = draw;
    }

    /** The chart has no gestures of its own (no zoom, drag or highlight), so these change nothing. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * The right axis is kept only for its setters: onDraw never reads it, so it is never drawn,
     * while MPAndroidChart draws a right axis unless it is disabled.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDrawBorders(boolean draw) {
        mDrawBorders = draw;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /** Draws the lines in from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean hasData() {
        if (mData == null) {
            return false;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * density);
        if (!hasData()) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // The range of the data, widened where all values are equal.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        // The y range runs from the data's own lowest to highest value with no added room, where
        // MPAndroidChart's YAxis by default leaves 10% space above and below.
        if (maxY == minY) {
            maxY = minY + 1;
        }
        int labels = mAxisLeft.getLabelCount();
        float pad = 6 * density;
        float textHeight = mPaint.getTextSize();
        float labelWidth = 0;
        if (mAxisLeft.isEnabled()) {
            for (int i = 0; i < labels; i++) {
                labelWidth = Math.max(labelWidth, mPaint.measureText(yLabel(minY, maxY, labels, i)));
            }
        }
        float left = pad + labelWidth + (labelWidth > 0 ? pad : 0);
        float right = getWidth() - pad;
        float top = pad + textHeight / 2;
        float bottom = getHeight() - pad - (mXAxis.isEnabled() ? textHeight + pad : 0)
                - (mDescription.length() > 0 || mLegend.isEnabled() ? textHeight + pad : 0);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        // Horizontal grid lines with the left axis's labels.
        for (int i = 0; i < labels; i++) {
            float y = bottom - (bottom - top) * i / (labels - 1);
            mPaint.setColor(mAxisLeft.getGridColor());
            canvas.drawLine(left, y, right, y, mPaint);
            if (mAxisLeft.isEnabled()) {
                drawText(canvas, yLabel(minY, maxY, labels, i), left - pad, y + textHeight / 3, Paint.Align.RIGHT, mAxisLeft.getTextColor());
            }
        }
        // Vertical grid lines with the x axis's labels, one per whole x value.
        for (int x = (int) Math.ceil(minX); x <= maxX; x++) {
            float px = left + (right - left) * (x - minX) / (maxX - minX);
            mPaint.setColor(mXAxis.getGridColor());
            canvas.drawLine(px, top, px, bottom, mPaint);
            if (mXAxis.isEnabled()) {
                drawText(canvas, mXAxis.getLabel(x), px, bottom + pad + textHeight, Paint.Align.CENTER, mXAxis.getTextColor());
            }
        }
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        canvas.drawLine(left, top, left, bottom, mPaint);
        if (mDrawBorders) {
            mPaint.setColor(mBorderColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        // The lines, drawn up to the animation's phase.
        float lastX = minX + (maxX - minX) * mPhaseX;
        canvas.save();
        canvas.clipRect(left - 4 * density, 0, left + (right - left) * mPhaseX + 4 * density, getHeight());
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + (right - left) * (e.getX() - minX) / (maxX - minX);
                float py = bottom - (bottom - top) * (e.getY() - minY) / (maxY - minY);
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
                if (e.getX() > lastX) {
                    continue;
                }
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor());
                    canvas.drawCircle(px, py, 3 * density, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Values are always printed with two decimals here; MPAndroidChart formats
                    // them through the data set's value formatter.
                    drawText(canvas, String.format(Locale.CHINA, "%.2f", e.getY()), px, py - pad, Paint.Align.CENTER, set.getColor());
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * density);
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStrokeWidth(1);
        }
        canvas.restore();
        // The legend at the bottom left, the description at the bottom right.
        float textY = getHeight() - pad;
        if (mLegend.isEnabled()) {
            float x = left;
            for (ILineDataSet set : mData.getDataSets()) {
                String label = set.getLabel() == null ? "" : set.getLabel();
                drawText(canvas, "■ " + label, x, textY, Paint.Align.LEFT, set.getColor());
                x += mPaint.measureText("■ " + label) + pad;
            }
        }
        if (mDescription.length() > 0) {
            drawText(canvas, mDescription, right, textY, Paint.Align.RIGHT, Color.GRAY);
        }
    }

    /**
     * Y labels always get two decimals here; MPAndroidChart formats them through the axis's value
     * formatter.
     */
    private static String yLabel(float min, float max, int count, int index) {
        return String.format(Locale.CHINA, "%.2f", min + (max - min) * index / (count - 1));
    }

    private void drawText(Canvas canvas, String text, float x, float y, Paint.Align align, int color) {
        Paint.Style style = mPaint.getStyle();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(align);
        mPaint.setColor(color);
        canvas.drawText(text, x, y, mPaint);
        mPaint.setStyle(style);
    }
}
