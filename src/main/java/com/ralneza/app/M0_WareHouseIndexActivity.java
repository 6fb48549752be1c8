/*
 * Hosts the warehouse home screen: a three-page ViewPager with a tab indicator, a center button
 * with three entries, and a message button. onCreate builds the pager, opens the page named by the
 * "index" intent extra and starts loading the purchase list and send-out list through two models.
 * When either list response arrives, OnMessageResponse refreshes the center button; onResume and
 * an EventBus event refresh it too. The activity receives EventBus events only between onStart and
 * onStop. Another event switches the pager to the market tab.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.TabPageIndicatorSlide;
import com.braneza.BeeFramework.activity.WareHouseFragmentActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.fragment.M2_WareHouseMarketFragment;
import com.braneza.ecmobile.fragment.M3_WareHouseConsignmentTypeFragment;
import com.braneza.ecmobile.model.WareHousePurchaseListModel;
import com.braneza.ecmobile.model.WareHouseSendOutModel;
import com.ralneza.ui.UICenterButton;
import com.ralneza.ui.UIMsgCenterButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   仓库首页：市场、寄卖分页，以及仓库中心、采购单、发货单入口
 */
@SuppressLint("Registered")
public class M0_WareHouseIndexActivity extends WareHouseFragmentActivity implements View.OnClickListener, BusinessResponse,UICenterButton.UICenterButtonCallback{
    /**
     * Page count returned by the adapter; the three type constants below (0 to 2) serve both as
     * pager positions and as the type keys mapped to tab titles.
     */
    public final static int WAREHOUSE_INDEX_PAGE_NUM = 3;
    public final static int WAREHOUSE_INDEX_TYPE_WAREHOUSE    = 0 ;
    public final static int WAREHOUSE_INDEX_TYPE_MARKET       = 1 ;
    public final static int WAREHOUSE_INDEX_TYPE_CONSIGNMENT  = 2 ;
    /**
     * Intent extra that holds the pager position to open; onCreate falls back to the warehouse
     * position (0) when it is absent.
     */
    public final static String KEY_NAME_INDEX                 = "index";
    public final static String KEY_NAME_FROM_ORDER_SUCCESS    = "from_order_success";

    private ImageView back;
    private UIMsgCenterButton btn_msg;
    private ViewPager mPager;
    private MyViewPagerAdapter   myViewPagerAdapter;
    private TabPageIndicatorSlide tabPageIndicator;
    private UICenterButton centerButton;

