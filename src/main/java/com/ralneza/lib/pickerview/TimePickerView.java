/*
 * Builds its wheels in code as pairs of a NumberPicker and a unit label, and hides the month and
 * day pairs that the picker type leaves out. It keeps the day wheel's maximum equal to the length
 * of the month now shown, so a change on the year or the month wheel refits the days, since both
 * decide that length. setTime and getSelectTime convert between a Date and the wheels, with the
 * month wheel running 1 to 12 against Calendar's 0 to 11.
 */
package com.ralneza.lib.pickerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralneza.app.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker placed in a layout: wheels for the year, and, as the layout's pickerType asks,
 * the month and the day. It starts at today; getSelectTime() gives the chosen day at 00:00
 * (the first month and day of the period when those wheels are not shown).
 */
public class TimePickerView extends LinearLayout {

    private static final int TYPE_YEAR = 0;
    private static final int TYPE_YEAR_MONTH = 1;
    private static final int TYPE_YEAR_MONTH_DAY = 2;

    private int mType = TYPE_YEAR_MONTH_DAY;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;

    public TimePickerView(Context context) {
        super(context);
        init(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePickerView);
        mType = a.getInt(R.styleable.TimePickerView_pickerType, TYPE_YEAR_MONTH_DAY);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar today = Calendar.getInstance();
        mYear = addWheel(context, R.string.pickerview_year);
        // Years run from ten before to ten after the current year, 21 in all, until setRange
        // replaces them.
        setRange(today.get(Calendar.YEAR) - 10, today.get(Calendar.YEAR) + 10);
        mMonth = addWheel(context, R.string.pickerview_month);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay = addWheel(context, R.string.pickerview_day);
        mDay.setMinValue(1);
        // Types compare by order: type 0 hides month and day, type 1 hides only the day, and type
        // 2 hides nothing.
        if (mType < TYPE_YEAR_MONTH) {
            hideWheel(mMonth);
        }
        if (mType < TYPE_YEAR_MONTH_DAY) {
            hideWheel(mDay);
        }
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        mYear.setOnValueChangedListener(fitDays);
        mMonth.setOnValueChangedListener(fitDays);
        setTime(today.getTime());
    }

    /** Adds a wheel followed by its unit label ("年"). */
    private NumberPicker addWheel(Context context, int unitRes) {
        NumberPicker wheel = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so values change by scrolling and
        // no keyboard opens.
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel);
        TextView unit = new TextView(context);
        unit.setText(unitRes);
        addView(unit);
        return wheel;
    }

    private void hideWheel(NumberPicker wheel) {
        wheel.setVisibility(GONE);
        // The unit label is always the child right after its wheel, because addWheel adds them in
        // that order.
        getChildAt(indexOfChild(wheel) + 1).setVisibility(GONE);
    }

    /** Limits the days to the length of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time so only year, month and day count. For example, month
        // wheel 2 becomes Calendar month 1, and a leap year then gives 29 days, any other year 28.
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        // Lowering the maximum also pulls a larger current day down to it, so 31 becomes 30 on a
        // move to a 30-day month.
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The years offered, both ends included. */
    public void setRange(int startYear, int endYear) {
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        mYear.setValue(c.get(Calendar.YEAR));
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        // Days are refitted before the day is set, so a 31 is checked against the new month's
        // length rather than the previous one's.
        fitDays();
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public Date getSelectTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        int month = mType >= TYPE_YEAR_MONTH ? mMonth.getValue() - 1 : 0;
        int day = mType >= TYPE_YEAR_MONTH_DAY ? mDay.getValue() : 1;
        c.set(mYear.getValue(), month, day);
        return c.getTime();
    }
}
