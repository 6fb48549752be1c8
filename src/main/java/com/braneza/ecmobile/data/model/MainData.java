package com.braneza.ecmobile.data.model;

/**
 * Answer of VitaService for the home page (/home/main); its records and caches pass it on whole and read no member.
 */
public class MainData {
}
