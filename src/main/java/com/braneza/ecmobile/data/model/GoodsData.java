package com.braneza.ecmobile.data.model;

/**
 * Answer of VitaService for a goods page (/goods_new); its records and caches pass it on whole and read no member.
 */
public class GoodsData {
}
