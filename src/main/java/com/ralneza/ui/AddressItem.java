/*
 * A list row that shows one address. `setData` hands the address and a display mode to `InitView`.
 * `InitView` inflates one of two layouts, chosen by `address_type`, into this view and caches the
 * child views. It then fills in the consignee, phone, joined address and consignor fields. Last,
 * it shows or hides the arrow, default badge, flag and bars according to the `TYPE` mode. The
 * cached views stay valid until a later call brings an address with a different `address_type`.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.ralneza.app.R;

public class AddressItem extends LinearLayout
{
	/**
	 * Display modes read only by the switch at the end of `InitView`; each mode picks a different
	 * set of visible decorations.
	 */
	public enum TYPE
	{
		TYPE_ORDER_DISPLAY,
		TYPE_MANAGE_DISPLAY,
		TYPE_DETAIL_DISPLAY
	}
	
	private Context mContext;
	/**
	 * `bInit` and `address_type` together record which layout is currently inflated, so repeated
	 * binds can reuse the cached views.
	 */
	private boolean bInit = false;
	
	private TextView name;
	private TextView mobile;
	private TextView address;
	private ImageView rightArrow;
	private ImageView default_print;
	private ImageView topBar;
	private ImageView bottomBar;
	private ImageView gdflag;
	private TextView consignor;
	private TextView consignor_mobile;
	private TextView consignor_address;
	/**
	 * The `address_type` of the layout now inflated, compared on each call against the incoming
	 * address.
	 */
	private int address_type;
	
	public AddressItem(Context context)
	{
		super(context);
		mContext = context;
	}
	
	public AddressItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	
	public AddressItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	private void InitView(ADDRESS addressData, TYPE type)
	{
		// Re-inflate only when the layout for the address type changes
		if (bInit == false || address_type != addressData.address_type)
		{
			// `inflate` with this view as root attaches the new layout as a child, so the old
			// children must be removed first or both layouts would stack in the row.
			this.removeAllViews();
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = null;
			switch (addressData.address_type)
			{
			// Only value 1 selects the alternate layout; 0 and any other value fall to the plain
			// layout.
			case 1:
				view = mLayoutInflater.inflate(R.layout.ui_address_item_generation_delivery, this);
				break;
			default:
				view = mLayoutInflater.inflate(R.layout.ui_address_item, this);
				break;
			}
	
			name = (TextView) view.findViewById(R.id.ui_address_item_name);
			mobile = (TextView) view.findViewById(R.id.ui_address_item_phoneNum);
			address = (TextView) view.findViewById(R.id.ui_address_item_address);
			rightArrow = (ImageView) view.findViewById(R.id.ui_address_item_rightarrow);
			default_print = (ImageView) view.findViewById(R.id.ui_address_item_default);
			topBar = (ImageView) view.findViewById(R.id.ui_address_item_topbar);
			bottomBar = (ImageView) view.findViewById(R.id.ui_address_item_bottombar);
			gdflag = (ImageView) view.findViewById(R.id.ui_address_item_gdflag);
			consignor = (TextView) view.findViewById(R.id.ui_address_item_consignor);
			consignor_mobile = (TextView) view.findViewById(R.id.ui_address_item_consignor_mobile);
			consignor_address = (TextView) view.findViewById(R.id.ui_address_item_consignor_address);
			address_type = addressData.address_type;
			bInit = true;
		}
		name.setText(addressData.consignee);
		mobile.setText(addressData.mobile);
		// The parts are joined with no separator, e.g. "A" + "B" + "C" + "D" gives "ABCD".
		StringBuffer sbf = new StringBuffer();
		sbf.append(addressData.province_name);
		sbf.append(addressData.city_name);
		sbf.append(addressData.district_name);
		sbf.append(addressData.address);
		// Only the type-1 layout gets the label prefix on the receiving address.
		if (address_type == 1)
			address.setText("收货地址：" + sbf.toString());
		else
			address.setText(sbf.toString());
		// Each consignor field is written only when non-null, so a null keeps whatever text the
		// view already had from an earlier bind.
		if (addressData.consignor != null)
			consignor.setText(addressData.consignor);
		if (addressData.consignor_mobile != null)
			consignor_mobile.setText(addressData.consignor_mobile);
		if (addressData.consignor_address != null)
			consignor_address.setText("发货地址：" + addressData.consignor_address);
		switch (type)
		{
		case TYPE_ORDER_DISPLAY:
			rightArrow.setVisibility(View.VISIBLE);
			default_print.setVisibility(View.GONE);
			// The flag shows for any `address_type` other than 0, including values other than 1.
			if (addressData.address_type == 0)
				gdflag.setVisibility(View.GONE);
			else
				gdflag.setVisibility(View.VISIBLE);
			break;
		case TYPE_DETAIL_DISPLAY:
			rightArrow.setVisibility(View.INVISIBLE);
			default_print.setVisibility(View.INVISIBLE);
			if (addressData.address_type == 0)
				gdflag.setVisibility(View.GONE);
			else
				gdflag.setVisibility(View.VISIBLE);
			break;
		case TYPE_MANAGE_DISPLAY:
			// Only this mode touches the top and bottom bars; the other two modes leave their
			// visibility as it was.
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
			gdflag.setVisibility(View.GONE);
			if (addressData.default_address == 1)
				default_print.setVisibility(View.VISIBLE);
			else
				default_print.setVisibility(View.GONE);
			break;
		}
	}
	
	public void setData(ADDRESS addressData, TYPE type)
	{
		InitView(addressData, type);
	}
}
