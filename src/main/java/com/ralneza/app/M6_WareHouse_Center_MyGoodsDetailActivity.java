/*
 * Shows one goods entry from the user's warehouse and offers actions on it: opening its market
 * page, taking it out of consignment, sending it out, or adding it to consignment. onCreate reads
 * the status, stock id and consignment sn from the intent, shows the stock panels (status 0) or
 * the consignment panels (status 1), then requests the detail through WareHouseCenterModel.
 * Replies arrive in OnMessageResponse, which routes them by URL prefix. DisplayData stores the
 * detail in mData, fills the views and gives day and month chart pages to the pager adapter. Each
 * action opens an activity for result, and onActivityResult either reloads the detail or closes
 * the screen through an info dialog once the whole quantity has been handled.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.TabPageIndicator;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M6_WareHouse_Center_MyGoodsDetail_PagerAdapter;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.model.WareHouseConsignmentModel;
import com.braneza.ecmobile.model.WareHouseSendOutModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentItem;
import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentQueueStatus;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.MyGoodsDetailPageItem;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterMyGoodsDetailData;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockSpecsItem;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIAgreementConfirmDialog;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.UIQueueView;
import com.ralneza.util.DateUtil;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own response listener for the warehouse models, its own click listener for the
 * footer buttons, and its own callback for the info dialogs it opens.
 */
@SuppressLint("Registered")
public class M6_WareHouse_Center_MyGoodsDetailActivity extends BaseActivity implements BusinessResponse, View.OnClickListener, UIInfoDialog.UIInfoDialogCallback
{
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell which selector
     * returned.
     */
    public static final int REQUEST_PRODUCT_CONSIGN_SELECT = 1000;
    public static final int REQUEST_PRODUCT_SENDOUT_SELECT = 1001;
    public static final int REQUEST_PRODUCT_TAKEOUT_SELECT = 1002;
    /**
     * Intent extra keys that callers set when they start this screen.
     */
    public static final String KEY_NAME_MYGOODS_STATUS = "status";
    public static final String KEY_NAME_MYGOODS_STOCK_ID = "stock_id";
    public static final String KEY_NAME_MYGOODS_CONSIGNMENT_SN = "consignment_sn";

    /**
     * Footer buttons. Their colours and subtexts are switched in DisplayData according to
     * is_presell.
     */
    private LinearLayout button_goodsDetail;
    private ImageView imageView_GoodsImage;
    private TextView textview_goodspecs,textview_price_average,textview_price_consignment;
    private LinearLayout button_takeout;
    private RelativeLayout button_sendout,button_consignment;
    private TextView button_sendout_text,button_consignment_text;
    private TextView button_sendout_subtext,button_consignment_subtext;
    private LinearLayout button_stock_layout;
    private View button_divider;
    private ViewPager mChartPager;
    private TabPageIndicator mChartIndicator;
    private M6_WareHouse_Center_MyGoodsDetail_PagerAdapter mPagerAdapter;

    private TextView textView_goodsName;
    /**
     * Null until the first successful detail reply. Every click path and result path checks it
     * before use.
     */
    private WareHouseCenterMyGoodsDetailData mData;
    /**
     * Chosen by the caller: 0 selects the stock panels and 1 the consignment panels. It is read
     * once and never changed.
     */
    private int mStatus;
    private String mStockId;
    private String mConsignmentSn;
    /**
     * Created lazily on first use, each registering this activity as listener once, so repeated
     * requests do not add duplicate listeners.
     */
    private WareHouseCenterModel wareHouseCenterModel;
    private WareHouseConsignmentModel wareHouseConsignmentModel;
    private WareHouseSendOutModel wareHouseSendOutModel;

    /**
     * Containers toggled by setData according to mStatus.
     */
    private LinearLayout linearLayout_status_consignment;
    private LinearLayout linearLayout_status_stock;

    /**
     * Stock queue widgets, filled when the server reports consign_queue_status 0.
     */
    private TextView textview_queue_stock_number,textview_queue_stock_desc;
    private UIQueueView queueView_stock;

