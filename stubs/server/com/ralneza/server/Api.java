// Part of the shop backend stand-in (stubs/server): reply envelope, paging, money and HTML helpers shared by the handlers.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

final class Api {
    static final int PAGE_SIZE = 10;

    private Api() {}

    /** Thrown by a handler to answer succeed 0 with this code, message and data. */
    static final class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String desc) { this(code, desc, new JSONObject()); }
        Fail(int code, String desc, Object data) { super(desc); this.code = code; this.data = data; }
    }

    static JSONObject envelope(int succeed, int code, String desc, Object data) {
        JSONObject status = new JSONObject();
        JSONObject o = new JSONObject();
        try {
            status.put("succeed", succeed).put("error_code", code).put("error_desc", desc == null ? "" : desc);
            o.put("status", status).put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) { throw new IllegalStateException(e); }
        return o;
    }

    static JSONObject success(Object data) throws JSONException {
        JSONObject o = envelope(1, 0, "", data);
        if (data instanceof JSONObject) {
            JSONObject d = (JSONObject) data;
            for (String k : new String[]{"paginated", "sub_order_number"}) if (d.has(k)) o.put(k, d.get(k));
        }
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try { for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]); }
        catch (JSONException e) { throw new IllegalStateException(e); }
        return o;
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.put(o);
        return a;
    }

    /** Puts the page of items (page from 0) under key, and paginated{total,count,more} beside it. */
    static JSONObject paged(JSONObject data, String key, List<?> items, Req r) throws JSONException {
        return paged(data, key, items, r.num("page", 0), PAGE_SIZE);
    }

    static JSONObject paged(JSONObject data, String key, List<?> items, int page, int size) throws JSONException {
        int from = Math.max(0, page) * size, to = Math.min(items.size(), from + size);
        JSONArray a = new JSONArray();
        for (int i = from; i < to; i++) a.put(items.get(i));
        data.put(key, a);
        data.put("paginated", obj("total", items.size(), "count", size, "more", to < items.size() ? 1 : 0));
        return data;
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", Math.round(v * 100) / 100.0); }

    static double num(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try { return Double.parseDouble(String.valueOf(v)); } catch (NumberFormatException e) { return 0; }
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    /** The recid lists arrive comma-joined, often with a leading comma. */
    static List<String> ids(String s) {
        List<String> out = new java.util.ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String htmlPage(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }
}
