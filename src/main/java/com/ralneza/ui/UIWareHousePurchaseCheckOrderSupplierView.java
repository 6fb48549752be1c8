/*
 * Fills one supplier's block on a purchase check-order page: the supplier logo and name, the total
 * number of units across its goods, and the goods total price with a currency prefix. A tap on the
 * goods area sends TYPE_GOODSLIST and the stored supplier data to the listener given to
 * setClickListener. The data passed on is whatever setData last stored, so a tap before setData,
 * or after setData(null), passes null.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut.PurchaseCheckOrderGoods;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut.PurchaseCheckOrderSupplier;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIWareHousePurchaseCheckOrderSupplierView extends LinearLayout implements View.OnClickListener
{
    private Context mContext;
    private PurchaseCheckOrderSupplier mData;

    /**
     * Click type codes sent to the listener; this view sends only TYPE_GOODSLIST, from the goods
     * area.
     */
    public static final int TYPE_GOODSLIST = 0;
    public static final int TYPE_DELIVERY = 1;

    private ImageView supplier_flag;
    private TextView supplier_name;
    private LinearLayout goodsListLayout;
    private UIHistoryGoodsThumbList goodsListView; //商品列表
    private TextView goods_num; //商品数量
    private ImageView goodsList_arrow;

    private TextView statsTotalPrice; //统计信息

    private UIWareHouseCheckOrderSupplierViewClickListener mListener;

    public interface UIWareHouseCheckOrderSupplierViewClickListener
    {
        void OnUIPurchaseCheckOrderSupplierViewClick(UIWareHousePurchaseCheckOrderSupplierView view, int clickType, PurchaseCheckOrderSupplier data);
    }

    public UIWareHousePurchaseCheckOrderSupplierView(Context context)
    {
        this(context, null);
    }

    public UIWareHousePurchaseCheckOrderSupplierView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UIWareHousePurchaseCheckOrderSupplierView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mListener = null;

        InitView();
    }

    /**
     * Inflates into this view and binds the child views; the goods area is the only one given a
     * click listener.
     */
    private void InitView()
    {
        View v = LayoutInflater.from(mContext).inflate(R.layout.ui_warehouse_purchase_checkorder_supplier_view, this);
        this.supplier_flag = (ImageView) v.findViewById(R.id.ui_warehouse_purchase_checkorder_supplier_view_flag);
        this.supplier_name = (TextView) v.findViewById(R.id.ui_warehouse_purchase_checkorder_supplier_view_title);
        this.goodsListLayout = (LinearLayout) v.findViewById(R.id.ui_warehouse_purchase_checkorder_supplier_view_goods_layout);
        this.goodsListView = (UIHistoryGoodsThumbList) v.findViewById(R.id.ui_warehouse_purchase_checkorder_supplier_view_goodslist);
        this.goods_num = (TextView) v.findViewById(R.id.ui_warehouse_purchase_checkorder_supplier_view_goodslist_num);
        this.goodsList_arrow = (ImageView) v.findViewById(R.id.ui_warehouse_purchase_checkorder_supplier_view_goodslist_arrow_right);
        this.statsTotalPrice = (TextView) v.findViewById(R.id.ui_warehouse_purchase_checkorder_supplier_view_stats_content);

        this.goodsListLayout.setOnClickListener(this);
    }

    public void setClickListener(UIWareHouseCheckOrderSupplierViewClickListener listener)
    {
        this.mListener = listener;
    }

    /**
     * A null argument clears mData but leaves every child view showing what it showed before.
     */
    public void setData(PurchaseCheckOrderSupplier supplierData)
    {
        this.mData = supplierData;
        if (this.mData != null)
        {
            ImageLoader.getInstance().displayImage(this.mData.suppliers_flag, this.supplier_flag, MeishiApp.options);
            this.supplier_name.setText(this.mData.suppliers_name);

            // The arrow and the count are set only when goods exist; with no goods both keep
            // whatever the layout or an earlier call left.
            if (this.mData.goods != null && this.mData.goods.size() > 0)
            {
                goodsList_arrow.setVisibility(VISIBLE);

                // Counts units, not lines: two goods with goods_number 3 and 2 give 5.
                int nTotalGoodsCount = 0;
                for (int i=0; i<this.mData.goods.size(); ++i)
                {
                    PurchaseCheckOrderGoods goodsItem = this.mData.goods.get(i);
                    nTotalGoodsCount += goodsItem.goods_number;
                }
                // The resource string is a format pattern that receives the integer total.
                String strGoodsCount = this.mContext.getString(R.string.balance_goods_count);
                goods_num.setText(String.format(strGoodsCount, nTotalGoodsCount));
            }


            // Runs whenever data is present, even with no goods, and shows goods_total_price as
            // formatted by PriceUtil after the currency string.
            this.statsTotalPrice.setText(this.mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(this.mData.goods_total_price));
        }
    }

    @Override
    public void onClick(View v)
    {
        // Views are told apart by id because one listener serves the whole block.
        switch (v.getId())
        {
            case R.id.ui_warehouse_purchase_checkorder_supplier_view_goods_layout:
            {
                if (mListener != null)
                {
                    // Sends the data as currently stored, so a listener sees the same object
                    // setData received.
                    mListener.OnUIPurchaseCheckOrderSupplierViewClick(UIWareHousePurchaseCheckOrderSupplierView.this, TYPE_GOODSLIST, mData);
                }
            }
            break;
            default:
                break;
        }
    }
}
