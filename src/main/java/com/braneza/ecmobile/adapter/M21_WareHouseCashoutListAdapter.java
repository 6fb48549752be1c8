/*
 * Shows cashout records as a ListView that mixes two row kinds: month header rows and record rows,
 * chosen per item by its view_type field. getItemViewType maps each item to a layout. getView
 * inflates or reuses a holder for that layout and then fills it. Record rows show "today" or
 * "yesterday" with the time for the current month, or else a weekday with the month and day.
 * Header rows show "this month" or a year/month label decoded from title_month.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Cashout.CashoutItem;
import com.ralneza.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class M21_WareHouseCashoutListAdapter extends BaseAdapter {

    // 子项类型
    public static final int ITEM_VIEW_TYPE_CONTENT = 0;
    // 小标题
    public static final int ITEM_VIEW_TYPE_TITLE = 1;
    /**
     * getItemViewType must return values from 0 up to this count minus one, so both row kinds need
     * to be counted here for ListView's per-type recycling.
     */
    public static final int ITEM_VIEW_TYPE_COUNT = 2;

    // 上下文
    private Context mContext;
    // 数据
    private ArrayList<CashoutItem> mList;

    private LayoutInflater mInflater;
    
    public M21_WareHouseCashoutListAdapter(Context context, ArrayList<CashoutItem> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the reference without notifying the view, so callers need notifyDataSetChanged for
     * the change to show.
     */
    public void SetAdapterData(ArrayList<CashoutItem> list) {
        mList = list;
    }

    static class ViewHolderTitle {
        public TextView title;
    }

    static class ViewHolderContent {
        public View divider;
        public TextView dayOfWeek;
        public TextView month;
        public ImageView typeImage;
        public TextView amount;
        public TextView info;
    }
    
    @Override
    public int getCount() {
        // A null list is treated as empty. getItem, getView and getItemViewType have no null
        // check, so the list is only accessed when count is above zero.
        return mList == null ? 0 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolderContent viewHolderContent = null;
        ViewHolderTitle viewHolderTitle = null;
        // The type is worked out before touching convertView. ListView only hands back a recycled
        // view of the same type, which makes the getTag casts below match the holder class that
        // was stored.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType)
            {
            case ITEM_VIEW_TYPE_CONTENT:   // 子项
                viewHolderContent = new ViewHolderContent();
                convertView = mInflater.inflate(R.layout.m21_warehouse_cashoutlist_content_cell, parent, false);
                viewHolderContent.divider = (View)convertView.findViewById(R.id.m21_warehouse_cashoutlist_content_cell_divider);
                viewHolderContent.dayOfWeek = (TextView)convertView.findViewById(R.id.m21_warehouse_cashoutlist_content_cell_dayofweek);
                viewHolderContent.month = (TextView)convertView.findViewById(R.id.m21_warehouse_cashoutlist_content_cell_date);
                viewHolderContent.typeImage = (ImageView)convertView.findViewById(R.id.m21_warehouse_cashoutlist_content_cell_image);
                viewHolderContent.amount = (TextView)convertView.findViewById(R.id.m21_warehouse_cashoutlist_content_cell_amount);
                viewHolderContent.info = (TextView)convertView.findViewById(R.id.m21_warehouse_cashoutlist_content_cell_info);
                convertView.setTag(viewHolderContent);
                break;
            case ITEM_VIEW_TYPE_TITLE:   // 标题
                viewHolderTitle = new ViewHolderTitle();
                convertView = mInflater.inflate(R.layout.m21_warehouse_cashoutlist_title_cell, parent, false);
                viewHolderTitle.title = (TextView)convertView.findViewById(R.id.m21_warehouse_cashoutlist_title_cell_title);
                convertView.setTag(viewHolderTitle);
                break;
            }
        } else {
            switch (viewType)
            {
            case ITEM_VIEW_TYPE_CONTENT:   // 子项
                viewHolderContent = (ViewHolderContent) convertView.getTag();
                break;
            case ITEM_VIEW_TYPE_TITLE:   // 标题
                viewHolderTitle = (ViewHolderTitle) convertView.getTag();
                break;
            }
        }
        CashoutItem item = mList.get(position);
        // Both calendars are built fresh for each bind from the device clock. Yesterday is today
        // minus one day, so it may fall in the previous month.
        Calendar calCur = Calendar.getInstance();
        Calendar calYesterday = Calendar.getInstance();
        calYesterday.add(Calendar.DATE, -1);
        switch (viewType)
        {
        case ITEM_VIEW_TYPE_CONTENT:   // 子项
            {
                // INVISIBLE, not GONE, so the divider keeps its space and the row height stays the
                // same either way.
                if (item.hasDivider) {
                    viewHolderContent.divider.setVisibility(View.VISIBLE);
                } else {
                    viewHolderContent.divider.setVisibility(View.INVISIBLE);
                }
                Calendar calItem = Calendar.getInstance();
                // create_date is in seconds. Multiplying by 1000L gives the milliseconds that Date
                // expects, using long arithmetic.
                Date dateItem = new Date(item.create_date*1000L);
                calItem.setTime(dateItem);
                // Today and yesterday labels apply only when the item is in the current year and
                // month. Inside that branch the yesterday test compares day-of-month alone. So
                // when today is the 1st, an item from the last day of the previous month fails the
                // year/month test and shows a weekday with MM-dd.
                if (calCur.get(Calendar.YEAR) == calItem.get(Calendar.YEAR)
                        && calCur.get(Calendar.MONTH) == calItem.get(Calendar.MONTH)) {
                    // Same day of the current month: shows the "today" label plus the HH:mm time.
                    if (calCur.get(Calendar.DAY_OF_MONTH) == calItem.get(Calendar.DAY_OF_MONTH))
                    {
                        viewHolderContent.dayOfWeek.setText(mContext.getText(R.string.warehouse_center_transactionlist_page_today));
                        viewHolderContent.month.setText(getTimeShortName(calItem));
                    }
                    else if (calYesterday.get(Calendar.DAY_OF_MONTH) == calItem.get(Calendar.DAY_OF_MONTH))
                    {
                        viewHolderContent.dayOfWeek.setText(mContext.getText(R.string.warehouse_center_transactionlist_page_yesterday));
                        viewHolderContent.month.setText(getTimeShortName(calItem));
                    }
                    else
                    {
                        viewHolderContent.dayOfWeek.setText(getWeekShortName(calItem));
                        viewHolderContent.month.setText(getMonthShortName(calItem));
                    }
                } else {
                    viewHolderContent.dayOfWeek.setText(getWeekShortName(calItem));
                    viewHolderContent.month.setText(getMonthShortName(calItem));
                }
                // Only type 0 sets the logo and amount text. Other types leave both views as they
                // were.
                switch (item.type)
                {
                    case 0:
                    {
                        viewHolderContent.typeImage.setImageResource(R.drawable.pay_logo_alipay);
                        viewHolderContent.amount.setText(item.amount);
                        break;
                    }
                    default:
                        break;
                }
            }
            break;
        case ITEM_VIEW_TYPE_TITLE:   // 标题
            {
                // title_month is read as year*100 + month. Dividing by 100 gives the year, and
                // %100 gives a 1-based month. Subtracting 1 lines that month up with
                // Calendar.MONTH, which counts January as 0, so a stored month of 1 matches
                // Calendar.JANUARY.
                if (calCur.get(Calendar.MONTH) == item.title_month % 100 - 1
                        && calCur.get(Calendar.YEAR) == item.title_month / 100) {
                    viewHolderTitle.title.setText(mContext.getText(R.string.warehouse_center_transactionlist_page_thismonth));
                } else {
                    // The label is built from the same year/month split, with the month unpadded
                    // (for example, month 3 prints as "3", not "03").
                    viewHolderTitle.title.setText(String.format("%d年%d月", item.title_month / 100, item.title_month % 100));
                }
            }
            break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as a content row, so any view_type other than 0 or 1 is still shown as a record
        // row.
        int itemViewType = ITEM_VIEW_TYPE_CONTENT;
        CashoutItem item = mList.get(position);
        switch (item.view_type)
        {
        case 0:
            itemViewType = ITEM_VIEW_TYPE_CONTENT;  // 子项
            break;
        case 1:
            itemViewType = ITEM_VIEW_TYPE_TITLE;   // 标题
            break;
        }
        return itemViewType;
    }

    @Override
    public int getViewTypeCount()
    {
        return ITEM_VIEW_TYPE_COUNT;
    }

    private String getMonthShortName(Calendar calItem)
    {
        // Builds a new formatter on each call, using the device's default locale and time zone.
        // "MM-dd" pads both fields to two digits.
        SimpleDateFormat dateFormater = new SimpleDateFormat("MM-dd");
        return dateFormater.format(calItem.getTime());
    }
    private String getTimeShortName(Calendar calItem)
    {
        SimpleDateFormat dateFormater = new SimpleDateFormat("HH:mm");
        return dateFormater.format(calItem.getTime());
    }
    private String getWeekShortName(Calendar calItem)
    {
        String retString="";
        // DAY_OF_WEEK counts from Sunday (1) whatever the locale's first day of the week, so it is
        // shifted to the 1=Monday numbering that this switch assumes.
        int dayofweek = calItem.get(Calendar.DAY_OF_WEEK);
        dayofweek = dayofweek - 1;
        if(dayofweek == 0){
            dayofweek = 7;
        }
        // dayofweek is always between 1 and 7 after the shift above, so one case always sets the
        // string and "" is never returned.
        switch(dayofweek){
            case 1:
                retString=mContext.getString(R.string.warehouse_center_transactionlist_page_monday);
                break;
            case 2:
                retString=mContext.getString(R.string.warehouse_center_transactionlist_page_tuesday);
                break;
            case 3:
                retString=mContext.getString(R.string.warehouse_center_transactionlist_page_wednesday);
                break;
            case 4:
                retString=mContext.getString(R.string.warehouse_center_transactionlist_page_thursday);
                break;
            case 5:
                retString=mContext.getString(R.string.warehouse_center_transactionlist_page_friday);
                break;
            case 6:
                retString=mContext.getString(R.string.warehouse_center_transactionlist_page_saturday);
                break;
            case 7:
                retString=mContext.getString(R.string.warehouse_center_transactionlist_page_sunday);
                break;
        }
        return retString;
    }
    
}
