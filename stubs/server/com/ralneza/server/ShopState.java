// Part of the shop backend stand-in (stubs/server): the in-memory state, seeded from seed.json and changed only by requests.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** All fields are plain maps and lists of org.json objects keyed by uid; tests read them after the app's requests. */
public class ShopState {
    public final String base;
    public final JSONObject seed;
    public final Map<String, JSONObject> goods = new LinkedHashMap<>();
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final List<JSONObject> logins = new ArrayList<>();
    public final Map<String, List<JSONObject>> carts = new HashMap<>();
    public final Map<String, List<JSONObject>> addresses = new HashMap<>();
    /** uid to orders, newest first; every kind (normal, presell, vas, purchase, delivery) by its order_kind. */
    public final Map<String, List<JSONObject>> orders = new HashMap<>();
    public final Map<String, Set<String>> favourites = new HashMap<>();
    /** uid to arrival / price-reduce notices {notice_type, goods_id, specs_config_id, wish_price, add_time}. */
    public final Map<String, List<JSONObject>> notices = new HashMap<>();
    public final List<JSONObject> messages = new ArrayList<>();
    public final Map<String, Set<Integer>> readMessages = new HashMap<>();
    public final Map<String, List<JSONObject>> finance = new HashMap<>();
    public final Map<String, List<JSONObject>> balanceLog = new HashMap<>();
    /** uid to "goods_id|specs_config_id" to {goods_id, specs_config_id, goods_number, avg_price}. */
    public final Map<String, Map<String, JSONObject>> stock = new HashMap<>();
    /** uid to consignment queue entries {consign_queue_sn, goods_id, specs_config_id, number, sold, price, add_time}. */
    public final Map<String, List<JSONObject>> consignQueue = new HashMap<>();
    public final Map<String, List<JSONObject>> cashouts = new HashMap<>();
    /** uid to coupons {bonus_id, bonus_name, bonus_money, min_amount, begin_time, end_time, used}. */
    public final Map<String, List<JSONObject>> bonuses = new HashMap<>();
    public final Map<String, List<JSONObject>> rebates = new HashMap<>();
    /** Comments on goods {comment_id, goods_id, specs_config_id, uid, uname, score, content, images, addtime}. */
    public final List<JSONObject> comments = new ArrayList<>();
    public final Map<String, List<JSONObject>> purchaseLines = new HashMap<>();
    public final Map<String, List<JSONObject>> deliveryLines = new HashMap<>();
    /** uid to grant to value: "storage" expiry (unix s), "invite_code" count. Only a paid order adds to it. */
    public final Map<String, Map<String, Long>> entitlements = new HashMap<>();
    public final Map<String, List<JSONObject>> mainCards = new HashMap<>();
    public final Map<String, List<JSONObject>> mainWares = new HashMap<>();
    /** uid to suppliers_id to the express_id chosen with ChangeExpress. */
    public final Map<String, Map<Integer, Integer>> expressChoice = new HashMap<>();
    /** uid to invite codes {invite_code, invite_code_status (1 usable, 0 used), invite_mobile, invite_code_time}. */
    public final Map<String, List<JSONObject>> inviteCodes = new HashMap<>();
    public final Map<String, Set<String>> taskRewards = new HashMap<>();
    public final Map<String, Integer> wechatShares = new HashMap<>();
    /** mobile or uid + ":" + purpose to the last code "sent". */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int seq = 1000;
    private final Random random = new Random();

