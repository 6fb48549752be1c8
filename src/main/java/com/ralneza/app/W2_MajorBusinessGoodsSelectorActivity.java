/*
 * Shows a searchable, pull-to-refresh list of goods, lets the user mark one, and submits it in the
 * way the type extra asks. The presenter is built with this activity as both context and view, and
 * it keeps the list and the selection. The activity hands it searches, refreshes, load-more
 * requests and item taps, and draws whatever OnListDataChanged delivers. Submitting either opens
 * E32 for a result or asks the presenter to change the day item, and both successful paths end in
 * OnSelectDone, which answers RESULT_OK to the caller and closes the page.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.adapter.W2_MajorBusinessSelectorGoodsListAdapter;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessGoodsSelectGoods;
import com.ralneza.presenter.W2_MajorBusinessGoodsSelectorPresenterImpl;
import com.ralneza.presenter.W2_MajorBusinessGoodsSelectorView;
import com.ralneza.ui.UISearchBox;
import com.ralneza.ui.XListView;
import com.ralneza.util.NewUserGuideManager;

import java.util.ArrayList;

/**
 * 重要展厅爆品选择器: lists the goods that can go into a showcase slot, one of them selected.
 * Type 0 adds a normal item, which takes a main card, so the choice goes on to E32 in check mode;
 * types 1 (day item) and 2 (exchanging the day item) replace the day item at once.
 */
public class W2_MajorBusinessGoodsSelectorActivity extends BaseActivity implements W2_MajorBusinessGoodsSelectorView,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, UISearchBox.UISearchBoxCallback, View.OnClickListener {

    /**
     * Intent extra read once in onCreate; a caller that leaves it out gets TYPE_NORMAL.
     */
    public static final String KEY_NAME_TYPE = "type";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_DAY = 1;
    public static final int TYPE_EXCHANGE = 2;

    /**
     * Request code for E32; onActivityResult acts only on this code together with RESULT_OK.
     */
    private static final int REQUEST_MBCARD = 1001;

    /**
     * Only TYPE_NORMAL is tested, so every other value, even one outside 0 to 2, gets the day
     * title and the day change on submit.
     */
    private int mType = TYPE_NORMAL;

    private UISearchBox mSearchBox;
    private XListView mListView;
    private LinearLayout mEmptyView;
    private Button mBtnSubmit;
    private W2_MajorBusinessSelectorGoodsListAdapter mListAdapter;

    private W2_MajorBusinessGoodsSelectorPresenterImpl mPresenter;

    @Override
    public String getTitleText() {
        return getString(R.string.majorbusiness_selector_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w2_majorbusiness_selector_activity);
        hideMsgButton();

        mType = getIntent().getIntExtra(KEY_NAME_TYPE, TYPE_NORMAL);
        if (mType == TYPE_NORMAL) {
            setTitleText(getString(R.string.majorbusiness_selector_page_title));
        } else {
            setTitleText(getString(R.string.majorbusiness_selector_page_day_title));
        }

        mSearchBox = (UISearchBox) findViewById(R.id.w2_majorbusiness_selector_search);
        mSearchBox.setCallback(this);
        mEmptyView = (LinearLayout) findViewById(R.id.w2_majorbusiness_selector_emptyview);
        mBtnSubmit = (Button) findViewById(R.id.w2_majorbusiness_selector_submit);
        mBtnSubmit.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.w2_majorbusiness_selector_listview);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until the first answer tells whether more pages exist;
        // OnListDataChanged turns it on or off each time.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListAdapter = new W2_MajorBusinessSelectorGoodsListAdapter(this);
        mListView.setAdapter(mListAdapter);

        // Built after the views are found, because its callbacks write to mListView, mEmptyView
        // and mListAdapter.
        mPresenter = new W2_MajorBusinessGoodsSelectorPresenterImpl(this, this);
        mPresenter.LoadListData("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // E32 answers RESULT_OK once the chosen cards have put the goods into a slot.
        if (requestCode == REQUEST_MBCARD && resultCode == RESULT_OK) {
            OnSelectDone();
        }
    }

    @Override
    public void OnListDataChanged(ArrayList<MajorBusinessGoodsSelectGoods> newListData, boolean hasMoreData) {
        // Both indicators are stopped whatever started the load: a pull, a search or the first
        // call.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(hasMoreData);

        // newListData must not be null. An empty list hides the whole list view, pull header
        // included, and shows the empty view in its place.
        if (newListData.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        // Replaces the adapter's contents with the given list rather than appending to them.
        mListAdapter.setAdapterData(newListData);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnChangeMBDaySuccess(String resultDesc) {
        // The page closes on success even when there is no message to show.
        if (resultDesc != null && !resultDesc.isEmpty()) {
            ShowToast(resultDesc);
        }
        OnSelectDone();
    }

    @Override
    public void OnError(String errDesc) {
        // Errors only show a toast and leave the page open.
        ShowToast(errDesc);
    }

    @Override
    public void onRefresh() {
        // Refresh reuses the text now in the search box, so a filtered list stays filtered.
        mPresenter.LoadListData(mSearchBox.getEditText());
    }

    @Override
    public void onLoadMore() {
        mPresenter.LoadListDataMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header views. With one header, a tap at position 1 gives
        // index 0, and a tap on the header itself gives -1, which is ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (index >= 0) {
            mPresenter.OnListItemClick(index);
        }
    }

    @Override
    public void OnUISearechBoxOnSearch(String keywords) {
        mPresenter.LoadListData(keywords);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.w2_majorbusiness_selector_submit) {
            OnSubmit();
        }
    }

    private void OnSubmit() {
        MajorBusinessGoodsSelectGoods goods = mPresenter.getSelectedGoods();
        // Nothing is chosen yet, so the user is warned and stays on the page.
        if (goods == null) {
            ShowToast(getString(R.string.majorbusiness_selector_page_select_warning));
            return;
        }

        if (mType == TYPE_NORMAL) {
            // A normal item needs main cards: E32 lets the user pick them and adds the goods.
            Intent intent = new Intent(this, E32_MBCardListActivity.class);
            intent.putExtra(E32_MBCardListActivity.KEY_NAME_FLAG, E32_MBCardListActivity.FLAG_MODE_CHECK);
            intent.putExtra(E32_MBCardListActivity.KEY_NAME_TYPE, E32_MBCardListActivity.TYPE_ADD);
            intent.putExtra(E32_MBCardListActivity.KEY_NAME_GOODS_ID, goods.goods_id);
            // The answer comes back in onActivityResult; if the user leaves E32 without RESULT_OK,
            // this page stays open.
            startActivityForResult(intent, REQUEST_MBCARD);
        } else {
            mPresenter.ChangeMBDay(goods.goods_id);
        }
    }

    private void OnSelectDone() {
        NewUserGuideManager guideManager = NewUserGuideManager.getInstance(this);
        // Marks the guide's step 1 done only when step 1 is what the guide still needs for this
        // page, so other steps are left as they are.
        if (guideManager.NeedShowGuide(W2_MajorBusinessGoodsSelectorActivity.class.getName()) == NewUserGuideManager.STEP_1) {
            guideManager.setGuideCompleted(this, NewUserGuideManager.STEP_1);
        }
        setResult(RESULT_OK);
        finish();
    }

    private void ShowToast(String text) {
        ToastView toast = new ToastView(this, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
