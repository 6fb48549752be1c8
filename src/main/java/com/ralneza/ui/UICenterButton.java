/*
 * Builds a horizontal bar of three buttons and reports which one was tapped, as an index, through
 * a callback. refreshUI reads the purchase and send-out goods counts from the shared cart
 * singleton. It shows a red dot on the matching button when that count is above zero. The dots
 * change only when refreshUI is called.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braneza.ecmobile.model.CartInfoSingleton;
import com.ralneza.app.R;

public class UICenterButton extends LinearLayout implements View.OnClickListener {

    /**
     * Values passed to the callback; they identify the tapped button and are not view ids.
     */
    public static final int BUTTON_PROFILE = 0;
    public static final int BUTTON_PURCHASE = 1;
    public static final int BUTTON_SENDOUT = 2;

    private FrameLayout btn_profile;
    private FrameLayout btn_purchase;
    private ImageView image_purchase_redpoint;
    private FrameLayout btn_sendout;
    private ImageView image_sendout_redpoint;

    private Context mContext;
    private UICenterButtonCallback mCallback;

    public UICenterButton(Context context) {
        this(context, null);
    }

    public UICenterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UICenterButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.warehouse_center_bg);

        // Inflated into this layout, so the three buttons become its children and the lookups
        // below search inside it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_center_button, this);
        btn_profile = (FrameLayout)view.findViewById(R.id.ui_center_button_profile);
        btn_purchase = (FrameLayout) view.findViewById(R.id.ui_center_button_purchase);
        image_purchase_redpoint = (ImageView) view.findViewById(R.id.ui_center_button_purchase_redpoint);
        btn_sendout = (FrameLayout) view.findViewById(R.id.ui_center_button_sendout);
        image_sendout_redpoint = (ImageView) view.findViewById(R.id.ui_center_button_sendout_redpoint);
        // This view handles all three clicks itself and dispatches by view id in onClick.
        btn_profile.setOnClickListener(this);
        btn_purchase.setOnClickListener(this);
        btn_sendout.setOnClickListener(this);
    }

    public void setCallback(UICenterButtonCallback callback) {
        mCallback = callback;
    }

    public void refreshUI() {
        // A count of 0 or less hides the dot with GONE; for example, 2 purchase goods and 0
        // send-out goods show only the purchase dot.
        if(CartInfoSingleton.getInstance().getPurchaseListGoodsNumber()>0)
            image_purchase_redpoint.setVisibility(View.VISIBLE);
        else
            image_purchase_redpoint.setVisibility(View.GONE);
        if(CartInfoSingleton.getInstance().getSendOutListGoodsNumber()>0)
            image_sendout_redpoint.setVisibility(View.VISIBLE);
        else
            image_sendout_redpoint.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_center_button_profile:
                // Without a callback, the tap is ignored.
                if(mCallback != null) mCallback.onUICenterButtonCallback(BUTTON_PROFILE);
                break;
            case R.id.ui_center_button_purchase:
                if(mCallback != null) mCallback.onUICenterButtonCallback(BUTTON_PURCHASE);
                break;
            case R.id.ui_center_button_sendout:
                if(mCallback != null) mCallback.onUICenterButtonCallback(BUTTON_SENDOUT);
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }

    /**
     * Receives BUTTON_PROFILE, BUTTON_PURCHASE or BUTTON_SENDOUT.
     */
    public interface UICenterButtonCallback{
        void onUICenterButtonCallback(int buttonIndex);
    }
}
