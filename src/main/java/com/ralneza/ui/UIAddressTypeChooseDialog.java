/*
 * Dialog built from a layout with two buttons, both of which dismiss it. Only the delivery button
 * then runs the callback given at construction. The constructor inflates and wires everything, so
 * the dialog is ready to show() straight after it.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ralneza.app.R;

/**
 * Asked before a new address is made at checkout: it explains the general-delivery address (a
 * receiver plus a sender) and goes on only when the user confirms that type.
 */
public class UIAddressTypeChooseDialog extends Dialog {

    public interface UIAddressTypeChooseCallback {
        void OnUIAddressTypeChooseCallback();
    }

    /**
     * May be null; then both buttons only dismiss.
     */
    private UIAddressTypeChooseCallback mCallback;

    public UIAddressTypeChooseDialog(Activity activity, UIAddressTypeChooseCallback callback) {
        super(activity, R.style.dialog);
        mCallback = callback;

        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_address_type_choose_dialog, null);
        setContentView(mView);

        // The casts require both ids to exist in the layout as Buttons.
        Button delivery = (Button) mView.findViewById(R.id.ui_address_type_choose_dialog_delivery);
        Button cancel = (Button) mView.findViewById(R.id.ui_address_type_choose_dialog_cancel);

        // The dialog is dismissed before the callback runs, so the next screen opens over the
        // checkout page itself.
        delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.OnUIAddressTypeChooseCallback();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
