/*
 * A five-star rating control built on a LinearLayout. The constructor reads a read-only flag and a
 * size from XML attributes, inflates the big or small star layout to match, and keeps the five
 * star images. setData stores a level and a listener and repaints, and refreshUI marks the first N
 * stars as selected. When the control is not read-only, tapping a star sets the level to that
 * star's position, tells the listener, and repaints.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralneza.app.R;

public class UIStarLevel extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    /**
     * getData returns 5 before any setData call, but no star is drawn as selected until refreshUI
     * first runs.
     */
    private int mStarLevel = 5;
    /**
     * Defaults to read-only, so taps are wired only when the XML attribute sets it to false.
     */
    private boolean mReadOnly = true;
    /**
     * Any size value other than SIZE_BIG, including unknown ones, picks the small layout in
     * InitView.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_BIG = 1;
    private int mSize = SIZE_SMALL;
    /**
     * Can be null; onClick checks it before calling.
     */
    private UIStarLevelChangeListener mListener;

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    public interface UIStarLevelChangeListener {
        void OnUIStarLevelChange(int starLevel);
    }

    public UIStarLevel(Context context) {
        this(context, null);
    }

    public UIStarLevel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public UIStarLevel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
		/* 读取自定义属性 */
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.UIStarLevel, defStyle, 0);
        // Only the attributes actually set in XML are visited, so unset ones keep the field
        // defaults above.
        int n = a.getIndexCount();
        for(int i=0;i<n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.UIStarLevel_ui_starlevel_read_only:
                    mReadOnly = a.getBoolean(attr, true);
                    break;
                case R.styleable.UIStarLevel_ui_starlevel_size:
                    mSize = a.getInt(attr, SIZE_SMALL);
                    break;

            }
        }
        // InitView must run after the attributes are read, because it chooses the layout from
        // mSize and the click wiring from mReadOnly.
        a.recycle();
        InitView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    private void InitView() {
        // Inflating with this as root attaches the layout to this view and returns this, so the
        // lookups below search this control.
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if(mSize == SIZE_BIG) {
            view = mLayoutInflater.inflate(R.layout.ui_starlevel_big, this);
        }else {
            view = mLayoutInflater.inflate(R.layout.ui_starlevel_small, this);
        }
        star1 = (ImageView) view.findViewById(R.id.ui_starlevel_1);
        star2 = (ImageView) view.findViewById(R.id.ui_starlevel_2);
        star3 = (ImageView) view.findViewById(R.id.ui_starlevel_3);
        star4 = (ImageView) view.findViewById(R.id.ui_starlevel_4);
        star5 = (ImageView) view.findViewById(R.id.ui_starlevel_5);
        // In read-only mode the stars get no listener, so only setData can change the level.
        if(!mReadOnly) {
            star1.setOnClickListener(this);
            star2.setOnClickListener(this);
            star3.setOnClickListener(this);
            star4.setOnClickListener(this);
            star5.setOnClickListener(this);
        }
    }
    /**
     * The level is not clamped: 7 lights all five stars, 0 or a negative value lights none, and
     * getData returns the raw value either way.
     */
    public void setData(int starLevel, UIStarLevelChangeListener listener) {
        mStarLevel = starLevel;
        mListener = listener;
        refreshUI();
    }
    public int getData() {
        return mStarLevel;
    }
    /**
     * All stars are cleared first so that a lower level turns off stars that were lit before. Star
     * k is lit when the level is above k-1, so a level of 3 lights stars 1 to 3.
     */
    private void refreshUI() {
        star1.setSelected(false);
        star2.setSelected(false);
        star3.setSelected(false);
        star4.setSelected(false);
        star5.setSelected(false);

        if(mStarLevel > 0) {
            star1.setSelected(true);
        }
        if(mStarLevel > 1) {
            star2.setSelected(true);
        }
        if(mStarLevel > 2) {
            star3.setSelected(true);
        }
        if(mStarLevel > 3) {
            star4.setSelected(true);
        }
        if(mStarLevel > 4) {
            star5.setSelected(true);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_starlevel_1:
                mStarLevel = 1;
                break;
            case R.id.ui_starlevel_2:
                mStarLevel = 2;
                break;
            case R.id.ui_starlevel_3:
                mStarLevel = 3;
                break;
            case R.id.ui_starlevel_4:
                mStarLevel = 4;
                break;
            case R.id.ui_starlevel_5:
                mStarLevel = 5;
                break;
        }
        // The listener is called before the repaint, and it is called even when the tapped star
        // equals the current level.
        if(mListener != null) {
            mListener.OnUIStarLevelChange(mStarLevel);
        }
        refreshUI();
    }
}
