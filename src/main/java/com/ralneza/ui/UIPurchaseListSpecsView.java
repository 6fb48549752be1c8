/*
 * Shows one row per purchase-list spec entry inside a vertical LinearLayout and reuses the
 * inflated rows across calls. SetData grows or shrinks the row pool to match the list. BindData
 * then fills each row and sets this view as click handler on its checkbox, decrease and increase
 * buttons and number field, tagging each control with the entry's recid. onClick reads that tag,
 * looks up the current quantity in the list last passed to SetData, and reports the proposed value
 * to the listener without changing any data itself. SetData must run before any click, because
 * getGoodsNumber reads mSpecsData.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListSpecsItem;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListSpecsKeyItem;
import com.ralneza.app.R;

import java.util.ArrayList;

public class UIPurchaseListSpecsView  extends LinearLayout implements View.OnClickListener {

    /**
     * For VIEW_TYPE_CHECKBOX, goods_number carries the checkbox state (1 checked, 0 unchecked);
     * for the other types it carries the proposed or current quantity.
     */
    public interface OnSpecsViewClickListener{
        public void OnSpecsViewClick(SpcesViewType type,String recId,int goods_number);
    }

    /**
     * Tells the listener which control in a row fired the click.
     */
    public enum SpcesViewType{
        VIEW_TYPE_CHECKBOX,
        VIEW_TYPE_BUTTON_DECREASE,
        VIEW_TYPE_BUTTON_INCREASE,
        VIEW_TYPE_EDIT_NUMBER,
    }

    private Context mContext;
    /**
     * Rows in display order, kept the same length as the specs list so that row i shows entry i;
     * removal uses this list's last index as the child index, so the layout must hold only these
     * rows.
     */
    private ArrayList<View> mChildViewList = new ArrayList<View>();
    private LayoutInflater mInflater;
    /**
     * Held by reference from the last SetData call and searched on every click.
     */
    private ArrayList<PurchaseListSpecsItem> mSpecsData;
    /**
     * May be null, in which case clicks are ignored.
     */
    private OnSpecsViewClickListener mListener;

    public UIPurchaseListSpecsView(Context context) {
        this(context,null);
    }

    public UIPurchaseListSpecsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UIPurchaseListSpecsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Existing rows are reused. For example, with 5 rows and 3 specs the last 2 rows are removed,
     * and with 2 rows and 3 specs one row is inflated; every row is then rebound. specs must not
     * be null.
     */
    public void SetData(ArrayList<PurchaseListSpecsItem> specs,OnSpecsViewClickListener listener) {
        mSpecsData = specs;
        mListener = listener;
        if (mChildViewList.size() < specs.size()) {
            int need_more_cnt = specs.size() - mChildViewList.size();
            for (int i = 0; i < need_more_cnt; i++) {
                // attachToRoot is false so the parent's layout params apply, and addView attaches
                // the row exactly once.
                View view = mInflater.inflate(R.layout.m11_warehouse_purchase_list_sub_cell, this,false);
                this.addView(view);
                mChildViewList.add(view);
            }
        } else if (mChildViewList.size() > specs.size()) {
            int noneed_more_cnt = mChildViewList.size() - specs.size();
            while(true) {
                if(noneed_more_cnt <= 0) {
                    break;
                }
                this.removeViewAt(mChildViewList.size() - 1);
                mChildViewList.remove(mChildViewList.size() - 1);
                // Recomputed after each removal, so the loop stops once the row count equals the
                // specs size.
                noneed_more_cnt = mChildViewList.size() - specs.size();
            }
        }

        // Both lists now have the same size, so specs.get(i) stays in range.
        for(int i=0;i<mChildViewList.size();i++) {
            View view = mChildViewList.get(i);
            PurchaseListSpecsItem itemData = specs.get(i);
            BindData(view,itemData);
        }
    }

    /**
     * Every lookup is null-checked, so a layout without a control skips that part. Tags and
     * listeners are set on each bind because a reused row may have shown a different entry before.
     */
    private void BindData(View view,PurchaseListSpecsItem itemData) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.m11_warehouse_purchase_list_sub_cell_select);
        TextView specTextView = (TextView) view.findViewById(R.id.m11_warehouse_purchase_list_sub_cell_specs);
        TextView priceTextView = (TextView) view.findViewById(R.id.m11_warehouse_purchase_list_sub_cell_price1);
        TextView StatusDescTextView = (TextView) view.findViewById(R.id.m11_warehouse_purchase_list_sub_cell_statusdesc);
        TextView priceTotalTextView = (TextView) view.findViewById(R.id.m11_warehouse_purchase_list_sub_cell_price2);
        Button descreaseButton = (Button) view.findViewById(R.id.m11_warehouse_purchase_list_sub_cell_min);
        EditText numberEditText = (EditText) view.findViewById(R.id.m11_warehouse_purchase_list_sub_cell_editNum);
        Button increaseButton = (Button) view.findViewById(R.id.m11_warehouse_purchase_list_sub_cell_max);

        if(checkBox != null){
            checkBox.setTag(itemData.recid);
            checkBox.setOnClickListener(this);
            // Only a value of 1 checks the box; any other value unchecks it.
            if(itemData.select == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        if(specTextView != null) {
            String strSpecs = "";
            // Each value is followed by a space; for example, values "Red" and "L" give "Red L ".
            for( int specIndex = 0;specIndex < itemData.specs_item.size();specIndex++) {
                PurchaseListSpecsKeyItem keyitem = itemData.specs_item.get(specIndex);
                strSpecs += keyitem.val;
                strSpecs += " ";
            }
            specTextView.setText(strSpecs);
        }

        if((priceTextView != null) && (priceTotalTextView != null)){
            // price is a string, and a non-numeric value throws NumberFormatException. For price
            // "12.5" and goods_number 3, the row shows the currency plus "12.50", and the total
            // shows the currency plus "37.50".
            float fPrice = Float.parseFloat(itemData.price);
            priceTextView.setText(mContext.getString(R.string.general_page_currency) + String.format("%.2f",fPrice));
            priceTotalTextView.setText(mContext.getString(R.string.general_page_currency) + String.format("%.2f",itemData.goods_number * fPrice));
        }

        if (StatusDescTextView != null) {
            StatusDescTextView.setText(itemData.number_desc);
        }

        if(descreaseButton != null) {
            descreaseButton.setTag(itemData.recid);
            descreaseButton.setOnClickListener(this);
        }

        if(numberEditText != null) {
            // The click handler reports the stored goods_number, not the text in this field.
            numberEditText.setText(String.valueOf(itemData.goods_number));
            numberEditText.setTag(itemData.recid);
            numberEditText.setOnClickListener(this);
        }

        if(increaseButton != null) {
            increaseButton.setTag(itemData.recid);
            increaseButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in BindData identifies the row's recid for each control.
        switch(v.getId()) {
            case R.id.m11_warehouse_purchase_list_sub_cell_select:
                if(v instanceof CheckBox) {
                    String rec_id = (String)v.getTag();
                    if(mListener != null) {
                        // Sends the checked state as it stands after the click has toggled it.
                        mListener.OnSpecsViewClick(SpcesViewType.VIEW_TYPE_CHECKBOX,rec_id,((CheckBox) v).isChecked() ? 1:0);
                    }
                }
                break;
            case R.id.m11_warehouse_purchase_list_sub_cell_min:
            {
                String rec_id = (String)v.getTag();
                int goods_number = getGoodsNumber(rec_id);
                goods_number--;
                // Lower bound: a quantity of 1 becomes 0 and nothing is reported, so the lowest
                // value sent from here is 1.
                if((goods_number > 0) && (mListener != null)) {
                    mListener.OnSpecsViewClick(SpcesViewType.VIEW_TYPE_BUTTON_DECREASE, rec_id,goods_number);
                }
            }
                break;
            case R.id.m11_warehouse_purchase_list_sub_cell_editNum:
            {
                String rec_id = (String)v.getTag();
                int goods_number = getGoodsNumber(rec_id);
                if((mListener != null)) {
                    mListener.OnSpecsViewClick(SpcesViewType.VIEW_TYPE_EDIT_NUMBER, rec_id,goods_number);
                }
            }
                break;
            case R.id.m11_warehouse_purchase_list_sub_cell_max:
            {
                String rec_id = (String)v.getTag();
                int goods_number = getGoodsNumber(rec_id);
                goods_number++;
                // Upper bound: a quantity of 199 becomes 200 and is not reported, so the highest
                // value sent is 199.
                if((goods_number < 200) && (mListener != null)) {
                    mListener.OnSpecsViewClick(SpcesViewType.VIEW_TYPE_BUTTON_INCREASE, rec_id,goods_number);
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Linear search by recid that returns the first match's goods_number, or 1 when no entry
     * matches.
     */
    private int getGoodsNumber(String rec_id) {
        int goods_number = 1;
        for( int i = 0; i < mSpecsData.size(); i++) {
            PurchaseListSpecsItem SpecsItem = mSpecsData.get(i);
            if(SpecsItem.recid.equals(rec_id)) {
                goods_number = SpecsItem.goods_number;
                break;
            }
        }
        return goods_number;
    }
}
