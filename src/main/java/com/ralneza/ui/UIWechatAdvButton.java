/*
 * A button-like layout that folds by sliding most of its width to the right and expands by sliding
 * back, using a view translate animation. mStatus records the last requested state, so calling
 * folder or expand twice in a row starts only one animation. Width is read at call time, so before
 * layout the width is 0 and nothing visibly moves.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.ralneza.app.R;

/**
 * 可向右平移收起、再平移展开的按钮
 */
public class UIWechatAdvButton extends LinearLayout
{
    /**
     * With a width of 200 px, folding moves the view 160 px.
     */
    private static final float TRANSLATE_PROPORTION = 0.8f;   //收起时平移的宽度比例
    private static final int ANIMATION_DURAION = 300;               //消失/展现的动画持续时间

    private static final int STATUS_EXPAND = 0;
    private static final int STATUS_FOLDER = 1;
    /**
     * Starts expanded, so the first expand call does nothing.
     */
    private int mStatus = STATUS_EXPAND;


    private Context mContext;

    public UIWechatAdvButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitView(context);
    }

    public UIWechatAdvButton(Context context)
    {
        this(context, null);
    }

    public UIWechatAdvButton(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void InitView(Context context)
    {
        this.setBackgroundResource(R.drawable.wechat_adv_button_bg);
        LayoutInflater.from(context).inflate(R.layout.ui_wechat_adv_button, this);
    }

    public void folder()
    {
        int viewWidth = this.getWidth();

        if (mStatus != STATUS_FOLDER)
        {
            mStatus = STATUS_FOLDER;
            // The cast truncates: 157 px × 0.8 = 125.6, which moves 125 px.
            int lengthToMove = (int) (viewWidth * TRANSLATE_PROPORTION);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, lengthToMove, 0, 0);
            translateAnimation.setDuration(ANIMATION_DURAION);
            // Fill-after keeps the drawn position at the end offset; a view animation moves only
            // the drawing, so the layout bounds and touch area stay where they were.
            translateAnimation.setFillAfter(true);
            this.startAnimation(translateAnimation);
        }
    }

    public void expand()
    {
        int viewWidth = this.getWidth();

        if (mStatus != STATUS_EXPAND)
        {
            mStatus = STATUS_EXPAND;
            int lengthToMove = (int) (viewWidth * TRANSLATE_PROPORTION);
            // Starts from an offset recomputed from the current width, so if the width changed
            // since folding, the animation starts from a different point than where folding ended.
            TranslateAnimation translateAnimation = new TranslateAnimation(lengthToMove, 0, 0, 0);
            translateAnimation.setDuration(ANIMATION_DURAION);
            translateAnimation.setFillAfter(true);
            this.startAnimation(translateAnimation);
        }
    }
}
