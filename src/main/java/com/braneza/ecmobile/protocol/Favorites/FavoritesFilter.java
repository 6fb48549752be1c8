/*
 * Two independent groups of int codes, one for stock filtering and one for sort order, plus the
 * two fields that hold the chosen codes. Both groups start at 0, so a new instance holds
 * SORT_STOCK_ALL and SORT_BY_DEFAULT.
 */
package com.braneza.ecmobile.protocol.Favorites;

public class FavoritesFilter {
    /**
     * 筛选-按商品库存筛选
     */
    public static final int SORT_STOCK_ALL = 0;//无库存设置
    public static final int SORT_STOCK_NORMAL = 1;//正常
    public static final int SORT_STOCK_SOLDOUT = 2;//已售罄
    public static final int SORT_STOCK_UNDERCARRIAGE = 3;//已下架

    public static final int SORT_BY_DEFAULT = 0;    //默认排序
    public static final int SORT_BY_REDUCE = 1;    //降价排序
    public static final int SORT_BY_PROMOTION = 2;    //特价中商品
    public static final int SORT_BY_STOCK = 3;    //商品有库存

    //筛选商品库存
    public int sort_stock;
    //排序方式
    public int sort_by;
}
