/*
 * Renders a goods name into a TextView, with an optional presale icon in front and a coloured
 * unit-count segment before the name. Each public ShowGoodsName overload only pulls a presale
 * flag, units_number and a name from one protocol type and hands them to the private
 * InnerShowGoodsName, which builds the text and its spans in one pass. FavoritesGoods,
 * PurchaseCheckOrderGoods, SendOutCheckOrderGoods and WareHouseConsignmentItem pass a fixed 0 as
 * the flag, so they never get the icon. MarketGoods and MarketGoodsListItem read goods_presale
 * instead of is_presell, and only WareHouseMarketGoods asks for the large icon.
 */
package com.ralneza.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderGoods;
import com.braneza.ecmobile.protocol.Favorites.FavoritesGoods;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS;
import com.braneza.ecmobile.protocol.Home_Index.HomeIndexSpecialGoods;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderGoods;
import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentItem;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseMarketGoods;
import com.braneza.ecmobile.protocol.WareHouse.GoodsList.MarketGoodsListItem;
import com.braneza.ecmobile.protocol.WareHouse.Market.MarketGoods;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterMyGoodsDetailData;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterMyGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut.PurchaseCheckOrderGoods;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOrderGoods;
import com.braneza.ecmobile.protocol.WareHouse.SendOutList.SendOutGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.ralneza.app.R;

public class GoodsNameUtil {

    public static void ShowGoodsName(Context context, TextView name, HistoryOrderGoods goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, HomeIndexSpecialGoods goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, SIMPLEGOODS goods)
    {
        // SIMPLEGOODS carries its title in name rather than goods_name.
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.name);
    }

    public static void ShowGoodsName(Context context, TextView name, Goods goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, FavoritesGoods goods)
    {
        // The presale flag is fixed at 0 here, so favourites never show the icon.
        InnerShowGoodsName(context, name, 0, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, PurchaseListGoodsItem goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, SendOutGoodsItem goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, MarketGoods goods)
    {
        InnerShowGoodsName(context, name, goods.goods_presale, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, MarketGoodsListItem goods)
    {
        InnerShowGoodsName(context, name, goods.goods_presale, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, WareHouseMarketGoods goods)
    {
        // The only overload that passes true, which makes the icon R.drawable.presale_big.
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name, true);
    }

    public static void ShowGoodsName(Context context, TextView name, PurchaseCheckOrderGoods goods)
    {
        InnerShowGoodsName(context, name, 0, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, SendOutCheckOrderGoods goods)
    {
        InnerShowGoodsName(context, name, 0, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, CheckOrderGoods goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, WareHouseStockItem goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, WareHouseConsignmentItem goods)
    {
        InnerShowGoodsName(context, name, 0, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, WareHouseCenterMyGoodsItem goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    public static void ShowGoodsName(Context context, TextView name, WareHouseCenterMyGoodsDetailData goods)
    {
        InnerShowGoodsName(context, name, goods.is_presell, goods.units_number, goods.goods_name);
    }

    /**
     * Builds the display text first and then attaches spans by character index, so the text layout
     * and the span offsets must stay in step. A presale name starts with a one-character
     * placeholder at index 0. The unit segment, when present, is a space, the units, a space, a
     * bar and a space. The segment is skipped when units_number is null, empty or equal to the
     * R.string.general_page_unit_number_single string. A null name is appended as the text "null"
     * by Java string concatenation.
     */
    private static void InnerShowGoodsName(Context context, TextView nameView, int is_presale, String units_number, String name, final boolean showBigPresaleFlag)
    {
        String fullGoodsName = "";

        // The flag must be exactly 1; any other value, including the 0 some overloads pass, counts
        // as not presale.
        if (is_presale == 1) {
            fullGoodsName += "p";
            if(units_number != null
                    && units_number.length() > 0
                    && !units_number.contentEquals(context.getString(R.string.general_page_unit_number_single))) {
                // For units_number "6" this appends " 6 | ", five characters, which is
                // units_number.length() + 4.
                fullGoodsName += (" " + units_number + " | ");
            }
        }
        else {
            if(units_number != null
                    && units_number.length() > 0
                    && !units_number.contentEquals(context.getString(R.string.general_page_unit_number_single))) {
                fullGoodsName += (" " + units_number + " | ");
            }
        }

        fullGoodsName += name;

        SpannableString msp = new SpannableString(fullGoodsName);

        if (is_presale == 1) {
            // the leading "p" placeholder is replaced by the presale icon
            msp.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BOTTOM) {
                @Override
                public Drawable getDrawable() {
                    int resId = R.drawable.presale;
                    // The drawable is picked each time the span asks for it, from the captured
                    // showBigPresaleFlag.
                    if(showBigPresaleFlag) {
                        resId = R.drawable.presale_big;
                    }
                    Drawable d = context.getResources().getDrawable(
                            resId);

                    // A drawable with unset bounds has zero size, so the icon is given its
                    // intrinsic width and height here.
                    d.setBounds(0, 0, d.getIntrinsicWidth(),
                            d.getIntrinsicHeight());
                    return d;
                }
            }, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(units_number != null
                    && units_number.length() > 0
                    && !units_number.contentEquals(context.getString(R.string.general_page_unit_number_single))) {
                // The colour starts at index 1, just after the icon placeholder.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3674")), 1, units_number.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else {
            if(units_number != null
                    && units_number.length() > 0
                    && !units_number.contentEquals(context.getString(R.string.general_page_unit_number_single))) {
                // Without the placeholder the unit segment starts at 0; for units "6" the range 0
                // to 5 covers exactly " 6 | ".
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3674")), 0, units_number.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        nameView.setText(msp);
    }

    /**
     * Form used by every overload except WareHouseMarketGoods, giving the small presale icon.
     */
    private static void InnerShowGoodsName(Context context, TextView nameView, int is_presale, String units_number, String name)
    {
        InnerShowGoodsName(context, nameView, is_presale, units_number, name, false);
    }
}
