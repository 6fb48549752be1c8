/*
 * Shows the detail of one finance record that is tied to an order, in one of two modes: consume or
 * income. onCreate reads the mode, record id and origin flag from the launching Intent, binds the
 * views and shows the stat block and footer label for the mode. It then hands the id to the
 * presenter and starts a load; the record comes back through OnFinanceDetailDataChanged, which
 * fills the header, address, goods grid and stats. The footer button asks the presenter for
 * CheckIncome or Edit, which leads back into OnCheckIncome or OnEdit. Results from the edit screen
 * either reload the record or leave this screen after a delete.
 */
package com.ralneza.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.H1_OrderProductListAdapter;
import com.braneza.ecmobile.protocol.Finance.FinanceDetailData;
import com.braneza.ecmobile.protocol.Finance.FinanceDetailGoods;
import com.ralneza.presenter.P1_FinanceDetailPresenterImpl;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.UIAddressItem;
import com.ralneza.util.PriceUtil;
import com.ralneza.view.P1_FinanceDetailView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class P1_FinanceDetailOrderActivity extends BaseActivity
        implements P1_FinanceDetailView,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Intent extra keys read in onCreate; OnCheckIncome sets all three when it opens another
     * instance of this activity.
     */
    public static final String KEY_NAME_ORDER_TYPE = "type";
    public static final String KEY_NAME_DATA_ID = "finance_id";
    public static final String KEY_NAME_FROM_FINANCE_LIST = "from_finance_list";

    /**
     * Values for KEY_NAME_ORDER_TYPE. Any other value matches no case in the switches, so the
     * layout defaults stay, no stats are filled and the footer button does nothing.
     */
    public static final int ORDER_TYPE_CONSUME = 0;
    public static final int ORDER_TYPE_INCOME = 1;

    /**
     * Request code for the edit screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int REQUEST_FINANCE_EDIT = 101;

    /**
     * Created in onCreate and given this activity as its view; the callbacks below route footer
     * actions and reloads through it.
     */
    private P1_FinanceDetailPresenterImpl mFinanceDetailPresenter;

    private int mOrderType = ORDER_TYPE_CONSUME;
    /**
     * Backing list shared with the grid adapter, so a grid position in onItemClick indexes
     * straight into it.
     */
    private ArrayList<FinanceDetailGoods> mGoodList = new ArrayList<>();
    /**
     * True when this screen was opened from OnCheckIncome; after a delete it decides between going
     * back to the finance list and just finishing.
     */
    private boolean mIsFromFinanceList = false;

    private ImageView mHeaderImage;
    private TextView mHeaderTitle;
    private TextView mHeaderBalance;
    private TextView mHeaderOrderSn;
    private TextView mHeaderOrderTime;
    private LinearLayout remarkLayout;
    private TextView remarkTextView;
    private UIAddressItem viewUIAddressItem;
    private View mGoodslistDivider;
    private TextView mGoodslistTitle;
    private ExpandableHeightGridView mGoodslistView;

    private LinearLayout mStatConsumeLayout;
    private TextView mStatConsumeGoodsAmount;
    private TextView mStatConsumeFreight;
    private TextView mStatConsumeDiscount;
    private TextView mStateConsumeBalance;
    private TextView mStateConsumeIntegral;
    private TextView mStatConsumePayamount;
    private TextView mStatConsumePayment;
    private LinearLayout mStatIncomeLayout;
    private TextView mStatIncomeGoodsAmount;
    private TextView mStatIncomeOther;
    private TextView mStatIncomeDiscount;
    private TextView mStatIncomePayamount;
    private TextView mStatIncomeAccount;
    private LinearLayout mStatIncomeRemarkLayout;
    private TextView mStatIncomeRemark;

    private Button mFooterButton;

    @Override
    public String getTitleText() {
        return getString(R.string.finance_detail_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p1_finance_detail_order_activity);

        Intent intent = getIntent();
        // A missing type falls back to consume and a missing flag to false; a missing id is passed
        // on to the presenter as null.
        mOrderType = intent.getIntExtra(KEY_NAME_ORDER_TYPE, ORDER_TYPE_CONSUME);
        String financeId = intent.getStringExtra(KEY_NAME_DATA_ID);
        mIsFromFinanceList = intent.getBooleanExtra(KEY_NAME_FROM_FINANCE_LIST, false);

        // 控件初始化
        mHeaderImage = (ImageView)findViewById(R.id.p1_finance_detail_order_header_image);
        mHeaderTitle = (TextView)findViewById(R.id.p1_finance_detail_order_header_title);
        mHeaderBalance = (TextView)findViewById(R.id.p1_finance_detail_order_header_balance);
        mHeaderOrderSn = (TextView)findViewById(R.id.p1_finance_detail_order_header_order_sn);
        mHeaderOrderTime = (TextView)findViewById(R.id.p1_finance_detail_order_header_order_time);

        viewUIAddressItem = (UIAddressItem) findViewById(R.id.p1_finance_detail_order_user);
        remarkLayout = (LinearLayout)findViewById(R.id.p1_finance_detail_order_remark_layout);
        remarkTextView = (TextView)findViewById(R.id.p1_finance_detail_order_remark);

        mGoodslistDivider = findViewById(R.id.p1_finance_detail_order_goodslist_divider);
        mGoodslistTitle = (TextView)findViewById(R.id.p1_finance_detail_order_goodslist_title);
        mGoodslistView = (ExpandableHeightGridView)findViewById(R.id.p1_finance_detail_order_goodslist_listview);

        mStatConsumeLayout = (LinearLayout)findViewById(R.id.p1_finance_detail_order_stat_consume_layout);
        mStatConsumeGoodsAmount = (TextView)findViewById(R.id.p1_finance_detail_order_stat_consume_goods_amount);
        mStatConsumeFreight = (TextView)findViewById(R.id.p1_finance_detail_order_stat_consume_freight);
        mStateConsumeBalance = (TextView)findViewById(R.id.p1_finance_detail_order_stat_consume_balance);
        mStatConsumeDiscount = (TextView)findViewById(R.id.p1_finance_detail_order_stat_consume_discount);
        mStateConsumeIntegral = (TextView)findViewById(R.id.p1_finance_detail_order_stat_consume_integral);
        mStatConsumePayamount = (TextView)findViewById(R.id.p1_finance_detail_order_stat_consume_payamount);
        mStatConsumePayment = (TextView)findViewById(R.id.p1_finance_detail_order_stat_consume_payment);

        mStatIncomeLayout = (LinearLayout)findViewById(R.id.p1_finance_detail_order_stat_income_layout);
        mStatIncomeGoodsAmount = (TextView)findViewById(R.id.p1_finance_detail_order_stat_income_goods_amount);
        mStatIncomeOther = (TextView)findViewById(R.id.p1_finance_detail_order_stat_income_other);
        mStatIncomeDiscount = (TextView)findViewById(R.id.p1_finance_detail_order_stat_income_discount);
        mStatIncomePayamount = (TextView)findViewById(R.id.p1_finance_detail_order_stat_income_amount);
        mStatIncomeAccount = (TextView)findViewById(R.id.p1_finance_detail_order_stat_income_account);
        mStatIncomeRemarkLayout = (LinearLayout)findViewById(R.id.p1_finance_detail_order_stat_income_remark_layout);
        mStatIncomeRemark = (TextView)findViewById(R.id.p1_finance_detail_order_stat_income_remark);

        mFooterButton = (Button)findViewById(R.id.p1_finance_detail_order_footer_button);

        // Picks the header icon, divider colour, goods title, which of the two stat layouts shows,
        // and the footer label. Exactly one stat layout is visible for a known type.
        switch (mOrderType){
            case ORDER_TYPE_CONSUME:
                mHeaderImage.setImageResource(R.drawable.warehouse_transaction_minus);
                mGoodslistDivider.setBackgroundColor(Color.parseColor("#ff648c"));
                mGoodslistTitle.setText(R.string.finance_detail_page_order_consume);
                mStatConsumeLayout.setVisibility(View.VISIBLE);
                mStatIncomeLayout.setVisibility(View.GONE);
                mFooterButton.setText(R.string.finance_detail_page_order_button_checkincome);
                break;
            case ORDER_TYPE_INCOME:
                mHeaderImage.setImageResource(R.drawable.finance_order_income);
                mGoodslistDivider.setBackgroundColor(Color.parseColor("#69c7e9"));
                mGoodslistTitle.setText(R.string.finance_detail_page_order_income);
                mStatConsumeLayout.setVisibility(View.GONE);
                mStatIncomeLayout.setVisibility(View.VISIBLE);
                mFooterButton.setText(R.string.finance_detail_page_order_button_edit);
                break;
        }

        // 事件监听器
        mFooterButton.setOnClickListener(this);
        mGoodslistView.setExpanded(true);
        mGoodslistView.setOnItemClickListener(this);

        // The id is given to InitData before LoadDetailData, so the load runs for the record named
        // in the Intent.
        mFinanceDetailPresenter = new P1_FinanceDetailPresenterImpl(this, this);
        mFinanceDetailPresenter.InitData(financeId);
        mFinanceDetailPresenter.LoadDetailData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deleted and opened from the list: CLEAR_TOP returns to the existing list instance and
        // closes the screens above it. Deleted but opened elsewhere: a refresh event is posted and
        // this screen finishes. Not deleted, or no result data at all: the record is reloaded so
        // edited values appear.
        if(requestCode == REQUEST_FINANCE_EDIT && resultCode == RESULT_OK){
            if(data != null){
                boolean is_delete = data.getBooleanExtra("is_delete", false);
                if(is_delete){
                    if(mIsFromFinanceList){
                        Intent intent = new Intent(this, P0_FinanceListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else {
                        EventBus.getDefault().post(new Event.HistoryRefreshEvent(3));
                        finish();
                    }
                }
                else{
                    if(mFinanceDetailPresenter != null){
                        mFinanceDetailPresenter.LoadDetailData();
                    }
                }
            }
            else{
                if(mFinanceDetailPresenter != null){
                    mFinanceDetailPresenter.LoadDetailData();
                }
            }
        }
    }

    @Override
    public void OnFinanceDetailDataChanged(FinanceDetailData data) {
        // Only types 30 and 31 are rendered here, the exact set the simple detail activity skips;
        // for any other type the screen keeps whatever it showed before.
        if(data.finance_type == 30 || data.finance_type == 31){
            mHeaderTitle.setText(data.finance_title);
            // The amount text is the same in both branches; only its colour changes. "minus" uses
            // the consume colour from onCreate, and every other category uses the income colour.
            if (data.assets_log_category.equals("minus")){
                mHeaderBalance.setTextColor(Color.parseColor("#ff648c"));
                mHeaderBalance.setText(PriceUtil.getFloatPrice(data.finance_cash));
            }
            else{
                mHeaderBalance.setTextColor(Color.parseColor("#69c7e9"));
                mHeaderBalance.setText(PriceUtil.getFloatPrice(data.finance_cash));
            }

            // The header and the sections below read from data.goods, so this path expects the
            // record to carry its order.
            mHeaderOrderSn.setText(data.goods.order_sn);
            mHeaderOrderTime.setText(data.goods.add_time);

            // 添加收货人地址
            viewUIAddressItem.setData(data.goods.order_consignee, false);

            // 商品列表
            setGoodsList(data.goods.goods_list);

            // Shown only for a non-null, non-empty remark. Hiding it otherwise also hides a remark
            // left over from an earlier load.
            if(data.goods.order_remark != null && !data.goods.order_remark.isEmpty()){
                remarkLayout.setVisibility(View.VISIBLE);
                remarkTextView.setText(data.goods.order_remark);
            }
            else{
                remarkLayout.setVisibility(View.GONE);
            }

            // Chooses the stat block from the mode given in the Intent, not from the loaded
            // record, so it matches the layout made visible in onCreate.
            switch (mOrderType){
                case ORDER_TYPE_CONSUME:
                    mStatConsumeGoodsAmount.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.goods_amount));
                    mStatConsumeFreight.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.freight));
                    // Discount and points values get a leading "-" ahead of the currency string,
                    // while the other amounts are shown unsigned.
                    mStatConsumeDiscount.setText("-" + getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.bonus_money));
                    mStateConsumeIntegral.setText("-" + getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.integral_money));
                    mStateConsumeBalance.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.balance));
                    mStatConsumePayamount.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.order_amount));
                    // The payment text is shown as received, without price formatting.
                    mStatConsumePayment.setText(data.goods.payment);
                    break;
                case ORDER_TYPE_INCOME:
                    mStatIncomeGoodsAmount.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.goods_amount));
                    mStatIncomeOther.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.finance_other_amount));
                    mStatIncomeDiscount.setText("-" + getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.finance_discount));
                    mStatIncomePayamount.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.goods.finance_sales_amount));
                    mStatIncomeAccount.setText(data.goods.payment);

                    // Same rule as the order remark: a null or empty remark hides the row.
                    if(data.goods.remark != null && !data.goods.remark.isEmpty()){
                        mStatIncomeRemarkLayout.setVisibility(View.VISIBLE);
                        mStatIncomeRemark.setText(data.goods.remark);
                    }
                    else{
                        mStatIncomeRemarkLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void OnCheckIncome(String finance_id) {
        // A null or empty id does nothing. Otherwise it opens a new instance in income mode with
        // the origin flag set, so a delete made there goes back to the finance list.
        if(finance_id != null && !finance_id.isEmpty()){
            Intent intent = new Intent(this, P1_FinanceDetailOrderActivity.class);
            intent.putExtra(KEY_NAME_ORDER_TYPE, ORDER_TYPE_INCOME);
            intent.putExtra(KEY_NAME_DATA_ID, finance_id);
            intent.putExtra(KEY_NAME_FROM_FINANCE_LIST, true);
            startActivity(intent);
        }
    }

    @Override
    public void OnEdit(String order_sn) {
        // Opened for a result so that onActivityResult can reload this record, or leave the
        // screen, once editing ends.
        if(order_sn != null && order_sn.isEmpty() == false){
            Intent intent = new Intent(this, P2_FinanceEditActivity.class);
            intent.putExtra("order_sn", order_sn);
            startActivityForResult(intent, REQUEST_FINANCE_EDIT);
        }
    }

    /**
     * An empty list returns early, leaving the previous items and adapter in place. Otherwise the
     * items are copied into mGoodList and a new adapter is built over that shared list.
     */
    public void setGoodsList(ArrayList<FinanceDetailGoods> goodList) {
        if (goodList.size() != 0) {
            mGoodList.clear();
            mGoodList.addAll(goodList);
            H1_OrderProductListAdapter goodsListAdapter = new H1_OrderProductListAdapter(this, mGoodList, FinanceDetailGoods.class);
            mGoodslistView.setAdapter(goodsListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The footer action depends on the mode: consume asks the presenter to check income, and
        // income asks it to edit. The null checks skip the call if no presenter exists.
        if(v.getId() == R.id.p1_finance_detail_order_footer_button){
            switch (mOrderType){
                case ORDER_TYPE_CONSUME:
                    if(mFinanceDetailPresenter != null){
                        mFinanceDetailPresenter.CheckIncome();
                    }
                    break;
                case ORDER_TYPE_INCOME:
                    if(mFinanceDetailPresenter != null){
                        mFinanceDetailPresenter.Edit();
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mGoodList != null) {
            // The clicked position indexes the same list that the adapter shows. The product
            // screen gets the item's goods id and its chosen specs.
            FinanceDetailGoods goodsItem = mGoodList.get(i);
            if (goodsItem != null) {
                Intent intent = new Intent(this, B2_ProductDetailActivity.class);
                intent.putExtra("good_id", goodsItem.goods_id);
                intent.putExtra("selected_specs", goodsItem.specs);
                startActivity(intent);
            }
        }
    }
}
