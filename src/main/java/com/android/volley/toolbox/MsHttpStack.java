/*
 * Adds fixed headers to every HttpURLConnection the HurlStack base opens: it asks for JSON in
 * UTF-8, and "Connection: close" asks the server not to keep the socket open for reuse.
 */
package com.android.volley.toolbox;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用自己的网络栈: 在 HttpURLConnection 上发送请求, 声明只接收 JSON 并关闭连接复用
 */
public class MsHttpStack extends HurlStack {

    public MsHttpStack() {
        super();
    }

    @Override
    protected HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = super.openConnection(url);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Connection", "close");
        return connection;
    }
}
