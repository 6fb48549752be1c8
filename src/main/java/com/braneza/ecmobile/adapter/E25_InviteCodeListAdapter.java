/*
 * Lists invite codes, each row showing the code, a status heading with the invited mobile number,
 * and a time heading with a date or a remaining duration. On first inflation the holder saves each
 * TextView's original colors, and every bind restores them before the status branch may gray out
 * or highlight fields. Status 0 shows the used time, status 1 shows the remaining time from
 * DateUtil, and status 2 grays every field and shows the expiry date. The list is held by
 * reference and swapped by setAdapterData.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Secretary.InviteCode.InviteCodeItem;
import com.ralneza.app.R;
import com.ralneza.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class E25_InviteCodeListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<InviteCodeItem> mList;
	
    public E25_InviteCodeListAdapter(Context context, ArrayList<InviteCodeItem> list){
    	mContext = context;
    	mList = list;
    	mInflater = LayoutInflater.from(mContext);
    }
    
	public void setAdapterData(ArrayList<InviteCodeItem> list) {
		mList = list;
	}
    
	@Override
	public int getCount() {
		// A null list reports zero rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.e25_invitecode_list_cell, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.code = (TextView)convertView.findViewById(R.id.e25_invitecode_list_cell_code);
			viewHolder.user_title = (TextView)convertView.findViewById(R.id.e25_invitecode_list_cell_user_title);
			viewHolder.user_content = (TextView)convertView.findViewById(R.id.e25_invitecode_list_cell_user_content);
			viewHolder.time_title = (TextView)convertView.findViewById(R.id.e25_invitecode_list_cell_time_title);
			viewHolder.time_content = (TextView)convertView.findViewById(R.id.e25_invitecode_list_cell_time_content);
			// Saving the layout's original color lists here lets every later bind undo colors a
			// previous row applied to this recycled view.
			viewHolder.code_colors = viewHolder.code.getTextColors();
			viewHolder.user_title_colors = viewHolder.user_title.getTextColors();
			viewHolder.user_content_colors = viewHolder.user_content.getTextColors();
			viewHolder.time_title_colors = viewHolder.time_title.getTextColors();
			viewHolder.time_content_colors = viewHolder.time_content.getTextColors();
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		InviteCodeItem item = mList.get(position);
		// The saved colors are restored before the status branch. Without this, an expired row's
		// gray would carry over to a used row later bound into the same view.
		viewHolder.code.setTextColor(viewHolder.code_colors);
		viewHolder.user_title.setTextColor(viewHolder.user_title_colors);
		viewHolder.user_content.setTextColor(viewHolder.user_content_colors);
		viewHolder.time_title.setTextColor(viewHolder.time_title_colors);
		viewHolder.time_content.setTextColor(viewHolder.time_content_colors);
		// A new formatter is built per bind with the default locale and time zone. The pattern
		// shows minutes but no seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The switch has no default. A status outside 0 to 2 keeps the restored colors but leaves
		// every text as this view last showed it.
		switch (item.invitecode_status)
		{
		case 0:	// used
			viewHolder.code.setText(item.invite_code);
			viewHolder.user_title.setText(mContext.getString(R.string.profile_secretary_invitecode_page_user_used));
			viewHolder.user_content.setText(item.invite_mobile);
			viewHolder.time_title.setText(mContext.getString(R.string.profile_secretary_invitecode_page_usedtime));
			// invite_code_time is taken as seconds. The cast to long happens before the
			// multiplication by 1000. In int arithmetic, any value above 2,147,483 seconds would
			// overflow, since 2,147,484 × 1000 exceeds 2,147,483,647.
			viewHolder.time_content.setText(dateFormat.format(new Date((long)item.invite_code_time * 1000)));
			break;
		case 1:	// incomming
			viewHolder.code.setText(item.invite_code);
			viewHolder.user_title.setText(mContext.getString(R.string.profile_secretary_invitecode_page_user_wating));
			viewHolder.user_content.setText(item.invite_mobile);
			viewHolder.time_title.setText(mContext.getString(R.string.profile_secretary_invitecode_page_remaintime));
			// 30*60 is 1800 seconds. When DateUtil reports the duration for invite_code_time as
			// under that threshold, the time gets the highlight color; otherwise it gets the dark
			// color.
			if (DateUtil.IsTimeDurationLessThan(item.invite_code_time, 30*60))
			{
				viewHolder.time_content.setTextColor(Color.parseColor("#ff3674"));
			}
			else
			{
				viewHolder.time_content.setTextColor(Color.parseColor("#3e3e3e"));
			}
			viewHolder.time_content.setText(DateUtil.getTimeDurationLong(item.invite_code_time));
			break;
		case 2:	// expired
			// Every field gets the same gray here. This is why the saved colors must be restored
			// at the start of each bind.
			viewHolder.code.setTextColor(Color.parseColor("#a6a6a6"));
			viewHolder.code.setText(item.invite_code);
			viewHolder.user_title.setTextColor(Color.parseColor("#a6a6a6"));
			viewHolder.user_title.setText(mContext.getString(R.string.profile_secretary_invitecode_page_user_gone));
			viewHolder.user_content.setTextColor(Color.parseColor("#a6a6a6"));
			viewHolder.user_content.setText(item.invite_mobile);
			viewHolder.time_title.setTextColor(Color.parseColor("#a6a6a6"));
			viewHolder.time_title.setText(mContext.getString(R.string.profile_secretary_invitecode_page_expiredtime));
			viewHolder.time_content.setTextColor(Color.parseColor("#a6a6a6"));
			// Formatting through "%s" gives the same text as the formatted date itself.
			viewHolder.time_content.setText(String.format("%s", dateFormat.format(new Date((long)item.invite_code_time * 1000))));
			break;
		}
		
		return convertView;
	}

	
 	private static class ViewHolder{
 		public TextView code;			// 邀请码
 		public TextView user_title;		// xx状态
 		public TextView user_content;	// 用户
 		public TextView time_title;		// xx时间
 		public TextView time_content;	// 时间
 		/**
 		 * These color lists are captured once from the inflated layout and are only read back,
 		 * never changed.
 		 */
 		public ColorStateList code_colors;
 		public ColorStateList user_title_colors;
 		public ColorStateList user_content_colors;
 		public ColorStateList time_title_colors;
 		public ColorStateList time_content_colors;
 	}
}
