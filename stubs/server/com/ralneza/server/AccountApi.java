// Part of the shop backend stand-in (stubs/server): bookkeeping (finance), invites and team, rebates, coupons, points
// and goods comments.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers account handlers on the ShopServer, which read and change per-user lists of the shared
 * ShopState. onPaid gives a normal order's user a point per whole yuan of order_amount plus
 * balance, and an unsettled rebate of cash_back times number over its goods; onReceived marks each
 * unsettled rebate of that order settled and passes its amount to changeBalance. A finance record
 * has two ids, finance_id for its income row and cost_id for its cost row; the detail handler
 * reports income or cost by which id was sent. Income is sale prices plus other amount minus
 * discount; cost is the order's order_amount plus balance.
 */
final class AccountApi {
    private AccountApi() {}

    static void register(ShopServer s) {
        ShopState st = s.state;
        finance(s, st);
        s.on("/V3User/InviteFriendsMain", true, r -> {
            int usable = MoreApi.usableCodes(st, r.uid());
            return Api.obj("banner", st.base + "/img/invite_banner.png", "input_bg", st.base + "/img/invite_input.png",
                    "article_msr_url", st.base + "/page/rebate_rule", "invite_code_useabled_num", usable,
                    "invite_code_used_num", ShopState.list(st.inviteCodes, r.uid()).size() - usable,
                    "invite_code_config", Api.obj("rebate_config", "好友下单后您可获得商品返利", "code_config", "每个邀请码可邀请一位好友开通云仓",
                            "invitation_description", new JSONArray().put("输入好友手机号发送邀请码").put("好友使用邀请码开通云仓")),
                    "rule", Api.obj("title", "邀请规则", "content", new JSONArray().put("邀请码通过购买增值服务获得").put("每个邀请码仅可使用一次")));
        });
        s.on("/V2User/InviteFriends", true, r -> {
            String mobile = r.need("mobile", "请输入好友手机号");
            if (!mobile.matches("1\\d{10}")) throw new Api.Fail(1000, "手机号格式错误");
            if (mobile.equals(r.user.optString("mobile"))) throw new Api.Fail(1000, "不能邀请自己");
            for (JSONObject c : ShopState.list(st.inviteCodes, r.uid())) {
                if (mobile.equals(c.optString("invite_mobile"))) throw new Api.Fail(1000, "已邀请过该好友");
            }
            for (JSONObject c : ShopState.list(st.inviteCodes, r.uid())) {
                if (c.optInt("invite_code_status") != 1 || !c.optString("invite_mobile").isEmpty()) continue;
                c.put("invite_mobile", mobile).put("invite_code_time", Api.now()).put("invite_code_status", 2)
                        .put("invite_expire_time", Api.now() + MoreApi.INVITE_VALID_SECONDS);
                System.out.println("[sms] to " + mobile + " (invite): " + c.optString("invite_code"));
                return new JSONObject();
            }
            throw new Api.Fail(1000, "没有可用的邀请码，请先购买");
        });
        s.on("/V2User/InviteCodeList", true, r -> {
            // E25's tabs ask for 1 used (time: when used), 0 sent and waiting (time: when it expires), 2 sent and
            // expired (time: when it expired); codes not yet sent are only counted on the invite page.
            int want = r.num("invite_code_status", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : ShopState.list(st.inviteCodes, r.uid())) {
                int k = c.optInt("invite_code_status");
                int tab = k == 0 ? 1 : k == 2 ? (MoreApi.codeExpired(c) ? 2 : 0) : -1;
                if (tab == want) out.add(Api.obj("invite_code", c.optString("invite_code"), "invite_mobile", c.optString("invite_mobile"),
                        "invite_code_time", k == 0 ? c.optLong("invite_code_time") : c.optLong("invite_expire_time")));
            }
            return Api.paged(new JSONObject(), "list", out, r);
        });
        s.on("/V2User/SubUserList", true, r -> {
            List<String> level = new ArrayList<>();
            level.add(r.uid());
            JSONObject data = new JSONObject();
            String[] names = {"first", "second", "third"};
            for (String n : names) {
                JSONArray users = new JSONArray();
                List<String> next = new ArrayList<>();
                for (JSONObject u : st.users.values())
                    if (level.contains(u.optString("inviter_uid"))) {
                        users.put(Api.obj("headimg", u.optString("headimg"), "uname", u.optString("uname")));
                        next.add(u.optString("uid"));
                    }
                data.put("sub_users_" + n + "_level", users).put("sub_users_" + n + "_num", users.length());
                level = next;
            }
            return data;
        });
        rebates(s, st);
        coupons(s, st);
        comments(s, st);
    }

