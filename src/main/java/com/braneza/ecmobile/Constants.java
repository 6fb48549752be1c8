/*
 * Static accessors returning the service base URLs that BeeQuery supplies; the private constructor
 * stops anyone from creating an instance.
 */
package com.braneza.ecmobile;

import com.braneza.BeeFramework.model.BeeQuery;

public final class Constants {
    private Constants(){}

    public static String getServiceHost(){
        return BeeQuery.serviceUrl();
    }

    public static String getServiceHostForV2() {
        return BeeQuery.serviceUrlForV2();
    }

    public static String getServiceHostForV2_noJump() {
        return BeeQuery.serviceUrlForV2_NoJump();
    }
}
