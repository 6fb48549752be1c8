/*
 * A search bar built as a horizontal LinearLayout. It inflates an EditText and a clear icon, picks
 * a background from the bg_type and has_border attributes, and reports searches through
 * UISearchBoxCallback. A search fires only on the keyboard's search action, which also records the
 * keywords and closes the keyboard. Clearing the field fires an empty search only if the last
 * recorded keywords were non-empty. Typing just toggles the clear icon.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UISearchBox extends LinearLayout implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * These are the values expected for the bg_type attribute. InitView handles only these two, so
     * any other value sets no background.
     */
    public static final int BG_TYPE_NORMAL = 0;
    public static final int BG_TYPE_WHITE = 1;

    private String search_hint = "";
    private EditText search_input;
    private LinearLayout search_layout;
    private ImageView search_deleteall;

    private int bg_type = BG_TYPE_NORMAL;
    private boolean has_border = false;

    public interface UISearchBoxCallback {
        void OnUISearechBoxOnSearch(String keywords);
    }

    private UISearchBoxCallback mCallback;
    /**
     * Keywords of the last keyboard search, starting as "". deleteAll compares against this value.
     */
    private String mLastKeywords;

    private Context mContext;

    public UISearchBox(Context context) {
        this(context, null);
    }

    public UISearchBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UISearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.UISearchBox, defStyleAttr, 0);
        // Only attributes actually present are visited. Cases 0, 1 and 2 are indices into the
        // UISearchBox styleable, and any attribute left out keeps the field default above.
        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    bg_type = typedArray.getInt(attr, BG_TYPE_NORMAL);
                    break;
                case 1:
                    search_hint = typedArray.getString(attr);
                    break;
                case 2:
                    has_border = typedArray.getBoolean(attr, false);
                    break;
            }
        }
        typedArray.recycle();

        // This must be set before InitView, which takes its inflater from mContext. The attributes
        // must also be read before InitView, which uses them.
        mContext = context;

        this.setOrientation(HORIZONTAL);

        InitView();
    }

    public boolean hasSearchBoxFocus() {
        return search_input.hasFocus();
    }

    public void clearSearchBoxFocus() {
        search_input.clearFocus();
    }

    private void InitView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ui_search_box, this);

        search_input = (EditText) view.findViewById(R.id.ui_search_box_input);
        search_deleteall = (ImageView) view
                .findViewById(R.id.ui_search_box_deleteall);

        // For example, bg_type 1 with has_border true selects ui_search_box_bg_white_with_border.
        switch (bg_type) {
            case BG_TYPE_NORMAL: {
                if (has_border)
                    setBackgroundResource(R.drawable.ui_search_box_bg_normal_with_border);
                else
                    setBackgroundResource(R.drawable.ui_search_box_bg_normal);
                break;
            }
            case BG_TYPE_WHITE:
                if (has_border) {
                    setBackgroundResource(R.drawable.ui_search_box_bg_white_with_border);
                } else {
                    setBackgroundResource(R.drawable.ui_search_box_bg_white);
                }
                break;
        }

        search_input.addTextChangedListener(this);
        search_input.setOnEditorActionListener(this);

        search_input.setHint(search_hint);

        search_deleteall.setOnClickListener(this);

        mLastKeywords = "";

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            search_deleteall.setVisibility(View.VISIBLE);
        } else {
            search_deleteall.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other editor actions return false, so the EditText's default handling runs for them.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String strNewText = search_input.getText().toString();
            // For example, after a search for "tea", clearing the field sends "" to the callback.
            mLastKeywords = strNewText;

            if (mCallback != null) {
                mCallback.OnUISearechBoxOnSearch(search_input.getText()
                        .toString());
            }
            CloseKeyBoard();

            handled = true;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_search_box_deleteall:
                deleteAll();
                break;
            default:
                break;
        }

    }

    private void deleteAll() {
        search_input.setText("");
        // A cleared draft that was never submitted stays silent. mLastKeywords is not changed
        // here, so after "tea" each later clear sends "" again.
        if (!mLastKeywords.equals("")) {
            if (mCallback != null) {
                mCallback.OnUISearechBoxOnSearch("");
            }
        }
        CloseKeyBoard();
    }

    public void setCallback(UISearchBoxCallback callback) {
        mCallback = callback;
    }

    public String getEditText() {
        return search_input.getText().toString();
    }

    /**
     * Unlike a keyboard search, this neither notifies the callback nor updates mLastKeywords.
     * strText must not be null.
     */
    public void setEditText(String strText) {
        search_input.setText(strText);
        if (strText.length() > 0)
            search_input.setSelection(strText.length());
    }

    public void setHintText(String hintText) {
        search_input.setHint(hintText);
    }

    public void CloseKeyBoard() {
        // Focus is cleared first, and then the soft keyboard is hidden using the field's window
        // token.
        if (search_input != null) {
            search_input.clearFocus();
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_input.getWindowToken(), 0);
        }
    }
}
