package com.braneza.ecmobile.protocol.Common;

/**
 * Totals a cart reply may carry under "data"; no screen reads them, so none are kept.
 */
public class TOTAL {
}
