/*
 * Plain holder with no checks: both fields start null and the setters take any value.
 */
package com.ralneza.ui;

/**
 * One choice of a check box group: the key the code works with and the text the user sees.
 */
public class CheckBoxsData {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
