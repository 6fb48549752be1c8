/*
 * Supplies the avatar cells for a group-buying member grid, one cell per GroupBuyingUser in the
 * list. getItemViewType picks one of four layouts from the placeholder flag, host role and
 * new-user flag. getView inflates that layout only when no recycled view is given and keeps the
 * image view and the layout's own drawable in a ViewHolder tag. It then either loads the user's
 * avatar through the shared ImageLoader or restores that drawable for placeholders. The list is
 * held by reference, so later changes to it show on the next refresh.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingUser;
import com.ralneza.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GroupBuyingMemberDataIconAdapter extends BaseAdapter {

	/**
	 * Layout kinds returned by getItemViewType; the list view uses them as indices into its
	 * recycling pools, so they must stay within 0 to VIEW_TYPE_COUNT minus 1.
	 */
	public static final int VIEW_TYPE_SINGLE = 0;
	public static final int VIEW_TYPE_ALL = 1;
	public static final int VIEW_TYPE_HOST = 2;
	public static final int VIEW_TYPE_NEWBIE = 3;
	public static final int VIEW_TYPE_COUNT = 4;

	private ArrayList<GroupBuyingUser> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public GroupBuyingMemberDataIconAdapter(Context mContext,
			ArrayList<GroupBuyingUser> mList) {
		this.mContext = mContext;
		this.mList = mList;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Because getItemViewType and getViewTypeCount are overridden, a recycled convertView comes
	 * back only for the same type, so the holder in its tag matches the layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case VIEW_TYPE_SINGLE:
				convertView = inflater
						.inflate(
								R.layout.k3_groupbuying_member_gridview_cell_typesingle,
								null);
				holder.headimg = (WebImageView) convertView
						.findViewById(R.id.k3_groupbuying_member_gridview_cell_user_image);
				convertView.setTag(holder);
				break;
			case VIEW_TYPE_ALL:
				convertView = inflater
						.inflate(
								R.layout.k3_groupbuying_member_gridview_cell_typeall,
								null);
				holder.headimg = (WebImageView) convertView
						.findViewById(R.id.k3_groupbuying_member_gridview_cell_user_image);
				convertView.setTag(holder);
				break;
			case VIEW_TYPE_HOST:
				convertView = inflater
						.inflate(
								R.layout.k3_groupbuying_member_gridview_cell_typehost,
								null);
				holder.headimg = (WebImageView) convertView
						.findViewById(R.id.k3_groupbuying_member_gridview_cell_user_image);
				convertView.setTag(holder);
				break;
			case VIEW_TYPE_NEWBIE:
				convertView = inflater
						.inflate(
								R.layout.k3_groupbuying_member_gridview_cell_typenewbie,
								null);
				holder.headimg = (WebImageView) convertView
						.findViewById(R.id.k3_groupbuying_member_gridview_cell_user_image);
				convertView.setTag(holder);
				break;
			}
			// Captured once at inflation, before any avatar load, so it holds the drawable the
			// layout itself sets; placeholder rows later restore it.
			holder.defaultImg = holder.headimg.getDrawable();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupBuyingUser itemData = mList.get(position);
		// Placeholder members get no image request; the avatar is reset to the one the layout draws.
		if (!itemData.bFake) {
			ImageLoader.getInstance().displayImage(itemData.headimg, holder.headimg, com.ralneza.contant.MeishiApp.options_head);
		} else {
			// Cancels a load still pending from the view's previous use, which could otherwise
			// finish later and overwrite the restored drawable.
			ImageLoader.getInstance().cancelDisplayTask(holder.headimg);
			holder.headimg.setImageDrawable(holder.defaultImg);
		}
		return convertView;
	}

	/**
	 * Checks run in order: placeholders first, then host plus new user, new user, then host.
	 * Example: a host with is_new_user 1 gets VIEW_TYPE_ALL, not VIEW_TYPE_HOST, and a placeholder
	 * host still gets VIEW_TYPE_SINGLE.
	 */
	@Override
	public int getItemViewType(int position) {
		GroupBuyingUser itemData = mList.get(position);
		if (itemData.bFake) {
			return VIEW_TYPE_SINGLE;
		} else if (itemData.user_role == GroupBuyingUser.USER_ROLE_HOST && itemData.is_new_user == 1) {
			return VIEW_TYPE_ALL;
		} else if (itemData.is_new_user == 1) {
			return VIEW_TYPE_NEWBIE;
		} else if (itemData.user_role == GroupBuyingUser.USER_ROLE_HOST) {
			return VIEW_TYPE_HOST;
		}
		else
			return VIEW_TYPE_SINGLE;
	}

	@Override
	public int getViewTypeCount() {
		// 设置要显示布局的总种数
		return GroupBuyingMemberDataIconAdapter.VIEW_TYPE_COUNT;
	}

	/**
	 * Per-cell cache of the avatar view and the drawable it showed on inflation.
	 */
	class ViewHolder {
		private WebImageView headimg;
		private Drawable defaultImg;
	}
}
