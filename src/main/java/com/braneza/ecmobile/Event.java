/*
 * Defines small holder types under one outer class, each carrying the data for one kind of event.
 * Types with fields keep what a receiver needs, such as a tab position, an order number, a payment
 * outcome, a search keyword or a gallery position. Types with no fields hold nothing, so their
 * class alone tells a receiver what happened. Fields are public and set only in constructors, so
 * receivers read them directly.
 */
package com.braneza.ecmobile;

import android.net.Uri;

import com.braneza.ecmobile.protocol.Favorites.FavoritesGoods;
import com.braneza.ecmobile.protocol.Goods.GalleryV2;
import com.braneza.ecmobile.protocol.InviteLink.InviteLinkData;

import java.util.ArrayList;
import java.util.Map;

public class Event {

    public static class ChangeTabEvent{
        /**
         * Kept as a String rather than an index, and final so it cannot change after construction.
         */
        public final String position;
        public ChangeTabEvent(String pos){
            position = pos;
        }
    }
    public static class ReloginEvent{}
    public static class WXReturnEvent{
        /**
         * Public and not final, so a receiver can overwrite it.
         */
        public boolean success;
        public WXReturnEvent(boolean success){
            this.success = success;
        }
    }
    public static class WXPayReturnEvent{
        public boolean success;
        /**
         * Stored as given, with no check tying it to success, so nothing ensures it is set when
         * success is false.
         */
        public String ErrorStr;
        public WXPayReturnEvent(boolean success,String errorStr){
            this.success = success;
            this.ErrorStr = errorStr;
        }
    }
    public static class ShopCartNumberChangeEvent{}


    public static class IndexLoadMainEvent{}

    public static class IndexLoadMoreEvent{}

    public static class ExternUriEvent{
        public Uri uri;
        public ExternUriEvent(Uri uri){
            this.uri = uri;
        }
    }

    public static class WeixinLoginResultEvent{
        public boolean result;
        /**
         * The map passed in is stored itself, not copied, so later changes by the sender are
         * visible to receivers.
         */
        public Map<String,Object> hashMap;
        public WeixinLoginResultEvent(boolean result,Map<String,Object> hashMap){
            this.result = result;
            this.hashMap = hashMap;
        }
    }

    public static class WareHousePurchaseListNumberChangeEvent{}

    public static class PushMessageChangeEvent{}

    public static class ConsignmentDoingRefreshEvent{}

    public static class WareHouseSecurityAccountSetSuccessEvent{}

    public static class WareHouseIndexCenterRefreshEvent{}

    public static class WareHouseIndexChangeToMarketEvent{}

    public static class SecurityCodeSetSuccessEvent{}

    public static class WareHouseHistoryRefreshEvent{}

    public static class HistoryRefreshEvent{
        /**
         * Any int is accepted; no constants for its values are defined in this class.
         */
        public int refresh_type;

        public HistoryRefreshEvent(int type){
            refresh_type = type;
        }
    }

    public static class HistoryActionEvent{
        /**
         * The action codes run from 0 to 8 with no gaps, but the constructor does not check type
         * against them, so any int is kept.
         */
        public static final int TYPE_CHECK_DETAIL = 0;
        public static final int TYPE_SHARE_ORDER = 1;
        public static final int TYPE_CHECK_EXPRESS = 2;
        public static final int TYPE_CANCEL_ORDER = 3;
        public static final int TYPE_PAY_ORDER = 4;
        public static final int TYPE_RETURN = 5;
        public static final int TYPE_AFFIRM_RECEIVED = 6;
        public static final int TYPE_CHECK_INCOME = 7;
        public static final int TYPE_RECORD = 8;

        public int type;
        public String order_sn;
        public HistoryActionEvent(int type, String sn){
            order_sn = sn;
            this.type = type;
        }
    }

    /**
     * Like the two classes after it, this carries only an order number; the three differ by class
     * alone, so a receiver tells them apart by type.
     */
    public static class HistoryCheckDetailEvent{
        public String order_sn;
        public HistoryCheckDetailEvent(String sn){
            order_sn = sn;
        }
    }

    public static class HistoryCheckExpressEvent{
        public String order_sn;
        public HistoryCheckExpressEvent(String sn){
            order_sn = sn;
        }
    }

    public static class HistoryCancelEvent{
        public String order_sn;
        public HistoryCancelEvent(String sn){
            order_sn = sn;
        }
    }

    public static class FavoritesAddCartClickEvent{
        public FavoritesGoods goods;

        public FavoritesAddCartClickEvent(FavoritesGoods goods){
            this.goods = goods;
        }
    }

    public static class FavoritesRemoveClickEvent{
        public FavoritesGoods goods;

        public FavoritesRemoveClickEvent(FavoritesGoods goods){
            this.goods = goods;
        }
    }
    public static class ProductDetailGalleryImageClickEvent{
        /**
         * Stored by reference, not copied, so the sender and receiver share one list.
         */
        public ArrayList<GalleryV2> mGalleryList;
        /**
         * Index into mGalleryList, not checked against its size; with three images, 2 selects the
         * last one.
         */
        public int mCurPos;

        public ProductDetailGalleryImageClickEvent(ArrayList<GalleryV2> galleryList,int curPos){
            mGalleryList = galleryList;
            mCurPos = curPos;
        }
    }

    public static class AddWareHouseGoodsClickEvent{}

    public static class WareHouseIndexSearchEvent{
        /**
         * Kept as a plain int with no constants here, so its values are defined by whoever sends
         * the event.
         */
        public int type;
        public String strKeywords;

        public WareHouseIndexSearchEvent(int type, String strKeywords){
            this.type = type;
            this.strKeywords = strKeywords;
        }
    }
    // 旧邀请页（E13）：邀请链接的分享内容
    public static class ShareInviteLinkEvent{
        /**
         * Stored by reference, as handed over by the sender.
         */
        public InviteLinkData data;
        public ShareInviteLinkEvent(InviteLinkData data){
            this.data = data;
        }
    }
}