    /** What a paid shop order adds to the account: points (1 per yuan) and an unsettled rebate from the goods' cash back. */
    static void onPaid(ShopState st, String uid, JSONObject o) throws Exception {
        if (!"normal".equals(o.optString("order_kind"))) return;
        double paid = o.optDouble("order_amount") + o.optDouble("balance"), back = 0;
        JSONArray g = o.getJSONArray("goods");
        for (int i = 0; i < g.length(); i++) back += Api.num(st.findGoods(g.getJSONObject(i).optString("goods_id")).optString("cash_back")) * g.getJSONObject(i).optInt("number");
        int points = (int) Math.floor(paid);
        if (points > 0) {
            JSONObject u = st.users.get(uid);
            u.put("pay_points", String.valueOf(Integer.parseInt(u.optString("pay_points", "0").isEmpty() ? "0" : u.optString("pay_points")) + points));
        }
        if (back > 0) ShopState.list(st.rebates, uid).add(0, Api.obj("rebate_id", st.nextId(), "rebate_amount", back, "rebate_from_order_sn", o.optString("order_sn"),
                "rebate_settlement_status", 0, "rebate_add_time", Api.now(), "rebate_dept", "0", "order_amount", paid));
    }

    /** A received order settles its rebate into the balance. */
    static void onReceived(ShopState st, String uid, JSONObject o) {
        for (JSONObject rb : ShopState.list(st.rebates, uid)) {
            if (!rb.optString("rebate_from_order_sn").equals(o.optString("order_sn")) || rb.optInt("rebate_settlement_status") == 1) continue;
            try { rb.put("rebate_settlement_status", 1).put("rebate_settlement_time", Api.now()); } catch (Exception e) { throw new IllegalStateException(e); }
            st.changeBalance(uid, rb.optDouble("rebate_amount"), "1", "rebate", "订单返利入账", o.optString("order_sn"));
        }
    }

    private static JSONObject record(ShopState st, Req r) {
        for (JSONObject f : ShopState.list(st.finance, r.uid()))
            if (f.optString("finance_id").equals(r.str("finance_id")) || f.optString("cost_id").equals(r.str("finance_id"))) return f;
        throw new Api.Fail(1000, "记账记录不存在");
    }

