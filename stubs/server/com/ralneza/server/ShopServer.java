// Part of the shop backend stand-in (stubs/server): an in-memory server for tests and local runs.
package com.ralneza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {
    public interface Handler { Object handle(Req r) throws Exception; }

    public interface Page { String handle(Map<String, String> params) throws Exception; }

    private static final class Route {
        final boolean login; final Handler h;
        Route(boolean login, Handler h) { this.login = login; this.h = h; }
    }

    public final ShopState state;
    public final int port;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private final java.util.Set<String> unsigned = new java.util.HashSet<>();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        state = new ShopState("http://127.0.0.1:" + this.port);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        UserApi.register(this);
        MessageApi.register(this);
        GoodsApi.register(this);
        AddressApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        MoreApi.register(this);
        WarehouseApi.register(this);
        AccountApi.register(this);
    }

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    /** A path that answers JSON; login=true answers 1106 unless uid names a known user. */
    void on(String path, boolean login, Handler h) { routes.put(path, new Route(login, h)); }

    /** A WebView page: GET with params as path segments after the prefix. */
    void page(String prefix, Page p) { pages.put(prefix, p); }

    /** A static page without a signature; the handler gets the rest of the path as "_rest". */
    void plainPage(String prefix, Page p) { pages.put(prefix, p); unsigned.add(prefix); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/img/")) {
                byte[] png = java.util.Base64.getDecoder().decode(PNG);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(png); }
                return;
            }
            for (Map.Entry<String, Page> e : pages.entrySet()) {
                if (path.equals(e.getKey()) || path.startsWith(e.getKey() + "/")) {
                    String rest = path.substring(e.getKey().length());
                    Map<String, String> segs = Req.pathParams(rest);
                    segs.put("_rest", rest);
                    String html;
                    if (!unsigned.contains(e.getKey()) && !Req.pathSignOk(rest)) html = Api.htmlPage("签名错误", "<p>签名校验失败</p>");
                    else synchronized (state) { html = e.getValue().handle(segs); }
                    send(ex, 200, "text/html; charset=utf-8", html);
                    return;
                }
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", Api.envelope(0, 404, "接口不存在: " + path, new JSONObject()).toString());
                return;
            }
            Req r = Req.parse(ex, state);
            JSONObject reply;
            if (!Req.signOk(r.params)) reply = Api.envelope(0, 1000, "签名错误", new JSONObject());
            else {
                synchronized (state) {
                    r.user = state.users.get(r.str("uid"));
                    if (route.login && r.user == null) reply = Api.envelope(0, 1106, "登录已超时，请重新登录", new JSONObject());
                    else {
                        try { reply = Api.success(route.h.handle(r)); }
                        catch (Api.Fail f) { reply = Api.envelope(0, f.code, f.getMessage(), f.data); }
                    }
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Api.envelope(0, 1000, "服务器错误: " + e, new JSONObject()).toString());
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        ShopServer s = start(port);
        System.out.println("shop stand-in listening on http://127.0.0.1:" + s.port + " (" + s.routes.size() + " paths)");
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
}
