/*
 * Contract for a product specification picker: the view hands in goods data, the user's spec
 * toggles and button presses, and the implementation resolves the picked combination; the three
 * type constants tag add-to-cart requests.
 */
package com.ralneza.presenter;

import android.support.annotation.NonNull;

import com.braneza.ecmobile.protocol.Goods.Goods;

import java.util.ArrayList;

public interface ProductAttrSelectorPresenter
{
    int TYPE_ADD_CART_AUTO = 0;
    int TYPE_ADD_CART_NORMAL = 1;
    int TYPE_ADD_CART_BUY_NOW = 2;

    void Init(@NonNull Goods goodsData, ArrayList<String> selectedSpecs, int buyNumber);
    Goods GetData();
    void SetData(@NonNull Goods goodsData);
    void OnAttrItemSelectedChange(String item_key_id, String key, boolean checked);
    void OnAddCartButtonClick(int type, int buyNumber);
    void onGoodsArrivalButtonClick();
    void OnPresaleBuyNow();
}
