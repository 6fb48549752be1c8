/*
 * Shows a block of text that, when longer than a set number of lines, starts collapsed to that
 * many lines with a toggle icon and animates its own height when tapped. setText marks the view
 * for relayout and hides it for empty text; the next measure pass finds the full text height and
 * the collapsed height and shows the icon only when the text has more lines than the limit. A
 * click flips the collapsed flag, saves it for the current list position, and runs a value
 * animator that drives both the layout height and the text's maximum height, telling the listener
 * when it ends.
 */
package com.ralneza.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIExpandableTextView extends LinearLayout implements android.view.View.OnClickListener {
    private static final int DEFAULT_ANIM_DURATION = 200;
    private static final int MAX_COLLAPSED_LINES = 2;


    protected TextView mTvContent;
    protected ImageView mTvExpandCollapse;
    private int mMaxCollapsedLines;
    private int mAnimationDuration;
    private Drawable mExpandDrawable,mCollapseDrawable;
    protected View rootView;
    /**When expand/collapse, whether is collapsing*/
    private boolean mCollapsed = true;

    /**
     * Collapsed flag per list position, read by setText(text, position), which treats positions
     * never stored as collapsed.
     */
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    private OnExpandStateChangeListener mListener;
    /**
     * Set by setText and cleared by the next onMeasure, which then redoes the line-count checks.
     */
    private boolean mRelayout;
    private int  mCollapsedHeight;
    private int  mTextHeightWithMaxLines;
    /**
     * Gap between the text's bottom and this view's bottom, subtracted from the animated height to
     * get the text's maximum height.
     */
    private int  mMarginBetweenTxtAndBottom;
    private boolean mAnimating;
    private int contentTextColor;
    private float contentTextSize;

    public UIExpandableTextView(Context context) {
        this(context, null);
    }

    public UIExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UIExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    private void init(AttributeSet attrs) {
        mCollapsedStatus = new SparseBooleanArray();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.UIExpandableTextView);
        mMaxCollapsedLines = typedArray.getInt(0, MAX_COLLAPSED_LINES);
        mAnimationDuration = typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        mExpandDrawable = typedArray.getDrawable(2);
        mCollapseDrawable = typedArray.getDrawable(3);
        if (mExpandDrawable == null) {
            mExpandDrawable = ContextCompat.getDrawable(getContext(),R.drawable.collapse);
        }
        if (mCollapseDrawable == null) {
            mCollapseDrawable = ContextCompat.getDrawable(getContext(),R.drawable.expand);
        }
        contentTextColor = typedArray.getColor(4, ContextCompat.getColor(getContext(), R.color.gray));
        // The default 14 is used as pixels, since getDimension returns it unchanged and the value
        // goes straight to the text paint.
        contentTextSize = typedArray.getDimension(5, 14);

        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        // The view stays hidden until setText gives it non-empty text.
        setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are added only here, after XML inflation, so for a view built in code
        // mTvContent and the icon stay null; getText is the only method that checks for that.
        findViews();
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ui_expandable_textview, this);
        mTvContent = (TextView) findViewById(R.id.ui_expandable_textview_text);
        // The listener is on the whole layout, so a tap anywhere toggles, subject to the icon
        // check in onClick.
        setOnClickListener(this);
        mTvExpandCollapse = (ImageView) findViewById(R.id.ui_expandable_textview_collapse);

        setDrawbleAndText();
        mTvContent.setTextColor(contentTextColor);
        mTvContent.getPaint().setTextSize(contentTextSize);
    }

    @Override
    public void onClick(View view) {
        // The icon is visible only when the last relayout found more lines than the limit, so taps
        // on short text do nothing.
        if (mTvExpandCollapse.getVisibility() != View.VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        setDrawbleAndText();

        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        // While this is true, onInterceptTouchEvent takes touches away from the children.
        mAnimating = true;

        ValueAnimator valueAnimator;
        if (mCollapsed) {
            valueAnimator = new ValueAnimator().ofInt(getHeight(),mCollapsedHeight);
        }else {
            // Expanding grows the view by the text's hidden height: with the view at 80 px, the
            // text at 60 px and the full text at 200 px, the target is 80 + 200 - 60 = 220 px.
            valueAnimator = new ValueAnimator().ofInt(getHeight(),getHeight() + mTextHeightWithMaxLines - mTvContent.getHeight());
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // The text's maximum height follows the container, less the bottom gap, so lines
                // appear or disappear in step with the height.
                mTvContent.setMaxHeight(value - mMarginBetweenTxtAndBottom);
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mAnimating = false;
                if (mListener != null) {
                    mListener.onExpandStateChanged(mTvContent, !mCollapsed);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.setDuration(mAnimationDuration);
        valueAnimator.start();
    }

    /**
     * During anim, not permit parent layout to intercept this event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mAnimating;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full measuring runs once per setText; while the view is gone it is skipped and
        // mRelayout stays set until the view is shown.
        if (mRelayout && getVisibility() != View.GONE){
            mRelayout = false;

            mTvExpandCollapse.setVisibility(View.GONE);
            // Unlimited lines with the icon hidden give the text's real line count.
            mTvContent.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Text within the limit keeps the icon hidden and records no collapsed height.
            if (mTvContent.getLineCount() <= mMaxCollapsedLines) {
                return;
            }
            // Taken right after measuring with no line limit, so it is the full text height.
            mTextHeightWithMaxLines = getRealTextViewHeight(mTvContent);

            // Measured collapsed first, so that text shown expanded still has a height to
            // collapse to.
            mTvContent.setMaxLines(mMaxCollapsedLines);
            mTvExpandCollapse.setVisibility(View.VISIBLE);
            //re-measure
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Stored as the target height when onClick collapses the text.
            mCollapsedHeight = getMeasuredHeight();
            // A restored expanded state is measured again without a limit so the full text is laid
            // out.
            if (!mCollapsed) {
                mTvContent.setMaxLines(Integer.MAX_VALUE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            // Gets the margin between the TextView's bottom and the ViewGroup's bottom.
            mTvContent.post(new Runnable() {
                @Override
                public void run() {
                    mMarginBetweenTxtAndBottom = getHeight() - mTvContent.getHeight();
                }
            });
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    private static int getRealTextViewHeight(TextView textView) {
        // The top of the line at index lineCount is the bottom of the last line, giving the
        // laid-out text height; the text view must already be measured so its layout is not null.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    private void setDrawbleAndText() {
        mTvExpandCollapse.setImageDrawable(mCollapsed ? mCollapseDrawable : mExpandDrawable);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.mListener = listener;
    }

    public void setText(CharSequence text) {
        // Makes the next onMeasure redo the line checks for the new text.
        mRelayout = true;
        mTvContent.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Sets the state that setText(text, position) restores for that position. */
    public void setCollapsed(int position, boolean collapsed) {
        mCollapsedStatus.put(position, collapsed);
    }

    public void setText(CharSequence text, int position) {
        mPosition = position;
        mCollapsed = mCollapsedStatus.get(position, true);
        // The listener finds the position in the text view's tag.
        mTvContent.setTag(position);

        // Clears any view animation before the state is reset for the new text.
        clearAnimation();
        setDrawbleAndText();
        setText(text);
        // The animation leaves a fixed height in the layout params and a maximum text height, so
        // both are reset to wrap the new text. Layout params must already be set.
        mTvContent.setMaxHeight(Integer.MAX_VALUE);
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        return mTvContent == null ? "" : mTvContent.getText();
    }

    public static interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        public void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
