/*
 * Adds a second listener type that carries an id. invokeRefresh and invokeLoadMore first run
 * XListView's versions, which tell any listener set with setXListViewListener(IXListViewListener),
 * and then call the cart listener. Both listeners can be set at once, and both are told.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView whose listener is told which list is asking: the id given with the listener comes
 * back in onRefresh(id) and onLoadMore(id), so one screen can serve several lists.
 */
public class XListViewCart extends XListView {

    public interface IXListViewListenerCart {
        public void onRefresh(int id);

        public void onLoadMore(int id);
    }

    private IXListViewListenerCart mCartListener;
    /**
     * Passed back unchanged; it is 0 until set.
     */
    private int mListenerId;

    public XListViewCart(Context context) {
        super(context);
    }

    public XListViewCart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewCart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overloads rather than replaces the base setter, so a base listener set earlier still fires.
     */
    public void setXListViewListener(IXListViewListenerCart l, int id) {
        mCartListener = l;
        mListenerId = id;
    }

    @Override
    protected void invokeRefresh() {
        super.invokeRefresh();
        if (mCartListener != null) {
            mCartListener.onRefresh(mListenerId);
        }
    }

    @Override
    protected void invokeLoadMore() {
        super.invokeLoadMore();
        if (mCartListener != null) {
            mCartListener.onLoadMore(mListenerId);
        }
    }
}
