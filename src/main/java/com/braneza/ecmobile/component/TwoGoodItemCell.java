/*
 * Custom LinearLayout that renders two goods side by side, both halves holding the same child
 * layout. bindData first calls init, which caches every child view, then fills the first half from
 * item 0 and, when present, the second half from item 1. With a single item the second half is
 * hidden. Each half is bound the same way: a click listener that opens the product detail screen,
 * the origin flag and name, the photo, the name text, a major-status badge, the rebate and price,
 * an optional unit price, a sold-out overlay, and a tag chosen from the presell flag and supply
 * type.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TwoGoodItemCell extends LinearLayout {

    Context mContext;

    /**
     * Each field below comes in pairs, one for the first half and one for the second; init fills
     * all of them.
     */
    private ImageView good_cell_photo_one;
    private ImageView good_cell_photo_two ;
    private TextView good_cell_major_desc_one;
    private TextView good_cell_major_desc_two;
    private TextView good_cell_major_rebate_one;
    private TextView good_cell_major_rebate_two;
    private TextView good_cell_price_one;
    private TextView good_cell_price_two;
    private TextView good_cell_unit_price_one;
    private TextView good_cell_unit_price_two;
    private TextView good_cell_desc_one;
    private TextView good_cell_desc_two;
    private LinearLayout good_cell_one;
    private LinearLayout  good_cell_two ;
    private TextView  good_cell_one_oversea ;
    private TextView  good_cell_two_oversea  ;
    private TextView  good_cell_one_readystock  ;
    private TextView  good_cell_two_readystock ;
    private TextView  good_cell_one_presell ;
    private TextView  good_cell_two_presell ;
    private ImageView  good_cell_one_soldout;
    private ImageView good_cell_two_soldout ;
    private ImageView good_cell_one_placeflag ;
    private ImageView good_cell_two_placeflag;
    private TextView good_cell_one_placename ;
    private TextView good_cell_two_placename ;

    /**
     * The children are added after this constructor returns during inflation, so every lookup is
     * deferred to init.
     */
    public TwoGoodItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    /**
     * Each field is looked up only while it is still null, so repeated binds reuse the cached
     * views. The two halves must be found first because every other lookup is scoped to one of
     * them. Both halves contain the same child ids, so searching from this layout could not tell
     * the first half's view from the second's.
     */
    void init(){
        if(good_cell_one==null){
            good_cell_one  = (LinearLayout) findViewById(R.id.good_item_one);
        }
        if(good_cell_two==null){
            good_cell_two = (LinearLayout) findViewById(R.id.good_item_two);
        }
        if(good_cell_photo_one==null){
            good_cell_photo_one = (ImageView) good_cell_one.findViewById(R.id.gooditem_photo);
        }
        if(good_cell_photo_two==null){
            good_cell_photo_two = (ImageView) good_cell_two.findViewById(R.id.gooditem_photo);
        }
        if(good_cell_major_desc_one==null){
            good_cell_major_desc_one = (TextView) good_cell_one.findViewById(R.id.good_major_desc);
        }
        if(good_cell_major_desc_two==null){
            good_cell_major_desc_two = (TextView) good_cell_two.findViewById(R.id.good_major_desc);
        }
        if(good_cell_major_rebate_one==null){
            good_cell_major_rebate_one= (TextView) good_cell_one.findViewById(R.id.good_major_rebate);
        }
        if(good_cell_major_rebate_two==null){
            good_cell_major_rebate_two= (TextView) good_cell_two.findViewById(R.id.good_major_rebate);
        }
        if(good_cell_price_one==null){
            good_cell_price_one= (TextView) good_cell_one.findViewById(R.id.gooditem_price);
        }
        if(good_cell_price_two==null){
            good_cell_price_two= (TextView) good_cell_two.findViewById(R.id.gooditem_price);
        }
        if(good_cell_unit_price_one==null){
            good_cell_unit_price_one= (TextView) good_cell_one.findViewById(R.id.gooditem_unit_price);
        }
        if(good_cell_unit_price_two==null){
            good_cell_unit_price_two= (TextView) good_cell_two.findViewById(R.id.gooditem_unit_price);
        }
        if(good_cell_desc_one==null){
            good_cell_desc_one= (TextView) good_cell_one.findViewById(R.id.good_desc);
        }
        if(good_cell_desc_two==null) {
            good_cell_desc_two = (TextView) good_cell_two.findViewById(R.id.good_desc);
        }
        if(good_cell_one_oversea==null) {
            good_cell_one_oversea = (TextView) good_cell_one.findViewById(R.id.gooditem_supplies_type_other);
        }
        if(good_cell_two_oversea==null) {
            good_cell_two_oversea = (TextView) good_cell_two.findViewById(R.id.gooditem_supplies_type_other);
        }
        if(good_cell_one_readystock==null) {
            good_cell_one_readystock = (TextView) good_cell_one.findViewById(R.id.gooditem_supplies_type_china);
        }
        if(good_cell_two_readystock==null) {
            good_cell_two_readystock = (TextView) good_cell_two.findViewById(R.id.gooditem_supplies_type_china);
        }
        if(good_cell_one_presell==null) {
            good_cell_one_presell = (TextView) good_cell_one.findViewById(R.id.gooditem_supplies_type_presell );
        }
        if(good_cell_two_presell==null) {
            good_cell_two_presell = (TextView) good_cell_two.findViewById(R.id.gooditem_supplies_type_presell );
        }
        if(good_cell_one_soldout==null) {
            good_cell_one_soldout= (ImageView) good_cell_one.findViewById(R.id.gooditem_soldout);
        }
        if(good_cell_two_soldout==null) {
            good_cell_two_soldout = (ImageView) good_cell_two.findViewById(R.id.gooditem_soldout);
        }
        if(good_cell_one_placeflag ==null) {
            good_cell_one_placeflag = (ImageView) good_cell_one.findViewById(R.id.gooditem_supplies_flag);
        }
        if(good_cell_two_placeflag==null) {
            good_cell_two_placeflag = (ImageView) good_cell_two.findViewById(R.id.gooditem_supplies_flag);
        }
        if(good_cell_one_placename==null) {
            good_cell_one_placename= (TextView) good_cell_one.findViewById(R.id.gooditem_supplies_name);
        }
        if(good_cell_two_placename==null) {
            good_cell_two_placename = (TextView) good_cell_two.findViewById(R.id.gooditem_supplies_name);
        }
    }
    /**
     * An empty list changes nothing and leaves whatever an earlier bind showed. Items past index 1
     * are ignored. Every view is set on each path so a reused cell carries nothing over.
     */
    public void bindData(List<SIMPLEGOODS> listData ) {
        init();
        if(listData.size()>0){
            final SIMPLEGOODS  goodOne = listData.get(0);
            // The listener captures goodOne and reads goods_id only when tapped, passing it under
            // the extra key good_id. Setting it on every bind replaces the previous item's
            // listener on a reused cell.
            good_cell_one.setOnClickListener(new OnClickListener() { //跳转到商品详情
                @Override
                public void onClick(View v) {
                    Intent it =new Intent(mContext,B2_ProductDetailActivity.class);
                    it.putExtra("good_id",goodOne.goods_id);
                    mContext.startActivity(it);
                }
            });
            // The old drawable is cleared before the asynchronous load so a reused cell doesn't
            // show the previous item's flag while the new one loads. With a null URL neither step
            // runs.
            if (goodOne != null && goodOne.place_flag != null ) {
                good_cell_one_placeflag.setImageDrawable(null);
                ImageLoader.getInstance().displayImage(goodOne.place_flag , good_cell_one_placeflag, MeishiApp.options);
            }
            good_cell_one_placename.setText(goodOne.place_name);
            // Same clear-then-load order as the flag, for the main photo.
            if (goodOne != null && goodOne.image != null ) {
                good_cell_photo_one.setImageDrawable(null);
                ImageLoader.getInstance().displayImage(goodOne.image , good_cell_photo_one, MeishiApp.options);
            }
            // The name text is handed to GoodsNameUtil along with the whole item and the target
            // view.
            GoodsNameUtil.ShowGoodsName(mContext,good_cell_desc_one,goodOne);
            // goods_main equal to 1 selects the enabled badge text, colour and background. Any
            // other value, such as 0, selects the disabled set. All three are set on both paths.
            if(goodOne.goods_main==1){
                good_cell_major_desc_one.setText(mContext.getString(R.string.productlist_page_major_enabled));
                good_cell_major_desc_one.setTextColor(Color.parseColor("#ff3674"));
                good_cell_major_desc_one.setBackgroundResource(R.drawable.major_status_enabled_bg);
            }
            else{
                good_cell_major_desc_one.setText(mContext.getString(R.string.productlist_page_major_disabled));
                good_cell_major_desc_one.setTextColor(Color.parseColor("#737373"));
                good_cell_major_desc_one.setBackgroundResource(R.drawable.major_status_disabled_bg);
            }
            // Each label joins a localized prefix directly to PriceUtil's rendering: the rebate
            // uses cash_back and the price uses shop_price.
            good_cell_major_rebate_one.setText(mContext.getString(R.string.productlist_page_major_rebate)+ PriceUtil.getFloatPrice(goodOne.cash_back));
            good_cell_price_one.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(goodOne.shop_price));
            // A non-empty unit_price is shown after a separator, so "x" becomes " | x". A null or
            // empty value makes the view GONE, which frees its space.
            if(goodOne.unit_price!=null && goodOne.unit_price.length()>0){
                good_cell_unit_price_one.setText(" | "+ goodOne.unit_price);
                good_cell_unit_price_one.setVisibility(VISIBLE);
            }
            else {
                good_cell_unit_price_one.setVisibility(GONE);
            }

            // Stock of zero or below shows the sold-out overlay. For example, goods_number 3 hides
            // it and 0 shows it.
            if( goodOne.goods_number>0 ){
                good_cell_one_soldout.setVisibility(GONE);
            }
            else {
                good_cell_one_soldout.setVisibility(VISIBLE);
            }
            // A presell item (is_presell 1) hides the badge, the rebate and both supply tags and
            // shows only the presell tag. suppliers_type is not consulted on this path.
            if(goodOne.is_presell==1){
                good_cell_major_desc_one.setVisibility(GONE);
                good_cell_major_rebate_one.setVisibility(GONE);
                good_cell_one_readystock.setVisibility(GONE);
                good_cell_one_oversea.setVisibility(GONE);
                good_cell_one_presell.setVisibility(VISIBLE);

            }
            else {
                // Re-shows the badge and rebate because a presell item bound earlier to this cell
                // may have hidden them.
                good_cell_major_desc_one.setVisibility(VISIBLE);
                good_cell_major_rebate_one.setVisibility(VISIBLE);
                // suppliers_type 1 shows the ready-stock tag and 2 the overseas tag. The default
                // case hides all three tags.
                switch (goodOne.suppliers_type) {
                    case 1:
                        good_cell_one_readystock.setVisibility(VISIBLE);
                        good_cell_one_oversea.setVisibility(GONE);
                        // The presell tag is hidden on each non-presell path, so a reused cell
                        // drops one left by an earlier presell item.
                        good_cell_one_presell.setVisibility(GONE);
                        break;
                    case 2:
                        good_cell_one_readystock.setVisibility(GONE);
                        good_cell_one_oversea.setVisibility(VISIBLE);
                        good_cell_one_presell.setVisibility(GONE);
                        break;
                    default:
                        good_cell_one_readystock.setVisibility(GONE);
                        good_cell_one_oversea.setVisibility(GONE);
                        good_cell_one_presell.setVisibility(GONE);
                        break;
                }
            }

            // The half is made visible on each two-item bind because an earlier one-item bind may
            // have left it invisible.
            if(listData.size()>1){
                good_cell_two.setVisibility(VISIBLE);
                final SIMPLEGOODS gooditem = listData.get(1);
                // Captures the second item, so a tap opens that item's detail screen with its
                // goods_id under good_id.
                good_cell_two.setOnClickListener(new OnClickListener() { //跳转到商品详情
                    @Override
                    public void onClick(View v) {
                        Intent it =new Intent(mContext,B2_ProductDetailActivity.class);
                        it.putExtra("good_id",gooditem.goods_id);
                        mContext.startActivity(it);
                    }
                });
                // Same clear-then-load order as the first half, so a reused cell doesn't flash the
                // previous flag.
                if (gooditem != null && gooditem.place_flag != null ) {
                    good_cell_two_placeflag.setImageDrawable(null);
                    ImageLoader.getInstance().displayImage(gooditem.place_flag , good_cell_two_placeflag, MeishiApp.options);
                }
                good_cell_two_placename.setText(gooditem.place_name);
                // Same clear-then-load order for the second photo.
                if (gooditem != null && gooditem.image != null ) {
                    good_cell_photo_two.setImageDrawable(null);
                    ImageLoader.getInstance().displayImage(gooditem.image , good_cell_photo_two, MeishiApp.options);
                }
                GoodsNameUtil.ShowGoodsName(mContext,good_cell_desc_two,gooditem);
                // Same rule as the first half: only goods_main 1 gets the enabled badge, and each
                // other value gets the disabled one.
                if(gooditem.goods_main==1){
                    good_cell_major_desc_two.setText(mContext.getString(R.string.productlist_page_major_enabled));
                    good_cell_major_desc_two.setTextColor(Color.parseColor("#ff3674"));
                    good_cell_major_desc_two.setBackgroundResource(R.drawable.major_status_enabled_bg);
                }
                else{
                    good_cell_major_desc_two.setText(mContext.getString(R.string.productlist_page_major_disabled));
                    good_cell_major_desc_two.setTextColor(Color.parseColor("#737373"));
                    good_cell_major_desc_two.setBackgroundResource(R.drawable.major_status_disabled_bg);
                }
                good_cell_major_rebate_two.setText(mContext.getString(R.string.productlist_page_major_rebate)+ PriceUtil.getFloatPrice(gooditem.cash_back));
                good_cell_price_two.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(gooditem.shop_price));
                // Same rule as the first half: a non-empty unit price is shown after " | ", and a
                // null or empty one hides the view.
                if(gooditem.unit_price!=null && gooditem.unit_price.length()>0){
                    good_cell_unit_price_two.setText(" | "+ gooditem.unit_price);
                    good_cell_unit_price_two.setVisibility(VISIBLE);
                }
                else {
                    good_cell_unit_price_two.setVisibility(GONE);
                }
                // Zero or negative stock shows the second half's sold-out overlay.
                if( gooditem.goods_number>0 ){
                    good_cell_two_soldout.setVisibility(GONE);
                }
                else {
                    good_cell_two_soldout.setVisibility(VISIBLE);
                }
                // Same presell rule as the first half: only the presell tag shows, whatever the
                // supply type.
                if(gooditem.is_presell==1) {
                    good_cell_major_desc_two.setVisibility(GONE);
                    good_cell_major_rebate_two.setVisibility(GONE);
                    good_cell_two_readystock.setVisibility(GONE);
                    good_cell_two_oversea.setVisibility(GONE);
                    good_cell_two_presell.setVisibility(VISIBLE);

                }
                else {
                    good_cell_major_desc_two.setVisibility(VISIBLE);
                    good_cell_major_rebate_two.setVisibility(VISIBLE);
                    // Same supply-type mapping as the first half; the default case likewise hides
                    // all three tags.
                    switch (gooditem.suppliers_type) {
                        case 1:
                            good_cell_two_readystock.setVisibility(VISIBLE);
                            good_cell_two_oversea.setVisibility(GONE);
                            // The presell tag is hidden in each non-presell case for the same
                            // reuse reason as in the first half.
                            good_cell_two_presell.setVisibility(GONE);
                            break;
                        case 2:
                            good_cell_two_readystock.setVisibility(GONE);
                            good_cell_two_oversea.setVisibility(VISIBLE);
                            good_cell_two_presell.setVisibility(GONE);
                            break;
                        default:
                            good_cell_two_readystock.setVisibility(GONE);
                            good_cell_two_oversea.setVisibility(GONE);
                            good_cell_two_presell.setVisibility(GONE);
                            break;
                    }
                }
            }
            else {
                // INVISIBLE rather than GONE keeps the half's space in the row. Its earlier
                // contents are only hidden, not cleared.
                good_cell_two.setVisibility(INVISIBLE);

            }

        }
    }
}