    /**
     * Consignment queue widgets, filled when the server reports consign_queue_status 1.
     */
    private LinearLayout layout_queue_consignment;
    private TextView textview_queue_consignment_addtime,textview_queue_consignment_number, textview_queue_consignment_before, textview_queue_consignment_sold;
    private UIQueueView queueView_consignment;

    private LinearLayout layout_queue_stock;

    /**
     * Title shown by BaseActivity for this screen.
     */
    @Override
    public String getTitleText()
    {
        return getString(R.string.warehouse_center_mygoods_page_title);
    }

    /**
     * Binds every view, wires the chart pager to its indicator, then applies the intent status
     * before requesting the detail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m6_warehouse_center_mygoodsdetail_layout);

        textView_goodsName = (TextView) findViewById(R.id.m6_warehouse_center_mygoodsdetail_goodsname);
        button_goodsDetail = (LinearLayout)findViewById(R.id.m6_warehouse_center_mygoodsdetail_godetail);
        imageView_GoodsImage = (ImageView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_goodsimage);
        linearLayout_status_consignment = (LinearLayout)findViewById(R.id.m6_warehouse_center_mygoodsdetail_status_consignment);
        linearLayout_status_stock = (LinearLayout)findViewById(R.id.m6_warehouse_center_mygoodsdetail_status_stock);
        textview_goodspecs = (TextView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_goodspecs);
        textview_price_average = (TextView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_price_average);
        textview_price_consignment = (TextView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_price_consignment);

        layout_queue_consignment = (LinearLayout) findViewById(R.id.m6_warehouse_center_mygoodsdetail_consignment_layout);
        queueView_consignment = (UIQueueView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_consignment_queue);
        textview_queue_consignment_addtime = (TextView) findViewById(R.id.m6_warehouse_center_mygoodsdetail_consignment_addtime);
        textview_queue_consignment_number = (TextView) findViewById(R.id.m6_warehouse_center_mygoodsdetail_consignment_number);
        textview_queue_consignment_before = (TextView) findViewById(R.id.m6_warehouse_center_mygoodsdetail_consignment_before);
        textview_queue_consignment_sold = (TextView) findViewById(R.id.m6_warehouse_center_mygoodsdetail_consignment_done);

        layout_queue_stock = (LinearLayout) findViewById(R.id.m6_warehouse_center_mygoodsdetail_stock_layout);
        queueView_stock = (UIQueueView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_stock_queue);
        textview_queue_stock_number = (TextView) findViewById(R.id.m6_warehouse_center_mygoodsdetail_stock_number);
        textview_queue_stock_desc = (TextView) findViewById(R.id.m6_warehouse_center_mygoodsdetail_stock_desc);

        button_takeout = (LinearLayout)findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_takeout);
        button_stock_layout = (LinearLayout)findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_store_layout);
        button_sendout = (RelativeLayout)findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_sendout);
        button_sendout_text = (TextView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_sendout_text);
        button_sendout_subtext = (TextView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_sendout_subtext);
        button_consignment = (RelativeLayout)findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_consignment);
        button_consignment_text = (TextView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_consignment_text);
        button_consignment_subtext = (TextView)findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_consignment_subtext);
        button_divider = findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_divider);

        mChartPager = (ViewPager)findViewById(R.id.m6_warehouse_center_mygoodsdetail_page);
        mChartIndicator = (TabPageIndicator)findViewById(R.id.m6_warehouse_center_mygoodsdetail_pagetitle);

        // Stops the chart pager from taking focus, both through key navigation and on touch.
        mChartPager.setFocusable(false);
        mChartPager.setFocusableInTouchMode(false);

        // The adapter starts empty and is filled later by DisplayData.
        mPagerAdapter = new M6_WareHouse_Center_MyGoodsDetail_PagerAdapter(this);
        mChartPager.setAdapter(mPagerAdapter);

        // The indicator builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        mChartIndicator.setViewPager(mChartPager);

        // All four listeners point to this activity; onClick tells the buttons apart by view id.
        button_goodsDetail.setOnClickListener(this);
        button_takeout.setOnClickListener(this);
        button_sendout.setOnClickListener(this);
        button_consignment.setOnClickListener(this);

        // A missing status extra defaults to 0, which shows the stock layout. The stock id and
        // consignment sn stay null if absent and are passed to the request as they are.
        Intent intent = getIntent();
        mStatus = intent.getIntExtra(KEY_NAME_MYGOODS_STATUS, 0);
        mStockId = intent.getStringExtra(KEY_NAME_MYGOODS_STOCK_ID);
        mConsignmentSn = intent.getStringExtra(KEY_NAME_MYGOODS_CONSIGNMENT_SN);

        // Visibility depends only on the intent status, so it is applied at once rather than
        // waiting for the reply.
        setData(mStatus);
        LoadMyGoodsDetailData();
    }

    /**
     * Reacts only to RESULT_OK. Cancelled selectors change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            int number;
            switch(requestCode)
            {
                case REQUEST_PRODUCT_TAKEOUT_SELECT:
                    // The selector returns the quantity it handled, with 1 as the default when no
                    // "number" extra is present.
                    number = data.getIntExtra("number",1);
                    if (mData != null)
                    {
                        // If the whole consigned count was taken out, the info dialog's callback
                        // finishes this screen. Otherwise the detail is reloaded. Example: with
                        // storage_consign_sell_count 5, taking 5 opens the dialog, while taking 2
                        // shows the toast and reloads.
                        if (mData.storage_consign_sell_count == number)
                        {
                            UIInfoDialog infoDialog = new UIInfoDialog(this, getString(R.string.warehouse_center_mygoods_page_takeout_all), this);
                            infoDialog.show();
                        }
                        else
                        {
                            ToastView toast = new ToastView(this, R.string.warehouse_page_consignment_consignment_takeout_success);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            LoadMyGoodsDetailData();
                        }
                    }
                    break;
                // Sending out only confirms with a toast and does not reload the detail.
                case REQUEST_PRODUCT_SENDOUT_SELECT:
                    ToastView toast = new ToastView(this, R.string.warehouse_sendout_list_page_add_success);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case REQUEST_PRODUCT_CONSIGN_SELECT:
                    number = data.getIntExtra("number",1);
                    if (mData != null)
                    {
                        // goods_number is held as a string, so it is parsed before being compared.
                        // Consigning all of the stock (for example 4 of "4") opens the closing
                        // dialog, while a partial amount reloads the detail.
                        if (Integer.parseInt(mData.goods_number) == number)
                        {
                            UIInfoDialog infoDialog = new UIInfoDialog(this, getString(R.string.warehouse_center_mygoods_page_consignment_all), this);
                            infoDialog.show();
                        }
                        else
                        {
                            ToastView toast1 = new ToastView(this, R.string.warehouse_page_consignment_add_consignment_success);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                            LoadMyGoodsDetailData();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends the detail request. The reply comes back through OnMessageResponse under the
     * UserStorageWaresInfo URL. It is called from onCreate and again after each partial takeout or
     * consignment.
     */
    private void LoadMyGoodsDetailData()
    {
        // Creating the model once keeps this activity registered a single time, however many
        // reloads happen.
        if (wareHouseCenterModel == null)
        {
            wareHouseCenterModel = new WareHouseCenterModel(this);
            wareHouseCenterModel.addResponseListener(this);
        }
        wareHouseCenterModel.getCenterMyGoodsDetail(mConsignmentSn,mStockId);
    }

