/*
 * Callbacks that register-form views raise to their host: a verify-code request, a text change,
 * and a region picker request.
 */
package com.ralneza.ui;

public interface UIRegisterActionListener {

    public static final int REGION_TYPE_PROVINCE = 0;
    public static final int REGION_TYPE_CITY = 1;
    public static final int REGION_TYPE_DISTRICT = 2;

    public void OnUIRegisterVerifyCodeRequest();
    public void OnUIRegisterInputTextChanged();
    public void OnUIRegisterAddressSelectRequset(int region_type, int parent_id);
}
