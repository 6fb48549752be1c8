/*
 * Shows the warehouse stock list and lets the user submit a selection, with a presenter doing the
 * loading and the submitting. onCreate decodes the already selected cart items from JSON strings
 * in the intent, gives them to the presenter and asks it for the first page. The presenter reports
 * back through the C8_WareHouseGoodsListView methods, which fill the adapter, switch between list
 * and empty view, update the footer total or close the screen after a submit. Between onStart and
 * onStop the activity also receives add-goods click events from EventBus and passes them on to the
 * presenter.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.C8_WareHouseGoodsListAdapter;
import com.braneza.ecmobile.protocol.ShopCartV2.ShopCartListItem;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.ralneza.presenter.C8_WareHouseGoodsListPresenterImpl;
import com.ralneza.ui.UIBack2TopAdvBtn;
import com.ralneza.ui.UIBack2TopAdvBtnScrollListener;
import com.ralneza.ui.XListView;
import com.ralneza.view.C8_WareHouseGoodsListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class C8_WareHouseGoodsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, C8_WareHouseGoodsListView {

    /**
     * Intent extra key for a string list in which each entry is one ShopCartListItem encoded as a
     * JSON object.
     */
    public static final String KEY_NAME_SELECTED_GOODSLIST = "selected_goodslist";

    private ImageView mBtnCart;
    private TextView mTextViewTotal;
    private Button mBtnSubmit;

    private XListView mListView;
    private View null_paView;
    private UIBack2TopAdvBtn back2top_btn;

    private C8_WareHouseGoodsListPresenterImpl mWareHouseGoodsListPresenter;

    private C8_WareHouseGoodsListAdapter mListAdapter;

    public String getTitleText() {
        return getString(R.string.warehouse_goodslist_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c8_warehouse_goodslist_activity);

        hideMsgButton();

        // 缓存已选中的商品
        ArrayList<ShopCartListItem> selectedShopCartGoodsList = new ArrayList<>();
        ArrayList<String> goodsList = getIntent().getStringArrayListExtra(KEY_NAME_SELECTED_GOODSLIST);
        // One try wraps the whole loop, so a malformed entry ends decoding there. With three
        // strings of which the second is bad, only the first item is kept and the third is never
        // read.
        if ( goodsList != null && goodsList.size() > 0 ) {
            try {
                for (int i = 0; i < goodsList.size(); ++i) {
                    ShopCartListItem item = new ShopCartListItem();
                    item.fromJson(new JSONObject(goodsList.get(i)));
                    selectedShopCartGoodsList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mBtnCart = (ImageView) findViewById(R.id.c8_warehouse_goodslist_footer_cart);
        mTextViewTotal = (TextView) findViewById(R.id.c8_warehouse_goodslist_footer_total);
        mBtnSubmit = (Button) findViewById(R.id.c8_warehouse_goodslist_submit);

        mListView = (XListView)findViewById(R.id.c8_warehouse_goodslist_listview);
        // Pull-to-refresh stays off for good, and load-more stays off until OnDataChanged turns it
        // on from the presenter's hasMore flag.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);

        null_paView=findViewById(R.id.c8_warehouse_goodslist_emptyview);

        back2top_btn = (UIBack2TopAdvBtn)findViewById(R.id.c8_warehouse_goodslist_backtotop);
        // The scroll listener decides when the back-to-top button is shown while the list scrolls.
        mListView.setOnScrollListener(new UIBack2TopAdvBtnScrollListener(back2top_btn));

        mBtnCart.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        back2top_btn.setOnClickListener(this);

        // The activity is passed twice, once as the context and once as the view the presenter
        // calls back.
        mWareHouseGoodsListPresenter = new C8_WareHouseGoodsListPresenterImpl(this, this);
        // The selection has to reach the presenter before the first load below asks it for data.
        mWareHouseGoodsListPresenter.SeSelectedGoodsList(selectedShopCartGoodsList);

        // The adapter starts empty and is only filled by OnDataChanged.
        mListAdapter = new C8_WareHouseGoodsListAdapter(this);
        mListView.setAdapter(mListAdapter);

        // The first load asks for the list from the start, not for a further page.
        LoadWareHouseListData(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop keeps the two calls paired, so EventBus is
        // never registered twice, and events arrive only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    // 获取仓库货品列表信息
    private void LoadWareHouseListData(boolean bMore) {
        // Each presenter call is guarded so no call is made if the presenter has not been created.
        if ( mWareHouseGoodsListPresenter != null ) {
            if ( bMore ) {
                mWareHouseGoodsListPresenter.LoadListMore();
            } else {
                mWareHouseGoodsListPresenter.LoadList();
            }
        }
    }

    // 提交
    private void Submit() {
        if ( mWareHouseGoodsListPresenter != null ) {
            mWareHouseGoodsListPresenter.Submit();
        }
    }

    @Override
    public void onClick(View view) {
        switch ( view.getId() ) {
            case R.id.c8_warehouse_goodslist_submit:
                Submit();
                break;
            case R.id.c8_warehouse_goodslist_backtotop:
                // Returns without scrolling if no adapter has been set yet.
                if (mListAdapter == null)
                    return;
                mListAdapter.notifyDataSetChanged();
                // Jumps to the row just before the first data row; with one header view that is
                // position 0, the top of the list.
                mListView.setSelection(mListView.getHeaderViewsCount()-1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so with one header a tap at position 1 becomes item 0,
        // and taps on a header give a negative index and are ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0)
            return;

        if ( mWareHouseGoodsListPresenter != null ) {
            mWareHouseGoodsListPresenter.detail(index);
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled in onCreate.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        LoadWareHouseListData(true);
    }

    //************* C8_WareHouseGoodsListView **************//
    public void OnDataChanged(ArrayList<WareHouseStockItem> list, int total, boolean hasMore) {
        // Undoes ShowEmptyListView in case an earlier load found nothing.
        mListView.setVisibility(View.VISIBLE);
        null_paView.setVisibility( View.GONE );
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The footer that loads more pages is enabled only while the presenter says more pages
        // exist.
        mListView.setPullLoadEnable(hasMore);
        mListAdapter.setAdapterData(list);
        mListAdapter.notifyDataSetChanged();

        // The total goes into a string resource that is parsed as HTML, so markup in that resource
        // is rendered in the footer.
        String strTotal = String.format(getString(R.string.warehouse_goodslist_page_total),String.valueOf(total));
        mTextViewTotal.setText(Html.fromHtml(strTotal));
    }

    public void ShowEmptyListView() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(false);
        mListView.setVisibility(View.GONE );
        null_paView.setVisibility( View.VISIBLE );

        // The empty case shows a total of "0" through the same resource.
        String strTotal = String.format(getString(R.string.warehouse_goodslist_page_total), "0");
        mTextViewTotal.setText(Html.fromHtml(strTotal));
    }

    public void ShowErrorMsg(String ErrorMsg) {
        ToastView toast = new ToastView(this, ErrorMsg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(0);
        toast.show();
    }

    public void OnSubmitCompleted(String strMsg) {
        ToastView toast = new ToastView(this, strMsg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(0);
        toast.show();

        // Returns RESULT_OK with no data; the caller learns only that the submit succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void CheckDetail(WareHouseStockItem itemData) {
        if (itemData == null)
            return;

        // Opens the product page with the tapped item's goods_id under the "good_id" key.
        Intent intent = new Intent(this, B2_ProductDetailActivity.class);
        intent.putExtra("good_id", itemData.goods_id);
        startActivity(intent);
    }

    @Override
    public void OnTotalChanged(int total) {
        // Same footer formatting as OnDataChanged, used when only the total changes.
        String strTotal = String.format(getString(R.string.warehouse_goodslist_page_total), String.valueOf(total));
        mTextViewTotal.setText(Html.fromHtml(strTotal));
    }
    //************* C8_WareHouseGoodsListView **************//

    //************* EventBus **************//
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddWareHouseGoodsClickEvent(Event.AddWareHouseGoodsClickEvent event) {
        // ThreadMode.MAIN makes EventBus run this on the main thread whatever thread posted the
        // event.
        if (mWareHouseGoodsListPresenter != null) {
            mWareHouseGoodsListPresenter.SelectedNumberChanged();
        }
    }

}
