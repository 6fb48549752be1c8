/*
 * Holds the entered code in mText and shows it in six boxes as dots. Input arrives three ways: key
 * events through onKeyDown, the soft keyboard through the InputConnection from
 * onCreateInputConnection, and setText. All three go through replace, which filters the text to
 * digits, rewrites mText, redraws the boxes and calls each watcher's before, on and after methods
 * in that order. A tap focuses the view and asks for the keyboard.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry for a six digit security code: a row of boxes, one dot per digit typed. It takes digits
 * and delete from the soft keyboard itself, and tells its TextWatchers after every change.
 */
public class UISecurityCodeView extends LinearLayout {

    /**
     * Number of boxes, and the most digits kept.
     */
    private static final int CODE_LENGTH = 6;

    /**
     * The watchers receive this live Editable; a change a watcher makes to it does not redraw the
     * boxes.
     */
    private final Editable mText = new SpannableStringBuilder();
    /**
     * Called in the order they were added.
     */
    private final List<TextWatcher> mWatchers = new ArrayList<TextWatcher>();
    private final TextView[] mBoxes = new TextView[CODE_LENGTH];

    public UISecurityCodeView(Context context) {
        super(context);
        init(context);
    }

    public UISecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UISecurityCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Focusable in touch mode is needed for the requestFocus on tap to succeed, so that the
        // keyboard targets this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The stroke is at least 1 px: density 1.5 gives 1, and density 3.0 gives 3.
            border.setStroke(Math.max(1, (int) density), Color.GRAY);
            box.setBackground(border);
            // 44 dp tall, with the width shared equally among the boxes by weight.
            LayoutParams lp = new LayoutParams(0, (int) (44 * density), 1f);
            box.setLayoutParams(lp);
            mBoxes[i] = box;
            addView(box);
        }
    }

    public void setText(String text) {
        replace(text == null ? "" : text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mWatchers.add(watcher);
    }

    /** Keeps the digits of text, at most six, and tells the watchers. */
    private void replace(CharSequence text) {
        StringBuilder digits = new StringBuilder();
        // Non-digits are skipped and reading stops at six digits. Example: "12a3456789" keeps
        // "123456".
        for (int i = 0; i < text.length() && digits.length() < CODE_LENGTH; i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        // Watchers are told that the whole old text, from 0 to before, is replaced by the new
        // digits.
        int before = mText.length();
        for (TextWatcher w : mWatchers) {
            w.beforeTextChanged(mText, 0, before, digits.length());
        }
        mText.replace(0, before, digits);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Boxes below the current length show the dot; the rest are empty.
            mBoxes[i].setText(i < mText.length() ? "●" : "");
        }
        for (TextWatcher w : mWatchers) {
            w.onTextChanged(mText, 0, before, digits.length());
        }
        for (TextWatcher w : mWatchers) {
            w.afterTextChanged(mText);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so the offset gives the digit; KEYCODE_7
            // appends '7'. At six digits replace drops the new one.
            replace(mText.toString() + (char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mText.length() > 0) {
                // Drops the last digit; on empty text the key is still consumed.
                replace(mText.subSequence(0, mText.length() - 1));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Tells the input method framework that this view edits text, which the soft keyboard
        // needs before it will connect.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric keyboard that hides its input; the keyboard shown is up to the input
        // method.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // With fullEditor false, text reaches mText only through the two overrides below, both of
        // which feed replace.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Committed text can be several characters; replace keeps its digits up to the
                // limit.
                replace(mText.toString() + text);
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength > 0 && mText.length() > 0) {
                    // Removes beforeLength digits from the end, never going below empty; text is
                    // only ever appended, so afterLength has nothing to remove.
                    replace(mText.subSequence(0, Math.max(0, mText.length() - beforeLength)));
                }
                return true;
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on ACTION_UP only; returning true for every action keeps the gesture coming here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return true;
    }
}
