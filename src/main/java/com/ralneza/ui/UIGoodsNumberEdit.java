/*
 * A quantity stepper made of a minus button, a count and a plus button. Three states decide what
 * is shown: zero, between zero and max, and at max. setData seeds the count, max, row position and
 * listener, and must run before taps mean anything. Each accepted tap changes the count, picks the
 * new state and reports the count with the position. Moving from zero to one and back plays a
 * slide-and-spin animation on minus, and its listener calls refresh when it ends to apply the
 * state's visibility.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIGoodsNumberEdit extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView minus;
    private TextView number;
    private ImageView plus;

    private int mCurNumber;
    private int mMaxNumber;

    private enum STATUS {
        STATUS_MIN,
        STATUS_NORMAL,
        STATUS_MAX
    }

    /**
     * refresh draws from this alone. It is MIN at zero, MAX when the count has reached max, and
     * NORMAL otherwise.
     */
    private STATUS mStatus;

    public interface NumberChangedListener {
        void OnNumberChanged(UIGoodsNumberEdit obj, int position, int number);
    }

    private NumberChangedListener mListener;

    /**
     * Passed back unchanged to the listener so a caller showing many steppers can tell which row
     * changed.
     */
    private int mPostion;

    public UIGoodsNumberEdit(Context context) {
        this(context, null);
    }

    public UIGoodsNumberEdit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIGoodsNumberEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mStatus = STATUS.STATUS_MIN;
        setOrientation(LinearLayout.HORIZONTAL);
        mListener = null;
        InitView(context);
    }

    private void InitView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_goodsnumber_edit, this);
        minus = (ImageView)view.findViewById(R.id.ui_goodsnumber_edit_minus);
        number = (TextView)view.findViewById(R.id.ui_goodsnumber_edit_number);
        plus = (ImageView)view.findViewById(R.id.ui_goodsnumber_edit_plus);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        // A tap on the stepper's own area normally matches neither button id, so it lands in the
        // default branch and does nothing.
        this.setOnClickListener(this);
    }

    public void setData(int curNumber, int maxNumber, int position, NumberChangedListener listener) {
        mCurNumber = curNumber;
        mMaxNumber = maxNumber;
        mPostion = position;
        mListener = listener;
        // Zero is checked first, so a max of zero still shows the zero-state, where plus is then
        // ignored.
        if (curNumber == 0) {
            mStatus = STATUS.STATUS_MIN;
        } else if (curNumber >= maxNumber) {
            mStatus = STATUS.STATUS_MAX;
        } else {
            mStatus = STATUS.STATUS_NORMAL;
        }
        // setData never animates. It jumps straight to the state, so setData(3, 3, ...) or
        // setData(5, 3, ...) both show the disabled plus at once.
        refresh();
    }

    /**
     * In the zero-state, minus and number are INVISIBLE rather than GONE. They keep their space,
     * so plus does not move, and the animations can still read their widths.
     */
    private void refresh() {
        switch (mStatus) {
            case STATUS_MIN:
                minus.setVisibility(INVISIBLE);
                number.setVisibility(INVISIBLE);
                plus.setVisibility(VISIBLE);
                plus.setImageResource(R.drawable.cart_plus);
                break;
            case STATUS_NORMAL:
                minus.setVisibility(VISIBLE);
                number.setVisibility(VISIBLE);
                plus.setVisibility(VISIBLE);
                plus.setImageResource(R.drawable.cart_plus);
                break;
            case STATUS_MAX:
                minus.setVisibility(VISIBLE);
                number.setVisibility(VISIBLE);
                plus.setVisibility(VISIBLE);
                plus.setImageResource(R.drawable.cart_plus_disabled);
                break;
            default:
                break;
        }
        number.setText(String.valueOf(mCurNumber));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ui_goodsnumber_edit_minus:         //点击减按钮
                // Ignored in the zero-state, which also covers taps while the hide animation runs.
                if (mStatus == STATUS.STATUS_MIN) {
                    break;
                }
                // Example: a count of 1 drops to 0, the state becomes MIN and the hide animation
                // starts. minus stays visible until the animation's end calls refresh.
                mCurNumber --;
                if (mCurNumber == 0) {
                    mStatus = STATUS.STATUS_MIN;
                    startFromNormalAnimation();
                } else {
                    mStatus = STATUS.STATUS_NORMAL;
                    refresh();
                }
                number.setText(String.valueOf(mCurNumber));
                if (mListener != null) {
                    mListener.OnNumberChanged(this, mPostion, mCurNumber);
                }
                break;
            case R.id.ui_goodsnumber_edit_plus:
                // Plus in the maximum state, or in the zero-state with a max of zero, falls through
                // both branches, so the count never rises past max by clicking.
                if (mStatus == STATUS.STATUS_MIN && mCurNumber < mMaxNumber) {
                    // Starting from zero. Example with max 1: the count becomes 1, which equals
                    // max, so the state is MAX, and the reveal animation ends by showing the
                    // disabled plus.
                    mCurNumber ++;
                    if (mCurNumber == mMaxNumber) {
                        mStatus = STATUS.STATUS_MAX;
                    } else {
                        mStatus = STATUS.STATUS_NORMAL;
                    }
                    startToNormalAnimation();
                    if (mListener != null) {
                        mListener.OnNumberChanged(this, mPostion, mCurNumber);
                    }
                } else if (mStatus == STATUS.STATUS_NORMAL) {
                    // Example: with a count of 2 and a max of 3, one tap gives 3 and the state
                    // becomes MAX.
                    mCurNumber ++;
                    if (mCurNumber == mMaxNumber) {
                        mStatus = STATUS.STATUS_MAX;
                    }
                    refresh();
                    if (mListener != null) {
                        mListener.OnNumberChanged(this, mPostion, mCurNumber);
                    }
                }
                number.setText(String.valueOf(mCurNumber));
                break;
            default:
                break;
        }
    }

    /**
     * Minus starts shifted right by the combined width of minus and number, which is about where
     * plus sits. It slides back to its place over 300 ms while turning one full turn. fillAfter is
     * false, so it ends at its laid-out position.
     */
    private void startToNormalAnimation() {
        //创建一个AnimationSet对象,参数为Boolean型,
        //true表示使用Animation的interpolator,false则是使用自己的

        //平移动画
        float w_minus = minus.getWidth();
        float w_number = number.getWidth();
        float space = w_minus + w_number;
        Animation anim_translation = new TranslateAnimation(space, 0f, 0f, 0f);
        //动画执行完后是否停留在执行完的状态
        anim_translation.setFillAfter(false);
        //整个动画所花费的时间 单位：毫秒
        anim_translation.setDuration(300);

        //旋转动画
        Animation anim_Rotation = new RotateAnimation(360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //动画执行完后是否停留在执行完的状态
        anim_Rotation.setFillAfter(false);
        //整个动画所花费的时间 单位：毫秒
        anim_Rotation.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(anim_Rotation);
        animationSet.addAnimation(anim_translation);
        animationSet.setAnimationListener(toNomralAnimationListener);

        minus.startAnimation(animationSet);
    }

    /**
     * The reverse of the reveal: minus rolls right by the same distance. fillAfter is false, so
     * minus would snap back into view if the listener's refresh did not hide it at the end.
     */
    private void startFromNormalAnimation() {
        float w_minus = minus.getWidth();
        float w_number = number.getWidth();
        float space = w_minus + w_number;

        Animation anim_translation = new TranslateAnimation(0f, space, 0f, 0f);
        // 动画执行完后是否停留在执行完的状态
        anim_translation.setFillAfter(false);
        // 整个动画所花费的时间 单位：毫秒
        anim_translation.setDuration(300);

        Animation anim_Rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画执行完后是否停留在执行完的状态
        anim_Rotation.setFillAfter(false);
        // 整个动画所花费的时间 单位：毫秒
        anim_Rotation.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(anim_Rotation);
        animationSet.addAnimation(anim_translation);
        animationSet.setAnimationListener(fromNomralAnimationListener);
        minus.startAnimation(animationSet);
    }

    /**
     * onAnimationStart makes minus and number visible because the zero-state left them INVISIBLE.
     * refresh at the end applies the NORMAL or MAX look, including the plus icon.
     */
    private Animation.AnimationListener toNomralAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            minus.setVisibility(VISIBLE);
            number.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            refresh();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Only number hides at the start. minus stays visible while it rolls away, and refresh in the
     * MIN state hides it at the end.
     */
    private Animation.AnimationListener fromNomralAnimationListener  = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            number.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            refresh();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


}
