/*
 * Lists every finance account from the presenter as a checkable row and returns the checked ones
 * to the caller. The caller's current selection arrives in the intent and is copied into
 * mSelectedAccountsList; when the presenter delivers the full list, each row is pre-checked if its
 * type_id matches one in that copy. Leaving through OnBack collects whichever rows are checked at
 * that moment and always sets RESULT_OK, so backing out is how the selection is delivered.
 */
package com.ralneza.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.Finance.FinanceAccountItem;
import com.ralneza.presenter.P3_FinanceAccountListPresenterImpl;
import com.ralneza.ui.UIFinanceAccountItem;
import com.ralneza.view.P3_FinanceAccountListView;

import java.util.ArrayList;

/**
 * 新增财务：财务账户选择界面
 */
public class P3_FinanceAccountListActivity extends BaseActivity implements P3_FinanceAccountListView
{
    /**
     * One key serves both the incoming preselection and the returned selection.
     */
    public static final String KEY_NAME_SELECTED_ACCOUNT_LIST = "accounts_list";

    private LinearLayout mItemContainer;
    /**
     * Read only while building rows; toggling a row afterwards does not change it, since the
     * checked state lives in the row views.
     */
    private ArrayList<FinanceAccountItem> mSelectedAccountsList = new ArrayList<FinanceAccountItem>();
    private P3_FinanceAccountListPresenterImpl mFinanceAccountListPresenter = null;

    @Override
    public String getTitleText() {
        return getString(R.string.finance_account_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p3_finance_account_list_activity);

        hideMsgButton();

        ArrayList<FinanceAccountItem> intent_data = getIntent().getParcelableArrayListExtra(KEY_NAME_SELECTED_ACCOUNT_LIST);
        // Copying into the field keeps it non-null when the intent carries no list.
        if (intent_data != null && !intent_data.isEmpty()) {
            mSelectedAccountsList.addAll(intent_data);
        }

        mItemContainer = (LinearLayout)findViewById(R.id.p3_finance_account_list_container);

        mFinanceAccountListPresenter = new P3_FinanceAccountListPresenterImpl(this, this);

        mFinanceAccountListPresenter.getList();
    }

    @Override
    protected void OnBack()
    {
        ArrayList<FinanceAccountItem> selectedAccountList = new ArrayList<FinanceAccountItem>();
        // Walks the container in order and keeps only checked UIFinanceAccountItem views, which
        // also skips the plain divider views between rows.
        for (int i = 0; i < mItemContainer.getChildCount(); ++i)
        {
            View view = mItemContainer.getChildAt(i);
            if (view instanceof UIFinanceAccountItem)
            {
                if (((UIFinanceAccountItem) view).getChecked())
                {
                    FinanceAccountItem item = ((UIFinanceAccountItem) view).getData();
                    selectedAccountList.add(item);
                }
            }
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(KEY_NAME_SELECTED_ACCOUNT_LIST, selectedAccountList);
        // Set before handing over to the base class, and even when nothing is checked, in which
        // case the caller gets an empty list.
        setResult(RESULT_OK, intent);

        super.OnBack();
    }

    @Override
    public void OnFinanceAccountListDataChanged(ArrayList<FinanceAccountItem> data)
    {
        // Clears the old rows so a repeated callback replaces the list instead of appending to it.
        mItemContainer.removeAllViews();

        for (int i = 0; i < data.size(); ++i)
        {
            // A divider goes before every row except the first, so n accounts give n-1 dividers,
            // each one pixel high, full width, with a left margin of 20.
            if (i > 0)
            {
                View divider_view = new View(this);
                divider_view.setBackgroundColor(Color.parseColor("#f1f1f1"));
                mItemContainer.addView(divider_view);
                LinearLayout.LayoutParams dv_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                dv_layoutParams.setMargins(20, 0, 0, 0);
                divider_view.setLayoutParams(dv_layoutParams);
            }

            FinanceAccountItem item = data.get(i);

            UIFinanceAccountItem view = new UIFinanceAccountItem(this);
            mItemContainer.addView(view);

            boolean bMatched = false;
            for (int j = 0; j < mSelectedAccountsList.size(); ++j)
            {
                // Matching compares type_id text, so an empty preselection leaves every row
                // unchecked.
                if (item.type_id.contentEquals(mSelectedAccountsList.get(j).type_id))
                {
                    bMatched = true;
                    break;
                }
            }
            view.setData(item, bMatched);
        }
    }

    @Override
    public void OnFinanceAccountListError(String strError) {
        ToastView toast = new ToastView(this, strError);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(0);
        toast.show();
    }
}
