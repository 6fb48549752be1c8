/*
 * Lets the user pick a custom range with two pickers and returns it when the header edit button,
 * relabelled as submit, is pressed. The times go back in milliseconds under the start and end keys
 * of P7_FinanceDateSelectorActivity, which forwards them with MODE_CUSTOM.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.ralneza.lib.pickerview.TimePickerView;

import java.util.Date;

/**
 * 自定义使用期间选择界面
 */
public class P8_FinanceCustomDateSelectorActivity extends BaseActivity {
    private TimePickerView mPickViewFrom;
    private TimePickerView mPickViewTo;

    @Override
    public String getTitleText() {
        return getString(R.string.finance_custom_date_selector_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p8_finance_customdate_selector_activity);

        hideMsgButton();
        // The header edit button is reused as the submit action; pressing it runs OnEdit.
        TextView btnOk = showEditButton();
        btnOk.setText(getString(R.string.finance_custom_date_selector_page_submit));

        mPickViewFrom = (TimePickerView) findViewById(R.id.p8_finance_customdate_selector_from);
        mPickViewTo = (TimePickerView) findViewById(R.id.p8_finance_customdate_selector_to);
    }

    @Override
    protected void OnEdit()
    {
        super.OnEdit();

        Date startDate = mPickViewFrom.getSelectTime();
        Date endDate = mPickViewTo.getSelectTime();
        // The range is ordered so start is never after end, e.g. From at 2000 ms and To at 1000 ms
        // give start 1000 and end 2000; equal times pass unchanged.
        if (startDate.getTime() > endDate.getTime())
        {
            startDate = mPickViewTo.getSelectTime();
            endDate = mPickViewFrom.getSelectTime();
        }

        Intent intent = new Intent();
        intent.putExtra(P7_FinanceDateSelectorActivity.KEY_NAME_RESULT_START_DATE, startDate.getTime());
        intent.putExtra(P7_FinanceDateSelectorActivity.KEY_NAME_RESULT_END_DATE, endDate.getTime());
        setResult(RESULT_OK, intent);

        finish();
    }
}
