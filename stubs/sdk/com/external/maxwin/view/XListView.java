// Small replacement of the BeeFramework copy of Maxwin's XListView (not served by any registry):
// the app's own pull-to-refresh list, com.ralneza.ui.XListViewCart, under the name and listener
// type its callers import; the id given with the listener comes back in onRefresh/onLoadMore.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralneza.ui.XListViewCart;

public class XListView extends XListViewCart {

    public interface IXListViewListener extends XListViewCart.IXListViewListenerCart {
    }

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
