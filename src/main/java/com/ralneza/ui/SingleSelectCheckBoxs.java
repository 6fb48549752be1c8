/*
 * Builds a grid of CheckBoxes from CheckBoxsData key/value pairs and keeps at most one of them
 * checked. setData rebuilds the rows and gives each box a click handler that unchecks the rest
 * through the key map and then tells the listener. SetSelectedItem, ClearAllItemViewSelectedStatus
 * and RefreshCheckBox change the checks from code without calling the listener. mBoxes is the only
 * record of the boxes; a repeated key replaces the earlier map entry, and that earlier box is then
 * no longer reached by unchecking or lookups.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rows of check boxes, one per CheckBoxsData, of which at most one is checked: checking a box
 * clears the others. The listener hears each check and uncheck with the box's key.
 */
public class SingleSelectCheckBoxs extends LinearLayout {

    public interface OnSelectListener {
        public void onSelect(SingleSelectCheckBoxs view, String key, boolean bSelect);
    }

    /**
     * Boxes per row; it also sets how many filler cells the last row needs.
     */
    private static final int COLUMNS = 3;

    /** The boxes by key, in the order of the data. */
    private final Map<String, CheckBox> mBoxes = new LinkedHashMap<String, CheckBox>();
    /**
     * May be null, in which case clicks only update the checks.
     */
    private OnSelectListener mOnSelectListener;

    public SingleSelectCheckBoxs(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /** Replaces the boxes with one per item, COLUMNS to a row. */
    public void setData(ArrayList<CheckBoxsData> data) {
        // Clearing the views and the map together keeps them in step; null data leaves the view
        // empty.
        removeAllViews();
        mBoxes.clear();
        if (data == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < data.size(); i++) {
            // Starts a new row at items 0, 3, 6 and so on; because i = 0 always creates one, row
            // is never null below.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setBaselineAligned(false);   // a label that wraps would sink below the row
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Final so each click handler captures the key of its own box.
            final String key = data.get(i).getKey();
            CheckBox box = new CheckBox(getContext());
            box.setText(data.get(i).getValue());
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself when onClick runs, so this is the
                    // new state.
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {
                        // setChecked on the other boxes does not fire their click handlers, so the
                        // listener hears only about the clicked box.
                        uncheckOthers(key);
                    }
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelect(SingleSelectCheckBoxs.this, key, checked);
                    }
                }
            });
            // Width 0 with weight 1 splits the row into equal columns.
            row.addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mBoxes.put(key, box);
        }
        // The last row keeps its columns as wide as in the full rows.
        for (int i = data.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
            // Example: 7 items leave 7 % 3 = 1 in the last row, so the loop adds fillers at i = 1
            // and 2; with a multiple of 3, or an empty list, i starts at 0 and nothing is added.
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1f));
        }
    }

    private void uncheckOthers(String key) {
        for (Map.Entry<String, CheckBox> entry : mBoxes.entrySet()) {
            // Matched by key, so the box for key keeps whatever state it has.
            if (!entry.getKey().equals(key)) {
                entry.getValue().setChecked(false);
            }
        }
    }

    public void ClearAllItemViewSelectedStatus() {
        for (CheckBox box : mBoxes.values()) {
            box.setChecked(false);
        }
    }

    /** Checks the box of key, and only it, without telling the listener. */
    public void SetSelectedItem(String key) {
        // An unknown key still unchecks every box and checks none.
        uncheckOthers(key);
        CheckBox box = mBoxes.get(key);
        if (box != null) {
            box.setChecked(true);
        }
    }

    /** The key of the checked box, or an empty list. */
    public ArrayList<String> getSelectedItemKeys() {
        // Holds at most one key as long as checks change only through clicks and SetSelectedItem.
        ArrayList<String> keys = new ArrayList<String>();
        for (Map.Entry<String, CheckBox> entry : mBoxes.entrySet()) {
            if (entry.getValue().isChecked()) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    /** Enables or disables the boxes whose keys the map holds; a disabled box is unchecked. */
    public void RefreshCheckBox(Map<String, Boolean> enableMap) {
        for (Map.Entry<String, Boolean> entry : enableMap.entrySet()) {
            CheckBox box = mBoxes.get(entry.getKey());
            if (box != null) {
                // A null value counts as false; boxes whose keys are absent from the map keep
                // their state.
                boolean enabled = Boolean.TRUE.equals(entry.getValue());
                box.setEnabled(enabled);
                if (!enabled) {
                    // This uncheck does not call the listener.
                    box.setChecked(false);
                }
            }
        }
    }
}
