/*
 * Shows the regions of one level (province, city or district) under a parent id and hands the
 * picked region back to the caller. onCreate reads the region type and parent id from the intent,
 * registers as the AddressModel's response listener and requests the list. When the region-list
 * response arrives, OnMessageResponse calls setContent, which fills the ListView from
 * addressModel.regionsList0. Tapping a row, or an empty list, ends the activity through
 * ReturnResult with RESULT_OK.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.F3_RegionPickAdapter;
import com.braneza.ecmobile.model.AddressModel;
import com.braneza.ecmobile.protocol.Region.REGIONS;

import org.json.JSONException;
import org.json.JSONObject;

public class F3_RegionSinglePickActivity extends Activity implements BusinessResponse{
	/**
	 * setContent compares mType against these strings to pick the title; any other value leaves
	 * the title unchanged.
	 */
	public static final String REGION_TYPE_PROVINCE = "province";
	public static final String REGION_TYPE_CITY = "city";
	public static final String REGION_TYPE_DISTRICT = "district";
	
	/**
	 * Extras the caller must set; a missing parent id defaults to 0.
	 */
	public static final String KEY_NAME_REGION_TYPE = "region_type";
	public static final String KEY_NAME_PARENT_ID = "parent_id";

	// Result Data
	public static final String KEY_NAME_RESULT_REGION_TYPE = "region_type";
	/**
	 * Result extras; the type key is the same string as the request key, so the caller gets back
	 * the type it asked for.
	 */
	public static final String KEY_NAME_RESULT_DATA_ID = "result_id";
	public static final String KEY_NAME_RESULT_DATA_NAME = "result_name";
	
	private String mType;
	private int mParentId;
	
	private int result_id = 0;
	private String result_name;
	
    private AddressModel addressModel;
	private F3_RegionPickAdapter spinnerAdapter;
	private ListView listView;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.f3_region_pick);
        title = (TextView)findViewById(R.id.address_title);
        listView = (ListView)findViewById(R.id.address_list);
		// The province prompt shows until the response arrives and setContent picks the title
		// matching mType.
		String province_text = this.getBaseContext().getResources().getString(R.string.select_province);
		title.setText(province_text);
		
		mType = getIntent().getStringExtra(KEY_NAME_REGION_TYPE);
		mParentId = getIntent().getIntExtra(KEY_NAME_PARENT_ID, 0);
        
        // The listener is registered before region() is called so the response reaches
        // OnMessageResponse.
        addressModel = new AddressModel(this);
        addressModel.addResponseListener(this);

        addressModel.region(mType, mParentId);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header rows, so the click position indexes regionsList0
				// directly, the same list the adapter was built from.
				REGIONS region = addressModel.regionsList0.get(position);
				ReturnResult(region.id, region.name);
			} 
		});

	}
	
	public void setContent() { 
    	if(addressModel.regionsList0.size()==0){
    		//if size==0 没有下一级, 直接返回
    		ReturnResult(0, "");
    	}

		// Maps the type string to 0, 1 or 2; an unmatched string stays -1, so no switch case runs.
		int region_type = -1;
    		if(mType.equals(REGION_TYPE_PROVINCE)){
    			region_type = 0;
    		}else if(mType.equals(REGION_TYPE_CITY)){
    			region_type = 1;
    		}else if(mType.equals(REGION_TYPE_DISTRICT)){
    			region_type = 2;
    		}
		
		switch(region_type){
	    	case 0:	title.setText(R.string.select_province); break;
	    	case 1:	title.setText(R.string.select_city); break;
	    	case 2:	title.setText(R.string.select_area); break;
	    }
        // A new adapter over regionsList0 is built on each region-list response.
        spinnerAdapter = new F3_RegionPickAdapter(this, addressModel.regionsList0);
        listView.setAdapter(spinnerAdapter);
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only responses whose URL starts with the V2 host plus the region-list path refresh the
		// list; other responses from the model are ignored.
		if (url.startsWith(Constants.getServiceHostForV2()+ "/V2Region/GetRegionList")){
        	setContent();
		}
	}
	
	/**
	 * Packs the requested type with the picked id and name; an empty region list arrives here as
	 * id 0 with an empty name.
	 */
	private void ReturnResult(int ret_id, String ret_name){
		Intent intent = new Intent();
		
		intent.putExtra(KEY_NAME_RESULT_REGION_TYPE, mType);
		intent.putExtra(KEY_NAME_RESULT_DATA_ID, ret_id);
		intent.putExtra(KEY_NAME_RESULT_DATA_NAME, ret_name);
		
		setResult(Activity.RESULT_OK, intent);
		
		this.finish();
	}
	
}
