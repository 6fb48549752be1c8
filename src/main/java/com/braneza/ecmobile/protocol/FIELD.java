package com.braneza.ecmobile.protocol;

/**
 * A sign-up form field of the old sign-up screen; that screen only keeps a list of them.
 */
public class FIELD {
}
