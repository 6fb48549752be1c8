/*
 * Lazily creates one SESSION on the first getInstance call and returns that same object on every
 * later call.
 */
package com.braneza.ecmobile.protocol;

import com.braneza.ecmobile.protocol.UserInfo.USER;

/**
 * The older, in-memory session of the first screens: the logged-in uid, sid and user, shared by
 * one instance. Nothing here is stored; an empty uid means logged out.
 */
public class SESSION {
    private static SESSION instance = null;

    /**
     * Starts as "" rather than null, so it can be compared without a null check. user stays null
     * until it is set.
     */
    public String uid = "";
    public String sid = "";
    public USER user;

    public static SESSION getInstance() {
        if (instance == null) {
            instance = new SESSION();
        }
        return instance;
    }
}
