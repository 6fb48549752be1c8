/*
 * Bottom-anchored picker that returns a month, a year or a custom range as a mode plus start and
 * end times in milliseconds. A radio group switches which of the two pickers is visible, and OK
 * reads the picker that matches the checked button. The custom button opens
 * P8_FinanceCustomDateSelectorActivity; when that returns RESULT_OK with data, this screen
 * forwards its range under MODE_CUSTOM and closes. Every exit passes through the finish override,
 * which plays the bottom slide animation.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ralneza.lib.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class P7_FinanceDateSelectorActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    /**
     * Mode values written under KEY_NAME_RESULT_MODE for the caller.
     */
    public static final int MODE_MONTH = 0;
    public static final int MODE_YEAR = 1;
    public static final int MODE_CUSTOM = 2;

    /**
     * P8_FinanceCustomDateSelectorActivity writes its range under the start and end keys here, and
     * onActivityResult reads them back with the same keys.
     */
    public static final String KEY_NAME_RESULT_MODE = "mode";
    public static final String KEY_NAME_RESULT_START_DATE = "start_date";
    public static final String KEY_NAME_RESULT_END_DATE = "end_date";

    private RadioGroup mPageChange;
    private Button mPageBtnCustom;

    private TimePickerView mYearMonthPickView;
    private TimePickerView mYearPickView;

    private ImageView mHeaderBtnOK;
    private ImageView mHeaderBtnCancel;

    private static final int REQUEST_CUSTOM_DATE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p7_finance_date_selector_activity);

        // Anchoring the window to the bottom and widening it to the display width makes the screen
        // sit as a full-width bottom panel.
        WindowManager m = getWindowManager();
        Window win = getWindow();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = d.getWidth(); // 宽度设置为屏幕
        win.setAttributes(lp);

        mPageChange = (RadioGroup)findViewById(R.id.p7_finance_date_selector_page_change);
        mPageBtnCustom = (Button)findViewById(R.id.p7_finance_date_selector_btn_custom);

        mHeaderBtnOK = (ImageView)findViewById(R.id.p7_finance_date_selector_btn_ok);
        mHeaderBtnCancel = (ImageView)findViewById(R.id.p7_finance_date_selector_btn_cancel);

        mYearMonthPickView = (TimePickerView)findViewById(R.id.p7_finance_date_selector_yearmonth_picker);
        mYearPickView = (TimePickerView)findViewById(R.id.p7_finance_date_selector_year_picker);

        Calendar curCalendar = Calendar.getInstance();

        // Both pickers span from 2015 up to the current year and start on the current time.
        mYearMonthPickView.setRange(2015, curCalendar.get(Calendar.YEAR));
        mYearMonthPickView.setTime(curCalendar.getTime());

        mYearPickView.setRange(2015, curCalendar.get(Calendar.YEAR));
        mYearPickView.setTime(curCalendar.getTime());

        mPageBtnCustom.setOnClickListener(this);
        mHeaderBtnOK.setOnClickListener(this);
        mHeaderBtnCancel.setOnClickListener(this);
        mPageChange.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.p7_finance_date_selector_btn_custom:
                OnSelectedPageCustom();
                break;
            case R.id.p7_finance_date_selector_btn_cancel:
                OnBtnCancel();
                break;
            case R.id.p7_finance_date_selector_btn_ok:
                OnBtnOK();
                break;
        }
    }

    private void OnSelectedPageCustom()
    {
        Intent intent = new Intent(this, P8_FinanceCustomDateSelectorActivity.class);
        startActivityForResult(intent, REQUEST_CUSTOM_DATE);
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    private void OnBtnOK()
    {
        // If neither the month nor the year button is checked, the result is MODE_MONTH with the
        // current time.
        int mode = MODE_MONTH;
        Date startDate = Calendar.getInstance().getTime();
        switch (mPageChange.getCheckedRadioButtonId())
        {
            case R.id.p7_finance_date_selector_btn_month:
                mode = MODE_MONTH;
                startDate = mYearMonthPickView.getSelectTime();
                break;
            case R.id.p7_finance_date_selector_btn_year:
                mode = MODE_YEAR;
                startDate = mYearPickView.getSelectTime();
                break;
            default:
                break;
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_NAME_RESULT_MODE, mode);
        intent.putExtra(KEY_NAME_RESULT_START_DATE, startDate.getTime());
        // End gets the same value as start in month and year modes, so only the custom path
        // returns two different times.
        intent.putExtra(KEY_NAME_RESULT_END_DATE, startDate.getTime());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void OnBtnCancel()
    {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so every exit, including OK, cancel and the forwarded custom
        // range, slides out downward.
        overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled custom screen returns nothing here, so this picker stays open for another
        // choice.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode) {
                case REQUEST_CUSTOM_DATE:
                    if (data != null) {
                        long curTime = Calendar.getInstance().getTime().getTime();
                        // Missing extras fall back to the current time, giving a zero-length range
                        // at worst.
                        long startDate = data.getLongExtra(KEY_NAME_RESULT_START_DATE, curTime);
                        long endDate = data.getLongExtra(KEY_NAME_RESULT_END_DATE, curTime);

                        Intent intent = new Intent();
                        intent.putExtra(KEY_NAME_RESULT_MODE, MODE_CUSTOM);
                        intent.putExtra(KEY_NAME_RESULT_START_DATE, startDate);
                        intent.putExtra(KEY_NAME_RESULT_END_DATE, endDate);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only visibility changes; the hidden picker keeps its own selection if the user switches
        // back.
        switch (checkedId)
        {
            case R.id.p7_finance_date_selector_btn_month:
                mYearMonthPickView.setVisibility(View.VISIBLE);
                mYearPickView.setVisibility(View.GONE);
                break;
            case R.id.p7_finance_date_selector_btn_year:
                mYearMonthPickView.setVisibility(View.GONE);
                mYearPickView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
