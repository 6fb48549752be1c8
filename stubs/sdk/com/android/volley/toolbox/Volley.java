// Part of the small Volley replacement (see com.android.volley.Request): builds the queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        return new RequestQueue(stack != null ? stack : new HurlStack());
    }
}
