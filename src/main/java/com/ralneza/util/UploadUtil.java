/*
 * A single shared instance runs each upload on a new thread, so calls may overlap, and each
 * callback goes to whichever listener is set at that moment. post() sums the file sizes, opens a
 * chunked POST, writes the String fields and then each file as multipart parts between random
 * boundaries, closes with the final boundary and reads the reply. Any IOException along the way
 * ends in onUploadDone with status 0, and an opened connection is disconnected in every case.
 */
package com.ralneza.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Sends files with form fields as one multipart/form-data POST, on a thread of its own. The
 * listener hears the total size first, then the bytes sent so far, and last the HTTP status with
 * the reply body (or the error text when the request failed, with status 0).
 */
public class UploadUtil {

    public interface OnUploadProcessListener {
        public void onUploadDone(int responseCode, String message);

        public void onUploadProcess(int uploadSize);

        public void initUpload(int fileSize);
    }

    private static final String LINE_END = "\r\n";
    private static final int TIMEOUT = 30 * 1000;

    private static UploadUtil sInstance;

    /**
     * volatile because the upload thread reads it while the caller may replace it; each callback
     * copies it to a local first, so a change between the null check and the call cannot slip in.
     */
    private volatile OnUploadProcessListener mListener;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new UploadUtil();
        }
        return sInstance;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        mListener = listener;
    }

    /**
     * Uploads files[i] under the form name fileKeys[i], with the String values of param as
     * plain fields. Returns at once; the result comes through the listener.
     */
    public void uploadFile(final File[] files, final String[] fileKeys, final String url, final Map<String, Object> param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(files, fileKeys, url, param);
            }
        }, "UploadUtil").start();
    }

    private void post(File[] files, String[] fileKeys, String url, Map<String, Object> param) {
        // A new random boundary for every request, used in the header and between all parts.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            long total = 0;
            for (File file : files) {
                total += file.length();
            }
            OnUploadProcessListener listener = mListener;
            if (listener != null) {
                // The listener hears the sum of file lengths before any byte is sent, so it can
                // set up a progress range that sent bytes are counted against.
                listener.initUpload((int) total);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Chunked mode lets the body stream without knowing its length first; 0 picks the
            // default chunk size.
            conn.setChunkedStreamingMode(0);
            OutputStream out = conn.getOutputStream();
            if (param != null) {
                for (Map.Entry<String, Object> entry : param.entrySet()) {
                    // Non-String values are skipped, not converted.
                    if (entry.getValue() instanceof String) {
                        write(out, "--" + boundary + LINE_END
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                                + entry.getValue() + LINE_END);
                    }
                }
            }
            int sent = 0;
            byte[] buffer = new byte[8192];
            // fileKeys must be at least as long as files; each file pairs with the key at the same
            // index.
            for (int i = 0; i < files.length; i++) {
                write(out, "--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + files[i].getName() + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                InputStream in = new FileInputStream(files[i]);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        // sent counts bytes across all files, so progress runs from 0 to the total
                        // given to initUpload, not per file.
                        sent += n;
                        listener = mListener;
                        if (listener != null) {
                            listener.onUploadProcess(sent);
                        }
                    }
                } finally {
                    in.close();
                }
                // Each part's bytes end with a line break before the next boundary line.
                write(out, LINE_END);
            }
            write(out, "--" + boundary + "--" + LINE_END);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // Status 400 and above come with an error stream instead of an input stream; a missing
            // body becomes an empty message.
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            done(code, body == null ? "" : readAll(body));
        } catch (IOException e) {
            done(0, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void done(int code, String message) {
        OnUploadProcessListener listener = mListener;
        if (listener != null) {
            listener.onUploadDone(code, message);
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // The reply is decoded as UTF-8 whatever charset the server names.
        return bytes.toString("UTF-8");
    }
}
