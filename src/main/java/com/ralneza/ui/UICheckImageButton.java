/*
 * Makes an image view act as a toggle: each click flips a checked flag, swaps between two
 * drawables given as XML attributes, and tells an optional listener the new state. setChecked sets
 * the state from code and notifies the listener only when the state actually changes.
 */
package com.ralneza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralneza.app.R;

@SuppressLint("AppCompatCustomView")
public class UICheckImageButton extends ImageView{
    private boolean mChecked;
    private OnCheckStateChangedListener mListener;
    private int check_image_id;
    private int uncheck_image_id;

    public UICheckImageButton(Context context){
        this(context, null);
    }

    public UICheckImageButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UICheckImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to unchecked and to resource id 0 for both images.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UICheckImageButton, defStyleAttr, 0);
        // 属性索引：0 选中状态，1 选中图片，2 未选中图片
        mChecked = a.getBoolean(0, false);
        check_image_id = a.getResourceId(1, 0);
        uncheck_image_id = a.getResourceId(2, 0);
        a.recycle();
        // Runs before any listener can be set, so the initial state from XML is never reported.
        setImageByCheckState();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeState();
            }
        });
    }

    public void setChecked(boolean check){
        if(mChecked != check){
            mChecked = check;
            setImageByCheckState();
            // Unlike changeState, this does not check isEnabled, so code can change the state of a
            // disabled button.
            if(mListener != null) mListener.onCheckStateChanged(mChecked);
        }
    }

    public boolean isChecked(){
        return mChecked;
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener){
        mListener = listener;
    }

    public void changeState(){
        // When the button is disabled, neither the state nor the image changes, and the listener
        // is not called.
        if(isEnabled()) {
            mChecked = !mChecked;
            setImageByCheckState();
            if(mListener != null) mListener.onCheckStateChanged(mChecked);
        }
    }

    private void setImageByCheckState(){
        if(mChecked){
            setImageResource(check_image_id);
        }
        else{
            setImageResource(uncheck_image_id);
        }
    }
    public interface OnCheckStateChangedListener{
        public void onCheckStateChanged(boolean check);
    }
}
