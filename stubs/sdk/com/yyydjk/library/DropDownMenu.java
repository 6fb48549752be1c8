// Small replacement of dongjunkun's DropDownMenu (com.yyydjk.library, not served by any
// registry), written from its callers: a row of filter tabs over a content view; a tab opens its
// popup view over the content under a dimmed mask, and a tap on the mask or on the tab closes it.
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends FrameLayout {

    /** Height of the tab row, in dp. */
    protected static final int MENU_HEIGHT_DP = 40;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SELECTED_TEXT_COLOR = 0xFFE4393C;
    private static final int MASK_COLOR = 0x88000000;
    private static final String ARROW = " ▾";

    private final List<TextView> mTabs = new ArrayList<TextView>();
    private final List<View> mPopups = new ArrayList<View>();
    private FrameLayout mPopupArea;
    private LinearLayout mColumn;
    private boolean mOverContent;
    /** The open tab, or -1. */
    private int mOpenTab = -1;

    public DropDownMenu(Context context) {
        super(context);
    }

    /**
     * attrs is only passed on to FrameLayout: the XML attributes the real DropDownMenu reads (text
     * size, colours, mask colour, icons, popup height) have no effect here, and the fixed
     * constants above are used instead.
     */
    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // No size check here, unlike the real setDropDownMenu, which throws
        // IllegalArgumentException when tabTexts and popupViews differ in size.
        build(tabTexts, popupViews, contentView, null, false);
    }

    /**
     * Lays the menu out. With overContent the content fills the whole view and the header, the
     * tabs and the popups lie on top of it; otherwise the content sits below the tab row.
     */
    protected void build(List<String> tabTexts, List<View> popupViews, View contentView, View header, boolean overContent) {
        removeAllViews();
        mTabs.clear();
        mPopups.clear();
        mOpenTab = -1;

        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            column.addView(header);
        }
        LinearLayout tabRow = new LinearLayout(getContext());
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < tabTexts.size(); i++) {
            tabRow.addView(newTab(tabTexts.get(i), i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        column.addView(tabRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(MENU_HEIGHT_DP)));

        FrameLayout below = new FrameLayout(getContext());
        mPopupArea = new FrameLayout(getContext());
        View mask = new View(getContext());
        mask.setBackgroundColor(MASK_COLOR);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mPopupArea.addView(mask, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popup.setBackgroundColor(0xFFFFFFFF);
            mPopupArea.addView(popup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            mPopups.add(popup);
        }
        mPopupArea.setVisibility(GONE);

        mOverContent = overContent;
        if (overContent) {
            addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            below.addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        below.addView(mPopupArea, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        column.addView(below, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mColumn = column;
        // Over the content the column takes only the room of the header and the tabs while the
        // menu is shut, so the content below stays touchable.
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                overContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView newTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_COLOR);
        tab.setText(text + ARROW);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenTab == index) {
                    closeMenu();
                } else {
                    openMenu(index);
                }
            }
        });
        mTabs.add(tab);
        return tab;
    }

    private void openMenu(int index) {
        mOpenTab = index;
        for (int i = 0; i < mPopups.size(); i++) {
            mPopups.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(i == index ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
        // The popup and mask appear at once, without the slide and fade animations the real
        // library plays.
        mPopupArea.setVisibility(VISIBLE);
        setColumnHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Shuts the open popup, if any. */
    public void closeMenu() {
        if (mOpenTab < 0) {
            return;
        }
        mTabs.get(mOpenTab).setTextColor(TEXT_COLOR);
        mPopups.get(mOpenTab).setVisibility(GONE);
        mOpenTab = -1;
        mPopupArea.setVisibility(GONE);
        setColumnHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Over the content, an open menu covers the whole view and a shut one only its top. */
    private void setColumnHeight(int height) {
        if (mOverContent) {
            mColumn.getLayoutParams().height = height;
            mColumn.requestLayout();
        }
    }

    /** Shows text on the open tab (the choice just made in its popup). */
    public void setTabText(String text) {
        if (mOpenTab >= 0) {
            mTabs.get(mOpenTab).setText(text + ARROW);
        }
    }

    protected int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
