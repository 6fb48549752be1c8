/*
 * A coupon card view. `setData` passes a bonus to `InitView`, which inflates the layout once and
 * sets the name and conditions. It picks one of four colour palettes from `bonus_color`.
 * `parseBonusMoney` splits the amount into digits and `setMoneyImage` draws each digit as an
 * image. Last, it formats the validity period and shows an expired badge when the end is less than
 * `EXPIRED_DATE_NUMBER` days away. The four digit tables and the currency and border tables share
 * indexing: index 1 to 3 match `bonus_color` 1 to 3, and index 0 is the fallback for every other
 * value.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.ralneza.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BonusItem extends LinearLayout
{
	/**
	 * Window before `end_time` in which the expired badge shows; 3 days is 259200 seconds in
	 * `CheckBonusExpiredNext`.
	 */
	public final static int EXPIRED_DATE_NUMBER = 3; // 单位/天
	
	private Context mContext;
	private boolean bInit = false;
	
	private ImageView decorative_border;
	private ImageView currency;
	private ImageView number_first;
	private ImageView number_second;
	private ImageView number_third;
	private TextView name;
	private TextView tips;
	private TextView time_limit;
	private ImageView expired;
	private ImageView arrow;

	/**
	 * Indexed by palette (0 to 3), not by digit.
	 */
	int[] currency_res = new int[]
		{
			R.drawable.bonus_currency_0,
			R.drawable.bonus_currency_1,
			R.drawable.bonus_currency_2,
			R.drawable.bonus_currency_3,
		};
	
	int[] decorative_border_res = new int[]
		{
			R.drawable.bonus_decorative_border_0,
			R.drawable.bonus_decorative_border_1,
			R.drawable.bonus_decorative_border_2,
			R.drawable.bonus_decorative_border_3,
		};
	
	/**
	 * Indexed by digit value 0 to 9; the table suffix is the palette index.
	 */
	int[] number_res_0 = new int[]
	{
		R.drawable.bonus_number0_0,
		R.drawable.bonus_number1_0,
		R.drawable.bonus_number2_0,
		R.drawable.bonus_number3_0,
		R.drawable.bonus_number4_0,
		R.drawable.bonus_number5_0,
		R.drawable.bonus_number6_0,
		R.drawable.bonus_number7_0,
		R.drawable.bonus_number8_0,
		R.drawable.bonus_number9_0,
	};
	
	int[] number_res_1 = new int[]
	{
		R.drawable.bonus_number0_1,
		R.drawable.bonus_number1_1,
		R.drawable.bonus_number2_1,
		R.drawable.bonus_number3_1,
		R.drawable.bonus_number4_1,
		R.drawable.bonus_number5_1,
		R.drawable.bonus_number6_1,
		R.drawable.bonus_number7_1,
		R.drawable.bonus_number8_1,
		R.drawable.bonus_number9_1,
	};

	int[] number_res_2 = new int[]
	{
		R.drawable.bonus_number0_2,
		R.drawable.bonus_number1_2,
		R.drawable.bonus_number2_2,
		R.drawable.bonus_number3_2,
		R.drawable.bonus_number4_2,
		R.drawable.bonus_number5_2,
		R.drawable.bonus_number6_2,
		R.drawable.bonus_number7_2,
		R.drawable.bonus_number8_2,
		R.drawable.bonus_number9_2,
	};

	int[] number_res_3 = new int[]
	{
		R.drawable.bonus_number0_3,
		R.drawable.bonus_number1_3,
		R.drawable.bonus_number2_3,
		R.drawable.bonus_number3_3,
		R.drawable.bonus_number4_3,
		R.drawable.bonus_number5_3,
		R.drawable.bonus_number6_3,
		R.drawable.bonus_number7_3,
		R.drawable.bonus_number8_3,
		R.drawable.bonus_number9_3,
	};
	
	public BonusItem(Context context)
	{
		super(context);
		mContext = context;
	}
	
	public BonusItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	
	public BonusItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	private void InitView(BONUS BonusData)
	{
		// The layout is the same for every bonus, so it is inflated only on the first bind and the
		// cached views are reused afterwards.
		if (bInit == false)
		{
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.ui_bonus_item, this);
	
			decorative_border = (ImageView) view.findViewById(R.id.ui_bonus_item_decorative_border);
			currency = (ImageView) view.findViewById(R.id.ui_bonus_item_currency);
			number_first = (ImageView) view.findViewById(R.id.ui_bonus_item_number_first);
			number_second = (ImageView) view.findViewById(R.id.ui_bonus_item_number_second);
			number_third = (ImageView) view.findViewById(R.id.ui_bonus_item_number_third);
			name = (TextView) view.findViewById(R.id.ui_bonus_item_name);
			tips = (TextView) view.findViewById(R.id.ui_bonus_item_tips);
			time_limit = (TextView) view.findViewById(R.id.ui_bonus_item_time_limit);
			expired = (ImageView) view.findViewById(R.id.ui_bonus_item_expired);
			arrow = (ImageView) view.findViewById(R.id.ui_bonus_item_arrow);
			
			bInit = true;
		}
		
		name.setText(BonusData.bonus_name);
		tips.setText(BonusData.use_conditions);

		// Values 1 to 3 get their matching palette and black text; any other value, including 0,
		// uses palette 0 with grey text.
		switch(BonusData.bonus_color)
		{
		case 1:
			currency.setImageResource(currency_res[1]);
			decorative_border.setImageResource(decorative_border_res[1]);
			name.setTextColor(Color.BLACK);
			tips.setTextColor(Color.BLACK);
			time_limit.setTextColor(Color.BLACK);
			break;
		case 2:
			currency.setImageResource(currency_res[2]);
			decorative_border.setImageResource(decorative_border_res[2]);
			name.setTextColor(Color.BLACK);
			tips.setTextColor(Color.BLACK);
			time_limit.setTextColor(Color.BLACK);
			break;
		case 3:
			currency.setImageResource(currency_res[3]);
			decorative_border.setImageResource(decorative_border_res[3]);
			name.setTextColor(Color.BLACK);
			tips.setTextColor(Color.BLACK);
			time_limit.setTextColor(Color.BLACK);
			break;
		default:
			currency.setImageResource(currency_res[0]);
			decorative_border.setImageResource(decorative_border_res[0]);
			name.setTextColor(Color.parseColor("#626262"));
			tips.setTextColor(Color.parseColor("#626262"));
			time_limit.setTextColor(Color.parseColor("#a4a4a4"));
			break;
		}
		
		// Example: `bonus_money` 25.9 becomes digits {0, 2, 5} and is drawn as "25" in the digit
		// set of the same palette.
		setMoneyImage(BonusData.bonus_color, parseBonusMoney(BonusData.bonus_money));
		
		// An end_time of 0 means no limit. The expired badge is hidden on this path.
		if (BonusData.end_time == 0)
		{
			time_limit.setText("无有效期限制");
			expired.setVisibility(View.GONE);
		}
		else
		{
			// The times are in seconds and are turned into milliseconds with a long multiply. The
			// pattern writes month and day without leading zeros.
			SimpleDateFormat format = new SimpleDateFormat("yyyy.M.d");
			Date startTime = new Date(BonusData.begin_time * 1000L);
			Date endTime = new Date(BonusData.end_time * 1000L);
			if (CheckBonusExpiredNext(endTime))
				expired.setVisibility(View.VISIBLE);
			else
				expired.setVisibility(View.GONE);
			// Start and end dates are joined by a hyphen.
			String strTimeLimit = String.format("%s-%s", format.format(startTime), format.format(endTime));
			time_limit.setText(strTimeLimit);
		}
	}
	
	public void setData(BONUS BonusData)
	{
		InitView(BonusData);
	}
	
	/**
	 * Truncates the amount to an int and keeps only its last three digits as {hundreds, tens,
	 * units}. Example: 1250 becomes 250, then {2, 5, 0}. An amount of 0 gives {0, 0, 0}, which is
	 * the same result the arithmetic branch would give.
	 */
	private int[] parseBonusMoney(double money) {
		int[] moneyArray = new int[3];
		int nMoney = (int) money;
		if (nMoney == 0)
		{
			moneyArray[0] = 0;
			moneyArray[1] = 0;
			moneyArray[2] = 0;
		}
		else
		{
			nMoney = nMoney % 1000;
			moneyArray[0] = nMoney / 100;
			nMoney = nMoney % 100;
			moneyArray[1] = nMoney / 10;
			moneyArray[2] = nMoney % 10;
		}
		return moneyArray;
	}

	/**
	 * Drops leading zeros by sliding the digits left, so the highest shown digit always lands in
	 * `number_first`. The unused trailing views are set to `GONE`, and `bonus_type` chooses the
	 * digit table the same way it chooses the palette.
	 */
	private void setMoneyImage(int bonus_type, int[] money) {
		if (money[0] > 0) {
			switch (bonus_type) {
			case 1:
				number_first.setImageResource(number_res_1[money[0]]);
				number_second.setImageResource(number_res_1[money[1]]);
				number_third.setImageResource(number_res_1[money[2]]);
				break;
			case 2:
				number_first.setImageResource(number_res_2[money[0]]);
				number_second.setImageResource(number_res_2[money[1]]);
				number_third.setImageResource(number_res_2[money[2]]);
				break;
			case 3:
				number_first.setImageResource(number_res_3[money[0]]);
				number_second.setImageResource(number_res_3[money[1]]);
				number_third.setImageResource(number_res_3[money[2]]);
				break;
			default:
				number_first.setImageResource(number_res_0[money[0]]);
				number_second.setImageResource(number_res_0[money[1]]);
				number_third.setImageResource(number_res_0[money[2]]);
				break;
			}

			number_first.setVisibility(View.VISIBLE);
			number_second.setVisibility(View.VISIBLE);
			number_third.setVisibility(View.VISIBLE);
		} else if (money[1] > 0) {
			switch (bonus_type) {
			case 1:
				number_first.setImageResource(number_res_1[money[1]]);
				number_second.setImageResource(number_res_1[money[2]]);
				break;
			case 2:
				number_first.setImageResource(number_res_2[money[1]]);
				number_second.setImageResource(number_res_2[money[2]]);
				break;
			case 3:
				number_first.setImageResource(number_res_3[money[1]]);
				number_second.setImageResource(number_res_3[money[2]]);
				break;
			default:
				number_first.setImageResource(number_res_0[money[1]]);
				number_second.setImageResource(number_res_0[money[2]]);
				break;
			}

			number_first.setVisibility(View.VISIBLE);
			number_second.setVisibility(View.VISIBLE);
			number_third.setVisibility(View.GONE);
		} else {
			switch (bonus_type) {
			case 1:
				number_first.setImageResource(number_res_1[money[2]]);
				break;
			case 2:
				number_first.setImageResource(number_res_2[money[2]]);
				break;
			case 3:
				number_first.setImageResource(number_res_3[money[2]]);
				break;
			default:
				number_first.setImageResource(number_res_0[money[2]]);
				break;
			}

			number_first.setVisibility(View.VISIBLE);
			number_second.setVisibility(View.GONE);
			number_third.setVisibility(View.GONE);
		}
	}
	
	/**
	 * True only when the end lies in the future and less than 3 days away. Example: 2 days left
	 * gives 172800 seconds, which is less than 259200, so true. An end already passed gives a
	 * non-positive value and so false.
	 */
	private boolean CheckBonusExpiredNext(Date endDate)
	{
		Date current = Calendar.getInstance().getTime();
		long t = (endDate.getTime() - current.getTime()) / 1000;
		return t > 0 && t < EXPIRED_DATE_NUMBER * 24 * 3600;
	}
}
