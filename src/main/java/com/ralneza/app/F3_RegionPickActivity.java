/*
 * Lets the user drill down from province to city to district, requesting each level from
 * AddressModel and returning the chosen ids and names as an activity result. typeId tracks the
 * level. Each reply to a region list request goes through setCountry, which titles the list, shows
 * the items and advances typeId by one, so a click reads the level that typeId has just moved
 * past. The address type received in the intent is echoed back unchanged, so the caller can tell
 * which address the result is for.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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

import org.json.JSONException;
import org.json.JSONObject;

public class F3_RegionPickActivity extends Activity implements BusinessResponse {
    public static final String REGION_TYPE_PROVINCE = "province";
    public static final String REGION_TYPE_CITY = "city";
    public static final String REGION_TYPE_DISTRICT = "district";

    public static final String REGION_TYPE_ADDRESSTYPE = "address_type";

    public static final int REGION_CONSIGNEE = 0;
    public static final int REGION_CONSIGNOR = 1;

    private TextView title;
    private ListView listView;
    private F3_RegionPickAdapter spinnerAdapter;
    private AddressModel addressModel;
    /**
     * Level counter: 1 before the first reply, then 2, 3 and 4 while the province, city and
     * district lists are shown.
     */
    private int typeId;

    /**
     * Ids stay 0 and names stay empty for levels not chosen, and these defaults are what
     * ReturnResult sends for them.
     */
    private int province_id;
    private int city_id;
    private int district_id;

    private String province_name = "";
    private String city_name = "";
    private String district_name = "";

    private int mType = REGION_CONSIGNEE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f3_region_pick);

        // 取地址类型
        final Intent intent = getIntent();
        mType = intent.getIntExtra(REGION_TYPE_ADDRESSTYPE, 0);

        // 初始化标题和列表
        title = (TextView) findViewById(R.id.address_title);
        listView = (ListView) findViewById(R.id.address_list);

        String scoun = getBaseContext().getResources().getString(
                R.string.select_province);
        title.setText(scoun);

        // 请求级联地址
        typeId = 1;
        addressModel = new AddressModel(this);
        addressModel.addResponseListener(this);
        // The first request asks for provinces with 0 as its id argument. Later requests pass the
        // id of the clicked item instead.
        addressModel.region(getRegionType(typeId), 0);

        // 设置监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // 第二级填充
                if (typeId == 2) {
                    province_id = addressModel.regionsList0.get(position).id;
                    province_name = addressModel.regionsList0.get(position).name;
                }
                // 第三级
                else if (typeId == 3) {
                    city_id = addressModel.regionsList0.get(position).id;
                    city_name = addressModel.regionsList0.get(position).name;
                }
                // 第四级，直接返回
                else if (typeId == 4) {
                    district_id = addressModel.regionsList0.get(position).id;
                    district_name = addressModel.regionsList0.get(position).name;
                    ReturnResult();
                }
                // Requests the next level under the clicked id. getRegionType maps typeId 2 to
                // city and 3 to district.
                addressModel.region(getRegionType(typeId), addressModel.regionsList0.get(position).id);
            }
        });
    }

    public void setCountry() {
        Resources resource = this.getBaseContext().getResources();
        String spro = resource.getString(R.string.select_province);
        String scity = resource.getString(R.string.select_city);
        String sarea = resource.getString(R.string.select_area);
        // An empty level ends the pick at once with whatever has been chosen so far. For example,
        // a province with no cities returns city and district ids of 0, which the edit screen then
        // rejects on save.
        if (addressModel.regionsList0.size() == 0) {
            ReturnResult();
        }
        if (typeId == 1) {
            title.setText(spro);
        } else if (typeId == 2) {
            title.setText(scity);
        } else if (typeId == 3) {
            title.setText(sarea);
        }

        // Advanced after the title is set, so the title matches the level being shown and the next
        // click is read as that level.
        typeId++;
        spinnerAdapter = new F3_RegionPickAdapter(F3_RegionPickActivity.this,
                addressModel.regionsList0);
        listView.setAdapter(spinnerAdapter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2Region/GetRegionList")) {
            setCountry();
        }
    }

    /**
     * Maps typeId 1, 2 and 3 to province, city and district. Any other value falls back to
     * province.
     */
    private String getRegionType(int typeId) {
        String typeName = REGION_TYPE_PROVINCE;
        switch (typeId) {
            case 1:
                typeName = REGION_TYPE_PROVINCE;
                break;
            case 2:
                typeName = REGION_TYPE_CITY;
                break;
            case 3:
                typeName = REGION_TYPE_DISTRICT;
                break;
            default:
                break;
        }

        return typeName;
    }

    /**
     * Sends the ids, the names and the received address type with RESULT_OK, then closes the
     * picker.
     */
    private void ReturnResult() {
        Intent intent = new Intent();
        intent.putExtra("province_id", province_id);
        intent.putExtra("city_id", city_id);
        intent.putExtra("district_id", district_id);
        intent.putExtra("province_name", province_name);
        intent.putExtra("city_name", city_name);
        intent.putExtra("district_name", district_name);
        intent.putExtra("address_type", mType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
