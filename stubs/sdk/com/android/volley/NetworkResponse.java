// Part of the small Volley replacement (see Request): the status and raw body of one reply.
package com.android.volley;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
