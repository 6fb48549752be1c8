// Small replacement of the app's TabPageIndicatorSeckill (a custom ViewPagerIndicator variant in
// no library), written from its callers: flash-sale tabs titled with a time and a state on two
// lines ("10:00\n抢购中").
package com.external.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class TabPageIndicatorSeckill extends TabPageIndicator {

    public TabPageIndicatorSeckill(Context context) {
        super(context);
    }

    public TabPageIndicatorSeckill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setTabMaxLines(2);
    }
}
