/*
 * Contract for the major-business index screen: loading data, removing or carting goods items, and
 * guide and video taps by list position.
 */
package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexGoodsItem;

public interface W1_MajorBusinessIndexPresenter
{
    void LoadIndexData();
    void OnRemoveMBItem(MajorBusinessIndexGoodsItem item);
    void OnMBItemAddToCart(String buyItemId);
    void OnGuideItemClick(int IndexInGuideItemList);
    void OnVideoItemClick(int IndexInVideosItemList);
}
