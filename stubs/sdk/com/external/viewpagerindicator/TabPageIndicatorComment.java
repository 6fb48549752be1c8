// Small replacement of the app's TabPageIndicatorComment (a custom ViewPagerIndicator variant in
// no library), written from its callers: tabs whose titles hold a count on a second line.
package com.external.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class TabPageIndicatorComment extends TabPageIndicator {

    public TabPageIndicatorComment(Context context) {
        super(context);
    }

    public TabPageIndicatorComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setTabMaxLines(2);
    }
}
