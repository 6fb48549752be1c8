/*
 * Builds a multipart/form-data POST body in memory from a map of named values, and hands the JSON
 * reply to an MsListener together with the request URL. String values become text parts and File
 * values become file parts with their bytes copied in. Values of any other type are dropped. The
 * boundary is fixed once per instance, so getBodyContentType and getBody always agree on it. The
 * reply is parsed by MsRequest.parseJson, so a reply that is not a JSON object becomes a
 * VolleyError.
 */
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.MsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 上传文件请求: String 参数作为文本段, File 参数作为文件段, 以 multipart/form-data 方式 POST
 */
public class MsMultiPartRequest extends Request<JSONObject> {

    /**
     * Multipart lines end with CR LF, and each part's header block ends with an empty line, so two
     * CRLFs come before the part data.
     */
    private static final String CRLF = "\r\n";

    private MsListener mListener;
    private Map<String, Object> mMultiPartParams;
    private boolean mFixedStreamingMode;
    /**
     * The UUID's hex digits without dashes are appended, so each instance gets its own marker, and
     * the header and the body both use this value.
     */
    private final String mBoundary = "----MsBoundary" + UUID.randomUUID().toString().replace("-", "");

    public MsMultiPartRequest(String url, MsListener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
    }

    /**
     * The map is kept by reference, so entries changed before getBody runs are the ones sent.
     */
    public void setMultiParetParams(Map<String, Object> params) {
        mMultiPartParams = params;
    }

    public void setFixedStreamingMode(boolean fixedStreamingMode) {
        mFixedStreamingMode = fixedStreamingMode;
    }

    @Override
    public boolean isFixedStreamingMode() {
        return mFixedStreamingMode;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        // The whole body, including every file's content, is held in memory before it is returned,
        // so the heap must fit the files.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A null map still gives a well-formed body that holds only the closing boundary line.
            if (mMultiPartParams != null) {
                for (Map.Entry<String, Object> entry : mMultiPartParams.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        // One text part reads "--" plus the boundary, the Content-Disposition line
                        // with the key, the text/plain header, an empty line, the value, and then
                        // CRLF.
                        write(out, "--" + mBoundary + CRLF);
                        write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF);
                        write(out, "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
                        write(out, (String) value);
                        write(out, CRLF);
                    } else if (value instanceof File) {
                        File file = (File) value;
                        write(out, "--" + mBoundary + CRLF);
                        write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"; filename=\"" + file.getName() + "\"" + CRLF);
                        write(out, "Content-Type: application/octet-stream" + CRLF + CRLF);
                        copy(file, out);
                        write(out, CRLF);
                    }
                    // 其他类型的参数不发送
                }
            }
            // The closing delimiter is the boundary followed by two dashes; it marks the end of
            // the last part.
            write(out, "--" + mBoundary + "--" + CRLF);
        } catch (IOException e) {
            // getBody declares no checked exceptions, so a failed file read is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    @Override
    protected JSONObject parseNetworkResponse(NetworkResponse response) throws VolleyError {
        return MsRequest.parseJson(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(getUrl(), response);
        }
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Headers and text values are all encoded as UTF-8, which matches the charset declared in
        // the text parts.
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8192-byte chunks and writes only the n bytes just read, so a short last
            // read adds no stale bytes.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            // Closed in finally, so the file is released even when a read fails.
            in.close();
        }
    }
}
