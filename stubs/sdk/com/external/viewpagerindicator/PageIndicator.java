// Small replacement of the app's copy of ViewPagerIndicator's PageIndicator: the served library's
// interface (com.viewpagerindicator, apklib 2.4.1) under the package the code imports.
package com.external.viewpagerindicator;

public interface PageIndicator extends com.viewpagerindicator.PageIndicator {
}