    /**
     * Switches between the two layouts. Status 0 shows the stock info, footer and queue while
     * hiding takeout. Status 1 does the opposite. Any other value leaves every view as the layout
     * declares it.
     */
    private void setData(int status)
    {
        switch(status)
        {
            case 0:
                linearLayout_status_consignment.setVisibility(View.GONE);
                linearLayout_status_stock.setVisibility(View.VISIBLE);
                button_takeout.setVisibility(View.GONE);
                button_stock_layout.setVisibility(View.VISIBLE);
                layout_queue_consignment.setVisibility(View.GONE);
                layout_queue_stock.setVisibility(View.VISIBLE);
                break;
            case 1:
                linearLayout_status_consignment.setVisibility(View.VISIBLE);
                linearLayout_status_stock.setVisibility(View.GONE);
                button_takeout.setVisibility(View.VISIBLE);
                button_stock_layout.setVisibility(View.GONE);
                layout_queue_consignment.setVisibility(View.VISIBLE);
                layout_queue_stock.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs on each successful detail reply. It replaces mData, so later clicks and results use the
     * latest server values.
     */
    private void DisplayData(WareHouseCenterMyGoodsDetailData data)
    {
        mData = data;

        GoodsNameUtil.ShowGoodsName(this,textView_goodsName,data);
        ImageLoader.getInstance().displayImage(data.goods_image, imageView_GoodsImage, MeishiApp.options);
        textview_goodspecs.setText(data.specs);
        // Presale goods grey out the send-out and consignment labels and show their subtexts.
        // onClick also ignores those two buttons when is_presell is not 0. Only the consignment
        // button's background is changed here, not the send-out button's.
        if ( data.is_presell == 1)
        {
            button_consignment.setBackgroundColor(Color.WHITE);
            button_sendout_text.setTextColor(Color.parseColor("#d5d4d4"));
            button_sendout_subtext.setVisibility(View.VISIBLE);
            button_consignment_text.setTextColor(Color.parseColor("#d5d4d4"));
            button_consignment_subtext.setVisibility(View.VISIBLE);
        }
        else
        {
            button_consignment.setBackgroundColor(Color.parseColor("#ff3674"));
            button_sendout_text.setTextColor(Color.parseColor("#3e3e3e"));
            button_sendout_subtext.setVisibility(View.GONE);
            button_consignment_text.setTextColor(Color.WHITE);
            button_consignment_subtext.setVisibility(View.GONE);
        }
        // Both prices are formatted by PriceUtil.getFloatPrice before display.
        textview_price_average.setText(PriceUtil.getFloatPrice(data.avg_price));
        textview_price_consignment.setText(PriceUtil.getFloatPrice(data.consign_queue_price));

        ArrayList<MyGoodsDetailPageItem> MyGoodsDetailPageList = new ArrayList<MyGoodsDetailPageItem>();

        // Total queue length is the wares before, plus this user's consigned count, plus the wares
        // behind. Example: 3 + 2 + 5 gives 10.
        int consignment_count = data.consign_queue_location.consign_queue_wares_before_number +  data.consign_queue_location.storage_consign_sell_count + data.consign_queue_location.consign_queue_wares_behind_number;

        // Chooses the queue panel from the server's consign_queue_status, not from the intent's
        // mStatus. Values other than 0 and 1 leave both queue panels untouched.
        switch (data.consign_queue_status)
        {
            case 0:
                // The stock panel shows the quantity held and the total queue length, and its
                // queue view gets all zeros.
                textview_queue_stock_number.setText(String.format(getString(R.string.warehouse_center_mygoods_page_stock_number),data.goods_number));
                textview_queue_stock_desc.setText(String.format(getString(R.string.warehouse_center_mygoods_page_stock_desc2),String.valueOf(consignment_count)));
                queueView_stock.setData(0,0,0);
                break;
            case 1:
                // The consignment panel shows how long ago the entry was added, its queue number,
                // the wares ahead and the count sold.
                textview_queue_consignment_addtime.setText(DateUtil.getTimeDuration(data.add_time));
                textview_queue_consignment_number.setText(String.format(getString(R.string.warehouse_center_mygoods_page_consignment_number),String.valueOf(data.consign_queue_location.consign_queue_wares_number)));
                textview_queue_consignment_before.setText(String.format(getString(R.string.warehouse_center_mygoods_page_consignment_before),String.valueOf(data.consign_queue_location.consign_queue_wares_before_number)));
                textview_queue_consignment_sold.setText(String.format(getString(R.string.warehouse_center_mygoods_page_consignment_done),String.valueOf(data.consign_queue_location.storage_consign_sold_count)));
                // With the example above, the queue view receives before 3, own count 2 and total
                // 10.
                queueView_consignment.setData(data.consign_queue_location.consign_queue_wares_before_number,data.consign_queue_location.storage_consign_sell_count,consignment_count);
                break;
            default:
                break;
        }


        // Two chart pages, "day" and "month", each carrying the matching series from the reply.
        // The list is rebuilt on every reply.
        MyGoodsDetailPageItem MyGoodsDetailPagerItem1 = new MyGoodsDetailPageItem();
        MyGoodsDetailPagerItem1.title = getString(R.string.warehouse_center_mygoods_page_earningration_day);
        MyGoodsDetailPagerItem1.type = "day";
        MyGoodsDetailPagerItem1.data = data.day;
        MyGoodsDetailPageList.add(MyGoodsDetailPagerItem1);

        MyGoodsDetailPageItem MyGoodsDetailPagerItem2 = new MyGoodsDetailPageItem();
        MyGoodsDetailPagerItem2.title = getString(R.string.warehouse_center_mygoods_page_earningration_month);
        MyGoodsDetailPagerItem2.type = "month";
        MyGoodsDetailPagerItem2.data = data.month;
        MyGoodsDetailPageList.add(MyGoodsDetailPagerItem2);

        // The adapter and the indicator are both notified, so the pages and their tab titles
        // refresh together.
        mPagerAdapter.SetAdapterData(MyGoodsDetailPageList);
        mPagerAdapter.notifyDataSetChanged();
        mChartIndicator.notifyDataSetChanged();
    }

    /**
     * Handles the three request types by URL prefix under the V2 service host: the goods detail,
     * the consignment agreement text, and the agreement acceptance. Any other URL is ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/UserStorageWaresInfo"))
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            // A failed detail request shows the server's error text and closes the screen, because
            // nothing can be shown without the data.
            if (reStatus.succeed == 1)
            {
                WareHouseCenterMyGoodsDetailData wareHouseCenterMyGoodsDetailData = new WareHouseCenterMyGoodsDetailData();
                wareHouseCenterMyGoodsDetailData.fromJson(jo.optJSONObject("data"));
                DisplayData(wareHouseCenterMyGoodsDetailData);
            }
            else
            {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageConsignSell/ConsignSellAgreementContent"))
        {
            // Reply to getConsignmentAgreement from ProcessConsignment. On success, the agreement
            // text is shown for the user to accept.
            STATUS responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.succeed == 1)
            {
                JSONObject dataJsonObject = jo.getJSONObject("data");
                if (dataJsonObject != null)
                {
                    // optString yields an empty string when the key is absent, so the dialog still
                    // opens.
                    String agreement = dataJsonObject.optString("storage_consign_sell_agreement_content");
                    ShowConsigmentAgreementDialog(agreement);
                }
            }
            else
            {
                ToastView toast = new ToastView(this, responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageConsignSell/AgreeConsignSellAgreement"))
        {
            // Reply to AgreeConsignmentAgreement. On success, the flow continues straight to the
            // add-to-consignment screen with the current mData.
            STATUS responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.succeed == 1)
            {
                ShowConsignmentDialog(mData);
            }
            else
            {
                ToastView toast = new ToastView(this, responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Every action needs mData, so clicks made before the first reply do nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens the market detail for the same goods id.
            case R.id.m6_warehouse_center_mygoodsdetail_godetail:
                if (mData != null)
                {
                    Intent it = new Intent(this,M9_WareHouseMarketGoodsDetailActivity.class);
                    it.putExtra("good_id",mData.goods_id);
                    startActivity(it);
                }
                break;
            // Takeout has no presale check, unlike the two buttons below.
            case R.id.m6_warehouse_center_mygoodsdetail_footer_takeout:
                if (mData != null)
                    showTakeoutDialog(mData);
                break;
            // Sending out and consignment are allowed only for goods that are not presale
            // (is_presell 0).
            case R.id.m6_warehouse_center_mygoodsdetail_footer_sendout:
                if (mData != null && mData.is_presell == 0)
                    ShowSendOutSelectorDialog(mData);
                break;
            case R.id.m6_warehouse_center_mygoodsdetail_footer_consignment:
                if (mData != null && mData.is_presell == 0)
                    ProcessConsignment(mData);
                break;

        }
    }

    /**
     * Converts the detail into a WareHouseStockItem and opens the send-out selector for result.
     * The reply lands in onActivityResult under REQUEST_PRODUCT_SENDOUT_SELECT.
     */
    private void ShowSendOutSelectorDialog(WareHouseCenterMyGoodsDetailData goodsItem)
    {
        if (goodsItem != null)
        {
            WareHouseStockItem wareHouseStockItem = new WareHouseStockItem();
            wareHouseStockItem.goods_id = goodsItem.goods_id;
            wareHouseStockItem.avg_price = goodsItem.avg_price;
            wareHouseStockItem.goods_name = goodsItem.goods_name;
            wareHouseStockItem.goods_number = Integer.parseInt(goodsItem.goods_number);
            wareHouseStockItem.image = goodsItem.goods_image;
            wareHouseStockItem.is_presell = goodsItem.is_presell;
            wareHouseStockItem.specs_config_id = goodsItem.specs_config_id;
            // The selector's base price is taken from the current consignment queue price.
            wareHouseStockItem.storage_base_price = goodsItem.consign_queue_price;
            wareHouseStockItem.units_number = goodsItem.units_number;
            // The specs text goes in as a single key/value entry under the key "specs".
            WareHouseStockSpecsItem specsItem = new WareHouseStockSpecsItem();
            specsItem.key = "specs";
            specsItem.val = goodsItem.specs;
            wareHouseStockItem.specs.add(specsItem);

            Intent intent = new Intent(this, M10_WareHouseSendOutSelectorActivity.class);
            // If serialising fails, the stack trace is printed and the selector still starts, just
            // without the "data" extra.
            try {

                String strjson = wareHouseStockItem.toJson().toString();
                intent.putExtra("data",strjson);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The bottom-push animation makes the selector slide in from below.
            startActivityForResult(intent, REQUEST_PRODUCT_SENDOUT_SELECT);
            overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
        }
    }

    /**
     * Gatekeeper for consignment, checked in this order. If the warehouse apply status is not
     * "complete", the unlock start screen opens instead. If it is complete and the agreement is
     * already accepted, the add-to-consignment screen opens directly. Otherwise the agreement text
     * is fetched first.
     */
    private void ProcessConsignment(WareHouseCenterMyGoodsDetailData goodsItem)
    {
        if (WareHouseConfigModel.getInstance(this).getApplyStatus().equals("complete"))
        {
            // The acceptance flag is read from WareHouseConfigModel, not from the detail reply.
            boolean bAgree = WareHouseConfigModel.getInstance(this).getConsignmentAgreeStatus();
            if (bAgree)
            {
                ShowConsignmentDialog(goodsItem);
            }
            else
            {
                // The same lazily created model and single listener registration are shared with
                // the agreement dialog callback.
                if (wareHouseConsignmentModel == null)
                {
                    wareHouseConsignmentModel = new WareHouseConsignmentModel(this);
                    wareHouseConsignmentModel.addResponseListener(this);
                }
                wareHouseConsignmentModel.getConsignmentAgreement();
            }
        }
        else
        {
            Intent intent = new Intent(this, M30_WareHouse_Unlock_StartActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the agreement text with agree and disagree buttons. Agreeing sends the acceptance
     * request, whose reply is handled in OnMessageResponse. Disagreeing does nothing, so the user
     * stays on this screen.
     */
    private void ShowConsigmentAgreementDialog(String strContent)
    {
        String strOK = getString(R.string.warehouse_page_consignment_agreement_agree);
        String strCancel = getString(R.string.warehouse_page_consignment_agreement_disagree);
        // Inside the anonymous callback, "this" refers to the callback, so the activity is named
        // explicitly.
        UIAgreementConfirmDialog uiAgreementConfirmDialog = new UIAgreementConfirmDialog(this, strContent,strOK, strCancel, new UIAgreementConfirmDialog.MyAgreementConfirmDialogCallbackListener()
        {
            @Override
            public void OnConfirmDialogCallback(boolean bOK)
            {
                if (bOK)
                {
                    if (wareHouseConsignmentModel == null)
                    {
                        wareHouseConsignmentModel = new WareHouseConsignmentModel(M6_WareHouse_Center_MyGoodsDetailActivity.this);
                        wareHouseConsignmentModel.addResponseListener(M6_WareHouse_Center_MyGoodsDetailActivity.this);
                    }
                    wareHouseConsignmentModel.AgreeConsignmentAgreement();
                }
            }
        });
        uiAgreementConfirmDialog.show();
    }

    /**
     * Reached either directly from ProcessConsignment or after the agreement is accepted. It
     * builds the same stock item as the send-out path, but without the specs entry.
     */
    private void ShowConsignmentDialog(WareHouseCenterMyGoodsDetailData goodsItem)
    {
        // 打开加入寄售页面
        WareHouseStockItem wareHouseStockItem = new WareHouseStockItem();
        wareHouseStockItem.goods_id = goodsItem.goods_id;
        wareHouseStockItem.avg_price = goodsItem.avg_price;
        wareHouseStockItem.goods_name = goodsItem.goods_name;
        wareHouseStockItem.goods_number = Integer.parseInt(goodsItem.goods_number);
        wareHouseStockItem.image = goodsItem.goods_image;
        wareHouseStockItem.is_presell = goodsItem.is_presell;
        wareHouseStockItem.specs_config_id = goodsItem.specs_config_id;
        wareHouseStockItem.storage_base_price = goodsItem.consign_queue_price;
        wareHouseStockItem.units_number = goodsItem.units_number;
        // The result comes back under REQUEST_PRODUCT_CONSIGN_SELECT, where the returned number is
        // compared with goods_number.
        Intent intent = new Intent(this, M20_WareHouseAddToConsignmentActivity.class);
        try {

            String strjson = wareHouseStockItem.toJson().toString();
            intent.putExtra("data",strjson);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // As with send-out, the screen starts even if serialisation failed, without the "data"
        // extra.
        startActivityForResult(intent, REQUEST_PRODUCT_CONSIGN_SELECT);
        overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);

    }

    /**
     * Wraps the detail as a consignment item and opens the takeout screen for result under
     * REQUEST_PRODUCT_TAKEOUT_SELECT.
     */
    private void showTakeoutDialog(WareHouseCenterMyGoodsDetailData goodsDetailData)
    {
        if (goodsDetailData != null)
        {
            WareHouseConsignmentItem consignmentItem = new WareHouseConsignmentItem();
            consignmentItem.consign_queue_sn = goodsDetailData.consign_queue_sn;
            // A fresh queue status object is created with sell status 0, while the separate status
            // field carries the server's consign_queue_status.
            consignmentItem.consign_queue_status = new WareHouseConsignmentQueueStatus();
            consignmentItem.consign_queue_status.consign_queue_sell_status = 0;
            // The queue location object is assigned by reference, so the item and mData point to
            // the same instance.
            consignmentItem.consign_queue_location = goodsDetailData.consign_queue_location;
            consignmentItem.goods_id = goodsDetailData.goods_id;
            consignmentItem.goods_image = goodsDetailData.goods_image;
            consignmentItem.goods_name = goodsDetailData.goods_name;
            consignmentItem.specs = goodsDetailData.specs;
            consignmentItem.units_number = goodsDetailData.units_number;
            consignmentItem.status = goodsDetailData.consign_queue_status;
            Intent intent = new Intent(this, M23_WareHouseConsignmentTakeoutActivity.class);
            try {

                String strjson = consignmentItem.toJson().toString();
                intent.putExtra("data",strjson);
                // This flag is set inside the try block, so it is also absent whenever
                // serialisation fails.
                intent.putExtra("from_mygoods_detail",true);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            startActivityForResult(intent, REQUEST_PRODUCT_TAKEOUT_SELECT);
            overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
        }
    }

    /**
     * Only the "take out all" and "consign all" dialogs use this activity as their callback. When
     * either callback fires, the screen closes, since nothing is left to show for this entry.
     */
    @Override
    public void onUIInfoDialogCallback() {
        finish();
    }
}
