/*
 * Edits one finance record whose order number comes from the launching intent. onCreate hands the
 * number to the presenter, which loads the record and calls OnFinanceEditDataChanged to fill the
 * goods rows, amounts, account text and remark. The account field opens
 * P3_FinanceAccountListActivity for a result; the returned selection is both shown and passed to
 * the presenter, and the presenter's copy is sent back to that screen on the next visit. Save
 * gathers every goods row plus the amount and remark fields for the presenter, and delete asks for
 * confirmation first. The presenter's success callbacks finish with RESULT_OK and a boolean
 * telling the caller whether the record was deleted; its error callbacks show a toast.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.Finance.FinanceAccountItem;
import com.braneza.ecmobile.protocol.Finance.FinanceEditData;
import com.braneza.ecmobile.protocol.Finance.FinanceEditGoods;
import com.ralneza.presenter.P2_FinanceEditPresenterImpl;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIFinanceEditGoodsView;
import com.ralneza.view.P2_FinanceEditView;

import java.util.ArrayList;

/**
 * The activity is also the InputFilter and focus listener for both amount fields, and the
 * P2_FinanceEditView the presenter calls back into.
 */
public class P2_FinanceEditActivity extends Activity  implements View.OnClickListener, InputFilter, View.OnFocusChangeListener, P2_FinanceEditView
{
    /**
     * Intent extra key for the record identifier read in onCreate; the value goes to LoadEditData
     * unchanged, so a missing extra reaches the presenter as null.
     */
    public static final String KEY_NAME_DATA_ID = "order_sn";
    /**
     * Result extra key, set to true after a delete and false after a save; both cases return
     * RESULT_OK.
     */
    public static final String KEY_NAME_RESULT_DELETE_ACTION = "is_delete";

    /**
     * Request code that onActivityResult matches for the account list screen.
     */
    public static final int REQUEST_SELECT_ACCOUNT = 1000;

    private ImageView mBtnDelete;
    private Button mBtnSave;
    private LinearLayout mGoodsContainer;
    private EditText mOtherEdit;
    private EditText mDiscountEdit;

    private LinearLayout mAccountLayout;
    private TextView mAccountView;
    private EditText mRemarkEdit;

