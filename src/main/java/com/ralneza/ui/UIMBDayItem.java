/*
 * Shows one goods entry with its image, short name, cash-back text, validity line and three action
 * buttons, and reports taps on the row or a button to one UIMBItemActionListener along with the
 * item last given to setData. setData fills the views and switches between the expired look
 * (status 20) and the valid look. It then starts a repeating vertical shake on the expired hint
 * icon. That animator is kept in the hint view's tag, so startAnim and stopAnim can find and
 * cancel it. The shake stops when the window goes GONE, on detach, and while an XScrollView
 * scrolls, and it starts again when scrolling goes idle.
 */
package com.ralneza.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexGoodsItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIMBDayItem extends LinearLayout implements View.OnClickListener, XScrollView.OnXScrollListener{

    private View root_view;
    private ImageView image;
    private TextView name;
    private TextView cash_back;
    private TextView expired_time;
    private ImageView expired_status;
    private ImageView expired_hint;

    private ImageButton exchange;
    private ImageButton wechatAdv;
    private ImageButton addToCart;

    /**
     * Item from the latest setData call, passed unchanged with every click callback; it is null
     * until setData runs.
     */
    private MajorBusinessIndexGoodsItem mData;
    private UIMBItemActionListener mListener = null;

    public UIMBDayItem(Context context) {
        this(context,null);
    }

    public UIMBDayItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UIMBDayItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the shake; INVISIBLE leaves it running.
        if(visibility == View.GONE) {
            stopAnim();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the infinite animator so it does not keep running after the view leaves the
        // hierarchy.
        stopAnim();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void InitView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout directly to this LinearLayout, so the
        // lookups below search its children.
        View view = layoutInflater.inflate(R.layout.ui_mb_day_item, this);

        root_view = view.findViewById(R.id.ui_mb_day_item_root);
        image = (ImageView)view.findViewById(R.id.ui_mb_day_item_image);
        name = (TextView)view.findViewById(R.id.ui_mb_day_item_name);
        cash_back = (TextView)view.findViewById(R.id.ui_mb_day_item_cashback);
        expired_time = (TextView)view.findViewById(R.id.ui_mb_day_item_expiredtime);
        expired_status = (ImageView)view.findViewById(R.id.ui_mb_day_item_expired_status);
        expired_hint = (ImageView)view.findViewById(R.id.ui_mb_day_item_expired_hint);

        exchange = (ImageButton)view.findViewById(R.id.ui_mb_day_item_exchange);
        wechatAdv = (ImageButton)view.findViewById(R.id.ui_mb_day_item_wechatadv);
        addToCart = (ImageButton)view.findViewById(R.id.ui_mb_day_item_addtocart);

        // All four clickable views share onClick, which tells them apart by id.
        root_view.setOnClickListener(this);
        exchange.setOnClickListener(this);
        wechatAdv.setOnClickListener(this);
        addToCart.setOnClickListener(this);
    }

    public void setActionListener(UIMBItemActionListener listener) {
        this.mListener = listener;
    }

    /**
     * The item must be non-null because its fields are read at once; calling this again on the
     * same view resets text, flags, visibility and the running animation.
     */
    public void setData(MajorBusinessIndexGoodsItem itemData) {
        this.mData = itemData;

        ImageLoader.getInstance().displayImage(itemData.goods_image, image, MeishiApp.options);
        name.setText(itemData.goods_name_abbr);
        // The cash-back amount is appended straight after the localized prefix string, with no
        // separator added here.
        cash_back.setText(getContext().getString(R.string.majorbusiness_page_cashback_desc) +
                            itemData.cash_back
                        );

        // status 20: expired
        if(itemData.main_wares_status == 20) {
            expired_time.setText(getContext().getString(R.string.majorbusiness_page_mb_expired_desc));

            expired_status.setVisibility(View.VISIBLE);
            expired_hint.setVisibility(View.VISIBLE);

            // setFlags replaces the paint's whole flag set, so strike-through and anti-aliasing
            // are set together.
            cash_back.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        else {
            // Valid items show a prefix followed by DateUtil's short duration text for
            // main_wares_valid_period.
            expired_time.setText(getContext().getString(R.string.majorbusiness_page_mb_expired_prefix) +
                    DateUtil.getTimeDurationShort(itemData.main_wares_valid_period));

            // Resetting to anti-aliasing alone clears a strike-through left by an earlier expired
            // item shown in this view.
            cash_back.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            expired_status.setVisibility(View.GONE);
            expired_hint.setVisibility(View.GONE);
        }

        // The exchange button is enabled only when DateUtil.isTodayModay() returns true, and a
        // disabled button sends no EXCHANGE callback.
        if(DateUtil.isTodayModay()) {
            exchange.setEnabled(true);
        }
        else {
            exchange.setEnabled(false);
        }

        // Runs after the visibility changes above because startAnim starts the shake only when the
        // hint is visible.
        startAnim();
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one ActionType, and clicks from any other view fall through with no
        // callback.
        switch (v.getId()) {
            case R.id.ui_mb_day_item_root:
                OnDetail();
                break;
            case R.id.ui_mb_day_item_addtocart:
                OnAddToCart();
                break;
            case R.id.ui_mb_day_item_wechatadv:
                OnWechatAdv();
                break;
            case R.id.ui_mb_day_item_exchange:
                OnExchange();
                break;
        }
    }

    private void OnAddToCart() {
        // Each On* helper sends this view, its ActionType and mData, and does nothing when no
        // listener is set.
        if(null != mListener) mListener.OnActionCallback(
                this,
                UIMBItemActionListener.ActionType.ADDTOCART,
                mData
                );
    }

    private void OnWechatAdv() {
        if(null != mListener) mListener.OnActionCallback(
                this,
                UIMBItemActionListener.ActionType.WECHATADV,
                mData
                );
    }

    private void OnExchange() {
        if(null != mListener) mListener.OnActionCallback(
                this,
                UIMBItemActionListener.ActionType.EXCHANGE,
                mData
                );
    }

    private void OnDetail() {
        if(null != mListener) mListener.OnActionCallback(
                this,
                UIMBItemActionListener.ActionType.DETAIL,
                mData
                );
    }

    /**
     * Builds a one-second shake of the given view by the mb_day_item_anim_distance dimension but
     * does not start it. The holder drives TRANSLATION_Y: the view reaches -delta (up) at 100 ms
     * and +delta at 260 ms, keeps alternating every 160 ms until +delta at 900 ms, and returns to
     * 0 at 1000 ms.
     */
    public static ObjectAnimator nope(View view) {
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.mb_day_item_anim_distance);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0)
        );

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).
                setDuration(1000);

        // The 2000 ms delay applies once after start(); with the infinite repeat that startAnim
        // sets, later cycles run back to back.
        animator.setStartDelay(2000);

        return animator;
    }

    private void startAnim() {
        // Cancels any animator left by an earlier call first, so repeated setData or idle-scroll
        // events do not leave two infinite shakes running on the hint.
        ObjectAnimator prev = (ObjectAnimator)expired_hint.getTag();
        if(prev != null) {
            prev.cancel();
            expired_hint.setTag(null);
        }
        if(expired_hint.getVisibility() == View.VISIBLE) {
            ObjectAnimator nop = nope(expired_hint);
            nop.setRepeatCount(ObjectAnimator.INFINITE);
            nop.setRepeatMode(ObjectAnimator.RESTART);

            // Keeping the animator in the hint's tag is what lets stopAnim and the next startAnim
            // find and cancel it.
            expired_hint.setTag(nop);

            nop.start();
        }
    }

    private void stopAnim() {
        // Skips hidden hints: after setData hides the hint, startAnim has already cleared the tag.
        if(expired_hint.getVisibility() == View.VISIBLE) {

            clearAnimation();

            ObjectAnimator nop = (ObjectAnimator)expired_hint.getTag();
            if(nop != null) {
                nop.cancel();
                expired_hint.setTag(null);
            }
        }
    }

    @Override
    public void onXScrollStateChanged(XScrollView view, int scrollState) {
        // Touch scrolling and flinging pause the shake; the idle state restarts it from the
        // beginning, start delay included.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                stopAnim();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                startAnim();
                break;
        }
    }

    @Override
    public void onXScrollChanged(int l, int t, int oldl, int oldt) {

    }
}
