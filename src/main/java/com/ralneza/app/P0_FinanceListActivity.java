/*
 * Shows finance records for a chosen period, with income, consumption and surplus totals in a
 * header. The activity is the view side of a presenter: it passes user actions to
 * P0_FinanceListPresenterImpl (period arrows, a date picker opened from the date text, pull-up
 * load more). The presenter reports back through OnDataChanged and OnFilterContentChanged, which
 * refresh the header, arrows and list. The first filter is the current month. Tapping a row of
 * view type 1 opens a detail screen chosen by its finance type.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.adapter.P0_FinanceListAdapter;
import com.braneza.ecmobile.protocol.Finance.FinanceListItem;
import com.ralneza.presenter.P0_FinanceListPresenter;
import com.ralneza.presenter.P0_FinanceListPresenterImpl;
import com.ralneza.ui.XListView;
import com.ralneza.util.PriceUtil;
import com.ralneza.view.P0_FinanceListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class P0_FinanceListActivity extends BaseActivity implements View.OnClickListener, P0_FinanceListView, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private ImageView                           mHeaderLeftArrow;
    private ImageView                           mHeaderRightArrow;

    private TextView                            mCurrentDateView;
    private TextView                            mHeaderTotalIncome;
    private TextView                            mHeaderTotalConsume;
    private TextView                            mHeaderTotalSurplus;

    private XListView                           mListView;
    private P0_FinanceListAdapter               mListAdapter;

    private P0_FinanceListPresenterImpl         mFinanceListPresenter;
    /**
     * Request code for the date selector; onActivityResult acts only on results carrying it.
     */
    private static final int                    REQUEST_SELECT_DATE = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(resultCode == RESULT_OK)
        {
            switch (requestCode) {
                case REQUEST_SELECT_DATE:
                {
                    if (intent != null) {
                        // Current time in milliseconds, used when the selector omits a start or
                        // end date.
                        long currentDate = Calendar.getInstance().getTime().getTime();

                        // mode: 0 = month, 1 = year, 2 = custom range
                        int mode = intent.getIntExtra("mode", 0);
                        long start_time = intent.getLongExtra("start_date", currentDate);
                        long end_time = intent.getLongExtra("end_date", currentDate);

                        if (mFinanceListPresenter != null) {
                            // Month is preset, so any mode other than 0, 1 or 2 falls back to a
                            // month filter.
                            P0_FinanceListPresenter.FILTER_TYPE filterType = P0_FinanceListPresenter.FILTER_TYPE.FILTER_TYPE_MONTH;
                            switch (mode) {
                                case 0:
                                    filterType = P0_FinanceListPresenter.FILTER_TYPE.FILTER_TYPE_MONTH;
                                    break;

                                case 1:
                                    filterType = P0_FinanceListPresenter.FILTER_TYPE.FILTER_TYPE_YEAR;
                                    break;

                                case 2:
                                    filterType = P0_FinanceListPresenter.FILTER_TYPE.FILTER_TYPE_CUSTOM;
                                    break;
                            }
                            // The millisecond extras are wrapped back into Date objects for the
                            // presenter.
                            mFinanceListPresenter.ChangeFilter(filterType, new Date(start_time), new Date(end_time));
                        }
                    }
                }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p0_finance_list_activity);

        hideMsgButton();

        mHeaderLeftArrow = (ImageView) findViewById(R.id.p0_finance_list_header_leftarrow);
        mHeaderRightArrow = (ImageView) findViewById(R.id.p0_finance_list_header_rightarrow);
        mCurrentDateView = (TextView) findViewById(R.id.p0_finance_list_header_current_date);
        mHeaderTotalIncome = (TextView) findViewById(R.id.p0_finance_list_header_income);
        mHeaderTotalConsume = (TextView) findViewById(R.id.p0_finance_list_header_consume);
        mHeaderTotalSurplus = (TextView) findViewById(R.id.p0_finance_list_header_surplus);

        mListView = (XListView) findViewById(R.id.p0_finance_list_listview);

        // Pull-to-refresh is off. Pull-to-load-more is switched on or off later in OnDataChanged,
        // depending on whether more pages exist.
        mListView.setPullRefreshEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);

        mCurrentDateView.setOnClickListener(this);

        mHeaderLeftArrow.setOnClickListener(this);
        mHeaderRightArrow.setOnClickListener(this);

        InitData();
    }

    private void    InitData() {
        mFinanceListPresenter = new P0_FinanceListPresenterImpl(this, this);
        // Start and end are both "now"; with the month filter this selects the current month.
        mFinanceListPresenter.ChangeFilter(P0_FinanceListPresenter.FILTER_TYPE.FILTER_TYPE_MONTH, Calendar.getInstance().getTime(), Calendar.getInstance().getTime());
    }

    @Override
    public void  onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_header_back:
                OnBack();
                break;

            case R.id.p0_finance_list_header_leftarrow:
                // The left arrow steps the period back (plus = false) and the right arrow steps it
                // forward.
                OnStepChangeTimePeriod(false);
                break;

            case R.id.p0_finance_list_header_current_date:
                OnClickHeaderCurrentDateView();
                break;

            case R.id.p0_finance_list_header_rightarrow:
                OnStepChangeTimePeriod(true);
                break;
        }
    }

    private void    OnClickHeaderCurrentDateView() {
        Intent it = new Intent(P0_FinanceListActivity.this, P7_FinanceDateSelectorActivity.class);
        startActivityForResult(it, REQUEST_SELECT_DATE);
        // The transition is overridden right after starting the selector, so it slides in from the
        // bottom.
        overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
    }

    private void    OnStepChangeTimePeriod(boolean plus) {
        if (mFinanceListPresenter != null) {
            mFinanceListPresenter.StepChangeFilter(plus);
        }
    }

    @Override
    public void     OnDataChanged(ArrayList<FinanceListItem> list, String total_income, String total_consume, String total_surplus, boolean has_more) {
        mHeaderTotalIncome.setText(PriceUtil.getFloatPrice(total_income));
        mHeaderTotalConsume.setText(PriceUtil.getFloatPrice(total_consume));
        mHeaderTotalSurplus.setText(PriceUtil.getFloatPrice(total_surplus));

        // Both indicators are stopped, so whichever gesture started the load, its spinner ends.
        mListView.stopRefresh();
        mListView.stopLoadMore();

        // Load more is enabled only while the presenter says more pages exist, so it turns off
        // after the last page.
        if (has_more) {
            mListView.setPullLoadEnable(true);
        }else {
            mListView.setPullLoadEnable(false);
        }

        // The adapter is created and attached on the first result only; later results reuse it.
        if (mListAdapter == null) {
            mListAdapter = new P0_FinanceListAdapter(this);
            mListView.setAdapter(mListAdapter);
        }
        // The whole list passed in replaces the adapter's contents.
        mListAdapter.setAdapterData(list);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (mFinanceListPresenter != null) {
            mFinanceListPresenter.RefreshList();
        }
    }

    @Override
    public void onLoadMore() {
        if (mFinanceListPresenter != null) {
            mFinanceListPresenter.LoadListMoreData();
        }
    }

    @Override
    public void     ShowEmptyListView() {
    }

    @Override
    public void OnFilterContentChanged(String name, boolean step_valid) {
        mCurrentDateView.setText(name);
        if (step_valid) {
            mHeaderLeftArrow.setVisibility(View.VISIBLE);
            mHeaderRightArrow.setVisibility(View.VISIBLE);
        }else {
            mHeaderLeftArrow.setVisibility(View.GONE);
            mHeaderRightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void ShowErrorMsg(String errMsg) {
    }

    @Override
    public void        onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the list's header rows to get the adapter index. A tap on a header gives a
        // negative index and is ignored, as are taps before the adapter exists.
        int index = position - mListView.getHeaderViewsCount();
        if(index >= 0 && mListAdapter != null) {
            FinanceListItem item = (FinanceListItem)mListAdapter.getItem(index);

            // Only rows of view type 1 open a detail screen; taps on other row types do nothing.
            if (item.getViewType() == 1) {
                switch (item.getFinanceType()) {
                    // Types 10, 20, 21, 40 and 41 open the simple detail screen, which is passed
                    // only the finance id.
                    case 10:
                    case 20:
                    case 21:
                    case 40:
                    case 41:
                    {
                        Intent it = new Intent(P0_FinanceListActivity.this, P1_FinanceDetailSimpleActivity.class);
                        it.putExtra("finance_id", item.getFinanceId());
                        startActivity(it);
                    }
                        break;

                    // Types 30 and 31 both open the order detail screen with the from_finance_list
                    // flag. They differ only in the "type" extra: 0 for 30, 1 for 31.
                    case 30:
                    {
                        Intent it = new Intent(P0_FinanceListActivity.this, P1_FinanceDetailOrderActivity.class);
                        it.putExtra("finance_id", item.getFinanceId());
                        it.putExtra("type", 0);
                        it.putExtra("from_finance_list", true);
                        startActivity(it);
                    }
                    break;
                    case 31:
                    {
                        Intent it = new Intent(P0_FinanceListActivity.this, P1_FinanceDetailOrderActivity.class);
                        it.putExtra("finance_id", item.getFinanceId());
                        it.putExtra("type", 1);
                        it.putExtra("from_finance_list", true);
                        startActivity(it);
                    }
                    break;

                    // Any other finance type has no detail screen.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public String getTitleText()
    {
        return getString(R.string.finance_list_page_title);
    }
}
