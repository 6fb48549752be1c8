package com.ralneza.lib.pickerview.adapter;

public interface WheelAdapter<T> {

    /**
     * Item数量
     */
    int getItemsCount();    // item' amount

    /**
     * Item, where index is 0..getItemsCount()-1
     */
    T getItem(int index);

    /**
     * index of t
     */
    int indexOf(T t);
}
