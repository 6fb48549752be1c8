/*
 * Three address rows for province, city and district. Each row is a clickable layout holding a
 * UIRegisterAddressProvinceView that keeps a display name and an id stored as view data. Tapping a
 * row asks the listener to open a picker for that level, passing the parent level's id, and the
 * setters take the chosen id and name back. Changing a province id resets city and district, and
 * changing a city id resets district, so lower levels do not keep a choice made under an old
 * parent. Name setters notify the listener as an input change.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralneza.app.R;

public class UIRegisterAddressDistrictView extends FrameLayout implements View.OnClickListener{
    private LinearLayout province_layout;
    private UIRegisterAddressProvinceView province_content;
    private LinearLayout city_layout;
    private UIRegisterAddressProvinceView city_content;
    private LinearLayout district_layout;
    private UIRegisterAddressProvinceView district_content;

    /**
     * Null until set; clicks and name changes are then ignored.
     */
    private UIRegisterActionListener mListener = null;

    public UIRegisterAddressDistrictView(@NonNull Context context) {
        this(context,null);
    }

    public UIRegisterAddressDistrictView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UIRegisterAddressDistrictView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    private void InitView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_register_address_district_view,this);

        province_layout = (LinearLayout)view.findViewById(R.id.ui_register_address_district_view_province_layout);
        province_content = (UIRegisterAddressProvinceView)view.findViewById(R.id.ui_register_address_district_view_province_content);
        city_layout = (LinearLayout)view.findViewById(R.id.ui_register_address_district_view_city_layout);
        city_content = (UIRegisterAddressProvinceView)view.findViewById(R.id.ui_register_address_district_view_city_content);
        district_layout = (LinearLayout)view.findViewById(R.id.ui_register_address_district_view_district_layout);
        district_content = (UIRegisterAddressProvinceView)view.findViewById(R.id.ui_register_address_district_view_district_content);

        province_layout.setOnClickListener(this);
        city_layout.setOnClickListener(this);
        district_layout.setOnClickListener(this);

    }

    /**
     * Returns 0 when no data is stored or the stored data is not an Integer.
     */
    public int getProvinceId() {
        Object Data = province_content.getViewData();
        int result_id = 0;
        if(Data != null) {
            if( Data instanceof Integer) {
                result_id = (int)Data;
            }
        }
        return result_id;
    }

    /**
     * Lower levels reset only when an Integer id was already stored and differs from the new one;
     * the first assignment resets nothing. For example, stored 5 and new 7 reset city and
     * district, while 5 again resets nothing. The old value must be read before the next step
     * overwrites it.
     */
    public void setProvinceId(int province_id) {
        Object Data = province_content.getViewData();
        if(Data != null) {
            if(Data instanceof Integer) {
                int result_id = (int)Data;
                if(province_id != result_id) {
                    city_content.reset();
                    district_content.reset();
                }
            }
        }
        province_content.setViewData(province_id);
    }

    public String getProvinceName() {
        return province_content.getViewText();
    }

    public void setProvinceName(String provinceName) {
        province_content.setViewText(provinceName);
        // The listener is notified after the text is updated, so it sees the new name.
        if(mListener != null) {
            mListener.OnUIRegisterInputTextChanged();
        }
    }

    /**
     * Gives 0 unless an Integer id is stored.
     */
    public int getCityId() {
        Object Data = city_content.getViewData();
        int result_id = 0;
        if(Data != null) {
            if( Data instanceof Integer) {
                result_id = (int)Data;
            }
        }
        return result_id;
    }

    /**
     * Same rule one level down: a different city id clears only the district.
     */
    public void setCityId(int city_id) {
        Object Data = city_content.getViewData();
        if(Data != null) {
            if( Data instanceof Integer) {
                int result_id = (int)Data;
                if(city_id != result_id) {
                    district_content.reset();
                }
            }
        }
        city_content.setViewData(city_id);
    }

    public String getCityName() {
            return city_content.getViewText();
    }

    public void setCityName(String provinceName) {
        city_content.setViewText(provinceName);
        if(mListener != null) {
            mListener.OnUIRegisterInputTextChanged();
        }
    }

    /**
     * Yields 0 when nothing usable is stored.
     */
    public int getDistrictId() {
        Object Data = district_content.getViewData();
        int result_id = 0;
        if(Data != null) {
            if( Data instanceof Integer) {
                result_id = (int)Data;
            }
        }
        return result_id;
    }

    /**
     * District is the lowest level, so there is nothing below it to reset.
     */
    public void setDisctrictId(int district_id) {
        district_content.setViewData(district_id);
    }

    public String getDisctrictName() {
        return district_content.getViewText();
    }

    public void setDistrictName(String provinceName) {
        district_content.setViewText(provinceName);
        if(mListener != null) {
            mListener.OnUIRegisterInputTextChanged();
        }
    }

    public void setUIRegisterActionListener(UIRegisterActionListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each row layout is dispatched by its id.
        switch(view.getId()){
            case R.id.ui_register_address_district_view_province_layout:
                OnProvinceClick();
                break;
            case R.id.ui_register_address_district_view_city_layout:
                OnCityClick();
                break;
            case R.id.ui_register_address_district_view_district_layout:
                OnDistrictClick();
                break;
            default:
                break;
        }
    }

    private void OnProvinceClick() {
        if(mListener != null) {
            // Provinces have no parent, so 0 is sent as the parent id.
            int parent_id = 0;
            mListener.OnUIRegisterAddressSelectRequset(UIRegisterActionListener.REGION_TYPE_PROVINCE,parent_id);
        }
    }

    private void OnCityClick() {
        if(mListener != null) {
            // No request is sent until province_content holds an Integer, so the city picker opens
            // only after a province id is set.
            Object Data = province_content.getViewData();
            if(Data != null) {
                if (Data instanceof Integer) {
                    Integer parent_id = (int)Data;
                    mListener.OnUIRegisterAddressSelectRequset(UIRegisterActionListener.REGION_TYPE_CITY,parent_id);
                }
            }
        }
    }

    private void OnDistrictClick() {
        if(mListener != null) {
            // Likewise, the district picker needs an Integer city id as its parent; otherwise the
            // tap does nothing.
            Object Data = city_content.getViewData();
            if(Data != null) {
                if (Data instanceof Integer) {
                    Integer parent_id = (int)Data;
                    mListener.OnUIRegisterAddressSelectRequset(UIRegisterActionListener.REGION_TYPE_DISTRICT,parent_id);
                }
            }
        }
    }

}
