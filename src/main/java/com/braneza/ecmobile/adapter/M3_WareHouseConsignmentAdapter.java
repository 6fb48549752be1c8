/*
 * Shows one row per consignment item: image, name, specs and a status area decided by the item's
 * status. Status 0 shows the selling line, the send-out button and a filled queue view. Status 1
 * hides those, empties the queue view and shows three HTML-formatted texts. Rows reuse one
 * ViewHolder kept in the view tag, and the send-out button passes the row's item to the callback
 * set with SetAdapterCallback.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIQueueView;
import com.ralneza.util.GoodsNameUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class M3_WareHouseConsignmentAdapter extends BaseAdapter 
{
	public interface M3_WareHouseConsignmentAdapterCallback
	{
		public void OnConsignmentAdapterCallback(WareHouseConsignmentItem item);
	}
	
	/**
	 * May be null. A send-out tap then does nothing.
	 */
	private M3_WareHouseConsignmentAdapterCallback 	mCallback;
	private LayoutInflater 							mInflater;
	private Context 								mContext;
	/**
	 * getCount calls size on this directly, so the list must be non-null.
	 */
	private ArrayList<WareHouseConsignmentItem> 	mList;
	
	public  M3_WareHouseConsignmentAdapter(Context context, ArrayList<WareHouseConsignmentItem> list) 
	{
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public void	SetAdapterCallback(M3_WareHouseConsignmentAdapterCallback callback)
	{
		mCallback = callback;
	}
	
	/**
	 * Replaces the list reference without notifying the list view.
	 */
	public void setAdapterData(ArrayList<WareHouseConsignmentItem> list)
	{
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView==null)
		{
			holder = new ViewHolder();
			// Inflating with the parent but without attaching keeps the cell's XML layout params.
			convertView = mInflater.inflate(R.layout.m3_warehouse_consignment_list_cell, parent, false);	
			holder.image = (ImageView) convertView.findViewById(R.id.warehouse_consignment_list_cell_image);
			holder.title = (TextView)convertView.findViewById(R.id.warehouse_consignment_list_cell_title);
			holder.specs	= (TextView) convertView.findViewById(R.id.warehouse_consignment_list_cell_specs_content);
            holder.sellingInfo = (TextView)convertView.findViewById(R.id.warehouse_consignment_list_cell_selling_info);
            holder.sendout = (Button)convertView.findViewById(R.id.warehouse_consignment_list_cell_sendout);
            holder.status1 = (TextView)convertView.findViewById(R.id.warehouse_consignment_list_cell_status1);
            holder.status2 = (TextView)convertView.findViewById(R.id.warehouse_consignment_list_cell_status2);
            holder.status3 = (TextView)convertView.findViewById(R.id.warehouse_consignment_list_cell_status3);
            holder.queueView = (UIQueueView)convertView.findViewById(R.id.warehouse_consignment_list_cell_queue);
            
            convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final WareHouseConsignmentItem item = mList.get(position);

        // Cleared so a recycled row does not show the old image while the new one loads.
        holder.image.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.goods_image, holder.image, MeishiApp.options);
		GoodsNameUtil.ShowGoodsName(mContext, holder.title, item);
		holder.specs.setText(item.specs);
        

	
		
		// Status values other than 0 and 1 set none of the status views.
		switch (item.status)
		{
			case 0://寄售中
			{
				holder.sellingInfo.setVisibility(View.VISIBLE);
				holder.sendout.setVisibility(View.VISIBLE);
				holder.status3.setVisibility(View.GONE);
				// sell status
				// 0:寄售排队 等待上架寄售
				/// 1:寄售上架或者即将上架，展示给用户
				if ( item.consign_queue_status.consign_queue_sell_status == 1 )
				{
					// Sell status 1 gets this color. Every other value uses #afafaf.
					holder.sellingInfo.setTextColor(Color.parseColor("#ff3674"));
				}
				else
				{
					holder.sellingInfo.setTextColor(Color.parseColor("#afafaf"));
				}
				holder.sellingInfo.setText(item.consign_queue_status.consign_queue_sell_status_desc);
				holder.status1.setText(item.consign_queue_status.consign_queue_other_status_desc_1);
				holder.status2.setText(item.consign_queue_status.consign_queue_other_status_desc_2);
				// Arguments are the count ahead, the selling count and the total of ahead, selling
				// and behind. With 3 ahead, 2 selling and 5 behind, the call is setData(3, 2, 10).
				holder.queueView.setData(item.consign_queue_location.consign_queue_wares_before_number, item.consign_queue_location.storage_consign_sell_count, item.consign_queue_location.consign_queue_wares_before_number+item.consign_queue_location.storage_consign_sell_count+item.consign_queue_location.consign_queue_wares_behind_number);
			}
			break;
			case 1://寄售完毕
			{
				// Both branches set all three visibilities, because a recycled row may come from
				// the other status.
				holder.sellingInfo.setVisibility(View.GONE);
				holder.sendout.setVisibility(View.GONE);
				holder.status3.setVisibility(View.VISIBLE);
				holder.queueView.setData(0, 0, 0);
				// fromHtml turns the description's markup into styled text.
				Spanned text = Html.fromHtml(item.consign_queue_status.consign_queue_other_status_desc_1);
				holder.status1.setText(text);
				text = Html.fromHtml(item.consign_queue_status.consign_queue_other_status_desc_2);
				holder.status2.setText(text);
				text = Html.fromHtml(item.consign_queue_status.storage_consign_sell_count_desc);
				holder.status3.setText(text);
			}
			break;
		}
		// A new listener is made on every bind and captures the final item. A tap therefore
		// reports the item now bound, not the one the view was first built for.
		holder.sendout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if ( mCallback != null )
					mCallback.OnConsignmentAdapterCallback(item);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the cell's child views so a recycled row is bound without findViewById.
	 */
	private static class ViewHolder
    {
		public ImageView image;
		public TextView title;
		public TextView specs;
		public TextView sellingInfo;
		public TextView status1;
		public TextView status2;
		public TextView status3;
		public Button sendout;
		public UIQueueView queueView;
    }
}
