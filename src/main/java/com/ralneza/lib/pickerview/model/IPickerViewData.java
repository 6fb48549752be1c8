package com.ralneza.lib.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
