/*
 * Shows one product promotion entry as a horizontal row. The row is filled from either an
 * Activities or a WareHouseActivities object. Both setData overloads lay it out the same way, by
 * activities_type. "text" shows plain content with no status or arrow. "goods" shows the goods
 * name, stock description and arrow, greyed and struck through when number_status is 0. "dialog"
 * and "webview" show the dialog intro with an arrow. For the last three types the row registers
 * itself as its own click listener. onClick checks mData before mWareHouseData and then opens the
 * product detail screen, shows an alert with the details, or opens the web screen with the details
 * as its URL. A type outside these four leaves the views unchanged.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.Activities;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseActivities;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.H5_BannerWebActivity;
import com.ralneza.app.R;

public class UIProductDetailActivitiesItem extends LinearLayout implements
		View.OnClickListener {
	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Set by setData and used to start the web screen for "webview" entries, so the activity
	 * passed to setData must be non-null for those.
	 */
	private Activity mParentActivity;

	private TextView title;
	private TextView content;
	private TextView status;
	private ImageView arrow;

	/**
	 * onClick checks mData first, so if both overloads were called on one view, the Activities
	 * data decides the click.
	 */
	private Activities mData;
	private WareHouseActivities mWareHouseData;

	public UIProductDetailActivitiesItem(Context context) {
		this(context, null);
	}

	public UIProductDetailActivitiesItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIProductDetailActivitiesItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;

		mInflater = LayoutInflater.from(mContext);

		// Both start null, which lets onClick tell which overload filled the view.
		mData = null;
		mWareHouseData = null;

		InitView();
	}

	private void InitView() {
		// Orientation is set before the layout is inflated into this row.
		this.setOrientation(LinearLayout.HORIZONTAL);

		View view = mInflater.inflate(
				R.layout.ui_product_detail_activities_item, this);

		title = (TextView) view
				.findViewById(R.id.ui_product_detail_activities_item_title);
		content = (TextView) view
				.findViewById(R.id.ui_product_detail_activities_item_content);
		status = (TextView) view
				.findViewById(R.id.ui_product_detail_activities_item_status);
		arrow = (ImageView) view
				.findViewById(R.id.ui_product_detail_activities_item_arrow);
	}

	public void setData(Activity parent, Activities activities) {
		mData = activities;
		mParentActivity = parent;

		title.setText(mData.activities_tag);
		// activities_type must be non-null, since equals is called on it. No click listener is
		// registered for "text" entries.
		if (mData.activities_type.equals("text")) {
			content.setText(mData.activities_content_text);

			status.setVisibility(View.GONE);

			arrow.setVisibility(View.GONE);

		} else if (mData.activities_type.equals("goods")) {
			content.setText(mData.activities_content.goods_name);
			status.setText(mData.activities_content.number_desc);

			status.setVisibility(View.VISIBLE);

			arrow.setVisibility(View.VISIBLE);

			this.setOnClickListener(UIProductDetailActivitiesItem.this);

			// 没货了
			if (mData.activities_content.number_status == 0) {
				content.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				content.setTextColor(Color.parseColor("#afafaf"));
				status.setTextColor(Color.parseColor("#afafaf"));
			}

		} else if (mData.activities_type.equals("dialog")) {
			content.setText(mData.activities_content_dialog.dialog_intro);

			status.setVisibility(View.GONE);

			arrow.setVisibility(View.VISIBLE);

			this.setOnClickListener(UIProductDetailActivitiesItem.this);
		} else if (mData.activities_type.equals("webview")) {
			// "webview" reuses dialog_intro as the row text. The matching dialog_details holds the
			// URL opened on click.
			content.setText(mData.activities_content_dialog.dialog_intro);

			status.setVisibility(View.GONE);

			arrow.setVisibility(View.VISIBLE);

			this.setOnClickListener(UIProductDetailActivitiesItem.this);
		}
	}

	/**
	 * Same type-driven layout as the Activities overload. mData is not cleared here.
	 */
	public void setData(Activity parent, WareHouseActivities wareHouseActivities) {
		mWareHouseData = wareHouseActivities;
		mParentActivity = parent;

		title.setText(mWareHouseData.activities_tag);
		if (mWareHouseData.activities_type.equals("text")) {
			content.setText(mWareHouseData.activities_content_text);

			status.setVisibility(View.GONE);

			arrow.setVisibility(View.GONE);

		} else if (mWareHouseData.activities_type.equals("goods")) {
			content.setText(mWareHouseData.activities_content.goods_name);
			status.setText(mWareHouseData.activities_content.number_desc);

			status.setVisibility(View.VISIBLE);

			arrow.setVisibility(View.VISIBLE);

			this.setOnClickListener(UIProductDetailActivitiesItem.this);

			// 没货了
			if (mWareHouseData.activities_content.number_status == 0) {
				content.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				content.setTextColor(Color.parseColor("#afafaf"));
				status.setTextColor(Color.parseColor("#afafaf"));
			}

		} else if (mWareHouseData.activities_type.equals("dialog")) {
			content.setText(mWareHouseData.activities_content_dialog.dialog_intro);

			status.setVisibility(View.GONE);

			arrow.setVisibility(View.VISIBLE);

			this.setOnClickListener(UIProductDetailActivitiesItem.this);
		} else if (mWareHouseData.activities_type.equals("webview")) {
			content.setText(mWareHouseData.activities_content_dialog.dialog_intro);

			status.setVisibility(View.GONE);

			arrow.setVisibility(View.VISIBLE);

			this.setOnClickListener(UIProductDetailActivitiesItem.this);
		}
	}

	@Override
	public void onClick(View v) {
		if (mData != null) {
			if (mData.activities_type.equals("goods")) {
				Intent it = new Intent(mContext, B2_ProductDetailActivity.class);
				// The goods id is passed under the extra key "good_id".
				it.putExtra("good_id", mData.activities_content.goods_id);
				mContext.startActivity(it);
			} else if (mData.activities_type.equals("dialog")) {
				// Shows dialog_details as the message. The "确定" button has no listener, so it just
				// dismisses the dialog.
				new AlertDialog.Builder(mContext)
						.setMessage(mData.activities_content_dialog.dialog_details)
						.setPositiveButton("确定", null).show();
			} else if (mData.activities_type.equals("webview")) {
				// Starts from mParentActivity rather than mContext, passing dialog_details under
				// the "url" extra.
				Intent intent = new Intent(mContext, H5_BannerWebActivity.class);
				intent.putExtra("url", mData.activities_content_dialog.dialog_details);
				mParentActivity.startActivity(intent);
			}
		} else if (mWareHouseData != null) {
			if (mWareHouseData.activities_type.equals("goods")) {
				Intent it = new Intent(mContext, B2_ProductDetailActivity.class);
				it.putExtra("good_id", mWareHouseData.activities_content.goods_id);
				mContext.startActivity(it);
			} else if (mWareHouseData.activities_type.equals("dialog")) {
				new AlertDialog.Builder(mContext)
						.setMessage(mWareHouseData.activities_content_dialog.dialog_details)
						.setPositiveButton("确定", null).show();
			} else if (mWareHouseData.activities_type.equals("webview")) {
				// As in the Activities branch, the URL comes from dialog_details, and the start
				// goes through the parent activity.
				Intent intent = new Intent(mContext, H5_BannerWebActivity.class);
				intent.putExtra("url", mWareHouseData.activities_content_dialog.dialog_details);
				mParentActivity.startActivity(intent);
			}
		}
	}
}
