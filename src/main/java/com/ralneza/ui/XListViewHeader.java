/*
 * Tracks how far the refresh header is pulled open and which of three states it is in: normal,
 * ready (pulled past the refresh height) or refreshing. pull() resizes the content and picks
 * normal or ready from the new height, release() turns ready into refreshing and settles the
 * height at the refresh height or 0, and finish() returns to normal and collapsed. The visible
 * height lives only in the content's layout params, so getVisibleHeight reads it back from there.
 */
package com.ralneza.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralneza.app.R;

/**
 * Pull-down header shared by XListView, its variants and XScrollView. Its visible height follows
 * the finger; past the height of its content a release starts a refresh, which stays shown until
 * finish() is called.
 */
class XListViewHeader extends LinearLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    private View mContent;
    private TextView mHint;
    private TextView mTime;
    private ProgressBar mProgress;
    private int mState = STATE_NORMAL;
    /**
     * The height a pull must exceed to become ready, and the height the header holds during a
     * refresh.
     */
    private int mRefreshHeight;

    XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.xlistview_header, this);
        mContent = findViewById(R.id.xlistview_header_content);
        mHint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mTime = (TextView) findViewById(R.id.xlistview_header_time);
        mProgress = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        // The layout gives the content its full height; that height is the refresh threshold,
        // and the header starts collapsed.
        mRefreshHeight = mContent.getLayoutParams().height;
        setVisibleHeight(0);
    }

    int getVisibleHeight() {
        return mContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // Clamped at 0 so pushing up past fully closed leaves the header collapsed, not negative:
        // from a visible height of 10, a delta of -25 gives 0.
        lp.height = Math.max(0, height);
        mContent.setLayoutParams(lp);
    }

    /** Grows or shrinks the header by delta px while the finger moves. */
    void pull(float delta) {
        setVisibleHeight((int) (getVisibleHeight() + delta));
        // During a refresh a pull still resizes the header, but its state and hint stay put.
        if (mState != STATE_REFRESHING) {
            setState(getVisibleHeight() > mRefreshHeight ? STATE_READY : STATE_NORMAL);
        }
    }

    boolean isReady() {
        return mState == STATE_READY;
    }

    boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /**
     * Called when the finger lifts. Returns true when this release starts a refresh; the header
     * then keeps its content height, otherwise it collapses.
     */
    boolean release() {
        boolean start = mState == STATE_READY;
        if (start) {
            setState(STATE_REFRESHING);
        }
        // A refresh begun earlier also snaps back to mRefreshHeight here, even when this release
        // did not start it.
        setVisibleHeight(mState == STATE_REFRESHING ? mRefreshHeight : 0);
        return start;
    }

    /** Ends a refresh and collapses the header. */
    void finish() {
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }

    void setTime(String time) {
        mTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
    }

    private void setState(int state) {
        // Skipping unchanged states keeps pull(), which calls this on every move, from setting the
        // hint text again each time.
        if (state == mState) {
            return;
        }
        mState = state;
        mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHint.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHint.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHint.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }
}
