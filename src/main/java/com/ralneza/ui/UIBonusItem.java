/*
 * Fills a row view with one bonus record: the amount, name, conditions, an end date and a warning
 * flag when expiry is near. setData inflates the layout on the first call only and afterwards just
 * rewrites the fields, so the same view can be filled again with another record. Text colour
 * follows the bonus status.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.ralneza.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UIBonusItem extends LinearLayout{
    
    private Context mContext;
    
    /**
     * Number of days before expiry within which the warning flag is shown.
     */
    public static final int EXPIRED_DATE_NUMBER = 3;
    
    private TextView currency;
    private TextView type_name;
    private TextView tips;
    private TextView expired_time_text;
    private TextView expired_flag;
    private TextView time_limit;
    private boolean bInit = false;
    
    public UIBonusItem(Context context) {
        super(context);
        mContext = context;
    }
    
    public UIBonusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    public UIBonusItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    
    private void InitView(BONUS BonusData) {
        
        // Guards inflation so repeated setData calls do not add another copy of the layout to this
        // view.
        if (!bInit){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.ui_bonus_item, this);
            
            currency = (TextView) view.findViewById(R.id.ui_bonus_item_ex_currency);
            type_name = (TextView) view.findViewById(R.id.ui_bonus_item_ex_typename);
            tips = (TextView) view.findViewById(R.id.ui_bonus_item_ex_tips);
            expired_time_text = (TextView) view.findViewById(R.id.ui_bonus_item_ex_expired_time_text);
            expired_flag = (TextView) view.findViewById(R.id.ui_bonus_item_ex_expired);
            time_limit = (TextView) view.findViewById(R.id.ui_bonus_item_ex_time_limit);
            bInit = true;
        }

        // Drops the fraction, so 19.9 displays as 19 after the currency string.
        int money = (int)Math.floor((double)BonusData.bonus_money);
        currency.setText(mContext.getString(R.string.general_page_currency)+money);
        type_name.setText(BonusData.bonus_name);
        tips.setText(BonusData.use_conditions);
        
        // Status 0 uses the dark colour and 1 or 2 the grey one; any other value keeps the colours
        // left by the previous record or the layout.
        switch(BonusData.bonus_status)
        {
            case 0://可使用
                currency.setTextColor(Color.parseColor("#3e3e3e"));
                tips.setTextColor(Color.parseColor("#3e3e3e"));
                type_name.setTextColor(Color.parseColor("#3e3e3e"));
                expired_time_text.setTextColor(Color.parseColor("#3e3e3e"));
                time_limit.setTextColor(Color.parseColor("#3e3e3e"));
                break;
            case 1://已使用
            case 2://无效
                currency.setTextColor(Color.parseColor("#999999"));
                tips.setTextColor(Color.parseColor("#999999"));
                type_name.setTextColor(Color.parseColor("#999999"));
                expired_time_text.setTextColor(Color.parseColor("#999999"));
                time_limit.setTextColor(Color.parseColor("#999999"));
                break;
        }
        
        // An end time of 0 means there is no limit, so the no-limit text is shown and the flag is
        // hidden.
        if (BonusData.end_time == 0)//无过期时间限制
        {
            time_limit.setText(R.string.bonus_item_no_time_limit);
            expired_flag.setVisibility(View.INVISIBLE);
        }
        else
        {
            // No locale or time zone is given, so the device defaults decide how the time is
            // displayed.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Date begin_date = new Date(BonusData.begin_time*1000L);
            // Times are in seconds; one second is taken off the end, so a bonus ending exactly at
            // midnight shows 23:59 of the day before.
            Date end_date = new Date((BonusData.end_time-1)*1000L);

            Boolean IsExpNext = CheckBonusExpiredNext(end_date);

            if (IsExpNext){
                expired_flag.setVisibility(View.VISIBLE);
            }
            else{
                expired_flag.setVisibility(View.INVISIBLE);
            }

            String strTimeLimit = String.format("%s", formater.format(end_date));

            time_limit.setText(strTimeLimit);
        }
    }
    
    public void setData(BONUS BonusData){
        InitView(BonusData);
    }
    //优惠卷过期时间已经小于多久时才显示警告图标的时长
    private boolean CheckBonusExpiredNext(Date expDate){
        //获取当前系统时间
        Date now = Calendar.getInstance().getTime();

        long diff = expDate.getTime() - now.getTime();

        // Dividing by 1000 gives seconds, which are compared with the window in seconds, where 3
        // days is 259200.
        long hours = diff / 1000;

        // Example: 2 days left gives 172800 and true, while an expiry that has already passed
        // gives a negative value and false.
        if (hours > 0 && hours < EXPIRED_DATE_NUMBER *60*60*24){
            return true;
        }
        return false;
    }
}
