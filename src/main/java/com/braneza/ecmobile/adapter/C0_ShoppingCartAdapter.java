/*
 * Drives a shopping cart list built from one flat list of rows: type 0 is a supplier header, type
 * 1 a goods row and type 2 a per-supplier total row. Each call to notifyDataSetChanged first walks
 * the rows in order to recompute every supplier's select-all flag and cash-back total, then lets
 * the list redraw. getView inflates or reuses a cell for each row kind and binds it, tagging each
 * clickable widget with a widget type and a value. One shared listener reads those tags and turns
 * clicks into Messages for the parent Handler, without changing the rows itself. Edit mode swaps
 * goods cells to a quantity-edit layout, saving goods selections on entry and restoring them on
 * exit.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.ShopCartV2.ShopCartListItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C0_ShoppingCartAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Held by reference and changed in place by SwitchMode and refreshSupplierAndStatData; rows
     * must run header, its goods, then its total row, because the refresh walks them in that
     * order.
     */
    public List<ShopCartListItem> mList;
    private ItemOnClickListener mItemOnClickListener;

    /**
     * Read by every goods-cell bind to pick the normal or edit layout; only SwitchMode changes it.
     */
    private boolean mIsEditMode = false;

    /**
     * Maps recid to the select value a goods row had when edit mode was entered, so leaving edit
     * mode can put it back.
     */
    private Map<String, Integer> backup_select_Map;

    /**
     * Receives every click message; supplier and goods checkbox clicks are queued with
     * sendMessage, while other clicks call handleMessage directly and run at once on the clicking
     * thread.
     */
    public Handler parentHandler;

    /**
     * Stored under the shopcart_widget_type tag on clickable views to choose the onClick branch;
     * goods rows with is_storage == 1 get WIDGET_TYPE_WAREHOUSEITEM instead of
     * WIDGET_TYPE_GOODSITEM.
     */
    public static final int WIDGET_TYPE_SUPPLIER      = 0;
    public static final int WIDGET_TYPE_GOODSITEM     = 1;
    public static final int WIDGET_TYPE_WAREHOUSEITEM = 2;

    /**
     * The list is stored by reference, so edits the caller makes to it show after the next
     * notifyDataSetChanged.
     */
    public C0_ShoppingCartAdapter(Context context, List<ShopCartListItem> list, Handler handler) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        backup_select_Map = new HashMap<String, Integer>();

        parentHandler = handler;
        mItemOnClickListener = new ItemOnClickListener();
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to recompute totals and
     * redraw.
     */
    public void setData(List<ShopCartListItem> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        refreshSupplierAndStatData();
        super.notifyDataSetChanged();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // view type
    private static final int VIEW_TYPE_NONE     = 0;
    private static final int VIEW_TYPE_GOODS    = 1;
    private static final int VIEW_TYPE_SUPPLIER = 2;
    private static final int VIEW_TYPE_STAT     = 3;
    /**
     * The count is 4 because ListView needs every getItemViewType result in 0..count-1, and
     * VIEW_TYPE_NONE takes slot 0.
     */
    private static final int VIEW_TYPE_COUNT    = VIEW_TYPE_STAT + 1;


    /**
     * Maps row type 0 to VIEW_TYPE_SUPPLIER, 1 to VIEW_TYPE_GOODS and 2 to VIEW_TYPE_STAT; any
     * other type gives VIEW_TYPE_NONE.
     */
    @Override
    public int getItemViewType(int position) {
        ShopCartListItem item = mList.get(position);
        int view_type = VIEW_TYPE_NONE;
        switch (item.type)
        {
            case 0:
                view_type = VIEW_TYPE_SUPPLIER;
                break;
            case 1:
                view_type = VIEW_TYPE_GOODS;
                break;
            case 2:
                view_type = VIEW_TYPE_STAT;
                break;
        }
        return view_type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = null;

        int view_type = getItemViewType(position);
        // A row of any type outside 0–2 gets no view at all, so mList is expected to hold only
        // those three types.
        if (view_type == VIEW_TYPE_NONE) {
            retView = null;
        }
        else {

            // A new cell caches its subviews in a holder stored as the view tag; ListView only
            // passes back a convertView of the same view type, so the later cast to the matching
            // holder holds.
            if (null == convertView) {

                switch (view_type) {

                    case VIEW_TYPE_GOODS:
                        ViewHolderGoods holdergoods = new ViewHolderGoods();
                        convertView = mInflater.inflate(R.layout.c0_shopcart_cell_goods, parent, false);

                        holdergoods.checkbox = (CheckBox)convertView.findViewById(R.id.c0_shopcart_cell_goods_select);
                        holdergoods.image = (ImageView)convertView.findViewById(R.id.c0_shopcart_cell_goods_image);
                        holdergoods.soldout = (ImageView)convertView.findViewById(R.id.c0_shopcart_cell_goods_soldout);
                        holdergoods.major = (TextView)convertView.findViewById(R.id.c0_shopcart_cell_goods_main);

                        holdergoods.normal_layout = (LinearLayout)convertView.findViewById(R.id.c0_shopcart_cell_goods_normal_layout);
                        holdergoods.name = (TextView)convertView.findViewById(R.id.c0_shopcart_cell_goods_normal_name);
                        holdergoods.specs = (TextView)convertView.findViewById(R.id.c0_shopcart_cell_goods_normal_specs);
                        holdergoods.price = (TextView)convertView.findViewById(R.id.c0_shopcart_cell_goods_normal_price);
                        holdergoods.number = (TextView)convertView.findViewById(R.id.c0_shopcart_cell_goods_normal_number);

                        holdergoods.edit_layout = (LinearLayout)convertView.findViewById(R.id.c0_shopcart_cell_goods_edit_layout);
                        holdergoods.edit_minus = (Button)convertView.findViewById(R.id.c0_shopcart_cell_goods_edit_minus);
                        holdergoods.edit_number = (EditText)convertView.findViewById(R.id.c0_shopcart_cell_goods_edit_editNum);
                        // With no key listener the quantity field cannot be typed into, so a tap
                        // on it reaches ItemOnClickListener, which sends a modify_edit message
                        // instead.
                        holdergoods.edit_number.setKeyListener(null);
                        holdergoods.edit_plus = (Button)convertView.findViewById(R.id.c0_shopcart_cell_goods_edit_plus);
                        holdergoods.edit_specs = (TextView)convertView.findViewById(R.id.c0_shopcart_cell_goods_edit_specs);

                        convertView.setTag(holdergoods);
                        break;
                    case VIEW_TYPE_SUPPLIER:
                        ViewHolderSupplier holdersupplier = new ViewHolderSupplier();
                        convertView = mInflater.inflate(R.layout.c0_shopcart_cell_supplier, parent, false);

                        holdersupplier.checkbox = (CheckBox)convertView.findViewById(R.id.c0_shopcart_cell_supplier_selectall);
                        holdersupplier.name = (TextView)convertView.findViewById(R.id.c0_shopcart_cell_supplier_name);

                        convertView.setTag(holdersupplier);
                        break;
                    case VIEW_TYPE_STAT:
                        ViewHolderStat holderstat = new ViewHolderStat();
                        convertView = mInflater.inflate(R.layout.c0_shopcart_cell_stat, parent, false);

                        holderstat.stat = (TextView)convertView.findViewById(R.id.c0_shopcart_cell_stat_stat);

                        convertView.setTag(holderstat);
                        break;
                }
            } else {
                switch (view_type) {

                    case VIEW_TYPE_GOODS:
                        ViewHolderGoods holdergoods = (ViewHolderGoods) convertView.getTag();
                        break;
                    case VIEW_TYPE_SUPPLIER:
                        ViewHolderSupplier holdersupplier = (ViewHolderSupplier) convertView.getTag();
                        break;
                    case VIEW_TYPE_STAT:
                        ViewHolderStat holderstat = (ViewHolderStat) convertView.getTag();
                        break;
                }
            }

            // Binding runs for new and recycled cells alike, so each bind method sets every field
            // it shows; a field left unset would keep the previous row's value.
            ShopCartListItem itemdata = mList.get(position);
            switch (view_type) {

                case VIEW_TYPE_GOODS:
                    ViewHolderGoods holdergoods    = (ViewHolderGoods)   convertView.getTag();
                    onBindData(itemdata, holdergoods);
                    break;
                case VIEW_TYPE_SUPPLIER:
                    ViewHolderSupplier holdersupplier = (ViewHolderSupplier)   convertView.getTag();
                    onBindData(itemdata, holdersupplier);
                    break;
                case VIEW_TYPE_STAT:
                    ViewHolderStat holderstat = (ViewHolderStat)   convertView.getTag();
                    onBindData(itemdata, holderstat);
                    break;
            }
            retView = convertView;
        }

        return retView;
    }


    /**
     * The checkbox shows the select value computed by refreshSupplierAndStatData; suppliers_id is
     * tagged as a String because onClick reads it back with Integer.parseInt.
     */
    private void onBindData(ShopCartListItem item, ViewHolderSupplier holder) {

        holder.name.setText(item.suppliers_name);
        holder.checkbox.setChecked((item.select == 1) ? true : false);
        holder.checkbox.setTag(R.id.shopcart_widget_type, WIDGET_TYPE_SUPPLIER);
        holder.checkbox.setTag(R.id.shopcart_widget_value, String.valueOf(item.suppliers_id));
        holder.checkbox.setOnClickListener(mItemOnClickListener);
    }

    private void onBindData(ShopCartListItem item, ViewHolderStat holder) {

        // item.total is written by refreshSupplierAndStatData during the notifyDataSetChanged that
        // precedes this bind.
        holder.stat.setText(mContext.getString(R.string.shopcart_page_stat) + mContext.getString(R.string.general_page_currency) + item.total);
    }


    private void onBindData(ShopCartListItem item, ViewHolderGoods holder) {
        // For example, a row with is_storage 1 sends its clicks to the warehouse branch of onClick
        // and so uses the warehouse quantity message ids.
        Integer widget_type = WIDGET_TYPE_GOODSITEM;
        if (item.is_storage == 1) {
            widget_type = WIDGET_TYPE_WAREHOUSEITEM;
        }

        holder.checkbox.setTag(R.id.shopcart_widget_type, widget_type);
        // onClick parses this recid with Integer.parseInt, so recid must be a numeric string.
        holder.checkbox.setTag(R.id.shopcart_widget_value, item.recid);
        holder.checkbox.setOnClickListener(mItemOnClickListener);

        boolean checkStatus = (item.select == 1) ? true : false;
        // setChecked does not fire the click listener, so binding a recycled cell sends no
        // selection message.
        holder.checkbox.setChecked(checkStatus);

        holder.image.setTag(R.id.shopcart_widget_type, widget_type);
        // Image and name carry the whole row as their value, which onClick forwards as msg.obj for
        // the detail page.
        holder.image.setTag(R.id.shopcart_widget_value, item);
        holder.image.setOnClickListener(mItemOnClickListener);
        ImageLoader.getInstance().displayImage(item.image, holder.image, MeishiApp.options);

        // Any number_status other than 1 shows the sold-out overlay and disables the minus, plus
        // and quantity controls.
        if (item.number_status == 1) {
            holder.soldout.setVisibility(View.GONE);
            holder.edit_minus.setEnabled(true);
            holder.edit_plus.setEnabled(true);
            holder.edit_number.setEnabled(true);
        }
        else {
            holder.soldout.setVisibility(View.VISIBLE);
            holder.edit_minus.setEnabled(false);
            holder.edit_plus.setEnabled(false);
            holder.edit_number.setEnabled(false);
        }

        // The same goods_main flag decides whether a selected row adds cash back in
        // refreshSupplierAndStatData.
        if (item.goods_main == 1) {
            holder.major.setVisibility(View.VISIBLE);
        } else {
            holder.major.setVisibility(View.GONE);
        }

        holder.name.setTag(R.id.shopcart_widget_type, widget_type);
        holder.name.setTag(R.id.shopcart_widget_value, item);
        holder.name.setOnClickListener(mItemOnClickListener);

        if (item.units_number != null && item.units_number.length() > 0) {
            // For example, units_number "3" puts a colored "3 | " before the goods name.
            String suit_prefix = String.format("<font color='#ff3674'>%s | </font>", item.units_number);
            holder.name.setText(Html.fromHtml(suit_prefix + item.goods_name));
        }
        else {
            holder.name.setText(item.goods_name);
        }

        String strSpecs = "";
        // Each spec is followed by one space, so ["Red", "XL"] gives "Red XL " and an empty list
        // gives ""; specs must not be null.
        for (int specsIndex = 0; specsIndex < item.specs.size(); specsIndex++) {
            strSpecs += item.specs.get(specsIndex);
            strSpecs += " ";
        }
        holder.specs.setText(strSpecs);
        holder.edit_specs.setText(strSpecs);

        holder.price.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(item.price));

        holder.number.setText("x" + item.goods_number);
        holder.edit_number.setText(String.valueOf(item.goods_number));

        // Exactly one of the two layouts is visible, chosen by mIsEditMode for every goods cell on
        // each bind.
        if (mIsEditMode) {
            holder.edit_layout.setVisibility(View.VISIBLE);
            holder.normal_layout.setVisibility(View.GONE);
        } else {
            holder.edit_layout.setVisibility(View.GONE);
            holder.normal_layout.setVisibility(View.VISIBLE);
        }

        holder.edit_number.setTag(R.id.shopcart_widget_type, widget_type);
        holder.edit_number.setTag(R.id.shopcart_widget_value, item.recid);
        holder.edit_number.setOnClickListener(mItemOnClickListener);

        holder.edit_minus.setTag(R.id.shopcart_widget_type, widget_type);
        holder.edit_minus.setTag(R.id.shopcart_widget_value, item.recid);
        // The ext value tells onClick whether the button lowers or raises the quantity.
        holder.edit_minus.setTag(R.id.shopcart_widget_ext_value, "minus");
        holder.edit_minus.setOnClickListener(mItemOnClickListener);

        holder.edit_plus.setTag(R.id.shopcart_widget_type, widget_type);
        holder.edit_plus.setTag(R.id.shopcart_widget_value, item.recid);
        holder.edit_plus.setTag(R.id.shopcart_widget_ext_value, "plus");
        holder.edit_plus.setOnClickListener(mItemOnClickListener);
    }

    /**
     * Entering edit mode saves each goods row's select under its recid and clears it; leaving
     * restores saved values, so changes made in edit mode are overwritten for every saved recid.
     * For example, A select 1 and B select 0 give {A:1, B:0}, both show 0 while editing, and on
     * exit A is 1 again. Calls should alternate, since a second entry in a row would save the
     * cleared zeros over the backup.
     */
    public void SwitchMode(boolean bEditMode) {

        if (bEditMode) {
            mIsEditMode = true;
            backup_select_Map.clear();
            for (int i = 0; i < mList.size(); i++) {
                ShopCartListItem item = mList.get(i);
                if (item.type != 1) {
                    continue;
                }
                backup_select_Map.put(item.recid, item.select);
                item.select = 0;
            }
            // With every goods row cleared, the refresh sets each supplier header's select to 0 as
            // well, except a header with no goods after it, whose flag stays 1.
            notifyDataSetChanged();
        } else {
            mIsEditMode = false;

            for (int i = 0; i < mList.size(); i++) {
                ShopCartListItem item = mList.get(i);
                if (item.type != 1) {
                    continue;
                }
                if (backup_select_Map.containsKey(item.recid)) {
                    item.select = backup_select_Map.get(item.recid);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Linear search of goods rows by recid; an unknown recid gives 1, so a plus click then sends 2
     * and a minus click sends nothing.
     */
    private int getGoodsNumber(String key_recid) {

        int goods_number = 1;
        for (int i=0; i<mList.size();i++) {
            ShopCartListItem item = mList.get(i);
            if (item.type != 1) continue;
            if (item.recid.contentEquals(key_recid)) {
                goods_number = item.goods_number;
                break;
            }
        }
        return goods_number;
    }

    /**
     * One instance serves every tagged widget in every cell; it works out the action from the
     * view's class and tags.
     */
    private class ItemOnClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            // Every view given this listener must carry the widget type tag, or the Integer
            // unboxing fails.
            int     WidgetType     = (Integer)v.getTag(R.id.shopcart_widget_type);
            Object  WidgetValue    = v.getTag(R.id.shopcart_widget_value);

            switch (WidgetType){
                case WIDGET_TYPE_SUPPLIER:
                {
                    if (v instanceof CheckBox){
                        // 店铺全选选中状态改变
                        CheckBox supplierCheckBox = (CheckBox)v;
                        // A CheckBox has already toggled when onClick runs, so arg2 is the new
                        // state; arg1 is the suppliers_id set in onBindData.
                        Message msg = new Message();
                        msg.what = R.id.shopcart_msg_area_selected_changed;
                        msg.arg1 = Integer.parseInt((String)WidgetValue);   // suppliers_id
                        msg.arg2 = (supplierCheckBox.isChecked() ? 1 : 0);  // status: 1 - check; 0 -- uncheck
                        parentHandler.sendMessage(msg);
                    }
                }
                    break;

                case WIDGET_TYPE_GOODSITEM:
                {
                    if (v instanceof CheckBox){
                        // 商品项点击事件
                        CheckBox GoodsCheckBox = (CheckBox)v;
                        Message msg = new Message();
                        msg.what = R.id.shopcart_msg_selected_changed;
                        msg.arg1 = Integer.parseInt((String)WidgetValue);   // recid
                        msg.arg2 = (GoodsCheckBox.isChecked() ? 1 : 0);     // status: 1 - check; 0 -- uncheck
                        parentHandler.sendMessage(msg);
                    }
                    else if (v instanceof Button) {
                        //编辑Cell 点击加减号事件
                        int goodsNumber = getGoodsNumber((String)WidgetValue);
                        // minus and plus are only sent when the new count stays within 1..199:
                        // from 1 a minus sends nothing, and from 199 a plus to 200 sends nothing.
                        String extValue = (String)v.getTag(R.id.shopcart_widget_ext_value);
                        if (extValue.equals("minus")) {
                            goodsNumber--;
                            if (goodsNumber>0) {
                                Message msg = new Message();
                                msg.what = R.id.shopcart_msg_goodsnumber_modify;
                                msg.arg1 = Integer.parseInt((String)WidgetValue);   // recid
                                msg.arg2 = goodsNumber;     // new goods number
                                parentHandler.handleMessage(msg);
                            }
                        }
                        else if (extValue.equals("plus")) {
                            goodsNumber++;
                            if (goodsNumber<200) {
                                Message msg = new Message();
                                msg.what = R.id.shopcart_msg_goodsnumber_modify;
                                msg.arg1 = Integer.parseInt((String)WidgetValue);   // recid
                                msg.arg2 = goodsNumber;     // new goods number
                                parentHandler.handleMessage(msg);
                            }
                        }
                    }
                    else if (v instanceof EditText) {
                        // 编辑状态点击数量输入框
                        int goodsNumber = getGoodsNumber((String)WidgetValue);
                        // arg2 is the current quantity rather than a new one, so the handler can
                        // start its own input from it.
                        Message msg = new Message();
                        msg.what = R.id.shopcart_msg_goodsnumber_modify_edit;
                        msg.arg1 = Integer.parseInt((String)WidgetValue);   // recid
                        msg.arg2 = goodsNumber;                             // current goods number
                        parentHandler.handleMessage(msg);
                    }
                    else if (v instanceof TextView) {
                        // 点击商品描述: 跳转商品详情页面
                        Message msg   = new Message();
                        // Reached only for the plain name TextView, since Button and EditText
                        // subclass TextView and are caught by the earlier branches.
                        msg.what      = R.id.shopcart_msg_show_detail;
                        msg.arg1      = 0;    // goods/suit Detail
                        msg.obj       = WidgetValue;
                        parentHandler.handleMessage(msg);
                    }
                    else if (v instanceof ImageView) {
                        // 点击商品图片: 跳转商品详情页面
                        Message msg   = new Message();
                        msg.what      = R.id.shopcart_msg_show_detail;
                        msg.arg1      = 0;    // goods/suit Detail
                        msg.obj       = WidgetValue;
                        parentHandler.handleMessage(msg);
                    }
                }
                    break;

                // Mirrors the goods branch but sends the warehouse quantity message ids; selection
                // and detail messages use the same ids as goods rows.
                case WIDGET_TYPE_WAREHOUSEITEM:
                {
                    if (v instanceof CheckBox){
                        // 商品项点击事件
                        CheckBox GoodsCheckBox = (CheckBox)v;
                        Message msg = new Message();
                        msg.what = R.id.shopcart_msg_selected_changed;
                        msg.arg1 = Integer.parseInt((String)WidgetValue);   // recid
                        msg.arg2 = (GoodsCheckBox.isChecked() ? 1 : 0);     // status: 1 - check; 0 -- uncheck
                        parentHandler.sendMessage(msg);
                    }
                    else if (v instanceof Button) {
                        //编辑Cell 点击加减号事件
                        int goodsNumber = getGoodsNumber((String)WidgetValue);
                        String extValue = (String)v.getTag(R.id.shopcart_widget_ext_value);
                        if (extValue.equals("minus")) {
                            goodsNumber--;
                            if (goodsNumber>0) {
                                Message msg = new Message();
                                msg.what = R.id.shopcart_msg_warehouse_goodsnumber_modify;
                                msg.arg1 = Integer.parseInt((String)WidgetValue);   // recid
                                msg.arg2 = goodsNumber;     // new goods number
                                parentHandler.handleMessage(msg);
                            }
                        }
                        else if (extValue.equals("plus")) {
                            goodsNumber++;
                            if (goodsNumber<200) {
                                Message msg = new Message();
                                msg.what = R.id.shopcart_msg_warehouse_goodsnumber_modify;
                                msg.arg1 = Integer.parseInt((String)WidgetValue);   // recid
                                msg.arg2 = goodsNumber;     // new goods number
                                parentHandler.handleMessage(msg);
                            }
                        }
                    }
                    else if (v instanceof EditText) {
                        // 编辑状态点击数量输入框
                        int goodsNumber = getGoodsNumber((String)WidgetValue);
                        Message msg = new Message();
                        msg.what = R.id.shopcart_msg_warehouse_goodsnumber_modify_edit;
                        msg.arg1 = Integer.parseInt((String)WidgetValue);   // recid
                        msg.arg2 = goodsNumber;                             // current goods number
                        // The quantity field's ext value is also passed as msg.obj, which only the
                        // warehouse edit message carries.
                        msg.obj  = v.getTag(R.id.shopcart_widget_ext_value);
                        parentHandler.handleMessage(msg);
                    }
                    else if (v instanceof TextView) {
                        // 点击商品描述: 跳转商品详情页面
                        Message msg   = new Message();
                        msg.what      = R.id.shopcart_msg_show_detail;
                        msg.arg1      = 0;    // goods/suit Detail
                        msg.obj       = WidgetValue;
                        parentHandler.handleMessage(msg);
                    }
                    else if (v instanceof ImageView) {
                        // 点击商品图片: 跳转商品详情页面
                        Message msg   = new Message();
                        msg.what      = R.id.shopcart_msg_show_detail;
                        msg.arg1      = 0;    // goods/suit Detail
                        msg.obj       = WidgetValue;
                        parentHandler.handleMessage(msg);
                    }
                }
                    break;
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 更新 店铺全选状态，并统计 选中主商品的返现金额
    private void refreshSupplierAndStatData() {

        // These values carry from each header through the rows after it and are reset at the next
        // header; supplier_id starts at 0 until the first header is reached.
        int supplier_id = 0;
        boolean bSelectAll = true;
        Double dTotalPrice = 0.0;
        ShopCartListItem supplier_item = null;

        for (int i = 0; i<mList.size(); i++) {

            ShopCartListItem item = mList.get(i);
            switch (item.type) {
                case 0: {
                    supplier_id = item.suppliers_id;
                    dTotalPrice = 0.0;
                    bSelectAll = true;
                    supplier_item = item;
                }
                    break;
                case 1:
                {
                    // Goods rows whose suppliers_id differs from the current header's are skipped
                    // for both the total and the select-all flag.
                    if (item.suppliers_id == supplier_id) {
                        if (item.select == 1) {
                            if (item.goods_main == 1) {
                                try {
                                    // Example: selected main goods with cash_back "2.5" and
                                    // goods_number 2 add 5.0; a selected non-main row adds nothing
                                    // but still counts as selected. A non-numeric cash_back is
                                    // skipped after printing the stack trace, but a null one
                                    // throws NullPointerException, which this catch does not
                                    // handle.
                                    dTotalPrice = dTotalPrice + Double.parseDouble(item.cash_back) * item.goods_number;
                                } catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            bSelectAll = false;
                        }
                    }
                }
                    break;

                case 2:
                {
                    if (item.suppliers_id == supplier_id) {
                        // Only a total row whose suppliers_id matches the current header is
                        // updated; others keep their old total.
                        item.total = PriceUtil.getFloatPrice(dTotalPrice);
                        if (supplier_item != null) {
                            // The header shows 1 only if every matching goods row seen before this
                            // total row is selected; one unselected row makes it 0.
                            supplier_item.select = (bSelectAll) ? 1 : 0;
                        }
                    }
                }
                    break;
            }
        }
    }


    //  视图类

    private static class ViewHolderSupplier {

        private CheckBox    checkbox;
        private TextView    name;
    }

    private static class ViewHolderStat {

        private TextView    stat;
    }

    /**
     * The normal and edit groups of views are shown alternately, depending on edit mode.
     */
    private static class ViewHolderGoods {
        private CheckBox   checkbox;
        private ImageView  image;
        private ImageView  soldout;
        private TextView   major;
        private LinearLayout normal_layout;
        private TextView   name;
        private TextView   specs;
        private TextView   price;
        private TextView   number;
        private LinearLayout edit_layout;
        private Button     edit_minus;
        private EditText   edit_number;
        private Button     edit_plus;
        private TextView   edit_specs;
    }
}
