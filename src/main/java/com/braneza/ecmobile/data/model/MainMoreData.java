package com.braneza.ecmobile.data.model;

/**
 * Answer of VitaService for a further home page (/Index/index); its records and caches pass it on whole and read no member.
 */
public class MainMoreData {
}
