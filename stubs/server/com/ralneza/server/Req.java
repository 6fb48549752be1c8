// Part of the shop backend stand-in (stubs/server): one parsed request (query, form or multipart) and the sign check.
package com.ralneza.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Req {
    /** A multipart file part: only its name and size are kept. */
    public static final class FilePart {
        public final String filename; public final int size;
        FilePart(String filename, int size) { this.filename = filename; this.size = size; }
        public String toString() { return filename + " (" + size + " bytes)"; }
    }

    public static final String SALT = "SIGN_SALT_PLACEHOLDER";

    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, FilePart> files = new LinkedHashMap<>();
    public JSONObject user;
    final ShopState state;

    Req(String path, ShopState state) { this.path = path; this.state = state; }

    public String uid() { return user == null ? "" : user.optString("uid"); }

    public String str(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }

    public String need(String k, String what) {
        String v = str(k);
        if (v.isEmpty()) throw new Api.Fail(1000, what);
        return v;
    }

    public int num(String k, int def) {
        try { return Integer.parseInt(str(k)); } catch (NumberFormatException e) { return def; }
    }

    public double dbl(String k, double def) {
        try { return Double.parseDouble(str(k)); } catch (NumberFormatException e) { return def; }
    }

    public boolean has(String k) { return !str(k).isEmpty(); }

    static Req parse(HttpExchange ex, ShopState state) throws IOException {
        Req r = new Req(ex.getRequestURI().getRawPath(), state);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.params);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(body, type, r);
            else form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static String pdec(String s) { return dec(s.replace("+", "%2B")); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void multipart(byte[] body, String type, Req r) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2;
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) r.files.put(name, new FilePart(filename, Math.max(0, dataEnd - dataStart)));
                else r.params.put(name, new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public static String sign(String text) { return md5(md5(text) + SALT); }

    /** Rebuilds the signed text from post_fields; every other non-empty field must be listed. */
    static boolean signOk(Map<String, String> p) {
        if (p.isEmpty()) return true;
        String pf = p.get("post_fields"), sign = p.get("sign");
        if (pf == null || sign == null) return false;
        String[] keys = pf.split("\\|");
        if (!"post_fields".equals(keys[keys.length - 1])) return false;
        Set<String> listed = new HashSet<>();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < keys.length - 1; i++) {
            String v = p.get(keys[i]);
            if (v == null) return false;
            listed.add(keys[i]);
            text.append(keys[i]).append('=').append(v).append('&');
        }
        text.append("post_fields=").append(pf);
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (!listed.contains(k) && !k.equals("sign") && !k.equals("post_fields") && !e.getValue().isEmpty()) return false;
        }
        return sign.equalsIgnoreCase(sign(text.toString()));
    }

    /** "/k1/v1/k2/v2/.../post_fields/k1|k2|post_fields/sign/x" to a map (values may be empty). */
    static Map<String, String> pathParams(String rest) {
        Map<String, String> m = new LinkedHashMap<>();
        String[] s = rest.split("/", -1);
        for (int i = 1; i + 1 < s.length; i += 2) m.put(pdec(s[i]), pdec(s[i + 1]));
        return m;
    }

    /** The page signature covers the segment string without its leading "/" and without "/sign/..". */
    static boolean pathSignOk(String rest) {
        int i = rest.lastIndexOf("/sign/");
        if (rest.isEmpty() || rest.equals("/")) return true;
        if (i < 0) return false;
        return pdec(rest.substring(i + 6)).equalsIgnoreCase(sign(pdec(rest.substring(1, i))));
    }
}
