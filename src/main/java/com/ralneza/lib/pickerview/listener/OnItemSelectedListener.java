package com.ralneza.lib.pickerview.listener;

/**
 * item选择监听
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