    /**
     * Created on first use in updateCartListData, with this activity registered as their response
     * listener.
     */
    private WareHousePurchaseListModel wareHousePurchaseListModel;
    private WareHouseSendOutModel wareHouseSendOutModel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = myViewPagerAdapter.getItem(mPager.getCurrentItem());
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m0_warehouse_index_activity);
        // Removes the window background drawable, so only the layout draws behind the content.
        this.getWindow().setBackgroundDrawable(null);
        Intent intent = getIntent();
        // Position to open, for example 1 for the market page; setCurrentItem below uses it as
        // given.
        int index = intent.getIntExtra(KEY_NAME_INDEX,WAREHOUSE_INDEX_TYPE_WAREHOUSE);

        back = (ImageView) findViewById(R.id.top_view_back);
        // Closes the screen with the left-push animation, the same as the hardware back key in
        // onKeyDown.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                M0_WareHouseIndexActivity.this.finish();

                M0_WareHouseIndexActivity.this.overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
            }
        });
        btn_msg  = (UIMsgCenterButton) findViewById(R.id.top_view_msg);

        mPager = (ViewPager) findViewById(R.id.warehouse_index_viewpager);
        centerButton = (UICenterButton) findViewById(R.id.warehouse_index_centerbutton);
        // The pager gets its adapter before the indicator is bound to it; the tab labels come from
        // the adapter's getPageTitle.
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(myViewPagerAdapter);
        tabPageIndicator = (TabPageIndicatorSlide)findViewById(R.id.warehouse_index_viewpager_titles);
        tabPageIndicator.setViewPager(mPager);
        tabPageIndicator.setSmoothScrollingEnabled(true);
        //设置页面滚动监听器
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager keeps the requested position within 0 to getCount()-1, so an out-of-range
        // extra lands on the first or last page.
        mPager.setCurrentItem(index);
        // Starts both list requests; their responses come back through OnMessageResponse.
        updateCartListData();
        centerButton.setCallback(this);
        btn_msg.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and plays the left-push exit animation, instead of leaving it to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();

            M0_WareHouseIndexActivity.this.overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the center button each time the screen returns to the foreground, so it reflects
        // changes made in the screens it opens.
        if(centerButton != null)
            centerButton.refreshUI();
    }

    /**
     * Creates each model only on the first call, so the listener is added once; it then requests
     * both lists again on every call.
     */
    private void updateCartListData()
    {
        if(wareHousePurchaseListModel == null)
        {
            wareHousePurchaseListModel = new WareHousePurchaseListModel(this);
            wareHousePurchaseListModel.addResponseListener(this);
        }
        wareHousePurchaseListModel.getPurchaseList(true);

        if(wareHouseSendOutModel == null)
        {
            wareHouseSendOutModel = new WareHouseSendOutModel(this);
            wareHouseSendOutModel.addResponseListener(this);
        }
        wareHouseSendOutModel.getSendOutList(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so the @Subscribe methods below
        // run only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stateful pager adapter with a fixed page count of three.
     */
    public class MyViewPagerAdapter  extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            BaseFragment ret = null;

            // Position 2 gives the consignment fragment, and any other position (0 or 1) gives a
            // market fragment; the position is passed to newInstance in both cases.
            switch(position){
                case WAREHOUSE_INDEX_TYPE_CONSIGNMENT:
                    ret = M3_WareHouseConsignmentTypeFragment.newInstance(position);
                    break;
                default:
                    ret = M2_WareHouseMarketFragment.newInstance(position);
                    break;

            }

            return ret;
        }

        @Override
        public int getCount() {
            return WAREHOUSE_INDEX_PAGE_NUM;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Builds a fragment for the position, reads its "type" argument (0 when missing) and
            // maps it to a title string; an unknown type gives an empty title.
            String ret = "";

            Fragment fragment = getItem(position);
            if(fragment != null)
            {
                int type = fragment.getArguments().getInt("type",0);
                switch(type)
                {
                    case WAREHOUSE_INDEX_TYPE_WAREHOUSE:
                        ret = M0_WareHouseIndexActivity.this.getString(R.string.warehouse_page_warehouse_title);
                        break;
                    case WAREHOUSE_INDEX_TYPE_MARKET:
                        ret = M0_WareHouseIndexActivity.this.getString(R.string.warehouse_page_market_title);
                        break;
                    case WAREHOUSE_INDEX_TYPE_CONSIGNMENT:
                        ret = M0_WareHouseIndexActivity.this.getString(R.string.warehouse_page_consignment_title);
                        break;
                    default:
                        ret = "";
                        break;
                }
            }

            return ret;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hands the click to the message button's own OnClick, passing this activity.
            case R.id.top_view_msg://消息按钮
                btn_msg.OnClick(this);
                break;
            default:
                break;
        }
    }


    /**
     * Fired on the main thread so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWareHouseIndexCenterRefreshEvent(Event.WareHouseIndexCenterRefreshEvent event) {
        if(centerButton !=null)
            centerButton.refreshUI();
    }

    /**
     * Switches the tab indicator, and with it the pager, to position 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWareHouseIndexChangeToMarketEvent(Event.WareHouseIndexChangeToMarketEvent event) {
        tabPageIndicator.setCurrentItem(WAREHOUSE_INDEX_TYPE_MARKET);
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Matches the response URL by prefix against the V2 service host plus the purchase-list or
        // delivery-list path; other responses are ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderWaresList")
                ||(url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/DeliveryOrderWaresList")))
        {
            if(centerButton !=null)
                centerButton.refreshUI();
        }
    }

    @Override
    public void onUICenterButtonCallback(int button) {
        // Maps center-button ids to screens: profile opens the warehouse center, purchase opens
        // the purchase list and send-out opens the send-out list, each with the right-push
        // animation; other ids do nothing.
        switch(button)
        {
            case UICenterButton.BUTTON_PROFILE:
                goWareHouseCenter();
                break;
            case UICenterButton.BUTTON_PURCHASE:
                goWareHousePurchaseTickets();
                break;
            case UICenterButton.BUTTON_SENDOUT:
                goWareHouseSendoutTickets();
                break;
            default:
                break;
        }
    }

    private void goWareHouseCenter()
    {
        Intent intent = new Intent(this, M4_WareHouse_CenterActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    private void goWareHousePurchaseTickets()
    {
        Intent intent = new Intent(this, M11_WareHousePurchaseListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    private void goWareHouseSendoutTickets()
    {
        Intent intent = new Intent(this, M13_WareHouseSendOutListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }
}
