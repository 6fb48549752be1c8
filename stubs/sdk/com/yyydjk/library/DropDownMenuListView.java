// Small replacement of the app's DropDownMenuListView (a custom variant of dongjunkun's
// DropDownMenu, in no library), written from its callers: the content (a list) fills the whole
// view, and a header and the filter tabs lie over its top. The list keeps a spacer header of
// their height, which getMenuHeightbyDip() gives for the tabs.
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class DropDownMenuListView extends DropDownMenu {

    public DropDownMenuListView(Context context) {
        super(context);
    }

    public DropDownMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView, View headerView) {
        build(tabTexts, popupViews, contentView, headerView, true);
    }

    /** The height of the tab row, in dp. */
    public int getMenuHeightbyDip() {
        return MENU_HEIGHT_DP;
    }
}
