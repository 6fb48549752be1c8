/*
 * Wraps a list's scroll callbacks to drive the floating back-to-top button. It shows the button
 * once the list has scrolled past about one screen of items and hides it near the top. On each
 * scroll state change it keeps the back view showing. An optional second listener receives every
 * callback as well.
 */
package com.ralneza.ui;

import android.view.View;
import android.widget.AbsListView;

public class UIBack2TopAdvBtnScrollListener implements AbsListView.OnScrollListener {
    private UIBack2TopAdvBtn mButton;
    private final AbsListView.OnScrollListener externalListener;

    public UIBack2TopAdvBtnScrollListener(UIBack2TopAdvBtn btn) {
        mButton = btn;
        externalListener = null;
    }

    public UIBack2TopAdvBtnScrollListener(UIBack2TopAdvBtn btn, AbsListView.OnScrollListener customListener) {
        mButton = btn;
        externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
            case SCROLL_STATE_IDLE:
                // Idle, fling and touch scrolling each switch the button to its back view rather
                // than the page counter.
                if(mButton != null) mButton.showPageView(false);
                break;
            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
                if(mButton != null) mButton.showPageView(false);
                break;
            default:
                break;
        }

        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwarded before the early return below, so the external listener also sees calls for
        // empty lists.
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // With nothing visible or no items, the button keeps whatever visibility it had.
        if (visibleItemCount == 0 || totalItemCount ==0) return;
        // Example: with 6 rows on screen, the button appears when the first visible index is 6 or
        // more and is set to GONE at index 5 or less.
        if (firstVisibleItem >= visibleItemCount) {
            if(mButton != null && mButton.getVisibility() != View.VISIBLE) {
                mButton.setVisibility(View.VISIBLE);
            }
        }
        else {
            if(mButton != null && mButton.getVisibility() != View.GONE) {
                mButton.setVisibility(View.GONE);
            }
        }
    }

}
