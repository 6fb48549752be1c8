// Small replacement of the app's copy of ViewPagerIndicator's CirclePageIndicator: the served
// library's view (com.viewpagerindicator, apklib 2.4.1) under the package the code imports.
package com.external.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator implements PageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
