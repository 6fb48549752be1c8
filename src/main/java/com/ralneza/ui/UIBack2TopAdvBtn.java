/*
 * Builds a floating button that shows either a back-to-top view or a current/total page counter,
 * inflating both from one layout into itself. showPageView switches between the two views and
 * updatePage writes the numbers. The scroll listener class controls its visibility and view choice
 * from a list.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIBack2TopAdvBtn extends FrameLayout
{
    private Context mContext;
    private LinearLayout mBackView;
    private LinearLayout mPageView;
    private TextView mCurPageNum;
    private TextView mTotalPageNum;

    public UIBack2TopAdvBtn(@NonNull Context context) {
        this(context, null);
    }

    public UIBack2TopAdvBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public UIBack2TopAdvBtn(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        InitView(mContext);
    }

    private void InitView(Context context) {
        setBackgroundResource(R.drawable.back2top_adv_bg);
        // Inflating with this as root attaches the layout's children directly to the frame, so the
        // returned view is this button itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_back2top_adv_btn, this);
        mBackView = (LinearLayout) view.findViewById(R.id.ui_back2top_adv_btn_back_view);
        mPageView = (LinearLayout) view.findViewById(R.id.ui_back2top_adv_btn_page_view);
        mCurPageNum = (TextView) view.findViewById(R.id.ui_back2top_adv_btn_page_current);
        mTotalPageNum = (TextView) view.findViewById(R.id.ui_back2top_adv_btn_page_total);
    }

    public void showPageView(boolean show) {
        if(show) {
            // Exactly one of the two inner views is visible after each call.
            mBackView.setVisibility(View.GONE);
            mPageView.setVisibility(View.VISIBLE);
        }
        else {
            mBackView.setVisibility(View.VISIBLE);
            mPageView.setVisibility(View.GONE);
        }
    }

    public void setPageCount(int count) {

    }

    public void updatePage(int current, int count) {
        // Values are written as given, as decimal text; for example, 3 and 12 display as "3" and
        // "12".
        mCurPageNum.setText(String.valueOf(current));
        mTotalPageNum.setText(String.valueOf(count));
    }
}
