// Part of the shop backend stand-in (stubs/server): paid services (VAS) and what a paid order grants, the warehouse
// service application, tasks, major-business slots and cards, WeChat adverts.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MoreApi {
    private MoreApi() {}

    static void register(ShopServer s) {
        ShopState st = s.state;
        s.on("/V3PaidService/PaidServiceList", true, r -> {
            JSONArray list = new JSONArray(), all = st.seed.getJSONArray("paid_services");
            boolean qualify = storageQualified(st, r.uid());
            long expiry = st.grants(r.uid()).getOrDefault("storage", 0L);
            int codes = usableCodes(st, r.uid());
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                String avail = "storage".equals(p.optString("grants"))
                        ? (qualify ? "有效期至" + date(Math.max(Api.now(), expiry) + p.optLong("amount") * 86400) : "")
                        : "可用邀请码" + (codes + p.optInt("amount")) + "个";
                list.put(Api.obj("type", p.optInt("type"), "type_name", p.optString("type_name"), "service_charge", p.optString("service_charge"),
                        "validity_range", p.optString("validity_range"), "service_unit", p.optString("service_unit"), "available", avail));
            }
            return Api.obj("storage_expiry_date", expiry, "storage_service_qualify", qualify ? 1 : 0, "invite_code_num", codes,
                    "service_list", list, "payment", OrderApi.payments(st, r.uid()));
        });
        s.on("/V2User/SubmitVasOrder", true, r -> {
            List<JSONObject> picked = new ArrayList<>();
            double amount = 0;
            for (String t : Api.ids(r.need("vas_type", "请选择服务"))) {
                JSONObject p = paidService(st, t);
                if (p == null) throw new Api.Fail(1000, "服务不存在");
                if ("storage".equals(p.optString("grants")) && !storageQualified(st, r.uid())) throw new Api.Fail(1000, "请先申请开通云仓服务");
                picked.add(p);
                amount += Api.num(p.optString("service_charge"));
            }
            int payId = OrderApi.payment(st, r.num("pay_id", -1)).optInt("pay_id");
            JSONArray goods = new JSONArray();
            for (JSONObject p : picked)
                goods.put(Api.obj("goods_id", "vas" + p.optInt("type"), "goods_name", p.optString("service_charge") + "元/" + p.optString("validity_range") + p.optString("service_unit"),
                        "vas_type", p.optInt("type"), "price", p.optString("service_charge"), "number", 1, "image", "", "specs", new JSONArray()));
            JSONObject o = Api.obj("order_sn", st.nextSn("V"), "parent_sn", "", "order_kind", "vas", "order_type", 0, "goods", goods,
                    "goods_amount", amount, "freight", 0, "balance", 0, "order_amount", amount, "pay_id", payId, "order_status", 0, "pay_status", 0,
                    "shipping_status", 0, "add_time", Api.now());
            ShopState.list(st.orders, r.uid()).add(0, o);
            List<JSONObject> one = new ArrayList<>();
            one.add(o);
            JSONObject done = OrderApi.flowDone(st, r.uid(), o.optString("order_sn"), one);
            return done.put("order_title", "增值服务").put("order_desc", OrderApi.title(one));
        });
        s.on("/V2Order/AppPayVasCallback", true, r -> OrderApi.payCallback(st, r, "vas"));
        s.on("/V2Storage/StorageConfig", true, r -> storageConfig(st, r.uid()));
        s.on("/V2Storage/CheckApplyCondition", true, r -> {
            if (r.has("invite_code")) {
                if (findCode(st, r.str("invite_code")) == null) throw new Api.Fail(1000, "邀请码无效或已被使用");
                r.user.put("apply_invite_code", r.str("invite_code"));
                return new JSONObject();
            }
            if (!hasPaidOrder(st, r.uid())) throw new Api.Fail(1000, "需完成至少一笔订单或填写邀请码");
            return new JSONObject();
        });
        s.on("/V2Storage/SubmitApply", true, r -> {
            String name = r.need("real_name", "请输入真实姓名"), card = r.need("id_card", "请输入身份证号");
            if (!card.matches("\\d{17}[\\dXx]")) throw new Api.Fail(1000, "身份证号格式错误");
            Req.FilePart a = r.files.get("cardfile_a"), b = r.files.get("cardfile_b");
            if (a == null || b == null || a.size == 0 || b.size == 0) throw new Api.Fail(1000, "请上传身份证正反面照片");
            String status = applyStatus(st, r.uid());
            if (status.equals("wait") || status.equals("approve") || status.equals("complete")) throw new Api.Fail(1000, "已提交过申请");
            String code = r.user.optString("apply_invite_code");
            if (!hasPaidOrder(st, r.uid()) && (code.isEmpty() || findCode(st, code) == null)) throw new Api.Fail(1000, "需完成至少一笔订单或填写邀请码");
            if (!code.isEmpty()) {
                JSONObject c = findCode(st, code);
                if (c != null) c.put("invite_code_status", 0).put("invite_mobile", r.user.optString("mobile")).put("invite_code_time", Api.now());
            }
            // A well-formed application waits for the server's review (ShopState.reviewApply); the service itself still has to be bought.
            r.user.put("storage_apply_status", "wait").put("storage_apply_cause", "").put("real_name", name).put("id_card_no", card.toUpperCase())
                    .put("storage_apply_files", a + "; " + b);
            return new JSONObject();
        });
        s.on("/V3Task/MainCardTaskList", true, r -> {
            JSONArray types = st.seed.getJSONArray("task_types"), tasks = st.seed.getJSONArray("tasks"), out = new JSONArray();
            for (int i = 0; i < types.length(); i++) {
                JSONObject t = types.getJSONObject(i);
                JSONArray list = new JSONArray();
                for (int j = 0; j < tasks.length(); j++) if (tasks.getJSONObject(j).optInt("task_type") == t.optInt("task_type")) list.put(task(st, r.uid(), tasks.getJSONObject(j)));
                out.put(Api.obj("task_type", String.valueOf(t.optInt("task_type")), "task_type_name", t.optString("task_type_name"),
                        "task_type_desc", t.optString("task_type_desc"), "task_list", list));
            }
            return Api.obj("task_ui_desc", "完成任务领取主营卡", "task", out);
        });
        s.on("/V3Task/ReceiveAward", true, r -> {
            JSONObject t = null;
            JSONArray tasks = st.seed.getJSONArray("tasks");
            for (int i = 0; i < tasks.length(); i++) if (tasks.getJSONObject(i).optString("task_code").equals(r.str("task_code"))) t = tasks.getJSONObject(i);
            if (t == null) throw new Api.Fail(1000, "任务不存在");
            int status = st.taskStatus(r.uid(), t);
            if (status == 2) throw new Api.Fail(1000, "奖励已领取");
            if (status == 0) throw new Api.Fail(1000, "任务尚未完成");
            st.taskRewards.computeIfAbsent(r.uid(), k -> new java.util.LinkedHashSet<>()).add(t.optString("task_code"));
            JSONObject card = Api.obj("uid", r.uid(), "main_card_code", "MC" + st.nextId(), "main_card_days", t.optInt("reward_days"),
                    "main_card_source", "任务奖励：" + t.optString("task_name"), "add_time", Api.now());
            ShopState.list(st.mainCards, r.uid()).add(card);
            return Api.obj("main_card_code", card.optString("main_card_code"));
        });
        s.on("/V3Task/CompleteWechatAdTask", true, r -> {
            GoodsApi.goods(st, r);
            st.wechatShares.merge(r.uid(), 1, Integer::sum);
            return new JSONObject();
        });
        s.on("/V3WechatAd/WechatAdList", true, r -> ads(st, r, GoodsApi.goods(st, r).optString("goods_id")));
        s.on("/V3WechatAd/AgentTaskWechatAdList", true, r -> ads(st, r, null));
        s.on("/V3MainWares/UserMainWaresIndex", true, r -> mbIndex(st, r.uid()));
        s.on("/V3MainWares/MainWaresSelectList", true, r -> {
            String kw = r.str("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : st.goods.values()) {
                if (g.optInt("is_presell") == 1 || (!kw.isEmpty() && !g.optString("goods_name").contains(kw))) continue;
                out.add(Api.obj("goods_id", g.optString("goods_id"), "goods_name_abbr", g.optString("goods_name_abbr"), "goods_name", g.optString("goods_name"),
                        "price", Api.money(GoodsApi.minPrice(g)), "cash_back", g.optString("cash_back"), "is_presell", 0, "image", g.optString("image")));
            }
            return Api.paged(new JSONObject(), "goods_list", out, r);
        });
        s.on("/V3MainWares/CreateUserMainWares", true, r -> {
            JSONObject g = GoodsApi.goods(st, r);
            List<JSONObject> cards = cards(st, r);
            for (JSONObject w : ShopState.list(st.mainWares, r.uid()))
                if (w.optString("goods_id").equals(g.optString("goods_id")) && w.optInt("main_wares_type") == 20) throw new Api.Fail(1000, "该商品已是主营商品");
            JSONObject w = Api.obj("uid", r.uid(), "main_wares_code", "MW" + st.nextId(), "goods_id", g.optString("goods_id"), "main_wares_type", 20,
                    "add_time", Api.now(), "expire_time", Api.now() + use(cards));
            ShopState.list(st.mainWares, r.uid()).add(w);
            return Api.obj("main_wares_code", w.optString("main_wares_code"));
        });
        s.on("/V3MainWares/DeleteExpiredMainWares", true, r -> {
            JSONObject w = mainWare(st, r);
            if (w.optLong("expire_time") > Api.now()) throw new Api.Fail(1000, "主营商品尚未过期");
            ShopState.list(st.mainWares, r.uid()).remove(w);
            return new JSONObject();
        });
        s.on("/V3MainWares/RenewalMainWares", true, r -> {
            JSONObject w = mainWare(st, r);
            w.put("expire_time", Math.max(Api.now(), w.optLong("expire_time")) + use(cards(st, r)));
            return new JSONObject();
        });
        s.on("/V3MainWares/ReplaceWechatAdWares", true, r -> {
            JSONObject g = GoodsApi.goods(st, r);
            JSONObject slot = null;
            for (JSONObject w : ShopState.list(st.mainWares, r.uid())) if (w.optInt("main_wares_type") == 10) slot = w;
            if (slot == null) {
                slot = Api.obj("uid", r.uid(), "main_wares_code", "MD" + st.nextId(), "main_wares_type", 10, "add_time", Api.now(), "expire_time", Api.now() + 86400);
                ShopState.list(st.mainWares, r.uid()).add(slot);
            }
            slot.put("goods_id", g.optString("goods_id"));
            return new JSONObject();
        });
        s.on("/V3MainCard/MainCardList", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : ShopState.list(st.mainCards, r.uid())) {
                if (c.optBoolean("used")) continue;
                out.add(0, Api.obj("main_card_code", c.optString("main_card_code"), "main_card_days", c.optInt("main_card_days"),
                        "message_desc", "可用于添加或续期主营商品" + c.optInt("main_card_days") + "天", "main_card_source", c.optString("main_card_source"),
                        "main_card_new", Api.now() - c.optLong("add_time") < 86400 ? 1 : 0));
            }
            return Api.paged(new JSONObject(), "list", out, r);
        });
    }

    /** What a paid order grants, by its kind: VAS adds service time or invite codes; warehouse kinds move stock. */
    static void onPaid(ShopState st, String uid, JSONObject o) throws Exception {
        if ("vas".equals(o.optString("order_kind"))) {
            JSONArray goods = o.getJSONArray("goods");
            for (int i = 0; i < goods.length(); i++) {
                JSONObject p = paidService(st, String.valueOf(goods.getJSONObject(i).optInt("vas_type")));
                if ("storage".equals(p.optString("grants"))) {
                    long exp = Math.max(Api.now(), st.grants(uid).getOrDefault("storage", 0L)) + p.optLong("amount") * 86400;
                    st.grants(uid).put("storage", exp);
                } else {
                    for (int n = 0; n < p.optInt("amount"); n++)
                        ShopState.list(st.inviteCodes, uid).add(Api.obj("invite_code", String.valueOf(100000 + st.nextId()), "invite_code_status", 1, "invite_mobile", "", "invite_code_time", Api.now()));
                    st.grants(uid).merge("invite_code", p.optLong("amount"), Long::sum);
                }
            }
        }
        WarehouseApi.onPaid(st, uid, o);
        AccountApi.onPaid(st, uid, o);
    }

    static boolean hasPaidOrder(ShopState st, String uid) {
        for (JSONObject o : ShopState.list(st.orders, uid)) if ("normal".equals(o.optString("order_kind")) && o.optInt("pay_status") == 1) return true;
        return false;
    }

    static String date(long t) { return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(t * 1000)); }

    static JSONObject paidService(ShopState st, String type) {
        JSONArray all = st.seed.optJSONArray("paid_services");
        for (int i = 0; i < all.length(); i++) if (String.valueOf(all.optJSONObject(i).optInt("type")).equals(type)) return all.optJSONObject(i);
        return null;
    }

    static int usableCodes(ShopState st, String uid) {
        int n = 0;
        for (JSONObject c : ShopState.list(st.inviteCodes, uid)) if (c.optInt("invite_code_status") == 1) n++;
        return n;
    }

    /** How long a code sent to a friend (InviteFriends) stays usable. */
    static final long INVITE_VALID_SECONDS = 86400;

    /** Invite code status: 1 not sent yet, 2 sent to a friend's mobile, 0 used. */
    static boolean codeExpired(JSONObject c) {
        return c.optInt("invite_code_status") == 2 && c.optLong("invite_expire_time") <= Api.now();
    }

    /** A code a friend may still use: not sent yet, or sent and not expired. */
    static JSONObject findCode(ShopState st, String code) {
        for (List<JSONObject> l : st.inviteCodes.values())
            for (JSONObject c : l) {
                int k = c.optInt("invite_code_status");
                if (c.optString("invite_code").equals(code) && (k == 1 || k == 2 && !codeExpired(c))) return c;
            }
        return null;
    }

    /** "", wait, reject, approve from the application; complete or expired once a paid order granted the service. */
    static String applyStatus(ShopState st, String uid) {
        long exp = st.grants(uid).getOrDefault("storage", 0L);
        if (exp > Api.now()) return "complete";
        if (exp > 0) return "expired";
        return st.users.get(uid).optString("storage_apply_status");
    }

    static boolean storageQualified(ShopState st, String uid) {
        String s = applyStatus(st, uid);
        return s.equals("approve") || s.equals("complete") || s.equals("expired");
    }

    private static Object storageConfig(ShopState st, String uid) throws Exception {
        JSONObject u = st.users.get(uid);
        JSONObject agreement = new JSONObject(st.seed.getJSONObject("config").getJSONObject("agreement").toString());
        for (java.util.Iterator<String> it = agreement.keys(); it.hasNext(); ) { String k = it.next(); agreement.getJSONObject(k).put("key", k); }
        // invite_code is the friend's code this user's application was accepted with (M30 then skips the code dialog)
        String code = u.optString("apply_invite_code");
        return Api.obj("invite_switches", 1, "invite_code", code, "set_safety", u.optString("safety_password").isEmpty() ? 0 : 1,
                "apply_result", Api.obj("status", applyStatus(st, uid), "cause", u.optString("storage_apply_cause")), "agreement", agreement,
                "open_description", Api.obj("apply_condition", "完成至少一笔订单，或填写好友的邀请码", "review", "提交实名信息后审核，审核通过后购买云仓服务即可使用"),
                "invite_description", Api.obj("apply_condition", "填写有效的邀请码", "review", "邀请码验证通过后提交实名信息"),
                "payment_notify_url", Api.obj("alipay", st.base + "/notify_storage/alipay", "wechat", st.base + "/notify_storage/wechat"),
                "delivery_payment_notify_url", Api.obj("alipay", st.base + "/notify_delivery/alipay", "wechat", st.base + "/notify_delivery/wechat"),
                "storage_consign_sell_agreement_status", u.optBoolean("consign_agreed") ? 1 : 0,
                "safe_account_set_status", u.has("safe_account_code") ? 1 : 0, "storage_expire_date", Math.max(0, (st.grants(uid).getOrDefault("storage", 0L) - Api.now() + 86399) / 86400));
    }

    private static JSONObject task(ShopState st, String uid, JSONObject t) {
        int status = st.taskStatus(uid, t);
        return Api.obj("task_code", t.optString("task_code"), "task_type", t.optInt("task_type"), "task_name", t.optString("task_name"),
                "task_desc", t.optString("task_desc"), "task_hot", t.optInt("task_hot"), "task_reward_desc", t.optString("task_reward_desc"),
                "task_help_url", st.base + "/page/help_task", "task_status", status, "task_status_desc", status == 0 ? "去完成" : status == 1 ? "领取奖励" : "已领取",
                "task_target", t.optInt("task_target"), "task_progress", Math.min(st.taskProgress(uid, t), t.optInt("task_target")),
                "task_target_type", t.optString("task_target_type"), "task_extended_param", Api.obj("goods_id", t.optString("goods_id")));
    }

    private static Object ads(ShopState st, Req r, String goodsId) throws Exception {
        java.util.Set<String> mine = new java.util.HashSet<>();
        for (JSONObject w : ShopState.list(st.mainWares, r.uid())) mine.add(w.optString("goods_id"));
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = st.seed.getJSONArray("wechat_ads");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (goodsId != null ? !goodsId.equals(a.optString("goods_id")) : !mine.isEmpty() && !mine.contains(a.optString("goods_id"))) continue;
            JSONArray imgs = new JSONArray();
            for (Object u : GoodsApi.toList(a.getJSONArray("images"))) imgs.put(Api.obj("image", u, "image_thumb", u));
            out.add(Api.obj("goods_id", a.optString("goods_id"), "wechat_ad_title", a.optString("wechat_ad_title"),
                    "wechat_ad_content", a.optString("wechat_ad_content"), "image_list", imgs));
        }
        return Api.paged(new JSONObject(), "wechat_ad", out, r);
    }

    /** The unused cards of main_card_code, where E32 joins several with commas. */
    private static List<JSONObject> cards(ShopState st, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (String code : r.need("main_card_code", "请选择主营卡").split(",", -1)) {
            JSONObject card = null;
            for (JSONObject c : ShopState.list(st.mainCards, r.uid())) if (c.optString("main_card_code").equals(code) && !c.optBoolean("used")) card = c;
            if (card == null || out.contains(card)) throw new Api.Fail(1000, "主营卡不存在或已使用");
            out.add(card);
        }
        return out;
    }

    /** Marks the cards used; their days added up, in seconds. */
    private static long use(List<JSONObject> cards) throws Exception {
        long days = 0;
        for (JSONObject c : cards) days += c.put("used", true).optLong("main_card_days");
        return days * 86400;
    }

    private static JSONObject mainWare(ShopState st, Req r) {
        String code = r.need("main_wares_code", "主营商品编号不能为空");
        for (JSONObject w : ShopState.list(st.mainWares, r.uid())) if (w.optString("main_wares_code").equals(code)) return w;
        throw new Api.Fail(1000, "主营商品不存在");
    }

    private static Object mbIndex(ShopState st, String uid) throws Exception {
        JSONArray wares = new JSONArray();
        java.util.Set<String> ids = new java.util.HashSet<>();
        int selling = 0;
        for (JSONObject w : ShopState.list(st.mainWares, uid)) {
            JSONObject g = st.findGoods(w.optString("goods_id"));
            if (g == null) continue;
            long left = w.optLong("expire_time") - Api.now();
            ids.add(g.optString("goods_id"));
            if (left > 0) selling++;
            wares.put(Api.obj("main_wares_code", w.optString("main_wares_code"), "main_wares_type", w.optInt("main_wares_type"), "goods_id", g.optString("goods_id"),
                    "goods_name", g.optString("goods_name"), "goods_name_abbr", g.optString("goods_name_abbr"), "image", g.optString("image"),
                    "cash_back", g.optString("cash_back"), "main_wares_valid_period", w.optLong("expire_time"), "main_wares_status", left > 0 ? 10 : 20));
        }
        double back = 0;
        int sold = 0;
        for (JSONObject o : ShopState.list(st.orders, uid)) {
            if (!"normal".equals(o.optString("order_kind")) || o.optInt("pay_status") != 1) continue;
            JSONArray g = o.getJSONArray("goods");
            for (int i = 0; i < g.length(); i++) {
                JSONObject it = g.getJSONObject(i);
                if (!ids.contains(it.optString("goods_id"))) continue;
                sold += it.optInt("number");
                back += Api.num(st.findGoods(it.optString("goods_id")).optString("cash_back")) * it.optInt("number");
            }
        }
        JSONObject user = UserApi.userJson(st, uid);
        return Api.obj("main_wares_statistics", Api.obj("main_wares_back_cash_total", Api.money(back), "main_wares_sell_number_total", String.valueOf(sold),
                        "main_wares_number", String.valueOf(selling), "main_card_number", user.optString("main_card_number")),
                "task", user.getJSONObject("task"), "main_wares", wares,
                "article_msr", new JSONArray(st.seed.getJSONArray("articles").toString()), "video", new JSONArray(st.seed.getJSONArray("videos").toString()));
    }
}
