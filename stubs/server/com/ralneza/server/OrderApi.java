// Part of the shop backend stand-in (stubs/server): checkout (confirm, submit, express, payment) and the user's shop orders.
package com.ralneza.server;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class OrderApi {
    private OrderApi() {}

    /** One supplier's share of a checkout: priced lines, chosen express and freight. */
    static final class Group {
        int sid; JSONObject sup; JSONObject express;
        final List<JSONObject> items = new ArrayList<>();
        double goods, freight, decrease;
        double total() { return goods + freight; }
    }

    static void register(ShopServer s) {
        ShopState st = s.state;
        s.on("/V3Order/ConfirmOrder", true, r -> {
            List<JSONObject> lines = CartApi.lines(st, r);
            return confirmData(st, r.uid(), groups(st, r.uid(), lines, expressParam(r), false), address(st, r));
        });
        s.on("/V3Order/ConfirmPresellOrder", true, r -> confirmData(st, r.uid(), groups(st, r.uid(), presellLine(st, r), new HashMap<>(), true), address(st, r)));
        s.on("/V3Order/SubmitOrder", true, r -> submit(st, r, false));
        s.on("/V3Order/SubmitPresellOrder", true, r -> submit(st, r, true));
        s.on("/V2Order/SuppliersExpressList", false, r -> {
            JSONObject sup = supplier(st, r.num("suppliers_id", -1));
            Map<String, JSONArray> byType = new LinkedHashMap<>();
            JSONArray ex = sup.getJSONArray("express");
            for (int i = 0; i < ex.length(); i++) {
                JSONObject e = ex.getJSONObject(i);
                byType.computeIfAbsent(e.optString("express_type_name"), k -> new JSONArray()).put(Api.obj("express_id", e.optInt("express_id"),
                        "express_name", e.optString("express_name"), "freight_amount", Api.money(e.optDouble("freight"))));
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byType.entrySet()) data.put(Api.obj("express_type_name", e.getKey(), "express_list", e.getValue()));
            return data;
        });
        s.on("/V3Order/ChangeExpress", true, r -> {
            JSONObject sup = supplier(st, r.num("suppliers_id", -1));
            JSONObject e = express(sup, r.num("express_id", -1));
            if (e == null) throw new Api.Fail(1000, "该配送方式不可用");
            st.expressChoice.computeIfAbsent(r.uid(), k -> new HashMap<>()).put(sup.optInt("suppliers_id"), e.optInt("express_id"));
            // The app sends no lines here: price the express over the supplier's selected cart lines.
            List<JSONObject> selected = new ArrayList<>();
            for (JSONObject l : ShopState.list(st.carts, r.uid()))
                if (l.optInt("select") == 1 && CartApi.supplierOf(st.findGoods(l.optString("goods_id")), l) == sup.optInt("suppliers_id")) selected.add(l);
            double money = e.optDouble("freight"), decrease = 0;
            if (!selected.isEmpty()) {
                Group g = groups(st, r.uid(), selected, new HashMap<>(), false).get(0);
                money = g.freight;
                decrease = g.decrease;
            }
            return Api.obj("express_id", e.optInt("express_id"), "express_name", e.optString("express_name"),
                    "money", Api.money(money), "decrease", Api.money(decrease), "balance", r.user.optString("balance"));
        });
        s.on("/V2Payment/PaymentList", false, r -> payments(st, r.user == null ? "" : r.uid()));
        s.on("/V3Order/AppPayCallback", true, r -> payCallback(st, r, null));
        s.on("/V2Order/SaveOrderRemark", true, r -> {
            JSONObject o = order(st, r);
            String remark = r.str("remark");
            if (remark.length() > 200) throw new Api.Fail(1000, "备注不能超过200字");
            o.put("remark", remark);
            return new JSONObject();
        });
        list(s, "/V3Order/OrderListAll", o -> true);
        list(s, "/V3Order/OrderListWaitPay", o -> o.optInt("order_status") != 2 && o.optInt("pay_status") == 0);
        list(s, "/V3Order/OrderListWaitShip", o -> o.optInt("order_status") != 2 && o.optInt("pay_status") == 1 && o.optInt("shipping_status") == 0);
        list(s, "/V3Order/OrderListWaitReceipt", o -> o.optInt("order_status") != 2 && o.optInt("shipping_status") == 1);
        s.on("/V3Order/OrderDetails", true, r -> detail(st, order(st, r)));
        s.on("/V3Order/CancelNotPayOrder", true, r -> {
            cancel(st, r.uid(), unpaid(st, r));
            return new JSONObject();
        });
        s.on("/V2Order/SureReceiveOrder", true, r -> {
            JSONObject o = st.order(r.uid(), r.need("order_sn", "订单号不能为空"));
            if (o == null || !(o.optString("order_kind").equals("normal") || o.optString("order_kind").equals("delivery"))) throw new Api.Fail(1000, "订单不存在");
            if (o.optInt("order_status") == 2 || o.optInt("pay_status") == 0) throw new Api.Fail(1000, "订单未支付");
            if (o.optInt("shipping_status") == 0) throw new Api.Fail(1000, "订单尚未发货");
            if (o.optInt("shipping_status") == 2) throw new Api.Fail(1000, "订单已确认收货");
            o.put("shipping_status", 2).put("receive_time", Api.now());
            AccountApi.onReceived(st, r.uid(), o);
            return new JSONObject();
        });
        s.on("/V2Order/nContinuePayOrder", true, r -> {
            JSONObject o = unpaid(st, r);
            List<JSONObject> one = new ArrayList<>();
            one.add(o);
            return flowDone(st, r.uid(), o.optString("order_sn"), one);
        });
        s.on("/V2Order/ModifyNotPayOrderInfo", true, r -> {
            JSONObject o = unpaid(st, r);
            if (r.has("address_id") && r.num("address_id", 0) != 0) {
                JSONObject a = AddressApi.byId(st, r.uid(), r.num("address_id", -1));
                if (a == null) throw new Api.Fail(1000, "收货地址不存在");
                o.put("address", new JSONObject(a.toString()));
            }
            if (r.has("pay_id")) o.put("pay_id", payment(st, r.num("pay_id", -1)).optInt("pay_id"));
            if (r.params.containsKey("remark")) o.put("remark", r.str("remark"));
            return new JSONObject();
        });
        s.on("/V2Order/ShareOrder", true, r -> {
            List<JSONObject> os = st.ordersBySn(r.uid(), r.need("order_sn", "订单号不能为空"));
            if (os.isEmpty()) throw new Api.Fail(1000, "订单不存在");
            JSONObject first = os.get(0).getJSONArray("goods").getJSONObject(0);
            return Api.obj("title", "我在商城买了" + first.optString("goods_name"), "content", title(os) + "，好物推荐给你",
                    "thumb", first.optString("image"), "url", st.base + "/page/share_" + first.optString("goods_id"));
        });
        s.page("/V2Order/OrderTrackingPage", p -> trackingPage(st, p));
    }

    static JSONArray failData(String msg) { return new JSONArray().put(msg); }

    private static JSONObject supplier(ShopState st, int id) {
        JSONArray all = st.seed.optJSONArray("suppliers");
        for (int i = 0; i < all.length(); i++) if (all.optJSONObject(i).optInt("suppliers_id") == id) return all.optJSONObject(i);
        throw new Api.Fail(1000, "供应商不存在");
    }

    static JSONObject express(JSONObject sup, int id) {
        JSONArray ex = sup.optJSONArray("express");
        for (int i = 0; i < ex.length(); i++) if (ex.optJSONObject(i).optInt("express_id") == id) return ex.optJSONObject(i);
        return null;
    }

    /** "sid^express_id|sid^express_id" to a map. */
    private static Map<Integer, Integer> expressParam(Req r) {
        Map<Integer, Integer> m = new HashMap<>();
        for (String pair : r.str("express").split("\\|")) {
            String[] f = pair.split("\\^");
            if (f.length == 2) {
                try { m.put(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim())); }
                catch (NumberFormatException e) { throw new Api.Fail(1000, "配送方式参数错误", failData("配送方式参数错误")); }
            }
        }
        return m;
    }

    private static List<JSONObject> presellLine(ShopState st, Req r) {
        JSONObject g = GoodsApi.goods(st, r), spec = GoodsApi.spec(st, g, r);
        if (g.optInt("is_presell") != 1) throw new Api.Fail(1000, "该商品不是预售商品", failData("该商品不是预售商品"));
        List<JSONObject> l = new ArrayList<>();
        l.add(Api.obj("recid", "0", "goods_id", g.optString("goods_id"), "specs_config_id", spec.optInt("specs_config_id"), "goods_number", 1, "is_storage", 0));
        return l;
    }

    /** The address_id given (when not 0 or -1), else the default or latest saved address, else null. */
    static JSONObject address(ShopState st, Req r) {
        int id = r.num("address_id", 0);
        if (id > 0) {
            JSONObject a = AddressApi.byId(st, r.uid(), id);
            if (a == null) throw new Api.Fail(1000, "收货地址不存在", failData("收货地址不存在"));
            return a;
        }
        return AddressApi.defaultOrLatest(st, r.uid());
    }

    static List<Group> groups(ShopState st, String uid, List<JSONObject> lines, Map<Integer, Integer> expressOverride, boolean presell) throws Exception {
        Map<Integer, Group> m = new LinkedHashMap<>();
        Map<Integer, Integer> chosen = st.expressChoice.getOrDefault(uid, new HashMap<>());
        for (JSONObject l : lines) {
            JSONObject g = st.findGoods(l.optString("goods_id")), spec = st.spec(g, l.optInt("specs_config_id"));
            int sid = CartApi.supplierOf(g, l);
            Group grp = m.get(sid);
            if (grp == null) {
                grp = new Group();
                grp.sid = sid;
                grp.sup = st.supplier(sid);
                m.put(sid, grp);
            }
            boolean storage = l.optInt("is_storage") == 1;
            double price = storage ? 0 : Api.num(spec.optString("price"));
            int n = l.optInt("goods_number");
            grp.goods += price * n;
            grp.items.add(Api.obj("recid", l.optString("recid"), "goods_id", g.optString("goods_id"), "specs_config_id", spec.optInt("specs_config_id"),
                    "goods_name", g.optString("goods_name"), "price", Api.money(price), "image", g.optString("image"), "goods_number", n, "number", n,
                    "units_number", g.optString("units_number"), "is_gift", 0, "is_presell", g.optInt("is_presell"), "is_storage", storage ? 1 : 0,
                    "refund_status", 0, "specs", GoodsApi.specStrings(spec)));
        }
        for (Group grp : m.values()) {
            Integer want = expressOverride.containsKey(grp.sid) ? expressOverride.get(grp.sid) : chosen.get(grp.sid);
            grp.express = want == null ? null : express(grp.sup, want);
            if (want != null && grp.express == null) throw new Api.Fail(1000, "该配送方式不可用", failData("该配送方式不可用"));
            if (grp.express == null) grp.express = grp.sup.getJSONArray("express").getJSONObject(0);
            if (presell) continue;
            double fee = grp.express.optDouble("freight"), freeOver = grp.express.optDouble("free_over");
            if (freeOver > 0 && grp.goods >= freeOver) grp.decrease = fee;
            else grp.freight = fee;
        }
        return new ArrayList<>(m.values());
    }

    private static JSONObject identity(List<Group> groups, JSONObject addr) {
        int no = 0, images = 0;
        for (Group g : groups) {
            int need = g.sup.optInt("need_identity");
            if (need >= 1 && (addr == null || addr.optString("id_card").isEmpty())) no = 1;
            if (need >= 2 && (addr == null || addr.optInt("is_upload_card_image") == 0)) images = 1;
        }
        return Api.obj("need_identity_no", no, "need_identity_images", images);
    }

    static JSONArray payments(ShopState st, String uid) throws Exception {
        int def = uid.isEmpty() ? 1 : st.users.get(uid).optInt("last_pay_id", 1);
        JSONArray out = new JSONArray(), all = st.seed.getJSONArray("payments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = new JSONObject(all.getJSONObject(i).toString());
            out.put(p.put("pay_default", p.optInt("pay_id") == def ? 1 : 0));
        }
        return out;
    }

    static JSONObject payment(ShopState st, int payId) {
        JSONArray all = st.seed.optJSONArray("payments");
        for (int i = 0; i < all.length(); i++) if (all.optJSONObject(i).optInt("pay_id") == payId) return all.optJSONObject(i);
        throw new Api.Fail(1000, "支付方式不存在");
    }

    private static Object confirmData(ShopState st, String uid, List<Group> groups, JSONObject addr) throws Exception {
        JSONArray sups = new JSONArray();
        double total = 0, freight = 0, reducing = 0;
        for (Group g : groups) {
            sups.put(Api.obj("suppliers_id", g.sid, "suppliers_name", g.sup.optString("suppliers_name"), "suppliers_flag", g.sup.optString("suppliers_flag"),
                    "goods_amount", Api.money(g.goods), "order_amount", Api.money(g.total()),
                    "freight", Api.obj("id", g.express.optInt("express_id"), "name", g.express.optString("express_name"),
                            "money", Api.money(g.freight), "decrease", Api.money(g.decrease)),
                    "goods", Api.arr(g.items)));
            total += g.total();
            freight += g.freight;
            reducing += g.decrease;
        }
        return Api.obj("check_identity", identity(groups, addr), "order_consignee", addr == null ? AddressApi.none() : AddressApi.view(st, uid, addr),
                "suppliers", sups, "payment", payments(st, uid), "bound", Api.obj("bonus_id", 0, "bonus_money", "0.00"),
                "integral", Api.obj("integral_use_max", 0, "integral_money", "0.00"),
                "freight", Api.obj("freight_amount", Api.money(freight), "freight_reducing", Api.money(reducing)),
                "order_amount", Api.money(total), "balance", st.users.get(uid).optString("balance"));
    }

    private static Object submit(ShopState st, Req r, boolean presell) throws Exception {
        String uid = r.uid();
        List<JSONObject> lines;
        if (presell) lines = presellLine(st, r);
        else {
            if (!r.has("recid")) throw new Api.Fail(1000, "请选择要结算的商品", failData("请选择要结算的商品"));
            try { lines = CartApi.lines(st, r); }
            catch (Api.Fail f) { throw new Api.Fail(1000, f.getMessage(), failData(f.getMessage())); }
        }
        JSONObject addr = address(st, r);
        if (addr == null) throw new Api.Fail(1000, "请先添加收货地址", failData("请先添加收货地址"));
        JSONArray errors = new JSONArray();
        for (JSONObject l : lines) {
            if (CartApi.available(st, uid, l) < l.optInt("goods_number")) errors.put(st.findGoods(l.optString("goods_id")).optString("goods_name") + " 库存不足");
        }
        if (errors.length() > 0) throw new Api.Fail(1000, errors.optString(0), errors);
        List<Group> groups = groups(st, uid, lines, presell ? new HashMap<>() : expressParam(r), presell);
        if (!presell && identity(groups, addr).optInt("need_identity_no") == 1)
            throw new Api.Fail(1000, "跨境商品需填写收货人身份证号", failData("跨境商品需填写收货人身份证号"));
        double total = 0, goodsTotal = 0;
        for (Group g : groups) {
            total += g.total();
            goodsTotal += g.goods;
        }
        JSONObject bonus = r.num("bonus_id", 0) > 0 ? AccountApi.usableBonus(st, uid, r.num("bonus_id", 0), goodsTotal) : null;
        double off = bonus == null ? 0 : Math.min(total, bonus.optDouble("bonus_money"));
        double balance = r.dbl("balance", 0), have = Api.num(st.users.get(uid).optString("balance"));
        if (balance < 0 || balance > have + 0.005) throw new Api.Fail(1000, "账户余额不足", failData("账户余额不足"));
        balance = Math.min(balance, total - off);
        String parent = groups.size() > 1 ? st.nextSn("P") : "";
        List<JSONObject> made = new ArrayList<>();
        double left = balance, offLeft = off;
        for (Group g : groups) {
            double gOff = Math.min(offLeft, g.total());
            offLeft -= gOff;
            double use = Math.min(left, g.total() - gOff);
            left -= use;
            String sn = st.nextSn("");
            JSONObject o = Api.obj("order_sn", sn, "parent_sn", parent, "order_kind", "normal", "order_type", presell ? 2 : 0,
                    "suppliers_id", g.sid, "suppliers_name", g.sup.optString("suppliers_name"), "goods", Api.arr(g.items),
                    "goods_amount", g.goods, "freight", g.freight, "freight_reducing", g.decrease,
                    "express_id", g.express.optInt("express_id"), "express_name", g.express.optString("express_name"),
                    "balance", use, "bonus_id", gOff > 0 ? bonus.optInt("bonus_id") : 0, "bonus_money", gOff,
                    "order_amount", Math.round((g.total() - gOff - use) * 100) / 100.0,
                    "pay_id", r.has("pay_id") ? payment(st, r.num("pay_id", -1)).optInt("pay_id") : st.users.get(uid).optInt("last_pay_id", 1),
                    "order_status", 0, "pay_status", 0, "shipping_status", 0, "add_time", Api.now(), "remark", r.str("remark"),
                    "address", new JSONObject(addr.toString()), "invoice_no", "", "finance_id", "", "check_identity", identity(groups, addr));
            ShopState.list(st.orders, uid).add(0, o);
            made.add(o);
            takeStock(st, uid, o, -1);
        }
        if (!presell) ShopState.list(st.carts, uid).removeAll(lines);
        if (bonus != null) bonus.put("used", true);
        if (balance > 0) st.changeBalance(uid, -balance, "2", "order_pay", "订单余额抵扣", made.get(0).optString("order_sn"));
        for (JSONObject o : made) if (o.optDouble("order_amount") <= 0) markPaid(st, uid, o, 0);
        return flowDone(st, uid, parent.isEmpty() ? made.get(0).optString("order_sn") : parent, made);
    }

    /** Moves stock for an order's lines: dir -1 takes (submit), +1 gives back (cancel). */
    static void takeStock(ShopState st, String uid, JSONObject o, int dir) throws Exception {
        JSONArray goods = o.getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject it = goods.getJSONObject(i);
            int n = it.optInt("number") * dir;
            if (it.optInt("is_storage") == 1) {
                JSONObject item = st.stock.get(uid).get(it.optString("goods_id") + "|" + it.optInt("specs_config_id"));
                item.put("goods_number", item.optInt("goods_number") + n);
            } else {
                JSONObject g = st.findGoods(it.optString("goods_id")), spec = st.spec(g, it.optInt("specs_config_id"));
                spec.put("stock", spec.optInt("stock") + n);
                g.put("sell", g.optInt("sell") - n);
            }
        }
    }

    static String title(List<JSONObject> orders) {
        int n = 0;
        String first = "";
        for (JSONObject o : orders) {
            JSONArray g = o.optJSONArray("goods");
            for (int i = 0; i < g.length(); i++, n++) if (first.isEmpty()) first = g.optJSONObject(i).optString("goods_name");
        }
        return n > 1 ? first + "等" + n + "件商品" : first;
    }

    static JSONObject flowDone(ShopState st, String uid, String sn, List<JSONObject> orders) throws Exception {
        double amount = 0;
        int count = 0;
        for (JSONObject o : orders) {
            amount += o.optDouble("order_amount");
            JSONArray g = o.getJSONArray("goods");
            for (int i = 0; i < g.length(); i++) count += g.getJSONObject(i).optInt("number");
        }
        JSONObject first = orders.get(0);
        JSONObject addr = first.optJSONObject("address");
        return Api.obj("order_sn", sn, "order_title", title(orders), "order_desc", "共" + count + "件商品，" + orders.size() + "个包裹",
                "order_amount", Math.round(amount * 100) / 100.0, "order_number", orders.size(), "pay_id", first.optInt("pay_id"),
                "addtime", first.optLong("add_time"), "address", addr == null ? AddressApi.none() : addr,
                "vas_storage_available", st.hasStorage(uid) ? "0" : "1", "vas_invitecode_available", "1");
    }

    /** Pays every unpaid order under order_sn if a billing stand-in answered that trade paid (kind filters the order kinds this callback may pay). */
    static Object payCallback(ShopState st, Req r, String kind) throws Exception {
        String sn = r.need("order_sn", "订单号不能为空");
        List<JSONObject> os = st.ordersBySn(r.uid(), sn);
        if (kind != null) os.removeIf(o -> !kind.equals(o.optString("order_kind")));
        if (os.isEmpty()) throw new Api.Fail(1000, "订单不存在");
        int payId = payment(st, r.num("pay_id", -1)).optInt("pay_id"), paid = 0;
        for (JSONObject o : os) {
            if (o.optInt("order_status") == 2 || o.optInt("pay_status") == 1 || !(PayTask.answeredPaid(sn) || WXAPIFactory.answeredPaid(sn))) continue;
            markPaid(st, r.uid(), o, payId);
            paid++;
        }
        if (paid == 0) {
            boolean cancelled = true;
            for (JSONObject o : os) cancelled &= o.optInt("order_status") == 2;
            if (cancelled) throw new Api.Fail(1000, "订单已取消");
        }
        r.user.put("last_pay_id", payId);
        return Api.obj("order_sn", sn, "sub_order_number", os.size(), "paid_now", paid);
    }

    /** The one place an order becomes paid, with what its kind grants. */
    static void markPaid(ShopState st, String uid, JSONObject o, int payId) throws Exception {
        o.put("pay_status", 1).put("order_status", 1).put("pay_time", Api.now());
        if (payId > 0) o.put("pay_id", payId);
        MoreApi.onPaid(st, uid, o);
        st.addMessage(uid, "assets", "order", o.optString("order_sn"), "支付成功", "订单 " + o.optString("order_sn") + " 已支付 ￥" + Api.money(o.optDouble("order_amount")));
    }

    static void cancel(ShopState st, String uid, JSONObject o) throws Exception {
        o.put("order_status", 2).put("cancel_time", Api.now());
        if (!"vas".equals(o.optString("order_kind"))) takeStock(st, uid, o, 1);
        if (o.optDouble("balance") > 0) st.changeBalance(uid, o.optDouble("balance"), "1", "order_cancel", "取消订单退回余额", o.optString("order_sn"));
        for (JSONObject b : ShopState.list(st.bonuses, uid)) if (o.optInt("bonus_id") > 0 && b.optInt("bonus_id") == o.optInt("bonus_id")) b.put("used", false);
    }

    private static JSONObject order(ShopState st, Req r) {
        JSONObject o = st.order(r.uid(), r.need("order_sn", "订单号不能为空"));
        if (o == null || !"normal".equals(o.optString("order_kind"))) throw new Api.Fail(1000, "订单不存在");
        return o;
    }

    private static JSONObject unpaid(ShopState st, Req r) {
        JSONObject o = order(st, r);
        if (o.optInt("order_status") == 2) throw new Api.Fail(1000, "订单已取消");
        if (o.optInt("pay_status") == 1) throw new Api.Fail(1000, "订单已支付");
        return o;
    }

    static String statusDesc(JSONObject o) {
        if (o.optInt("order_status") == 2) return "已取消";
        if (o.optInt("pay_status") == 0) return "待付款";
        switch (o.optInt("shipping_status")) {
            case 0: return "待发货";
            case 1: return "已发货";
            default: return "已完成";
        }
    }

    private static JSONArray goodsView(JSONObject o) throws Exception {
        JSONArray out = new JSONArray(), g = o.getJSONArray("goods");
        for (int i = 0; i < g.length(); i++) {
            JSONObject it = g.getJSONObject(i);
            out.put(Api.obj("goods_id", it.optString("goods_id"), "goods_name", it.optString("goods_name"), "price", it.optString("price"),
                    "image", it.optString("image"), "number", it.optInt("number"), "units_number", it.optString("units_number"),
                    "is_gift", 0, "refund_status", 0, "is_storage", it.optInt("is_storage"), "is_presell", it.optInt("is_presell"),
                    "specs_config_id", it.optInt("specs_config_id"), "specs", it.optJSONArray("specs")));
        }
        return out;
    }

    private static void list(ShopServer s, String path, Predicate<JSONObject> keep) {
        ShopState st = s.state;
        s.on(path, true, r -> {
            String kw = r.str("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : ShopState.list(st.orders, r.uid())) {
                if (!"normal".equals(o.optString("order_kind")) || !keep.test(o)) continue;
                if (!kw.isEmpty() && !(o.optString("order_sn") + o.getJSONArray("goods").toString()).contains(kw)) continue;
                out.add(Api.obj("order_type", o.optInt("order_type"), "order_sn", o.optString("order_sn"), "finance_id", o.optString("finance_id"),
                        "pay_id", o.optInt("pay_id"), "express_id", o.optInt("express_id"), "invoice_no", o.optString("invoice_no"),
                        "order_status", o.optInt("order_status"), "pay_status", o.optInt("pay_status"), "shipping_status", o.optInt("shipping_status"),
                        "order_status_desc", statusDesc(o), "order_amount", o.optDouble("order_amount"), "freight", o.optDouble("freight"),
                        "order_desc", payNote(o), "add_time", o.optLong("add_time"), "goods", goodsView(o)));
            }
            return Api.paged(new JSONObject(), "list", out, r);
        });
    }

    /** The list row's note (the app shows it in red under an unpaid order): the pay deadline its pay button counts down. */
    private static String payNote(JSONObject o) {
        return o.optInt("order_status") != 2 && o.optInt("pay_status") == 0 ? "请在40分钟内完成付款" : "";
    }

    private static Object detail(ShopState st, JSONObject o) throws Exception {
        JSONObject pay = payment(st, o.optInt("pay_id") == 0 ? 1 : o.optInt("pay_id"));
        return Api.obj("order_type", o.optInt("order_type"), "order_sn", o.optString("order_sn"), "add_time", o.optLong("add_time"),
                "remark", o.optString("remark"), "goods_amount", Api.money(o.optDouble("goods_amount")), "freight", Api.money(o.optDouble("freight")),
                "balance", Api.money(o.optDouble("balance")), "integral", 0, "integral_money", "0.00", "bonus_id", o.optInt("bonus_id"), "bonus_money", Api.money(o.optDouble("bonus_money")),
                "order_amount", Api.money(o.optDouble("order_amount")), "suppliers_id", o.optInt("suppliers_id"), "suppliers_name", o.optString("suppliers_name"),
                "check_identity", o.optJSONObject("check_identity"), "order_consignee", o.optJSONObject("address"),
                "payment", Api.obj("pay_id", pay.optInt("pay_id"), "pay_name", o.optInt("pay_id") == 0 ? "余额支付" : pay.optString("pay_name"),
                        "pay_default", 1, "pay_desc", pay.optString("pay_desc"), "pay_logo", pay.optString("pay_logo")),
                "order_status", o.optInt("order_status"), "pay_status", o.optInt("pay_status"), "shipping_status", o.optInt("shipping_status"),
                "order_status_desc", statusDesc(o), "finance_id", o.optString("finance_id"), "invoice_no", o.optString("invoice_no"),
                "express_name", o.optString("express_name"), "goods", goodsView(o));
    }

    private static String trackingPage(ShopState st, Map<String, String> p) {
        JSONObject o = st.order(p.getOrDefault("uid", ""), p.getOrDefault("order_sn", ""));
        if (o == null) return Api.htmlPage("物流跟踪", "<p>订单不存在</p>");
        StringBuilder b = new StringBuilder("<h3>订单 ").append(Api.esc(o.optString("order_sn"))).append("</h3><p>状态：").append(statusDesc(o)).append("</p><ul>");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        String[][] steps = {{"add_time", "订单已提交"}, {"pay_time", "订单已支付"}, {"ship_time", "商品已出库，" + o.optString("express_name") + " 运单号 " + o.optString("invoice_no")},
                {"receive_time", "已签收"}, {"cancel_time", "订单已取消"}};
        for (String[] s : steps)
            if (o.optLong(s[0]) > 0) b.append("<li>").append(f.format(new java.util.Date(o.optLong(s[0]) * 1000))).append(" ").append(Api.esc(s[1])).append("</li>");
        return Api.htmlPage("物流跟踪", b.append("</ul>").toString());
    }
}
