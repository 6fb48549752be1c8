/*
 * Shows the detail of one finance record that is not tied to an order: a header with an icon,
 * title and coloured amount, then one UIFinanceDetailView row for each entry in data.other.
 * onCreate passes the Intent's finance_id to the presenter and starts a load, and the record is
 * drawn in OnFinanceDetailDataChanged. Types 30 and 31 are ignored here, and the check-income and
 * edit callbacks do nothing.
 */
package com.ralneza.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.protocol.Finance.FinanceDetailData;
import com.braneza.ecmobile.protocol.Finance.FinanceDetailOtherItem;
import com.ralneza.presenter.P1_FinanceDetailPresenterImpl;
import com.ralneza.ui.UIFinanceDetailView;
import com.ralneza.util.PriceUtil;
import com.ralneza.view.P1_FinanceDetailView;

public class P1_FinanceDetailSimpleActivity extends BaseActivity
        implements P1_FinanceDetailView {

    public static final String KEY_NAME_DATA_ID = "finance_id";

    private P1_FinanceDetailPresenterImpl mFinanceDetailPresenter;

    private ImageView mHeaderImage;
    private TextView mHeaderTitle;
    private TextView mHeaderBalance;
    private LinearLayout mDetailViewContainer;

    @Override
    public String getTitleText() {
        return getString(R.string.finance_detail_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p1_finance_detail_simple_activity);

        Intent intent = getIntent();
        String strFinanceId = intent.getStringExtra(KEY_NAME_DATA_ID);

        // 控件初始化
        mHeaderImage = (ImageView)findViewById(R.id.p1_finance_detail_simple_image);
        mHeaderTitle = (TextView)findViewById(R.id.p1_finance_detail_simple_title);
        mHeaderBalance = (TextView)findViewById(R.id.p1_finance_detail_simple_balance);
        mDetailViewContainer = (LinearLayout)findViewById(R.id.p1_finance_detail_simple_container);

        mFinanceDetailPresenter = new P1_FinanceDetailPresenterImpl(this, this);
        mFinanceDetailPresenter.InitData(strFinanceId);
        mFinanceDetailPresenter.LoadDetailData();
    }

    @Override
    public void OnFinanceDetailDataChanged(FinanceDetailData data) {
        // Types 30 and 31 are skipped entirely. Among the rest, 10, 20, 21 and 40/41 choose an
        // icon, and any other type keeps the layout's default image.
        if(data.finance_type != 30 && data.finance_type != 31){
            switch (data.finance_type){
                case 10:
                    mHeaderImage.setImageResource(R.drawable.warehouse_transaction_plus);
                    break;
                case 20:
                    mHeaderImage.setImageResource(R.drawable.warehouse_transaction_rebate);
                    break;
                case 21:
                    mHeaderImage.setImageResource(R.drawable.finance_rebate_rollback);
                    break;
                case 40:
                case 41:
                    mHeaderImage.setImageResource(R.drawable.finance_vas_consume);
                    break;
            }

            mHeaderTitle.setText(data.finance_title);
            // The amount text is the same in both branches; "minus" only switches it to the
            // consume colour.
            if (data.assets_log_category.equals("minus")){
                mHeaderBalance.setTextColor(Color.parseColor("#ff648c"));
                mHeaderBalance.setText(PriceUtil.getFloatPrice(data.finance_cash));
            }
            else{
                mHeaderBalance.setTextColor(Color.parseColor("#69c7e9"));
                mHeaderBalance.setText(PriceUtil.getFloatPrice(data.finance_cash));
            }

            // Clearing first means a repeated load replaces the rows instead of appending to them.
            // A null list leaves the container empty.
            mDetailViewContainer.removeAllViews();
            if(data.other != null) {
                for (int i = 0; i < data.other.size(); ++i) {
                    FinanceDetailOtherItem item = data.other.get(i);
                    // Each row is attached to the container before its data is set.
                    UIFinanceDetailView view = new UIFinanceDetailView(this);
                    mDetailViewContainer.addView(view);
                    view.setData(item);
                }
            }
        }
    }

    /**
     * Required by P1_FinanceDetailView; this screen takes no action for it or for OnEdit.
     */
    @Override
    public void OnCheckIncome(String finance_id) {

    }

    @Override
    public void OnEdit(String order_sn) {

    }

}
