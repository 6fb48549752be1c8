/*
 * A relative-layout row that only inflates its fixed major-business item layout into itself and
 * has no data binding.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ralneza.app.R;

public class UIMajorBusinessNormalItem extends RelativeLayout {
    private Context mContext;

    public UIMajorBusinessNormalItem(Context context) {
        this(context, null);
    }

    public UIMajorBusinessNormalItem(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UIMajorBusinessNormalItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;

        InitView(context);
    }

    private void InitView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout's views attach directly to this row because it is passed as the root.
        inflater.inflate(R.layout.ui_majorbusiness_normal_item, this);
    }
}