    public ShopState(String base) {
        this.base = base;
        try {
            seed = new JSONObject(readSeed().replace("{host}", base));
            JSONArray g = seed.getJSONArray("goods");
            for (int i = 0; i < g.length(); i++) goods.put(g.getJSONObject(i).getString("goods_id"), g.getJSONObject(i));
            JSONArray u = seed.getJSONArray("users");
            for (int i = 0; i < u.length(); i++) users.put(u.getJSONObject(i).getString("uid"), new JSONObject(u.getJSONObject(i).toString()));
            long now = Api.now();
            JSONArray m = seed.getJSONArray("messages");
            for (int i = 0; i < m.length(); i++) {
                JSONObject msg = new JSONObject(m.getJSONObject(i).toString());
                msg.put("add_time", now - msg.optLong("ago"));
                messages.add(msg);
                seq = Math.max(seq, msg.getInt("message_id"));
            }
            JSONArray b = seed.optJSONArray("bonuses");
            for (int i = 0; b != null && i < b.length(); i++) {
                JSONObject o = new JSONObject(b.getJSONObject(i).toString());
                o.put("begin_time", now + o.optLong("begin_in")).put("end_time", now + o.optLong("end_in")).put("used", false);
                list(bonuses, o.getString("uid")).add(o);
            }
            JSONArray c = seed.optJSONArray("comments");
            for (int i = 0; c != null && i < c.length(); i++) {
                JSONObject o = new JSONObject(c.getJSONObject(i).toString());
                o.put("comment_id", i + 1).put("addtime", now - o.optLong("ago"));
                comments.add(o);
            }
            JSONArray q = seed.optJSONArray("consign_queue");
            for (int i = 0; q != null && i < q.length(); i++) {
                JSONObject o = new JSONObject(q.getJSONObject(i).toString());
                o.put("seq", nextId()).put("add_time", now - o.optLong("ago"));
                list(consignQueue, o.getString("uid")).add(o);
            }
            // the queue's sales, as the consign_income balance records they wrote (number pieces for balance)
            JSONArray cs = seed.optJSONArray("consign_sales");
            for (int i = 0; cs != null && i < cs.length(); i++) {
                JSONObject o = cs.getJSONObject(i);
                list(balanceLog, o.getString("uid")).add(Api.obj("assets_log_id", nextId(), "balance", o.optDouble("balance"), "assets_log_category", "1",
                        "change_type", "consign_income", "assets_log_change_desc", "寄售收入", "timestamp", now - o.optLong("ago"),
                        "order_sn", o.optString("consign_queue_sn"), "number", o.optInt("number")));
            }
            for (String key : new String[]{"main_cards", "main_wares", "invite_codes"}) {
                JSONArray a = seed.optJSONArray(key);
                for (int i = 0; a != null && i < a.length(); i++) {
                    JSONObject o = new JSONObject(a.getJSONObject(i).toString());
                    o.put("add_time", now);
                    if (o.has("valid_days")) o.put("expire_time", now + o.getLong("valid_days") * 86400);
                    list(key.equals("main_cards") ? mainCards : key.equals("main_wares") ? mainWares : inviteCodes, o.getString("uid")).add(o);
                }
            }
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("bad seed.json", e);
        }
    }

    static String readSeed() throws IOException {
        String prop = System.getProperty("shop.seed");
        File f = new File(prop != null ? prop : "stubs/server/seed.json");
        InputStream in = f.isFile() ? new FileInputStream(f) : ShopState.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed.json not found (working dir or classpath)");
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static <T> List<T> list(Map<String, List<T>> m, String uid) { return m.computeIfAbsent(uid, k -> new ArrayList<>()); }

    public Set<String> favs(String uid) { return favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>()); }

    public Map<String, Long> grants(String uid) { return entitlements.computeIfAbsent(uid, k -> new HashMap<>()); }

    public synchronized int nextId() { return ++seq; }

    public String nextSn(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + nextId();
    }

    /** Makes and keeps a 6-digit code for key:purpose, printing it as the "SMS". */
    public String sendSms(String key, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(key + ":" + purpose, code);
        System.out.println("[sms] to " + key + " (" + purpose + "): " + code);
        return code;
    }

