/*
 * Fills one supplier's block on a send-out check-order page: logo, name, total units of goods, a
 * delivery line for the chosen freight option, and a total showing that freight's money. Taps on
 * the goods area and on the delivery area reach the listener as TYPE_GOODSLIST or TYPE_DELIVERY,
 * with the stored supplier data. setData sets the first state. ChangeDeliveryData later replaces
 * the freight inside the same stored object, so setData must first have stored non-null data. The
 * caller's object then carries the new freight too.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOrderGoods;
import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOrderSupplier;
import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOrderSupplierFreight;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIWareHouseSendOutCheckOrderSupplierView extends LinearLayout implements View.OnClickListener
{
    private Context mContext;
    private SendOutCheckOrderSupplier mData;

    /**
     * Tell the listener which of the two tappable areas was pressed.
     */
    public static final int TYPE_GOODSLIST = 0;
    public static final int TYPE_DELIVERY = 1;

    private ImageView supplier_flag;
    private TextView supplier_name;
    private LinearLayout goodsListLayout;
    private UIHistoryGoodsThumbList goodsListView; //商品列表
    private TextView goods_num; //商品数量
    private ImageView goodsList_arrow;

    private LinearLayout delivery_layout; //配送信息
    private TextView delivery_content; //配送信息

    private TextView statsTotalPrice; //统计信息

    private UIWareHouseSendOutCheckOrderSupplierViewClickListener mListener;

    public interface UIWareHouseSendOutCheckOrderSupplierViewClickListener
    {
        void OnUISendOutCheckOrderSupplierViewClick(UIWareHouseSendOutCheckOrderSupplierView view, int clickType, SendOutCheckOrderSupplier data);
    }

    public UIWareHouseSendOutCheckOrderSupplierView(Context context)
    {
        this(context, null);
    }

    public UIWareHouseSendOutCheckOrderSupplierView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UIWareHouseSendOutCheckOrderSupplierView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mListener = null;

        InitView();
    }

    /**
     * Both the goods area and the delivery area register this view, and onClick tells them apart
     * by id.
     */
    private void InitView()
    {
        View v = LayoutInflater.from(mContext).inflate(R.layout.ui_warehouse_sendout_checkorder_supplier_view, this);
        this.supplier_flag = (ImageView) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_flag);
        this.supplier_name = (TextView) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_title);
        this.goodsListLayout = (LinearLayout) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_goods_layout);
        this.goodsListView = (UIHistoryGoodsThumbList) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_goodslist);
        this.goods_num = (TextView) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_goodslist_num);
        this.goodsList_arrow = (ImageView) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_goodslist_arrow_right);
        this.delivery_layout = (LinearLayout) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_delivery);
        this.delivery_content = (TextView) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_delivery_content);
        this.statsTotalPrice = (TextView) v.findViewById(R.id.ui_warehouse_sendout_checkorder_supplier_view_stats_content);

        this.goodsListLayout.setOnClickListener(this);
        this.delivery_layout.setOnClickListener(this);
    }

    public void setClickListener(UIWareHouseSendOutCheckOrderSupplierViewClickListener listener)
    {
        this.mListener = listener;
    }

    /**
     * A null argument clears mData but leaves every child view showing its earlier content.
     */
    public void setData(SendOutCheckOrderSupplier supplierData)
    {
        this.mData = supplierData;
        if (this.mData != null)
        {
            ImageLoader.getInstance().displayImage(this.mData.suppliers_flag, this.supplier_flag, MeishiApp.options);
            this.supplier_name.setText(this.mData.suppliers_name);

            if (this.mData.goods != null && this.mData.goods.size() > 0)
            {
                goodsList_arrow.setVisibility(VISIBLE);

                // Sums units across lines: goods_number 4 and 1 give 5.
                int nTotalGoodsCount = 0;
                for (int i=0; i<this.mData.goods.size(); ++i)
                {
                    SendOutCheckOrderGoods goodsItem = this.mData.goods.get(i);
                    nTotalGoodsCount += goodsItem.goods_number;
                }
                String strGoodsCount = this.mContext.getString(R.string.balance_goods_count);
                goods_num.setText(String.format(strGoodsCount, nTotalGoodsCount));
            }
            // Without freight, the delivery line and the total keep whatever they showed before.
            if (mData.freight != null)
            {
                // Builds name, a full-width colon, currency and money, then inside full-width
                // brackets the reduction label, currency and decrease. For freight "A" it reads
                // A：, the currency string and the formatted money, then （, the label, the currency
                // string, the formatted decrease and ）.
                String strDeliveryInfo = "";
                strDeliveryInfo += mData.freight.name;
                strDeliveryInfo += "：";
                strDeliveryInfo += this.mContext.getString(R.string.general_page_currency);
                strDeliveryInfo += PriceUtil.getFloatPrice(mData.freight.money);
                strDeliveryInfo += "（";
                strDeliveryInfo += this.mContext.getString(R.string.order_checkout_page_delivery_reduce);
                strDeliveryInfo += this.mContext.getString(R.string.general_page_currency);
                strDeliveryInfo += PriceUtil.getFloatPrice(mData.freight.decrease);
                strDeliveryInfo += "）";
                this.delivery_content.setText(strDeliveryInfo);

                // The total shown here is the freight money alone; goods prices are not added.
                this.statsTotalPrice.setText(this.mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(this.mData.freight.money));
            }
        }
    }


    /**
     * Writes into the object stored by setData, so the caller's supplier data changes as well.
     * Before setData has stored non-null data, mData.freight throws NullPointerException. A null
     * freightData clears the stored freight but leaves the old text on screen.
     */
    public void ChangeDeliveryData(SendOutCheckOrderSupplierFreight freightData)
    {
        this.mData.freight = freightData;
        if (this.mData.freight != null)
        {
            // Same text layout as in setData, so switching options renders exactly like the first
            // display.
            String strDeliveryInfo = "";
            strDeliveryInfo += freightData.name;
            strDeliveryInfo += "：";
            strDeliveryInfo += this.mContext.getString(R.string.general_page_currency);
            strDeliveryInfo += PriceUtil.getFloatPrice(freightData.money);
            strDeliveryInfo += "（";
            strDeliveryInfo += this.mContext.getString(R.string.order_checkout_page_delivery_reduce);
            strDeliveryInfo += this.mContext.getString(R.string.general_page_currency);
            strDeliveryInfo += PriceUtil.getFloatPrice(freightData.decrease);
            strDeliveryInfo += "）";
            this.delivery_content.setText(strDeliveryInfo);

            // As in setData, the total is only the newly chosen freight's money.
            this.statsTotalPrice.setText(this.mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(freightData.money));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ui_warehouse_sendout_checkorder_supplier_view_goods_layout:
            {
                if (mListener != null)
                {
                    mListener.OnUISendOutCheckOrderSupplierViewClick(UIWareHouseSendOutCheckOrderSupplierView.this, TYPE_GOODSLIST, mData);
                }
            }
            break;

            case R.id.ui_warehouse_sendout_checkorder_supplier_view_delivery:
            {
                if (mListener != null)
                {
                    // The data sent here includes any freight set by ChangeDeliveryData, so the
                    // listener sees the current choice.
                    mListener.OnUISendOutCheckOrderSupplierViewClick(UIWareHouseSendOutCheckOrderSupplierView.this, TYPE_DELIVERY, mData);
                }
            }
            break;

            default:
                break;
        }
    }
}
