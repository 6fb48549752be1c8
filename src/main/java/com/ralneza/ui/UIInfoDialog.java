/*
 * Shows a message with a single button in a dialog styled with R.style.dialog. Both the button and
 * the back key dismiss the dialog and then call the callback, if one was given. Callers can
 * therefore react to the dialog closing by either route.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIInfoDialog extends Dialog {

	private TextView text;
	private Button ok;
    private Context mContext;
    /**
     * Optional; when null, closing the dialog notifies nobody.
     */
    private UIInfoDialogCallback mCallback;

    public interface UIInfoDialogCallback{
        public void onUIInfoDialogCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here instead of through Dialog's own cancel path, so the callback also
        // fires on back. Every other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
            if (mCallback!=null)
                mCallback.onUIInfoDialogCallback();
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public UIInfoDialog(Context context,String info){
        this(context,info,null);
    }

    public UIInfoDialog(Context context,String info,UIInfoDialogCallback callback){
        super(context,R.style.dialog);
        mContext = context;
        mCallback = callback;
        // The button label falls back to the general_page_ok string resource.
        setCustomDialog(info,mContext.getString(R.string.general_page_ok));
    }

    public UIInfoDialog(Context context, String info, String ok,UIInfoDialogCallback callback)
    {
        super(context,R.style.dialog);
        mContext = context;
        mCallback = callback;
        setCustomDialog(info,ok);
    }

    /**
     * Inflates dialog_info_layout as the content view and fills its text and button. Both
     * constructors run this once after storing the callback, which the click listener reads at
     * click time.
     */
    private void setCustomDialog(String info,String strOK) {
        View mView = LayoutInflater
                .from(getContext())
                .inflate(
                        R.layout.dialog_info_layout,
                        null);
        setContentView(mView);

        text = mView.findViewById(R.id.dialog_info_layout_text);
        ok = mView.findViewById(R.id.dialog_info_layout_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback!=null)
                    mCallback.onUIInfoDialogCallback();
            }
        });

        text.setText(info);
        ok.setText(strOK);
    }
}
