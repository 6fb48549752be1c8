/*
 * A row that shows a title next to a content text. It inflates its layout into itself when
 * constructed, and setData fills both text views.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UITransactionDetailCell extends LinearLayout {

    private Context mContext;
    private TextView mTitleView;
    private TextView mContentView;

    public UITransactionDetailCell(Context context) {
        this(context, null);
    }

    public UITransactionDetailCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UITransactionDetailCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initView();
    }

    /**
     * Inflating with this as root attaches the layout's children to the cell and returns the cell
     * itself, so the lookups below search the cell's own children.
     */
    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_transaction_detail_cell,
                this);

        mTitleView = (TextView) rootView.findViewById(R.id.ui_transaction_detail_cell_title);
        mContentView = (TextView) rootView.findViewById(R.id.ui_transaction_detail_cell_content);
    }

    /**
     * Both views exist from construction, so this can be called at any time after that and
     * replaces any earlier text.
     */
    public void setData(String title, String content) {
        mTitleView.setText(title);
        mContentView.setText(content);
    }
}
