/*
 * Scales its measured height by mExpansion, so the children are measured at full size but the
 * frame shows only a share of them. moveTo records the target, stops any running animation, and
 * then either jumps or animates from the current value. Every value goes through setExpansion,
 * which sets visibility, requests layout and notifies the listener. mTarget rather than mExpansion
 * decides what toggle does next, so a toggle during an animation reverses it.
 */
package com.ralneza.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that shows a share of its content's height, from 0 (collapsed, the start) to 1
 * (expanded). toggle() and setExpanded() move between the two ends and report every step.
 */
public class UIExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        public void onExpansionUpdate(float expansionFraction);
    }

    /**
     * Animation length in milliseconds.
     */
    private static final long DURATION = 300;

    /**
     * Fraction now shown, 0 to 1; it starts collapsed.
     */
    private float mExpansion = 0f;
    /** The end the layout is at or moving to. */
    private float mTarget = 0f;
    private ValueAnimator mAnimator;
    private OnExpansionUpdateListener mListener;

    public UIExpandableLayout(Context context) {
        super(context);
    }

    public UIExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        mListener = listener;
    }

    public void setExpanded(boolean expand) {
        moveTo(expand ? 1f : 0f, false);
    }

    /** Expands a collapsed (or collapsing) layout, and collapses it otherwise. */
    public void toggle(boolean animate) {
        moveTo(mTarget == 1f ? 0f : 1f, animate);
    }

    private void moveTo(float target, boolean animate) {
        mTarget = target;
        if (mAnimator != null) {
            // Stops the old animator's updates so two animations never write mExpansion at once.
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        // Starts from the current fraction, so a reversal mid-way runs back from where the layout
        // is.
        mAnimator = ValueAnimator.ofFloat(mExpansion, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setExpansion(float expansion) {
        // Repeated values are skipped, so the listener never hears the same fraction twice;
        // setExpanded(false) on a fresh layout therefore leaves its visibility as it was.
        if (expansion == mExpansion) {
            return;
        }
        mExpansion = expansion;
        // GONE at 0 also removes the frame's space from the parent's layout.
        setVisibility(expansion == 0f ? GONE : VISIBLE);
        requestLayout();
        if (mListener != null) {
            mListener.onExpansionUpdate(expansion);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: content measured at 200 px with expansion 0.5 gives a height of 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mExpansion));
    }
}
