/*
 * A list-row view for one major-business goods item: it shows the item's image, name, cash-back
 * and status, and reports taps on the row and its buttons to a UIMBItemActionListener together
 * with the bound data. setData must run first, because it stores the data that every callback
 * passes on and decides whether the row is expired. Only expired rows get the swipe behaviour.
 * dispatchTouchEvent slides the row content (itemRoot) left to reveal the remove panel, and it
 * shares the swipe state, velocity tracker and open flag with resetState and CloseOpenItem.
 * CloseOpenItem slides the row back and clears that state.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexGoodsItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.DateUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIMBNormalItem extends LinearLayout implements View.OnClickListener {
    private ImageView image;
    private TextView name;
    private TextView cash_back;
    private TextView statusDesc;
    private Button renewal;
    private Button wechatAdv;
    private Button addToCart;
    private RelativeLayout itemRoot;
    private LinearLayout remove_container;
    private LinearLayout remove;

    /**
     * Duration of the open and close slide animations, taken from the platform's short animation
     * time.
     */
    private long mAnimationTime;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;

    /**
     * Set on ACTION_DOWN inside itemRoot and cleared by resetState; the UP and MOVE branches act
     * on the row only while it is non-null.
     */
    private SwipeableViewPair mViewPair;
    private VelocityTracker mVelocityTracker;
    private State mState;
    private float mDownX;

    /**
     * A value below 2 means "not measured yet". The real width of the remove container is read on
     * the first touch, because the view has no width when it is constructed.
     */
    private int mViewWidth;
    private boolean mIsOpened;

    /**
     * Set by setData. Swipe handling in dispatchTouchEvent runs only while this is true.
     */
    private boolean mIsExpired;

    private UIMBItemActionListener mListener;

    private enum State {
        IDLE,
        SWIPING
    }

    private MajorBusinessIndexGoodsItem mData;

    public UIMBNormalItem(Context context) {
        this(context, null);
    }

    public UIMBNormalItem(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UIMBNormalItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Start closed and idle with no listener. The width of 1 is the "unmeasured" marker that
        // ACTION_DOWN checks.
        mIsOpened = false;
        mViewWidth = 1;
        mState = State.IDLE;
        mIsExpired = false;

        mListener = null;

        InitView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean ret = false;

        // Rows that are not expired skip all swipe logic and dispatch normally.
        if (mIsExpired)
        {
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_DOWN: {
                    int[] location = new int[2];
                    this.getLocationOnScreen(location);

                    int left = location[0];
                    int top = location[1];

                    // Convert the raw screen position into this view's coordinates so it can be
                    // tested against itemRoot's hit rectangle.
                    int x = (int)ev.getRawX() - left;
                    int y = (int)ev.getRawY() - top;

                    Rect rect = new Rect();
                    if (itemRoot != null) {
                        itemRoot.getHitRect(rect);

                        if (rect.contains(x, y)) {
                            // A touch on an open row only closes it. Children receive a cancel,
                            // and the event is consumed, so the tap does not also fire the row's
                            // click.
                            if (mIsOpened) {
                                CloseOpenItem();
                                MotionEvent cancelEvent = MotionEvent.obtain(ev);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                        (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                                super.dispatchTouchEvent(cancelEvent);

                                return true;
                            }

                            mViewPair = new SwipeableViewPair(itemRoot, remove);

                            // Measure the remove container lazily. If its width is still 0, the
                            // marker stays below 2 and the width is read again on the next touch.
                            if (mViewWidth < 2) {
                                mViewWidth = remove_container.getWidth();
                            }

                            mDownX = ev.getRawX();
                            mVelocityTracker = VelocityTracker.obtain();
                            mVelocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                        // 1000 gives velocities in pixels per second, the same unit as the
                        // ViewConfiguration fling limits.
                        mVelocityTracker.computeCurrentVelocity(1000);

                        float deltaX = ev.getRawX() - mDownX;
                        float velocityX = Math.abs(mVelocityTracker.getXVelocity());
                        float velocityY = Math.abs(mVelocityTracker.getYVelocity());
                        if (mViewPair != null) {
                            boolean dismiss = false;
                            // Open the row when the drag passes half the panel width (integer
                            // division: a width of 201 gives 100, so a deltaX of -120 opens it),
                            // or when a fast, mostly horizontal fling past the touch slop goes
                            // left.
                            if (Math.abs(deltaX) > mViewWidth / 2 && mState == State.SWIPING) {
                                dismiss = true;
                            } else if (mMinFlingVelocity <= velocityX && velocityX <= mMaxFlingVelocity
                                    && velocityX > velocityY && Math.abs(deltaX) > mTouchSlop
                                    && deltaX < 0) {
                                dismiss = true;
                            }
                            if (dismiss) {
                                // A leftward release slides the front view to -mViewWidth, so the
                                // whole remove panel shows. resetState then clears the tracker but
                                // leaves mIsOpened set.
                                ViewPropertyAnimator.animate(mViewPair.mFrontView).translationX(deltaX >= 0 ? 0 : -mViewWidth).setDuration(mAnimationTime);

                                mIsOpened = true;

                                resetState();
                            } else {
                                // Any other release slides the row back closed.
                                CloseOpenItem();
                            }
                        }
                    }

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                        mVelocityTracker.computeCurrentVelocity(1000);

                        float deltaX = ev.getRawX() - mDownX;
                        float velocityX = Math.abs(mVelocityTracker.getXVelocity());
                        float velocityY = Math.abs(mVelocityTracker.getYVelocity());

                        // Act only after the finger passes the touch slop and moves more
                        // horizontally than vertically, so vertical list scrolling still works.
                        if (Math.abs(deltaX) > mTouchSlop && velocityX > velocityY) {
                            boolean swipingLeft = false;
                            // A left drag counts only while it stays within the panel width. With
                            // a width of 200, a deltaX of -150 drags the row, but -250 does not.
                            if (mViewPair != null && deltaX < 0 && Math.abs(deltaX) < mViewWidth) {
                                swipingLeft = true;
                            }
                            if (swipingLeft) {
                                ViewParent parent = getParent();
                                if (parent != null) {
                                    // Stop the parent list and this layout from intercepting the
                                    // rest of the gesture while the row is being dragged.
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }
                                this.changeState(State.SWIPING);
                                this.requestDisallowInterceptTouchEvent(true);
                                // Cancel the children's touch so buttons inside the row lose their
                                // pressed state and no click fires after the swipe.
                                MotionEvent cancelEvent = MotionEvent.obtain(ev);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                        (ev.getActionIndex()
                                                << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                                super.dispatchTouchEvent(cancelEvent);

                                if (swipingLeft && mState == State.SWIPING && mViewPair != null) {
                                    mViewPair.mBackView.setVisibility(View.VISIBLE);
                                    // The front view follows the finger directly. The remove panel
                                    // is made visible behind it.
                                    ViewHelper.setTranslationX(mViewPair.mFrontView, deltaX);
                                    return true;
                                }
                            } else {
                                // Horizontal movement that is rightward or past the panel width is
                                // also cancelled for the children and consumed, so the row keeps
                                // its last position.
                                MotionEvent cancelEvent = MotionEvent.obtain(ev);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                        (ev.getActionIndex()
                                                << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                                super.dispatchTouchEvent(cancelEvent);

                                return true;
                            }
                        }
                    }
                    break;
                }

                default:
                    break;
            }

            // Events not consumed above, including the DOWN that started tracking, still reach the
            // children.
            ret = super.dispatchTouchEvent(ev);
        }
        else {
            ret = super.dispatchTouchEvent(ev);
        }

        return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);

        // Close an open row when the window loses focus, so it is not left half-revealed.
        if (!hasWindowFocus && mIsOpened)
            CloseOpenItem();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    /**
     * Recycles the velocity tracker and returns to IDLE. It does not touch mIsOpened, so callers
     * set that themselves.
     */
    private void resetState() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = null;
        mDownX = 0;
        mViewPair = null;
        changeState(State.IDLE);
    }

    private void changeState(State state) {
        // A null state or the current state is ignored.
        if (state == null || mState == state) {
            return;
        }

        mState = state;
    }

    public void setActionListener(final UIMBItemActionListener listener)
    {
        mListener = listener;
    }

    /**
     * Public so owners such as the list can close the row. It hides the remove panel and animates
     * itemRoot back to zero.
     */
    public void CloseOpenItem()
    {
        remove.setVisibility(View.GONE);
        ViewPropertyAnimator.animate(itemRoot).translationX(0).setDuration(mAnimationTime);

        mIsOpened = false;
        resetState();
    }

    private void InitView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views directly to this row.
        View rootView = inflater.inflate(R.layout.ui_mb_normal_item, this);

        itemRoot = (RelativeLayout)rootView.findViewById(R.id.ui_mb_normal_item_root);
        image = (ImageView)rootView.findViewById(R.id.ui_mb_normal_item_image);
        name = (TextView)rootView.findViewById(R.id.ui_mb_normal_item_name);
        cash_back = (TextView)rootView.findViewById(R.id.ui_mb_normal_item_cashback);
        statusDesc = (TextView)rootView.findViewById(R.id.ui_mb_normal_item_statusdesc);
        renewal = (Button)rootView.findViewById(R.id.ui_mb_normal_item_renewal);
        wechatAdv = (Button)rootView.findViewById(R.id.ui_mb_normal_item_wechatadv);
        addToCart = (Button)rootView.findViewById(R.id.ui_mb_normal_item_addtocart);
        remove_container = (LinearLayout)rootView.findViewById(R.id.ui_mb_normal_item_remove_container);
        remove = (LinearLayout)rootView.findViewById(R.id.ui_mb_normal_item_remove);

        // Every clickable part routes to onClick, which maps the view id to an action type.
        itemRoot.setOnClickListener(this);
        remove.setOnClickListener(this);
        renewal.setOnClickListener(this);
        wechatAdv.setOnClickListener(this);
        addToCart.setOnClickListener(this);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // These values are scaled to the screen density, so the swipe thresholds behave the same
        // on all displays.
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mAnimationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setData(MajorBusinessIndexGoodsItem data)
    {
        // Kept so that every action callback can hand the item back to the listener.
        mData = data;

        //设置图片
        ImageLoader.getInstance().displayImage(data.goods_image, image, MeishiApp.options);

        //设置名字
        name.setText(data.goods_name_abbr);

        //设置返现信息
        cash_back.setText(getContext().getString(R.string.majorbusiness_page_cashback_desc) + data.cash_back);

        // In the expired branch, the row is dimmed, the cash-back, advert and cart buttons are
        // hidden, and only renewal remains. Its right margin is set to 0 to fill the gap.
        if (data.main_wares_status == 20)//过期
        {
            mIsExpired = true;
            statusDesc.setText(getContext().getString(R.string.majorbusiness_page_mb_expired_desc));

            image.setAlpha(0.6f);
            name.setTextColor(Color.parseColor("#c1c1c1"));

            cash_back.setVisibility(View.GONE);
            statusDesc.setTextColor(Color.parseColor("#a1a1a1"));

            wechatAdv.setVisibility(View.GONE);
            addToCart.setVisibility(View.GONE);
            renewal.setTextColor(Color.parseColor("#a1a1a1"));
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams)renewal.getLayoutParams();
            layoutParams.rightMargin = 0;
            renewal.setLayoutParams(layoutParams);
        }
        else {
            mIsExpired = false;
            // For a valid item, the status shows a prefix followed by the remaining valid period,
            // formatted by DateUtil.
            statusDesc.setText(getContext().getString(
                    R.string.majorbusiness_page_mb_expired_prefix)
                    + DateUtil.getTimeDurationShort(data.main_wares_valid_period));
        }
    }

    @Override
    public void onClick(View v) {
        // Map the clicked view's id to an action. With no listener set, every action is ignored.
        switch (v.getId()) {
            case R.id.ui_mb_normal_item_root: {
                OnDetail();
                break;
            }
            case R.id.ui_mb_normal_item_remove: {
                OnRemove();
                break;
            }
            case R.id.ui_mb_normal_item_addtocart: {
                OnAddToCart();
                break;
            }
            case R.id.ui_mb_normal_item_wechatadv: {
                OnWechatAdv();
                break;
            }
            case R.id.ui_mb_normal_item_renewal: {
                OnRenewal();
                break;
            }
            default:
                break;
        }
    }

    private void OnAddToCart()
    {
        if (mListener != null)
            mListener.OnActionCallback(this, UIMBItemActionListener.ActionType.ADDTOCART, mData);
    }

    private void OnWechatAdv()
    {
        if (mListener != null)
            mListener.OnActionCallback(this, UIMBItemActionListener.ActionType.WECHATADV, mData);
    }

    private void OnRenewal()
    {
        if (mListener != null)
            mListener.OnActionCallback(this, UIMBItemActionListener.ActionType.RENEWAL, mData);
    }

    private void OnDetail()
    {
        if (mListener != null)
            mListener.OnActionCallback(this, UIMBItemActionListener.ActionType.DETAIL, mData);
    }

    private void OnRemove()
    {
        if (mListener != null)
            mListener.OnActionCallback(this, UIMBItemActionListener.ActionType.REMOVE, mData);
    }

    /**
     * Couples the sliding front view (itemRoot) with the back view (the remove panel) that it
     * reveals. Equality and hash use both views.
     */
    private class SwipeableViewPair {
        View mBackView;
        View mFrontView;

        private SwipeableViewPair(View v1, View v2) {
            mFrontView = v1;
            mBackView = v2;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SwipeableViewPair that = (SwipeableViewPair) o;

            if (!mBackView.equals(that.mBackView)) return false;
            return mFrontView.equals(that.mFrontView);
        }

        @Override
        public int hashCode() {
            int result = mFrontView.hashCode();
            result = 31 * result + mBackView.hashCode();
            return result;
        }
    }
}
