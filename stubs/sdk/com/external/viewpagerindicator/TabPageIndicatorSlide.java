// Small replacement of the app's TabPageIndicatorSlide (a custom ViewPagerIndicator variant in no
// library), written from its callers: tabs with a bar under the selected one that slides along
// as the pages are dragged.
package com.external.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TabPageIndicatorSlide extends TabPageIndicator {

    private static final float BAR_HEIGHT_DP = 3f;
    private static final int BAR_COLOR = 0xFFE4393C;

    private final Paint mBarPaint = new Paint();
    private int mScrollPosition = 0;
    private float mScrollOffset = 0f;

    public TabPageIndicatorSlide(Context context) {
        super(context);
        init();
    }

    public TabPageIndicatorSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBarPaint.setColor(BAR_COLOR);
        setWillNotDraw(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        mScrollPosition = item;
        mScrollOffset = 0f;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ViewGroup tabs = getTabLayout();
        if (tabs == null || mScrollPosition >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(mScrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mScrollOffset > 0f && mScrollPosition + 1 < tabs.getChildCount()) {
            View next = tabs.getChildAt(mScrollPosition + 1);
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        float barHeight = BAR_HEIGHT_DP * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - barHeight, right, getHeight(), mBarPaint);
    }
}
