/*
 * Shows one delivery address in one of three layouts, chosen at construction from index 0 of the
 * UIAddressItem styleable. InitView inflates the chosen layout into this view and caches its text
 * and image views. setData then fills in the consignee details and a joined address line, plus the
 * consignor block when the address type is 1. Finally it sets the arrow and default marker
 * according to the layout type.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.ralneza.app.R;

public class UIAddressItem extends LinearLayout {

	public static final int ADDRESS_TYPE_NORMAL = 0;
	public static final int ADDRESS_TYPE_GENERAL_DELIVERY = 1;
	private Context mContext;
	private int mUIType = TYPE_UI_MANAGELIST;
	public static final int TYPE_UI_MANAGELIST = 0;
	public static final int TYPE_UI_CHECKORDER = 1;
	public static final int TYPE_UI_ORDERDETAIL = 2;
	private TextView consignee_name,
	consignee_mobile,
	consignee_address ;
	
	private LinearLayout consignor_layout;
	private TextView 
	consignor_name,
	consignor_mobile,
	consignor_address ;
	
	private ImageView rightArrow;
	private ImageView default_print;;
	public UIAddressItem(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    mContext = context;
	    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UIAddressItem, defStyle, 0);
		int n =a.getIndexCount();
		for(int i=0;i<n;i++){
			int attr = a.getIndex(i);
			switch (attr) {
			// Index 0 of R.styleable.UIAddressItem selects the layout type; any other index is
			// ignored.
			case 0:
				mUIType =  a.getInt(attr, TYPE_UI_MANAGELIST);
				break;
			default:
				break;
			}
		}
		a.recycle();
		// Runs after the attributes are read because the layout it inflates depends on mUIType.
		InitView();
	}
	public UIAddressItem(Context context) {   
		this(context,null);
	}
	 
	public UIAddressItem(Context context, AttributeSet attrs)
	{
	    this(context, attrs,0);
	}
    
	
	private void InitView(){
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		// An unknown type falls back to the type-0 layout but keeps its value, so the switch in
		// setData then leaves the arrow and marker untouched.
		switch (mUIType) {
		case TYPE_UI_MANAGELIST:
			view = mLayoutInflater.inflate(R.layout.ui_address_item_type0,this);
			break;
		case TYPE_UI_CHECKORDER:
			 view = mLayoutInflater.inflate(R.layout.ui_address_item_type1,this);
			break;
		case TYPE_UI_ORDERDETAIL:
			 view = mLayoutInflater.inflate(R.layout.ui_address_item_type2,this);
			break;
		default:
			view = mLayoutInflater.inflate(R.layout.ui_address_item_type0,this);
			break;
		}//end switch
		
		 // An ID missing from the chosen layout leaves its field null.
		 consignee_name = (TextView) view.findViewById(R.id.ui_address_item_consignee_name);
		 consignee_mobile = (TextView) view.findViewById(R.id.ui_address_item_consignee_mobile);
		 consignee_address = (TextView) view.findViewById(R.id.ui_address_item_consignee_address);
		
		 consignor_layout = (LinearLayout) view.findViewById(R.id.ui_address_item_consignor_layout);
		 consignor_name = (TextView) view.findViewById(R.id.ui_address_item_consignor_name);
		 consignor_mobile = (TextView) view.findViewById(R.id.ui_address_item_consignor_mobile);
		 consignor_address = (TextView) view.findViewById(R.id.ui_address_item_consignor_address);
		
		 rightArrow = (ImageView) view.findViewById(R.id.ui_address_item_rightarrow);
		 default_print = (ImageView)view.findViewById(R.id.ui_address_item_default);
	}
	 public void setData(ADDRESS addressData,boolean editMode){
		 consignee_name.setText(addressData.consignee);
		 consignee_mobile.setText(addressData.mobile);
		 // Joins the parts as province-city-district, then a space, then the detail, for example
		 // A-B-C Street 5. A null part shows as the text null.
		 StringBuffer sbf = new StringBuffer();
		 sbf.append(addressData.province_name+"-");
		 sbf.append(addressData.city_name+"-");
		 sbf.append(addressData.district_name+" ");
		 sbf.append(addressData.address_detail);
		 consignee_address.setText(sbf.toString());
		
		 // The value 1 equals ADDRESS_TYPE_GENERAL_DELIVERY; any other value hides the consignor
		 // block.
		 if(addressData.address_type == 1){
			 consignor_layout.setVisibility(View.VISIBLE);
			 consignor_name.setText(addressData.consignor);
			 consignor_mobile.setText(addressData.consignor_mobile);
			 consignor_address.setText(addressData.consignor_address_detail);
		 }
		 else
			 consignor_layout.setVisibility(View.GONE);
		 
		// Manage list: the arrow follows editMode and the marker follows default_address == 1.
		// Check order: the arrow is always shown and the marker hidden. Order detail: the arrow
		// follows editMode and the marker is hidden.
		switch (mUIType) {
		case TYPE_UI_MANAGELIST:
			if(editMode)
				rightArrow.setVisibility(View.VISIBLE);
			else
				rightArrow.setVisibility(View.GONE);
			if(addressData.default_address == 1)
				default_print.setVisibility(View.VISIBLE);
			else
				default_print.setVisibility(View.GONE);
			break;
		case TYPE_UI_CHECKORDER:
			rightArrow.setVisibility(View.VISIBLE);
			default_print.setVisibility(View.GONE);
			break;
		case TYPE_UI_ORDERDETAIL:
			if(editMode)
				rightArrow.setVisibility(View.VISIBLE);
			else
				rightArrow.setVisibility(View.GONE);
			default_print.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		 
	 }
}
