/*
 * Holds the load-more footer's three states (normal, ready, loading) and shows each as a hint
 * text, with the progress bar visible only while loading. The owner shows or collapses it with
 * setShown, moves it between normal and ready as a pull up grows, calls setLoading when a load
 * starts and finish when it ends; setReady cannot leave the loading state, so only finish does.
 */
package com.ralneza.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralneza.app.R;

/**
 * "Load more" footer shared by XListView, its variants and XScrollView. A click on it, or a pull
 * up past the end of the content, asks its owner for the next page; it shows a progress bar until
 * finish() is called.
 */
class XListViewFooter extends LinearLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private View mContent;
    private TextView mHint;
    private ProgressBar mProgress;
    private int mState = STATE_NORMAL;
    /**
     * Height the layout gives the content, read once in the constructor; setShown restores it and
     * getThreshold reports it, so it must not be read again after a collapse, when the params hold
     * 0.
     */
    private int mContentHeight;

    XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
        mContent = findViewById(R.id.xlistview_footer_content);
        mHint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
        mProgress = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
        mContentHeight = mContent.getLayoutParams().height;
    }

    /** The height an upward pull must pass before a release loads more. */
    int getThreshold() {
        return mContentHeight;
    }

    void setContentClickListener(OnClickListener l) {
        mContent.setOnClickListener(l);
    }

    /** Shows or collapses the footer; a collapsed footer takes no room in its parent. */
    void setShown(boolean shown) {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = shown ? mContentHeight : 0;
        mContent.setLayoutParams(lp);
        // GONE as well as a zero height, so the collapsed footer neither draws nor takes clicks.
        mContent.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    boolean isLoading() {
        return mState == STATE_LOADING;
    }

    void setReady(boolean ready) {
        // A pull that moves during a load must not overwrite the loading hint or hide the progress
        // bar.
        if (mState != STATE_LOADING) {
            setState(ready ? STATE_READY : STATE_NORMAL);
        }
    }

    void setLoading() {
        setState(STATE_LOADING);
    }

    void finish() {
        setState(STATE_NORMAL);
    }

    private void setState(int state) {
        mState = state;
        mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHint.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                mHint.setText(R.string.xlistview_footer_hint_loading);
                break;
            default:
                mHint.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }
}
