// Small replacement of the app's copy of ViewPagerIndicator's TabPageIndicator: the served
// library's view (com.viewpagerindicator, apklib 2.4.1) under the package the code imports. Its
// tabs get the library's tab style through a theme overlay, so the activity's theme need not
// name it.
package com.external.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralneza.app.R;

public class TabPageIndicator extends com.viewpagerindicator.TabPageIndicator implements PageIndicator {

    public TabPageIndicator(Context context) {
        super(new ContextThemeWrapper(context, R.style.ViewPagerIndicatorTabOverlay));
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.ViewPagerIndicatorTabOverlay), attrs);
    }

    /** The tab views (TextViews), in page order. */
    protected ViewGroup getTabLayout() {
        return (ViewGroup) getChildAt(0);
    }

    /** Lets each tab title take up to lines lines ("全部\n(12)"). */
    protected void setTabMaxLines(int lines) {
        ViewGroup tabs = getTabLayout();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView) {
                ((TextView) tabs.getChildAt(i)).setMaxLines(lines);
            }
        }
    }
}
