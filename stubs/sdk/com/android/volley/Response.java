// Part of the small Volley replacement (see Request): the listener interfaces.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
