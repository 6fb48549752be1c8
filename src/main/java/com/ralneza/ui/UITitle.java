/*
 * A title bar laid over scrolling content that fades from a transparent overlay to an opaque white
 * bar as the page scrolls. The owner sets the scroll distance with setScrollHeight and then passes
 * every scroll offset to syncScrolly, which moves a three-state machine (transparent start,
 * transparent end, normal) and calls TitleAlphaChange to set the alpha of the bar background and
 * of the round button backgrounds. reset restores the start look and is run by the constructor. A
 * tap on the back arrow goes to the registered callback, and a tap on the message button goes to
 * that button with the activity given through setActivity.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UITitle extends RelativeLayout implements View.OnClickListener {
    public interface UITitleCallback {
        public void onUITitleBackButtonClick();
    }

    public static final int STATUS_TRANSPARENT_START = 0;
    public static final int STATUS_TRANSPARENT_END = 1;
    public static final int STATUS_NORMAL = 2;

    private ImageView back;
    private TextView title;
    private UIMsgCenterButton msg;
    private View divider;

    private Activity mActivity;
    private UITitleCallback mCallback;
    /**
     * Only ever holds one of the three STATUS_ constants, and decides which thresholds syncScrolly
     * checks next.
     */
    private int mStatus = STATUS_TRANSPARENT_START;
    private int mScrollHeight = 0;

    public UITitle(Context context) {
        this(context, null);
    }

    public UITitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UITitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ui_title_layout, this);

        back = (ImageView) findViewById(R.id.ui_title_layout_back);
        title = (TextView) findViewById(R.id.ui_title_layout_title);
        msg = (UIMsgCenterButton) findViewById(R.id.ui_title_layout_msg);
        divider = findViewById(R.id.ui_title_layout_divider);

        back.setOnClickListener(this);
        msg.setOnClickListener(this);

        // Registering the bar itself makes it clickable, so taps on empty bar area are caught here
        // and do not reach the content underneath; onClick ignores them.
        setOnClickListener(this);

        reset();
    }

    public void setCallback(UITitleCallback callback) {
        mCallback = callback;
    }

    /**
     * Zero is replaced by 1 so the ratio in TitleAlphaChange never has a zero divisor once this
     * has been called.
     */
    public void setScrollHeight(int height) {
        mScrollHeight = height;
        if (mScrollHeight == 0) {
            mScrollHeight = 1;
        }
    }

    public void reset() {
        mStatus = STATUS_TRANSPARENT_START;
        title.setVisibility(View.GONE);
        divider.setVisibility(GONE);
        back.setImageResource(R.drawable.item_grid_header_arrow_icon);
        back.setBackgroundResource(R.drawable.round_bg_transparent);
        msg.setButtonType(1);
        msg.setBackgroundResource(R.drawable.round_bg_transparent);
        back.getBackground().setAlpha(255);
        msg.getBackground().setAlpha(255);
        // The colour is opaque white, but the alpha set just after hides it, and TitleAlphaChange
        // raises it again while scrolling.
        int color = Color.argb(255, 255, 255, 255);
        setBackgroundColor(color);
        getBackground().setAlpha(0);
    }

    /**
     * Half the scroll height swaps the icon set and full height shows the title. With
     * mScrollHeight 400, y = 250 in the start state moves to the end state with dark icons, y =
     * 400 then moves to normal with an opaque bar, and y = 300 from normal goes back to the end
     * state. Negative y in the start state changes nothing.
     */
    public void syncScrolly(int y) {
        switch (mStatus) {
        case STATUS_TRANSPARENT_START:
            if (y >= mScrollHeight / 2) {
                mStatus = STATUS_TRANSPARENT_END;
                back.setImageResource(R.drawable.header_left_arrow);
                back.setBackgroundColor(Color.TRANSPARENT);
                msg.setButtonType(0);
                msg.setBackgroundColor(Color.TRANSPARENT);

                TitleAlphaChange(y, mScrollHeight);
            } else if (y >= 0) {
                TitleAlphaChange(y, mScrollHeight);
            }

            break;
        case STATUS_TRANSPARENT_END:
            if (y >= mScrollHeight) {
                title.setVisibility(View.VISIBLE);
                divider.setVisibility(VISIBLE);

                mStatus = STATUS_NORMAL;
                // Overwrites the faded background with fully opaque white, so the bar stays solid
                // for every offset past the scroll height.
                setBackgroundColor(0xffffffff);
            } else if (y <= mScrollHeight / 2) {
                mStatus = STATUS_TRANSPARENT_START;
                back.setImageResource(R.drawable.item_grid_header_arrow_icon);
                back.setBackgroundResource(R.drawable.round_bg_transparent);
                msg.setButtonType(1);
                msg.setBackgroundResource(R.drawable.round_bg_transparent);

                TitleAlphaChange(y, mScrollHeight);
            } else {
                TitleAlphaChange(y, mScrollHeight);
            }

            break;
        case STATUS_NORMAL:
            if (y < mScrollHeight) {
                title.setVisibility(View.GONE);
                divider.setVisibility(GONE);

                mStatus = STATUS_TRANSPARENT_END;

                // Reached only below the scroll height, so the bar fades again from the current
                // offset rather than jumping back.
                TitleAlphaChange(y, mScrollHeight);
            }
            break;
        }
    }

    /**
     * percent is |dy| / |headerHeight|, and the bar alpha grows with it linearly. alphaInput rises
     * from 0 to 1 over the first half and falls back over the second half, so the round
     * backgrounds are opaque at both ends and vanish at the midpoint, where syncScrolly swaps the
     * icons. For example, percent 0.25 and percent 0.75 both give alphaInput 0.5, and so an icon
     * alpha of 128.
     */
    private void TitleAlphaChange(int dy, int headerHeight) {
        float percent = Math.abs(dy) / (float) Math.abs(headerHeight);
        int alpha = (int) (255 * percent);

        getBackground().setAlpha(alpha);

        float alphaInput = percent < 0.5f ? percent * 2 : 1 - (percent - 0.5f) * 2;
        int icon_alpha = 255 - (int) (255 * alphaInput);
        back.getBackground().setAlpha(icon_alpha);
        msg.getBackground().setAlpha(icon_alpha);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {

        case R.id.ui_title_layout_back:
            if (mCallback != null) {
                mCallback.onUITitleBackButtonClick();
            }
            break;
        case R.id.ui_title_layout_msg:
            // The message button does nothing until setActivity has supplied an activity.
            if (mActivity != null) {
                msg.OnClick(mActivity);
            }
            break;
        default:
            break;
        }
    }
}