    /** Names of the comma-joined account ids, joined with "+"; "" when any id is unknown. */
    private static String account(ShopState st, String ids) {
        JSONArray a = st.seed.optJSONArray("collection_accounts");
        StringBuilder names = new StringBuilder();
        for (String id : Api.ids(ids)) {
            String name = "";
            for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("type_id").equals(id)) name = a.optJSONObject(i).optString("type_name");
            if (name.isEmpty()) return "";
            names.append(names.length() == 0 ? "" : "+").append(name);
        }
        return names.toString();
    }

    /** The order's payment method, shown on its cost. */
    private static String payName(ShopState st, JSONObject o) {
        return o == null || o.optInt("pay_id") == 0 ? "" : OrderApi.payment(st, o.optInt("pay_id")).optString("pay_name");
    }

    private static String time(long t) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(t * 1000));
    }

    private static double income(JSONObject f) {
        return sales(f) + Api.num(f.optString("finance_other_amount")) - Api.num(f.optString("finance_discount"));
    }

    /** The sale prices entered in P2, added up. */
    private static double sales(JSONObject f) {
        double sum = 0;
        JSONArray w = f.optJSONArray("wares");
        for (int i = 0; w != null && i < w.length(); i++) sum += Api.num(w.optJSONObject(i).optString("sale_amount"));
        return sum;
    }

    private static double cost(ShopState st, String uid, JSONObject f) {
        JSONObject o = st.order(uid, f.optString("order_sn"));
        return o == null ? 0 : o.optDouble("order_amount") + o.optDouble("balance");
    }

    private static JSONArray financeGoods(JSONObject o, JSONObject f, boolean edit) throws Exception {
        JSONArray out = new JSONArray(), g = o.getJSONArray("goods");
        for (int i = 0; i < g.length(); i++) {
            JSONObject it = g.getJSONObject(i);
            String sale = "";
            JSONArray w = f == null ? null : f.optJSONArray("wares");
            for (int k = 0; w != null && k < w.length(); k++)
                if (w.getJSONObject(k).optString("goods_id").equals(it.optString("goods_id")) && w.getJSONObject(k).optString("specs_config_id").equals(String.valueOf(it.optInt("specs_config_id"))))
                    sale = w.getJSONObject(k).optString("sale_amount");
            JSONObject v = Api.obj("goods_id", it.optString("goods_id"), "goods_name", it.optString("goods_name"), "number", it.optInt("number"),
                    "image_thumb", it.optString("image"), "refund_status", 0, "specs_config_id", String.valueOf(it.optInt("specs_config_id")), "specs", it.optJSONArray("specs"));
            if (edit) v.put("finance_sales_amount", sale);
            else v.put("price", it.optString("price")).put("units_number", it.optString("units_number"));
            out.put(v);
        }
        return out;
    }

    private static void finance(ShopServer s, ShopState st) {
        s.on("/V2User/CollectionAccount", true, r -> new JSONArray(st.seed.getJSONArray("collection_accounts").toString()));
        s.on("/V2User/FinanceEditView", true, r -> {
            JSONObject o = st.order(r.uid(), r.need("order_sn", "订单号不能为空"));
            if (o == null) throw new Api.Fail(1000, "订单不存在");
            JSONObject f = null;
            for (JSONObject x : ShopState.list(st.finance, r.uid())) if (x.optString("order_sn").equals(o.optString("order_sn"))) f = x;
            return Api.obj("finance_discount", f == null ? "" : f.optString("finance_discount"), "finance_other_amount", f == null ? "" : f.optString("finance_other_amount"),
                    "payment", f == null ? "" : account(st, f.optString("finance_account")), "pay_id", f == null ? "" : f.optString("finance_account"),
                    "remark", f == null ? "" : f.optString("remark"), "finance_id", f == null ? "" : f.optString("finance_id"), "order_sn", o.optString("order_sn"),
                    "goods_list", financeGoods(o, f, true));
        });
        s.on("/V2Order/SaveUserFinanceData", true, r -> {
            JSONObject o = st.order(r.uid(), r.need("order_sn", "订单号不能为空"));
            if (o == null) throw new Api.Fail(1000, "订单不存在");
            JSONArray wares;
            try { wares = new JSONObject(r.need("finance_order_wares", "请填写商品售价")).getJSONArray("order_wares_data"); }
            catch (org.json.JSONException e) { throw new Api.Fail(1000, "商品售价格式错误"); }
            for (int i = 0; i < wares.length(); i++) {
                if (wares.getJSONObject(i).optString("sale_amount").trim().isEmpty()) throw new Api.Fail(1000, "请填写商品售价");
                if (Api.num(wares.getJSONObject(i).optString("sale_amount")) < 0) throw new Api.Fail(1000, "售价不能为负数");
            }
            if (account(st, r.str("finance_account")).isEmpty()) throw new Api.Fail(1000, "请选择收款账户");
            JSONObject f = null;
            for (JSONObject x : ShopState.list(st.finance, r.uid())) if (x.optString("order_sn").equals(o.optString("order_sn"))) f = x;
            if (f == null) {
                f = Api.obj("finance_id", String.valueOf(st.nextId()), "cost_id", String.valueOf(st.nextId()), "order_sn", o.optString("order_sn"), "add_time", Api.now());
                ShopState.list(st.finance, r.uid()).add(0, f);
            }
            f.put("finance_account", r.str("finance_account")).put("finance_other_amount", r.str("finance_other_amount"))
                    .put("finance_discount", r.str("finance_discount")).put("remark", r.str("remark")).put("wares", wares);
            o.put("finance_id", f.optString("finance_id"));
            return Api.obj("finance_id", f.optString("finance_id"));
        });
        s.on("/V2User/DelFinanceData", true, r -> {
            JSONObject f = record(st, r);
            ShopState.list(st.finance, r.uid()).remove(f);
            JSONObject o = st.order(r.uid(), f.optString("order_sn"));
            if (o != null) o.put("finance_id", "");
            return new JSONObject();
        });
        s.on("/V2User/UserFinanceDetail", true, r -> {
            JSONObject f = record(st, r), o = st.order(r.uid(), f.optString("order_sn"));
            double in = income(f), cost = cost(st, r.uid(), f);
            boolean isCost = f.optString("cost_id").equals(r.str("finance_id"));
            JSONObject other = Api.obj("order_sn", f.optString("order_sn"), "add_time", time(f.optLong("add_time")),
                    "order_consignee", o == null ? AddressApi.none() : o.optJSONObject("address") == null ? AddressApi.none() : o.optJSONObject("address"),
                    "order_remark", o == null ? "" : o.optString("remark"), "goods_amount", Api.money(isCost ? (o == null ? 0 : o.optDouble("goods_amount")) : sales(f)),
                    "finance_sales_amount", Api.money(in), "finance_other_amount", f.optString("finance_other_amount"), "finance_discount", f.optString("finance_discount"),
                    "payment", isCost ? payName(st, o) : account(st, f.optString("finance_account")), "remark", f.optString("remark"), "freight", Api.money(o == null ? 0 : o.optDouble("freight")),
                    "balance", Api.money(o == null ? 0 : o.optDouble("balance")), "integral_money", "0.00", "bonus_money", "0.00",
                    "order_amount", Api.money(cost), "finance_income_id", f.optString("finance_id"));
            return Api.obj("finance_cash", Api.money(isCost ? cost : in), "assets_log_category", isCost ? "minus" : "plus", "finance_type", isCost ? 30 : 31,
                    "finance_title", (isCost ? "进货成本 " : "销售收入 ") + f.optString("order_sn"),
                    "goods", Api.obj("other", other, "goods_list", o == null ? new JSONArray() : financeGoods(o, f, false)),
                    "other", new JSONArray().put(Api.obj("key", "收入", "val", Api.money(in))).put(Api.obj("key", "成本", "val", Api.money(cost))));
        });
        s.on("/V2User/UserFinanceList", true, r -> {
            long begin = (long) r.dbl("begin_time", 0), end = (long) r.dbl("end_time", Long.MAX_VALUE);
            Map<Long, List<JSONObject>> days = new LinkedHashMap<>();
            double inAll = 0, outAll = 0;
            Calendar c = Calendar.getInstance();
            for (JSONObject f : ShopState.list(st.finance, r.uid())) {
                long t = f.optLong("add_time");
                if (t < begin || t >= end + 86400) continue;
                c.setTimeInMillis(t * 1000);
                c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
                days.computeIfAbsent(c.getTimeInMillis() / 1000, k -> new ArrayList<>()).add(f);
                inAll += income(f);
                outAll += cost(st, r.uid(), f);
            }
            List<JSONObject> groups = new ArrayList<>();
            for (Map.Entry<Long, List<JSONObject>> e : days.entrySet()) {
                JSONArray items = new JSONArray();
                double in = 0, out = 0;
                for (JSONObject f : e.getValue()) {
                    double a = income(f), b = cost(st, r.uid(), f);
                    in += a;
                    out += b;
                    items.put(Api.obj("finance_title", "销售收入 " + f.optString("order_sn"), "finance_id", f.optString("finance_id"), "finance_type", 31,
                            "assets_log_category", "plus", "finance_cash", Api.money(a)));
                    items.put(Api.obj("finance_title", "进货成本 " + f.optString("order_sn"), "finance_id", f.optString("cost_id"), "finance_type", 30,
                            "assets_log_category", "minus", "finance_cash", Api.money(b)));
                }
                groups.add(Api.obj("add_time", e.getKey(), "finance_income_total", Api.money(in), "finance_expend_total", Api.money(out),
                        "finance_surplus_total", Api.money(in - out), "finance_data", items));
            }
            return Api.paged(Api.obj("finance_income_total", Api.money(inAll), "finance_expend_total", Api.money(outAll),
                    "finance_surplus_total", Api.money(inAll - outAll)), "finance_list", groups, r);
        });
    }

    private static final String[] DEPTS = {"自购", "一级好友", "二级好友"};

    private static void rebates(ShopServer s, ShopState st) {
        s.on("/V2User/UserRebateFilter", true, r -> {
            // Each list starts with its "all" choice (empty code): E22 titles its tabs with the first entries.
            JSONArray dates = new JSONArray().put(Api.obj("name", "全部时间", "code", ""));
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 6; i++) {
                dates.put(Api.obj("name", c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", "code", String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1), "year", c.get(Calendar.YEAR), "month", c.get(Calendar.MONTH) + 1));
                c.add(Calendar.MONTH, -1);
            }
            return Api.obj("date", dates,
                    "rebate_dept", new JSONArray().put(Api.obj("name", "全部来源", "code", "")).put(Api.obj("name", "自购", "code", "0")).put(Api.obj("name", "一级好友", "code", "1")).put(Api.obj("name", "二级好友", "code", "2")),
                    "rebate_settlement_status", new JSONArray().put(Api.obj("name", "全部状态", "code", "")).put(Api.obj("name", "未入账", "code", "0")).put(Api.obj("name", "已入账", "code", "1")));
        });
        s.on("/V2User/UserRebateList", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            double rec = 0, unrec = 0;
            int nRec = 0, nUnrec = 0;
            Calendar c = Calendar.getInstance();
            for (JSONObject rb : ShopState.list(st.rebates, r.uid())) {
                c.setTimeInMillis(rb.optLong("rebate_add_time") * 1000);
                if (r.has("rebate_dept") && !r.str("rebate_dept").equals(rb.optString("rebate_dept"))) continue;
                if (r.has("rebate_settlement_status") && r.num("rebate_settlement_status", -1) != rb.optInt("rebate_settlement_status")) continue;
                // month as E22 sends it: Calendar.MONTH, 0 for January
                if (r.num("year", 0) > 0 && (c.get(Calendar.YEAR) != r.num("year", 0) || c.get(Calendar.MONTH) != r.num("month", 0))) continue;
                if (rb.optInt("rebate_settlement_status") == 1) { rec += rb.optDouble("rebate_amount"); nRec++; } else { unrec += rb.optDouble("rebate_amount"); nUnrec++; }
                out.add(Api.obj("rebate_id", rb.optInt("rebate_id"), "rebate_amount", rb.optDouble("rebate_amount"), "rebate_from_order_sn", rb.optString("rebate_from_order_sn"),
                        "rebate_settlement_status", rb.optInt("rebate_settlement_status"), "rebate_add_time", rb.optLong("rebate_add_time")));
            }
            JSONObject data = Api.paged(new JSONObject(), "rebate_detail_list", out, r);
            JSONObject detail = Api.obj("rebate_detail_list", data.get("rebate_detail_list"),
                    "rebate_recorded", Api.obj("rebate_money", Api.money(rec), "rebate_count", String.valueOf(nRec)),
                    "rebate_unrecorded", Api.obj("rebate_money", Api.money(unrec), "rebate_count", String.valueOf(nUnrec)),
                    "total_money", Api.money(rec + unrec), "rebate_qualify", "1", "paginated", data.get("paginated"));
            return Api.obj("rebate_detail", detail, "paginated", data.get("paginated"));
        });
        s.on("/V2User/UserRebateDetail", true, r -> {
            for (JSONObject rb : ShopState.list(st.rebates, r.uid())) {
                if (rb.optInt("rebate_id") != r.num("rebate_id", -1)) continue;
                JSONObject o = st.order(r.uid(), rb.optString("rebate_from_order_sn"));
                boolean done = rb.optInt("rebate_settlement_status") == 1;
                return Api.obj("rebate_money", rb.optDouble("rebate_amount"), "rebate_settlement_status", rb.optInt("rebate_settlement_status"),
                        "rebate_detail_title", done ? "返利已入账" : "确认收货后入账", "rebate_type", "购物返利", "rebate_dept", DEPTS[Math.min(rb.optInt("rebate_dept"), 2)],
                        "rebate_ratio", "按商品返利", "rebate_settlement_time", done ? MoreApi.date(rb.optLong("rebate_settlement_time")) : "",
                        "order_status", o == null ? "" : OrderApi.statusDesc(o),
                        "rebate_good_info", Api.obj("order_sn", rb.optString("rebate_from_order_sn"), "uname", r.user.optString("uname"),
                                "order_amount", Api.money(rb.optDouble("order_amount")), "pay_time", o == null ? "" : MoreApi.date(o.optLong("pay_time"))));
            }
            throw new Api.Fail(1000, "返利记录不存在");
        });
    }

    /** 0 usable, 1 used, 2 expired. */
    static int bonusStatus(JSONObject b) {
        if (b.optBoolean("used")) return 1;
        return b.optLong("end_time") < Api.now() ? 2 : 0;
    }

    static JSONObject bonusView(JSONObject b) {
        int s = bonusStatus(b);
        return Api.obj("bonus_id", b.optInt("bonus_id"), "bonus_name", b.optString("bonus_name"), "bonus_money", b.optDouble("bonus_money"),
                "use_conditions", b.optDouble("min_amount") > 0 ? "满" + Api.money(b.optDouble("min_amount")) + "元可用" : "无门槛",
                "begin_time", b.optLong("begin_time"), "end_time", b.optLong("end_time"), "bonus_color", b.optInt("bonus_color"),
                "bonus_status", s, "bonus_date_status", s == 2 ? 1 : 0);
    }

    /** A usable coupon of the user for an amount, or a Fail. */
    static JSONObject usableBonus(ShopState st, String uid, int id, double amount) {
        for (JSONObject b : ShopState.list(st.bonuses, uid)) {
            if (b.optInt("bonus_id") != id) continue;
            if (bonusStatus(b) != 0 || b.optLong("begin_time") > Api.now()) throw new Api.Fail(1000, "优惠券不可用", OrderApi.failData("优惠券不可用"));
            if (amount < b.optDouble("min_amount")) throw new Api.Fail(1000, "未达到优惠券使用门槛", OrderApi.failData("未达到优惠券使用门槛"));
            return b;
        }
        throw new Api.Fail(1000, "优惠券不存在", OrderApi.failData("优惠券不存在"));
    }

    private static void coupons(ShopServer s, ShopState st) {
        for (String path : new String[]{"/V2Order/CanUseTicketList", "/V2StoragePurchases/CanUseTicketList"}) {
            boolean storage = path.contains("Storage");
            s.on(path, true, r -> {
                double amount = 0;
                List<String> ids = Api.ids(r.str("recid"));
                for (JSONObject l : ShopState.list(storage ? st.purchaseLines : st.carts, r.uid())) {
                    if (!ids.contains(l.optString("recid")) || l.optInt("is_storage") == 1) continue;
                    JSONObject g = st.findGoods(l.optString("goods_id")), spec = st.spec(g, l.optInt("specs_config_id"));
                    amount += storage ? WarehouseApi.unitPrice(st, g, l.optInt("number")) * l.optInt("number") : Api.num(spec.optString("price")) * l.optInt("goods_number");
                }
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject b : ShopState.list(st.bonuses, r.uid()))
                    if (bonusStatus(b) == 0 && b.optLong("begin_time") <= Api.now() && amount >= b.optDouble("min_amount")) out.add(bonusView(b));
                return Api.paged(new JSONObject(), "bound", out, r);
            });
        }
    }

    private static void comments(ShopServer s, ShopState st) {
        s.on("/V2Comment/CommentCount", false, r -> {
            String id = GoodsApi.goods(st, r).optString("goods_id");
            int all = 0, good = 0, mid = 0, bad = 0, img = 0;
            for (JSONObject c : st.comments) {
                if (!c.optString("goods_id").equals(id)) continue;
                all++;
                int sc = c.optInt("score");
                if (sc >= 4) good++; else if (sc == 3) mid++; else bad++;
                if (c.optJSONArray("images") != null && c.optJSONArray("images").length() > 0) img++;
            }
            return Api.obj("rank_all", all, "rank_1", good, "rank_2", mid, "rank_3", bad, "rank_6", img);
        });
        s.on("/V2Comment/CommentList", false, r -> {
            String id = GoodsApi.goods(st, r).optString("goods_id");
            int rank = r.num("rank", r.num("type", r.num("comment_type", 0)));
            List<JSONObject> out = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                JSONObject c = st.comments.get(i);
                int sc = c.optInt("score");
                JSONArray imgs = c.optJSONArray("images") == null ? new JSONArray() : c.optJSONArray("images");
                if (!c.optString("goods_id").equals(id)) continue;
                if ((rank == 1 && sc < 4) || (rank == 2 && sc != 3) || (rank == 3 && sc > 2) || (rank == 6 && imgs.length() == 0)) continue;
                JSONArray gallery = new JSONArray();
                for (Object u : GoodsApi.toList(imgs)) gallery.put(Api.obj("image", u, "thumb", u));
                JSONObject g = st.findGoods(id), spec = st.spec(g, c.optInt("specs_config_id"));
                out.add(Api.obj("comment_id", c.optInt("comment_id"), "comment_score", sc, "uname", c.optString("uname"), "headimg", c.optString("headimg"),
                        "comment_content", c.optString("content"), "is_show_img", imgs.length() > 0 ? 1 : 0, "addtime", c.optLong("addtime"), "gallery", gallery,
                        "specs", spec == null ? new JSONArray() : GoodsApi.specStrings(spec)));
            }
            return Api.paged(new JSONObject(), "comment", out, r);
        });
    }
}