    public boolean checkSms(String key, String purpose, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(key + ":" + purpose));
    }

    public JSONObject findGoods(String id) { return goods.get(id); }

    /** The specs_list entry of a goods, or null. */
    public JSONObject spec(JSONObject g, int specsConfigId) {
        JSONArray l = g.optJSONArray("specs_list");
        for (int i = 0; l != null && i < l.length(); i++) if (l.optJSONObject(i).optInt("specs_config_id") == specsConfigId) return l.optJSONObject(i);
        return null;
    }

    public int totalStock(JSONObject g) {
        int n = 0;
        JSONArray l = g.optJSONArray("specs_list");
        for (int i = 0; l != null && i < l.length(); i++) n += l.optJSONObject(i).optInt("stock");
        return n;
    }

    public JSONObject supplier(int id) {
        JSONArray s = seed.optJSONArray("suppliers");
        for (int i = 0; i < s.length(); i++) if (s.optJSONObject(i).optInt("suppliers_id") == id) return s.optJSONObject(i);
        return s.optJSONObject(0);
    }

    public JSONObject order(String uid, String sn) {
        for (JSONObject o : list(orders, uid)) if (o.optString("order_sn").equals(sn)) return o;
        return null;
    }

    /** The orders paid together under this sn: the order itself, or all sub-orders of a parent sn. */
    public List<JSONObject> ordersBySn(String uid, String sn) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(orders, uid)) if (o.optString("order_sn").equals(sn) || o.optString("parent_sn").equals(sn)) out.add(o);
        return out;
    }

    /** Test hook: the warehouse ships a paid order (nothing in the app does it). */
    public synchronized boolean ship(String orderSn) {
        for (Map.Entry<String, List<JSONObject>> e : orders.entrySet())
            for (JSONObject o : e.getValue())
                if (o.optString("order_sn").equals(orderSn) && o.optInt("pay_status") == 1 && o.optInt("shipping_status") == 0) {
                    try {
                        o.put("shipping_status", 1).put("invoice_no", "SF" + nextId() + "0001").put("ship_time", Api.now());
                    } catch (JSONException ex) { throw new IllegalStateException(ex); }
                    addMessage(e.getKey(), "logistics", "order", orderSn, "订单已发货", "您的订单 " + orderSn + " 已发货");
                    return true;
                }
        return false;
    }

    /** The server's review of a waiting warehouse application: approve it, or reject it with a cause; the user hears of it by push. */
    public synchronized boolean reviewApply(String uid, boolean approve, String cause) {
        JSONObject u = users.get(uid);
        if (u == null || !"wait".equals(u.optString("storage_apply_status"))) return false;
        try {
            u.put("storage_apply_status", approve ? "approve" : "reject").put("storage_apply_cause", approve ? "" : cause);
        } catch (JSONException ex) { throw new IllegalStateException(ex); }
        addMessage(uid, "notice", "storage_apply", approve ? "approve" : "reject", approve ? "云仓申请已通过" : "云仓申请未通过",
                approve ? "您的云仓服务申请已审核通过，购买服务后即可使用" : "您的云仓服务申请未通过：" + cause);
        return true;
    }

    public JSONObject addMessage(String uid, String category, String action, String value, String title, String content) {
        JSONObject m = Api.obj("message_id", nextId(), "uid", uid, "category", category, "message_type", "text",
                "message_action_type", action, "message_action_value", value, "add_time", Api.now(),
                "title", title, "content", content, "image", "");
        messages.add(m);
        return m;
    }

    public List<JSONObject> messagesFor(String uid, String category) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : messages) {
            String owner = m.optString("uid");
            if ((owner.isEmpty() || owner.equals(uid)) && (category == null || category.equals(m.optString("category")))) out.add(m);
        }
        out.sort((a, b) -> Long.compare(b.optLong("add_time"), a.optLong("add_time")));
        return out;
    }

    public int unread(String uid, String category) {
        Set<Integer> read = readMessages.getOrDefault(uid, new LinkedHashSet<>());
        int n = 0;
        for (JSONObject m : messagesFor(uid, category)) if (!read.contains(m.optInt("message_id"))) n++;
        return n;
    }

    /** Balance change with its log row (signed amount). */
    public void changeBalance(String uid, double amount, String category, String changeType, String title, String orderSn) {
        JSONObject u = users.get(uid);
        try {
            u.put("balance", Api.money(Api.num(u.optString("balance")) + amount));
            list(balanceLog, uid).add(0, Api.obj("assets_log_id", nextId(), "balance", amount, "assets_log_category", category,
                    "change_type", changeType, "assets_log_change_desc", title, "timestamp", Api.now(), "order_sn", orderSn));
        } catch (JSONException e) { throw new IllegalStateException(e); }
    }

    public boolean hasStorage(String uid) { return grants(uid).getOrDefault("storage", 0L) > Api.now(); }

    /** Progress of a seed task for a user, computed from state. */
    public int taskProgress(String uid, JSONObject task) {
        switch (task.optString("task_target_type")) {
            case "order_number":
                int n = 0;
                for (JSONObject o : list(orders, uid)) if (o.optInt("pay_status") == 1 && "normal".equals(o.optString("order_kind"))) n++;
                return n;
            case "agent":
                int used = 0;
                for (JSONObject c : list(inviteCodes, uid)) if (c.optInt("invite_code_status") == 0) used++;
                return used;
            case "wechat_ad": return wechatShares.getOrDefault(uid, 0);
            default: return 0;
        }
    }

    /** 0 in progress, 1 reward can be received, 2 received. */
    public int taskStatus(String uid, JSONObject task) {
        if (taskRewards.getOrDefault(uid, new LinkedHashSet<>()).contains(task.optString("task_code"))) return 2;
        return taskProgress(uid, task) >= task.optInt("task_target") ? 1 : 0;
    }
}
