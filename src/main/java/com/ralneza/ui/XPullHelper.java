/*
 * Turns raw touch events into header pulls and footer pull-ups and decides when the host should
 * refresh or load more. A down event sets the reference Y; each move measures dy from the previous
 * event and feeds it to the header when pulling down at the top or while the header is open, and
 * otherwise counts upward pull at the bottom. Up or cancel releases the header and starts a load
 * if the pull-up passed the footer threshold; the host must call stopRefresh and stopLoadMore when
 * its work ends.
 */
package com.ralneza.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh and load-more behaviour that XListView and XScrollView share: it owns the
 * header and the footer, follows the finger, and asks its host to refresh or load more.
 */
class XPullHelper {

    /** The scrolling view that uses the helper. */
    interface Host {
        /** Whether the content is scrolled to its very top. */
        boolean atTop();

        /** Whether the content is scrolled to its very end. */
        boolean atBottom();

        void onRefresh();

        void onLoadMore();

        /** The header passed the refresh height (true) or fell back under it (false). */
        void onOverRange(boolean overRange);
    }

    // The finger moves this many times as far as the header grows.
    private static final float PULL_RATIO = 1.8f;

    final XListViewHeader header;
    final XListViewFooter footer;
    private final Host mHost;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    /**
     * -1 marks no gesture in progress, so a move arriving without a down event takes its own Y as
     * the start and yields dy 0.
     */
    private float mLastY = -1;
    /**
     * Total upward pull at the bottom, in the same reduced units as the header pull, compared with
     * the footer threshold.
     */
    private float mPullUpDistance = 0;

    XPullHelper(Context context, Host host) {
        mHost = host;
        header = new XListViewHeader(context);
        footer = new XListViewFooter(context);
        footer.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Loading starts off, so the footer starts collapsed to match.
        footer.setShown(false);
    }

    void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            header.finish();
        }
    }

    void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            footer.finish();
        }
        footer.setShown(enable);
    }

    void setRefreshTime(String time) {
        // With a null time, the current time formatted as year-month-day hour:minute is shown
        // instead.
        header.setTime(time != null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    void stopRefresh() {
        header.finish();
    }

    void stopLoadMore() {
        footer.finish();
    }

    /** Asks the host for the next page, unless loading is off or a load or refresh runs. */
    void startLoadMore() {
        if (!mPullLoadEnable || footer.isLoading() || header.isRefreshing()) {
            return;
        }
        footer.setLoading();
        mHost.onLoadMore();
    }

    /**
     * Follows a touch event. Returns true while the header is being pulled, when the host
     * must keep the event from its own scrolling.
     */
    boolean onTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // An open header keeps taking moves in either direction, so pushing up closes it
                // before the content scrolls. Example: a 90 px downward move at the top grows the
                // header by 50 px.
                if (mPullRefreshEnable && (header.getVisibleHeight() > 0 || (dy > 0 && mHost.atTop()))) {
                    boolean wasReady = header.isReady();
                    header.pull(dy / PULL_RATIO);
                    if (wasReady != header.isReady()) {
                        mHost.onOverRange(header.isReady());
                    }
                    return true;
                }
                if (mPullLoadEnable && dy < 0 && mHost.atBottom()) {
                    // dy is negative here, so subtracting grows the distance: a 36 px upward move
                    // adds 20.
                    mPullUpDistance -= dy / PULL_RATIO;
                    footer.setReady(mPullUpDistance > footer.getThreshold());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPullRefreshEnable && header.getVisibleHeight() > 0 && header.release()) {
                    mHost.onRefresh();
                }
                // mPullUpDistance only grows while loading is enabled, so with loading off this
                // falls to the else branch.
                if (mPullUpDistance > footer.getThreshold()) {
                    startLoadMore();
                } else {
                    footer.setReady(false);
                }
                mPullUpDistance = 0;
                break;
            default:
                break;
        }
        return false;
    }
}
