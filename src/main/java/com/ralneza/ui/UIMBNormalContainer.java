/*
 * Shows a list of goods as UIMBNormalItem rows split between a fixed section and a collapsible
 * UIExpandableLayout. A footer toggles the collapsible part, and its label follows the expansion
 * state. setData rebuilds both sections from scratch, and an empty list shows a UIMBEmptyView
 * instead. The container is the listener for every child: it removes rows that report REMOVE from
 * the collapsible part, then passes each action on to its own listener.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexGoodsItem;
import com.ralneza.app.R;
import com.ralneza.util.DensityUtil;

import java.util.ArrayList;

public class UIMBNormalContainer extends LinearLayout implements UIMBItemActionListener
, UIExpandableLayout.OnExpansionUpdateListener{

    private UIExpandableLayout mExpandableLayout;
    private LinearLayout mFixedLayout;
    /**
     * Holds the collapsible rows; mExpandableLayout wraps it and does the expanding and
     * collapsing.
     */
    private LinearLayout mExpandableLayoutChild;
    private FrameLayout mFooterView;
    private TextView mFooterTitle;

    /**
     * Copy of the last non-empty list given to setData.
     */
    private ArrayList<MajorBusinessIndexGoodsItem> mList;
    private UIMBItemActionListener mListener;

    public UIMBNormalContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mList = new ArrayList<MajorBusinessIndexGoodsItem>();

        InitView(context);
    }

    public UIMBNormalContainer(Context context) {
        this(context, null);
    }

    public UIMBNormalContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void InitView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.ui_mb_normal_container, this);

        mFixedLayout = (LinearLayout)view.findViewById(R.id.ui_mb_normal_container_fixlayout);
        mExpandableLayout = (UIExpandableLayout)view.findViewById(R.id.ui_mb_normal_container_expandablelayout);
        mExpandableLayoutChild = (LinearLayout)view.findViewById(R.id.ui_mb_normal_container_expandablelayout_child);

        mFooterView = (FrameLayout)view.findViewById(R.id.ui_mb_normal_container_footer);
        mFooterTitle = (TextView)view.findViewById(R.id.ui_mb_normal_container_footer_title);

        mExpandableLayout.setOnExpansionUpdateListener(this);

        // The footer is the only control here that expands or collapses the hidden rows.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpandableLayout.toggle(true);
            }
        });
    }

    public void setActionListener(UIMBItemActionListener listener) {
        this.mListener = listener;
    }

    public void setData(@NonNull ArrayList<MajorBusinessIndexGoodsItem> list) {

        // Both sections are emptied first, so a second setData replaces rows instead of appending
        // them.
        mFixedLayout.removeAllViews();
        mExpandableLayoutChild.removeAllViews();

        if(list.isEmpty()) {
            UIMBEmptyView emptyView = new UIMBEmptyView(getContext());
            emptyView.setMBMode(false);
            emptyView.setActionListener(this);

            // Full width and a fixed 160 dp height, since the empty view places its text from the
            // size it receives.
            LinearLayout.LayoutParams para = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(getContext(), 160)
            );

            emptyView.setLayoutParams(para);

            mFixedLayout.addView(emptyView);
            mFooterView.setVisibility(GONE);
        }
        else{

            mList.clear();
            mList.addAll(list);

            // hasExpiredItem becomes true only when a row lands in the collapsible part, which
            // decides whether the footer shows; bFirstExpiredItem records that one expired row has
            // already gone to the fixed section.
            boolean hasExpiredItem = false;
            boolean bFirstExpiredItem = false;

            // Order is kept. For statuses 10, 20, 10, 20, 20, rows 1 to 3 go to the fixed section,
            // rows 4 and 5 go to the collapsible part, and the footer is shown.
            for (int i = 0; i < mList.size(); i ++) {
                MajorBusinessIndexGoodsItem item = mList.get(i);

                UIMBNormalItem normalItem = new UIMBNormalItem(getContext());

                normalItem.setData(item);

                normalItem.setActionListener(this);

                // the first expired item (status 20) stays visible, later ones go into the collapsible part
                if(item.main_wares_status == 20) {
                    if (bFirstExpiredItem) {
                        mExpandableLayoutChild.addView(normalItem);
                        hasExpiredItem = true;
                    } else {
                        mFixedLayout.addView(normalItem);
                        bFirstExpiredItem = true;
                    }
                } else {
                    mFixedLayout.addView(normalItem);
                }
            }

            if(hasExpiredItem) {
                mFooterView.setVisibility(VISIBLE);
                // New data starts with the expand label and icon on the footer.
                setFooterState(false);
            } else {
                mFooterView.setVisibility(GONE);
            }
        }
    }

    /**
     * true shows the collapse text and icon for the expanded state, false the expand text and
     * icon; the icon sits to the right of the text.
     */
    private void setFooterState(boolean b) {
        if(b) {
            mFooterTitle.setText(getContext().getString(R.string.majorbusiness_page_mbnormal_history_collapse));

            mFooterTitle.setCompoundDrawablesWithIntrinsicBounds(
                                                null,
                                                null,
                                                getContext().getResources().getDrawable(
                                                        R.drawable.collapse),
                                                null
                                            );
        } else {
            mFooterTitle.setText(getContext().getString(R.string.majorbusiness_page_mbnormal_history_expand));
            mFooterTitle.setCompoundDrawablesWithIntrinsicBounds(
                                                null,
                                                null,
                                                getContext().getResources().getDrawable(
                                                            R.drawable.expand),
                                                null
                                            );
        }
    }
    @Override
    public void OnActionCallback(View view, ActionType action, MajorBusinessIndexGoodsItem item) {
        // Only rows inside the collapsible part are removed here; every action, REMOVE included,
        // is still forwarded below.
        if(action == ActionType.REMOVE) {

            mExpandableLayoutChild.removeView(view);

            // When the last collapsible row is gone, the footer hides and the layout collapses so
            // no empty area stays open.
            if(mExpandableLayoutChild.getChildCount() == 0) {
                mFooterView.setVisibility(GONE);
                mExpandableLayout.setExpanded(false);
            }
        }

        if(null != mListener) {
            mListener.OnActionCallback(view, action, item);
        }
    }

    @Override
    public void onExpansionUpdate(float expansionFraction) {
        // Only the exact end values 0 and 1 change the label, so it flips once the transition
        // completes and stays unchanged in between.
        if(expansionFraction == 0) {
            setFooterState(false);
        } else if(expansionFraction == 1) {
            setFooterState(true);
        }
    }
}
