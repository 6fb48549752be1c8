// Part of the small Volley replacement (see com.android.volley.Request): performs one request
// synchronously. Unlike stock Volley it uses no Apache HttpClient types.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import java.io.IOException;

public interface HttpStack {
    NetworkResponse performRequest(Request<?> request) throws IOException;
}
