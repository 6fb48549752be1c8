/*
 * A custom footer toolbar button that reads its type, icons, text colors and label from XML
 * attributes and inflates one of three layouts chosen by the type. The constructor must read the
 * attributes before InitView runs, because the type decides which layout is inflated and the icon
 * and label are applied right after inflation. setSelectedState swaps between the normal and
 * selected icon and text color. Buttons of the cart type also show a count badge through
 * setCartNum.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIMainFooterToolbarButton extends RelativeLayout implements View.OnClickListener {
    public static final int BUTTON_TYPE_NORMAL = 0;
    public static final int BUTTON_TYPE_CART = 1;
    public static final int BUTTON_TYPE_SPECIAL = 2;

    /**
     * Defaults used when the XML leaves the text colors unset.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF8B8B8B;
    public static final int DEFAULT_TEXT_COLOR_SELECTED = 0xFFFF3674;

    private ImageView mImage;
    private TextView mText;

    private LinearLayout mCartNumView;
    private TextView mCartNumText;

    private int mButtonType;
    private String mButtonText;
    private Drawable mButtonIcon;
    private Drawable mButtonIconSelected;

    private int mButtonTextColor;
    private int mButtonTextColorSelected;
    private boolean mIsSelectedState;

    private Context mContext;

    private OnClickListener mListener;

    public UIMainFooterToolbarButton(@NonNull Context context) {
        this(context, null);
    }

    public UIMainFooterToolbarButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIMainFooterToolbarButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are set before the attribute loop, so any attribute absent from XML keeps them.
        mButtonType = BUTTON_TYPE_NORMAL;
        mButtonTextColor = DEFAULT_TEXT_COLOR;
        mButtonTextColorSelected = DEFAULT_TEXT_COLOR_SELECTED;
        mIsSelectedState = false;

        mContext = context;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UIMainFooterToolbarButton, defStyleAttr, 0);

        int count = typedArray.getIndexCount();

        // getIndexCount covers only the attributes actually given, so the loop visits just those.
        for (int i = 0; i < count; ++i) {
            int attr = typedArray.getIndex(i);

            // indices within R.styleable.UIMainFooterToolbarButton
            switch (attr) {
                case 0: {
                    mButtonType = typedArray.getInt(attr, BUTTON_TYPE_NORMAL);
                    break;
                }

                case 1: {
                    mButtonIcon = typedArray.getDrawable(attr);
                    break;
                }

                case 2: {
                    mButtonIconSelected = typedArray.getDrawable(attr);
                    break;
                }

                case 3: {
                    mButtonTextColor = typedArray.getColor(attr, DEFAULT_TEXT_COLOR);
                    break;
                }

                case 4: {
                    mButtonTextColorSelected = typedArray.getColor(attr, DEFAULT_TEXT_COLOR_SELECTED);
                    break;
                }

                case 5: {
                    mButtonText = typedArray.getString(attr);
                    break;
                }

                default:
                    break;
            }
        }

        // The typed array is returned to the pool once every value has been copied out.
        typedArray.recycle();

        InitView(context);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l)
    {
        super.setOnClickListener(l);

        // Stores the listener for onClick as well as registering it with the base view.
        mListener = l;
    }

    private void InitView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView;
        // An unknown type value falls back to the normal layout. Only the cart layout looks up the
        // badge views, so they stay null for other types.
        switch (mButtonType) {
            case BUTTON_TYPE_NORMAL: {
                rootView = inflater.inflate(R.layout.ui_mainfooter_toolbar_button_normal, this);
                break;
            }

            case BUTTON_TYPE_CART: {
                rootView = inflater.inflate(R.layout.ui_mainfooter_toolbar_button_cart, this);
                mCartNumView = (LinearLayout)rootView.findViewById(R.id.ui_mainfooter_toolbar_button_cart);
                mCartNumText = (TextView)rootView.findViewById(R.id.ui_mainfooter_toolbar_button_cart_num);
                break;
            }

            case BUTTON_TYPE_SPECIAL: {
                rootView = inflater.inflate(R.layout.ui_mainfooter_toolbar_button_special, this);
                break;
            }

            default: {
                rootView = inflater.inflate(R.layout.ui_mainfooter_toolbar_button_normal, this);
                break;
            }
        }


        mImage = (ImageView)rootView.findViewById(R.id.ui_mainfooter_toolbar_button_image);
        mText = (TextView)rootView.findViewById(R.id.ui_mainfooter_toolbar_button_text);

        // Shows the unselected icon at start. The text color stays as set in the layout until the
        // selection first changes.
        mImage.setImageDrawable(mButtonIcon);
        mText.setText(mButtonText);

        // Makes this view its own click listener, so clicks reach onClick until another listener
        // replaces it.
        super.setOnClickListener(this);
    }

    public void setSelectedState(boolean isSelected)
    {
        // Refreshes only on a real change. Calling it with the current state does nothing.
        if (isSelected != mIsSelectedState) {
            mIsSelectedState = isSelected;
            refreshUI();
        }
    }

    private boolean IsSelected()
    {
        return mIsSelectedState;
    }

    private void refreshUI()
    {
        if (mIsSelectedState) {
            mImage.setImageDrawable(mButtonIconSelected);
            mText.setTextColor(mButtonTextColorSelected);
        }
        else {
            mImage.setImageDrawable(mButtonIcon);
            mText.setTextColor(mButtonTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the stored listener, if there is one.
        if (mListener != null)
            mListener.onClick(v);
    }

    public void setCartNum(int number)
    {
        // Ignored unless the button is the cart type. A count of 3 shows the badge with "3", and a
        // count of 0 or less hides the badge.
        if (mButtonType == BUTTON_TYPE_CART) {
            if (number > 0) {
                if (mCartNumView != null)
                {
                    mCartNumView.setVisibility(View.VISIBLE);
                }

                if (mCartNumText != null)
                {
                    mCartNumText.setText(String.valueOf(number));
                }
            }
            else
                mCartNumView.setVisibility(View.GONE);
        }
    }
}