    /**
     * Created at the end of onCreate; the click handlers and onActivityResult check it for null
     * before use.
     */
    private P2_FinanceEditPresenterImpl mFinanceEditPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p2_finance_edit_activity);

        ImageView btnBack = (ImageView)findViewById(R.id.activity_header_back);
        mBtnDelete = (ImageView)findViewById(R.id.activity_header_delete);
        mBtnSave = (Button)findViewById(R.id.p2_finance_edit_save);

        mGoodsContainer = (LinearLayout)findViewById(R.id.p2_finance_edit_goods_container);
        mOtherEdit = (EditText)findViewById(R.id.p2_finance_edit_other_edit);
        mDiscountEdit = (EditText)findViewById(R.id.p2_finance_edit_discount_edit);

        mAccountLayout = (LinearLayout)findViewById(R.id.p2_finance_edit_account_layout);
        mAccountView = (TextView)findViewById(R.id.p2_finance_edit_account_edit);

        mRemarkEdit = (EditText)findViewById(R.id.p2_finance_edit_remark_edit);

        btnBack.setOnClickListener(this);
        mAccountLayout.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);

        mOtherEdit.setOnFocusChangeListener(this);
        // The decimal keypad plus the filter below keeps both amount fields to at most two digits
        // after the point.
        mOtherEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mOtherEdit.setFilters(new InputFilter[] { this });

        mDiscountEdit.setOnFocusChangeListener(this);
        mDiscountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mDiscountEdit.setFilters(new InputFilter[] { this });

        String order_sn = getIntent().getStringExtra(KEY_NAME_DATA_ID);

        mFinanceEditPresenter = new P2_FinanceEditPresenterImpl(this, this);
        // Loading starts only after every view and listener is set up, because the data callback
        // writes straight into those views.
        mFinanceEditPresenter.LoadEditData(order_sn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through OnBack so it gets the same slide-out animation as the header back
        // button; other keys fall through to the default handling.
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBack();
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case REQUEST_SELECT_ACCOUNT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Builds the display text by putting "+" before each type_name and then
                    // dropping the first character, e.g. names Cash and Card give "+Cash+Card",
                    // shown as "Cash+Card".
                    String strSelectedAccountList = "";
                    ArrayList<FinanceAccountItem> selectFinanceAccountList = data.getParcelableArrayListExtra(P3_FinanceAccountListActivity.KEY_NAME_SELECTED_ACCOUNT_LIST);
                    if (selectFinanceAccountList != null && !selectFinanceAccountList.isEmpty())
                    {
                        for (int i = 0; i < selectFinanceAccountList.size(); ++i)
                        {
                            FinanceAccountItem item = selectFinanceAccountList.get(i);
                            strSelectedAccountList += "+";
                            strSelectedAccountList += item.type_name;
                        }
                    }

                    if (mFinanceEditPresenter != null)
                    {
                        // The list is passed on even when it is null or empty, and in that case
                        // the text set below is empty.
                        mFinanceEditPresenter.SaveSelectedAccountList(selectFinanceAccountList);
                    }

                    if (!strSelectedAccountList.isEmpty())
                    {
                        // Removes only the leading "+", and runs only when at least one name was
                        // appended.
                        strSelectedAccountList = strSelectedAccountList.substring(1);
                    }
                    mAccountView.setText(strSelectedAccountList);
                }
                break;
        }
    }

    private void OnBack() {
        finish();
        // Called right after finish so the left slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_header_back:
                OnBack();
                break;
            case R.id.activity_header_delete:
                OnDelete();
                break;
            case R.id.p2_finance_edit_account_layout:
                OnSelectedAccount();
                break;
            case R.id.p2_finance_edit_save:
                OnSave();
                break;
            default:
                break;
        }
    }

    private void OnSelectedAccount()
    {
        Intent intent = new Intent(this, P3_FinanceAccountListActivity.class);
        if (mFinanceEditPresenter != null)
        {
            // Sends the current selection so the list screen can pre-check the matching accounts.
            intent.putParcelableArrayListExtra(P3_FinanceAccountListActivity.KEY_NAME_SELECTED_ACCOUNT_LIST, mFinanceEditPresenter.getSelectedAccountList());
        }
        startActivityForResult(intent, REQUEST_SELECT_ACCOUNT);
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    private void OnSave()
    {
        ArrayList<FinanceEditGoods> goodsData = new ArrayList<FinanceEditGoods>();
        // Only children that are UIFinanceEditGoodsView are read, in container order; any other
        // child view is skipped.
        for (int i = 0; i < mGoodsContainer.getChildCount(); ++i)
        {
            View childview = mGoodsContainer.getChildAt(i);
            if (childview instanceof UIFinanceEditGoodsView)
            {
                UIFinanceEditGoodsView goodsView = (UIFinanceEditGoodsView)childview;
                goodsData.add(goodsView.getData());
            }
        }

        String otherAmount = mOtherEdit.getText().toString().trim();
        // Blank amount fields are sent as "0" rather than an empty string; the remark is sent
        // trimmed and may be empty.
        if (otherAmount.isEmpty()) {
            otherAmount = "0";
        }

        String discountAmount = mDiscountEdit.getText().toString().trim();
        if (discountAmount.isEmpty()) {
            discountAmount = "0";
        }

        if (mFinanceEditPresenter != null)
        {
            mFinanceEditPresenter.SaveEditData(goodsData, otherAmount, discountAmount, mRemarkEdit.getText().toString().trim());
        }
    }

    private void OnDelete() {
        String check = getResources().getString(R.string.finance_edit_page_delete_warning);
        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, check, new UIConfirmDialog.MyConfirmDialogCallbackListener()
        {
            @Override
            public void OnConfirmDialogCallback(boolean bOK)
            {
                // Deletion starts only on confirmation; the presenter answers through
                // OnFinanceEditDeleteSuccess or OnFinanceEditError.
                if (bOK && mFinanceEditPresenter != null)
                {
                    mFinanceEditPresenter.DeleteEditData();
                }
            }
        });
        uiConfirmDialog.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        switch (v.getId())
        {
            case R.id.p2_finance_edit_other_edit:
                if (hasFocus) {
                    // Selecting the whole text on focus lets the next keystrokes replace the old
                    // value instead of appending to it.
                    mOtherEdit.setSelection(0, mOtherEdit.length());
                }
                break;
            case R.id.p2_finance_edit_discount_edit:
                if (hasFocus) {
                    mDiscountEdit.setSelection(0, mDiscountEdit.length());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        String s = null;
        // Returning null keeps the typed text, "" drops it, and any other value replaces it; a
        // lone "." typed into an empty field becomes "0.".
        if (source.equals(".") && dest.toString().length() == 0)
        {
            s = "0.";
        }
        else
        {
            // With a point already present, str holds the point and everything after it, so a
            // length of 3 means two decimals exist: "12.50" gives ".50" and the input is rejected,
            // while "12.5" gives ".5" and it is accepted.
            if (dest.toString().contains("."))
            {
                int index = dest.toString().indexOf(".");
                String str = dest.toString().substring(index);
                if (str.length() == 3)
                {
                    return "";
                }
            }
        }

        return s;
    }

    @Override
    public void OnFinanceEditDataChanged(FinanceEditData data)
    {
        // The delete button shows only when finance_id parses to a positive int; a null, empty,
        // non-numeric or non-positive id hides it and the record is treated as new.
        if (data.finance_id == null || data.finance_id.isEmpty()) {
            mBtnDelete.setVisibility(View.GONE);
        } else {
            int nFinanceId = 0;
            try {
                nFinanceId = Integer.parseInt(data.finance_id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (nFinanceId > 0) {
                mBtnDelete.setVisibility(View.VISIBLE);
            } else {
                mBtnDelete.setVisibility(View.GONE);
            }
        }

        // Rows are rebuilt from scratch so a repeated callback replaces the goods instead of
        // appending them again.
        mGoodsContainer.removeAllViews();
        for (int i = 0; i < data.goods_list.size(); ++i)
        {
            FinanceEditGoods goods = data.goods_list.get(i);
            UIFinanceEditGoodsView goodsView = new UIFinanceEditGoodsView(this);
            mGoodsContainer.addView(goodsView);

            goodsView.setData(goods);

            // Only the first row asks for focus, so an empty goods list leaves focus where it was.
            if (i == 0) {
                goodsView.setFocus();
            }
        }

        // This parses finance_id again. A non-numeric id is caught here as above and treated as
        // a new record.
        if (data.finance_id != null && !data.finance_id.isEmpty())
        {
            int nFinanceId = 0;
            try {
                nFinanceId = Integer.parseInt(data.finance_id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (nFinanceId > 0)
            {
                // Finance List already has data, update the UI
                mOtherEdit.setText(data.finance_other_amount);
                // For a new record these fields keep whatever the layout gave them.
                mDiscountEdit.setText(data.finance_discount);

                mAccountView.setText(data.payment);
                mRemarkEdit.setText(data.remark);
            }
        }
    }

    @Override
    public void OnFinanceEditSaveSuccess(String msg) {
        ToastView toast = new ToastView(this, R.string.finance_edit_page_save_success);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(0);
        toast.show();

        // false tells the caller the record was saved, not deleted.
        Intent intent = new Intent();
        intent.putExtra(KEY_NAME_RESULT_DELETE_ACTION, false);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void OnFinanceEditDeleteSuccess(String msg)
    {
        ToastView toast = new ToastView(this, R.string.finance_edit_page_delete_success);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(0);
        toast.show();

        Intent intent = new Intent();
        // true tells the caller the record is gone, as opposed to the false sent after a save.
        intent.putExtra(KEY_NAME_RESULT_DELETE_ACTION, true);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void OnFinanceEditError(int error_type, String strError)
    {
        // Only ERROR_DATA closes the screen; save and delete errors keep the form and the user's
        // input open so the action can be tried again, and unknown types are ignored.
        switch (error_type)
        {
            case ERROR_DATA:// show the error and exit
            {
                ToastView toast = new ToastView(this, strError);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(0);
                toast.show();

                finish();
                break;
            }
            case ERROR_SAVE:
            {
                ToastView toast = new ToastView(this, strError);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(0);
                toast.show();
                break;
            }
            case ERROR_DELETE:
            {
                ToastView toast = new ToastView(this, strError);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(0);
                toast.show();
                break;
            }
            default:
                break;
        }
    }
}
