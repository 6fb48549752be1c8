/*
 * Adds one custom drawable state to a check box, so that a state-list drawable can style it
 * differently while the special flag is set; changing the flag through setSpecialStatus refreshes
 * the drawable state.
 */
package com.ralneza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ralneza.app.R;

@SuppressLint("AppCompatCustomView")
public class UIAttrCheckBox extends CheckBox{
    private static final int[] STATE_SPECIAL = {R.attr.state_attr_checkbox_specail};
    
    private boolean mIsSpecial = false;
    
    public UIAttrCheckBox(Context context){
        this(context, null);
    }
    public UIAttrCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public UIAttrCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setSpecialStatus(boolean is_special) {
        if (mIsSpecial != is_special) {
            mIsSpecial = is_special;
            // Makes the view rebuild its state through onCreateDrawableState, so the drawable
            // picks up the new flag.
            refreshDrawableState();
        }
    }
    
    public boolean getSpecialStatus() {
        return mIsSpecial;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (mIsSpecial) {
            // Asks for one extra slot, which mergeDrawableStates then fills with the special
            // state.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_SPECIAL);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }
}
