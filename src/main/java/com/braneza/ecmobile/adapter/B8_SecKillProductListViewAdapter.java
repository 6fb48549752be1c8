/*
 * Fills the rows of a goods list from SIMPLEGOODS records: a thumbnail through the shared
 * ImageLoader, the name, a struck-through market price, a promote price with a smaller first
 * character, and status badges chosen by the item's flag. A cart icon on each row sends a user
 * with no stored uid to the login screen. The adapter owns its list: setAdapterData replaces the
 * contents and addAdapterData appends a page.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.ralneza.app.A2_LoginActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class B8_SecKillProductListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<SIMPLEGOODS> mDataList =new ArrayList<SIMPLEGOODS>();
	/**
	 * userInfo preferences, read when the cart icon is tapped to see whether a uid is stored.
	 */
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;
	
	public B8_SecKillProductListViewAdapter(Context context) {
		mContext = context;
		mShared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		mEditor = mShared.edit();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are recycled: a view is inflated only when convertView is null, so every child
		// below is set on each call to clear values left from the row's earlier item.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.b8_list_item_seckill, parent, false);
		}
		if(mDataList.size() >= position){
			
		SIMPLEGOODS item = mDataList.get(position);
		
		
		ImageView ItemImage = (ImageView) view.findViewById(R.id.seckill_ItemImage);
		ImageLoader.getInstance().displayImage(item.thumb, ItemImage, MeishiApp.options);				
		
		TextView ItemTitle = (TextView) view.findViewById(R.id.seckill_ItemTitle);
		ItemTitle.setText(item.name);

		TextView ItemReference = (TextView)view.findViewById(R.id.seckill_ItemReference);
		ItemReference.setText(item.market_price);
		// The market price is drawn with a strike-through line.
		ItemReference.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		TextView ItemPrice = (TextView)view.findViewById(R.id.seckill_ItemPrice);
        // Assumes fromHtml returns a Spannable; when it has at least one character, the first
        // character, likely a currency sign, is drawn at 70% size.
        Spanned price = Html.fromHtml(item.promote_price == null ? "" : item.promote_price);    	        
        if (price.length() > 0) {
            ((Spannable) price).setSpan(new RelativeSizeSpan(0.7f), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        ItemPrice.setText(price);
		
		
		ImageView ivCart = (ImageView) view.findViewById(R.id.ItemCart);
		// The listener is replaced on every bind, so a recycled row never keeps one from an
		// earlier item. A missing uid reads as "" and counts as not logged in; the login activity
		// then opens with a bottom slide animation and a centred toast shows the no_login text.
		// The cast requires mContext to be an Activity.
		ivCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mShared.getString("uid", "").equals("")) {
					Intent intent = new Intent(mContext, A2_LoginActivity.class);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
					String nol = mContext.getResources().getString(R.string.no_login);
					ToastView toast = new ToastView(mContext, nol);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

		});
		
		LinearLayout overseaFlag=(LinearLayout) view.findViewById(R.id.seckill_overseas);
		LinearLayout readyStockFlag=(LinearLayout) view.findViewById(R.id.seckill_readystock);
		LinearLayout soldout=(LinearLayout) view.findViewById(R.id.seckill_soldout);
	
			
			// flag picks the badges: -2 shows overseas and sold out, -1 shows ready stock and sold
			// out, 1 shows ready stock only, and 2 shows overseas only. Any other value leaves all
			// three unchanged, so a recycled row keeps the previous item's badges.
			switch (item.flag) {
			case -2:
				readyStockFlag.setVisibility(View.GONE);
				overseaFlag.setVisibility(View.VISIBLE);
				soldout.setVisibility(View.VISIBLE);
				break;
			case -1:
				readyStockFlag.setVisibility(View.VISIBLE);
				overseaFlag.setVisibility(View.GONE);	
				soldout.setVisibility(View.VISIBLE);
				break;
			case 1:
				readyStockFlag.setVisibility(View.VISIBLE);
				overseaFlag.setVisibility(View.GONE);	
				soldout.setVisibility(View.GONE);
				break;
			case 2:
				readyStockFlag.setVisibility(View.GONE);
				overseaFlag.setVisibility(View.VISIBLE);		
				soldout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}			
		return view;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public SIMPLEGOODS getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}
  /**
   * 设置adapter数据
   * @param list
   */
	public void setAdapterData(ArrayList<SIMPLEGOODS> list) {
		// Replaces the current rows with the elements of the given list; the adapter must then be
		// notified.
		mDataList.clear();
		mDataList.addAll(list);
	}
   /**
    * 更新adapter数据
    * @param list
    */
	public void addAdapterData(ArrayList<SIMPLEGOODS> list) {
		// Appends after the existing rows; for example, 10 rows plus a page of 10 gives getCount
		// 20.
		mDataList.addAll(list);
	}

}
