/*
 * Goods card for the home screen that inflates its own layout as children, fills it from one
 * HomeIndexSpecialGoods in setData, and reports the goods id to a listener when tapped. The card
 * listens to its own clicks, so the whole card is the tap target. Until setData has run, there is
 * no listener and taps are dropped. Images load asynchronously through the shared ImageLoader with
 * the app's display options.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Home_Index.HomeIndexSpecialGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIHomeGoodsItem extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private OnUIHomeGoodsItemClickListener mListener;
    /**
     * Captured in setData and sent unchanged on click.
     */
    private String mGoodId;

    private ImageView image;
    private ImageView soldout;
    private ImageView supplier_flag;
    private TextView supplier_name;

    private TextView ovea_sea;
    private TextView ready_stock;
    private TextView presell;

    private TextView desc;
    private TextView major_desc;
    private TextView major_rebate;

    private TextView price;
    private TextView unit_price;

    public UIHomeGoodsItem(Context context) {
        this(context, null);
    }

    public UIHomeGoodsItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHomeGoodsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.good_item_bg);

        // InitView runs in the constructor, so every child view exists before any setData call.
        InitView(context);
        setOnClickListener(this);
    }

    private void InitView(Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views directly to this card and
        // returns the card, so the lookups below search this card.
        View view = mLayoutInflater.inflate(R.layout.ui_home_goods_item, this);

        image=(ImageView)view.findViewById(R.id.ui_home_goods_item_photo);
        soldout=(ImageView)view.findViewById(R.id.ui_home_goods_item_soldout);

        supplier_flag=(ImageView)view.findViewById(R.id.ui_home_goods_item_supplies_flag);
        supplier_name=(TextView)view.findViewById(R.id.ui_home_goods_item_supplies_name);
        ovea_sea=(TextView)view.findViewById(R.id.ui_home_goods_item_supplies_type_other);
        ready_stock=(TextView)view.findViewById(R.id.ui_home_goods_item_supplies_type_china);
        presell =(TextView)view.findViewById(R.id.ui_home_goods_item_supplies_type_presell);

        desc=(TextView)view.findViewById(R.id.ui_home_goods_item_desc);
        major_desc=(TextView)view.findViewById(R.id.ui_home_goods_item_major_desc);
        major_rebate=(TextView)view.findViewById(R.id.ui_home_goods_item_major_rebate);

        price=(TextView)view.findViewById(R.id.ui_home_goods_item_price);
        unit_price=(TextView)view.findViewById(R.id.ui_home_goods_item_unit_price);
    }

    public void setData(@NonNull HomeIndexSpecialGoods goods, OnUIHomeGoodsItemClickListener listener) {
        // The card keeps only the id and the listener; the goods object itself is not stored.
        mGoodId=goods.goods_id;
        mListener=listener;

        //图片
        image.setImageDrawable(null);
        // The image is cleared first so that a reused card never shows the previous goods' picture
        // while the new one loads. With no cover, it stays blank.
        if (goods.goodsCover!=null) {
            ImageLoader.getInstance().displayImage(goods.goodsCover.thumb, image, MeishiApp.options);
        }

        //状态：缺货
        if (goods.number_status==1) {
            // The sold-out mark is hidden only when number_status is exactly 1; any other value
            // shows it.
            soldout.setVisibility(GONE);
        } else {
            soldout.setVisibility(VISIBLE);
        }

        //国旗/类型
        supplier_flag.setImageDrawable(null);
        // The flag is cleared before loading for the same reason as the cover image.
        ImageLoader.getInstance().displayImage(goods.place_flag, supplier_flag, MeishiApp.options);
        supplier_name.setText(goods.place_name);

        //预售?
        if (goods.is_presell==1) {
            // Presell goods hide the main-status badge and rebate and show only the presell tag.
            // In every branch, exactly one of the three type tags is visible.
            major_desc.setVisibility(GONE);
            major_rebate.setVisibility(GONE);

            ready_stock.setVisibility(GONE);
            ovea_sea.setVisibility(GONE);
            presell.setVisibility(VISIBLE);
        } else {
            major_desc.setVisibility(VISIBLE);
            major_rebate.setVisibility(VISIBLE);

            // suppliers_type 1 shows the ready_stock tag; every other value shows ovea_sea.
            if (goods.suppliers_type == 1) {
                ready_stock.setVisibility(VISIBLE);
                ovea_sea.setVisibility(GONE);
                presell.setVisibility(GONE);
            } else {
                ready_stock.setVisibility(GONE);
                ovea_sea.setVisibility(VISIBLE);
                presell.setVisibility(GONE);
            }
        }

        //名称
        GoodsNameUtil.ShowGoodsName(mContext, desc, goods);

        //主营状态/返利
        if (goods.goods_main == 1) {
            // goods_main 1 gets the enabled badge in #ff3674, and any other value gets the
            // disabled badge in #737373. The rebate text is built the same way in both branches
            // and is set even when presell has hidden it.
            major_desc.setText(mContext.getString(R.string.productlist_page_major_enabled));
            major_desc.setTextColor(Color.parseColor("#ff3674"));
            major_desc.setBackgroundResource(R.drawable.major_status_enabled_bg);
            major_rebate.setText(mContext.getString(R.string.productlist_page_major_rebate) + PriceUtil.getFloatPrice(goods.cash_back));
        } else {
            major_desc.setText(mContext.getString(R.string.productlist_page_major_disabled));
            major_desc.setTextColor(Color.parseColor("#737373"));
            major_desc.setBackgroundResource(R.drawable.major_status_disabled_bg);
            major_rebate.setText(mContext.getString(R.string.productlist_page_major_rebate) + PriceUtil.getFloatPrice(goods.cash_back));
        }

        //价格
        price.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(goods.price));

        //单价
        if (goods.unit_price!=null && goods.unit_price.length()>0) {
            // The unit price follows a " | " separator and is hidden when it is null or empty.
            unit_price.setText(" | " + goods.unit_price);
            unit_price.setVisibility(VISIBLE);
        } else {
            unit_price.setVisibility(GONE);
        }

    }

    private void goProductDetail(String goods_id){
        if (mListener!=null) {
            // Nothing is sent until setData has supplied a listener.
            mListener.OnUIHomeGoodsItemClick(goods_id);
        }
    }

    @Override
    public void onClick(View v) {
        goProductDetail(mGoodId);
    }

    /**
     * Receives the goods id of the tapped card.
     */
    public interface OnUIHomeGoodsItemClickListener{
        void OnUIHomeGoodsItemClick(String goodsId);
    }
}
