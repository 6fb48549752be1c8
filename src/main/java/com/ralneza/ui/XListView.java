package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh and a "load more" footer. Pulling down at the top past the
 * header's height and letting go calls onRefresh(); a click on the footer, or a pull up at the
 * end, calls onLoadMore(). The owner ends each with stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    // The finger moves this many times as far as the header grows.
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private XListViewHeader mHeader;
    private XListViewFooter mFooter;
    private boolean mFooterAdded = false;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    /** Loads the next page once the last row scrolls into view; off unless a subclass turns it on. */
    protected boolean mAutoLoadEnable = false;
    private float mLastY = -1;
    private float mPullUpDistance = 0;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeader = new XListViewHeader(context);
        addHeaderView(mHeader, null, false);
        mFooter = new XListViewFooter(context);
        mFooter.setContentClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooter.setShown(false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (mAutoLoadEnable && visibleItemCount < totalItemCount
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes after any footer the owner added first, so it stays the last row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            mHeader.finish();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            mFooter.finish();
        }
        mFooter.setShown(enable);
    }

    /** Shows the current time as the time of the last refresh. */
    public void setRefreshTime() {
        mHeader.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    public void stopRefresh() {
        mHeader.finish();
    }

    public void stopLoadMore() {
        mFooter.finish();
    }

    /** Tells the listener to reload; subclasses with another listener type override it. */
    protected void invokeRefresh() {
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /** Tells the listener to load the next page; subclasses with another listener type override it. */
    protected void invokeLoadMore() {
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mFooter.isLoading() || mHeader.isRefreshing()) {
            return;
        }
        mFooter.setLoading();
        invokeLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
                if (mPullRefreshEnable && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || (dy > 0 && !canScrollVertically(-1)))) {
                    mHeader.pull(dy / PULL_RATIO);
                    setSelection(0);
                    return true;
                }
                if (mPullLoadEnable && dy < 0 && !canScrollVertically(1)) {
                    mPullUpDistance -= dy / PULL_RATIO;
                    mFooter.setReady(mPullUpDistance > mFooter.getThreshold());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPullRefreshEnable && mHeader.getVisibleHeight() > 0 && mHeader.release()) {
                    invokeRefresh();
                }
                if (mPullUpDistance > mFooter.getThreshold()) {
                    startLoadMore();
                } else {
                    mFooter.setReady(false);
                }
                mPullUpDistance = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
