/*
 * Wraps a ListView around an XPullHelper that owns the header and footer views. Touches go to the
 * helper first; it asks through the Host callbacks whether the list is at its top or bottom, and
 * calls back into invokeRefresh or invokeLoadMore. The list itself adds the header in init and the
 * footer on the first setAdapter, forwards scroll events to the owner's listener, and passes stop
 * and enable calls on to the helper. Subclasses change who is told by overriding invokeRefresh and
 * invokeLoadMore.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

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

    private IXListViewListener mListener;
    /**
     * The owner's scroll listener, held here because the listener actually set on ListView is the
     * wrapper from init.
     */
    private OnScrollListener mScrollListener;
    private XPullHelper mPull;
    /**
     * Keeps a later setAdapter from adding the footer a second time.
     */
    private boolean mFooterAdded = false;
    /** Loads the next page once the last row scrolls into view; off unless a subclass turns it on. */
    protected boolean mAutoLoadEnable = false;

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
        mPull = new XPullHelper(context, new XPullHelper.Host() {
            @Override
            public boolean atTop() {
                // At the top means the first row, the header, is visible with nothing above it.
                return getFirstVisiblePosition() == 0 && !canScrollVertically(-1);
            }

            @Override
            public boolean atBottom() {
                // Also true for a list shorter than the screen.
                return !canScrollVertically(1);
            }

            @Override
            public void onRefresh() {
                invokeRefresh();
            }

            @Override
            public void onLoadMore() {
                invokeLoadMore();
            }

            @Override
            public void onOverRange(boolean overRange) {
            }
        });
        // Added with no data and not selectable, and before any adapter, because older ListView
        // versions require headers to be added before setAdapter.
        addHeaderView(mPull.header, null, false);
        // Calls super directly because this class's own setOnScrollListener only stores the
        // owner's listener.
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
                // Example: with 20 rows and 8 visible from 12, 12 + 8 >= 20 starts a load; a list
                // that fits on screen never auto-loads. The counts include the header and footer.
                if (mAutoLoadEnable && visibleItemCount < totalItemCount
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mPull.startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes after any footer the owner added first, so it stays the last row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mPull.footer, null, false);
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
        mPull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setPullLoadEnable(enable);
    }

    /** Shows the current time as the time of the last refresh. */
    public void setRefreshTime() {
        mPull.setRefreshTime(null);
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper consumes the event while it is pulling; otherwise the list scrolls as usual.
        if (mPull.onTouch(ev)) {
            // The header grows at the top of the list, so the list stays there.
            setSelection(0);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
