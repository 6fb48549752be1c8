// Part of the shop backend stand-in (stubs/server): the user's warehouse (cloud stock): market and purchase orders,
// send-out (delivery) orders, consignment, the centre pages, balance log and cash-out.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WarehouseApi {
    private WarehouseApi() {}

    static void register(ShopServer s) {
        ShopState st = s.state;
        s.on("/V3UserStorage/UserStorageWaresList", true, r -> {
            int presell = r.num("is_presell", 2);
            String kw = r.str("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject it : CartApi.stockItems(st, r.uid()))
                if ((presell == 2 || it.optInt("is_presell") == presell) && it.optInt("goods_number") > 0 && it.optString("goods_name").contains(kw)) out.add(it);
            return Api.paged(new JSONObject(), "goods", out, r);
        });
        marketAndPurchase(s, st);
        delivery(s, st);
        consignment(s, st);
        centre(s, st);
    }

    static void needStorage(ShopState st, Req r) {
        if (!st.hasStorage(r.uid())) throw new Api.Fail(1000, "请先开通云仓服务");
    }

    private static JSONObject stockOf(ShopState st, String uid, String goodsId, int specId) {
        return st.stock.computeIfAbsent(uid, k -> new LinkedHashMap<>()).get(goodsId + "|" + specId);
    }

    static JSONObject market(ShopState st, String goodsId) {
        JSONArray m = st.seed.optJSONArray("market_goods");
        for (int i = 0; m != null && i < m.length(); i++) if (m.optJSONObject(i).optString("goods_id").equals(goodsId)) return m.optJSONObject(i);
        return null;
    }

    private static JSONObject marketGoods(ShopState st, Req r) {
        JSONObject g = GoodsApi.goods(st, r);
        if (market(st, g.optString("goods_id")) == null) throw new Api.Fail(1000, "该商品不在云仓市场");
        return g;
    }

    /** Unit price of a spec at a quantity: the tier price, as the app shows it for every spec. */
    static double unitPrice(ShopState st, JSONObject g, int qty) {
        JSONArray tiers = market(st, g.optString("goods_id")).optJSONArray("promotion_number");
        double tier = tiers.optJSONObject(0).optDouble("promotion_number_price");
        for (int i = 0; i < tiers.length(); i++) {
            JSONObject t = tiers.optJSONObject(i);
            if (qty >= t.optInt("promotion_number_min") && (t.optInt("promotion_number_max") == 0 || qty <= t.optInt("promotion_number_max"))) tier = t.optDouble("promotion_number_price");
        }
        return tier;
    }

    private static JSONObject marketItem(ShopState st, JSONObject g) throws Exception {
        return Api.obj("goods_id", g.optString("goods_id"), "goods_name", g.optString("goods_name"), "price", Api.money(unitPrice(st, g, 1)),
                "image", g.optString("image"), "goods_number", st.totalStock(g), "is_presell", g.optInt("is_presell"),
                "units_number", g.optString("units_number"), "unit_price", "￥" + Api.money(unitPrice(st, g, 1)));
    }

    private static JSONObject marketDetail(ShopState st, JSONObject g, String uid) throws Exception {
        JSONObject d = GoodsApi.detail(st, g, uid), m = market(st, g.optString("goods_id"));
        JSONObject specs = d.getJSONObject("specs");
        JSONArray list = specs.getJSONArray("specs_list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject sp = list.getJSONObject(i);
            sp.put("price", Api.money(unitPrice(st, g, 1)));
        }
        JSONObject ad = Api.obj("wechat_ad_content", "", "wechat_ad_images", new JSONArray());
        JSONArray ads = st.seed.getJSONArray("wechat_ads");
        for (int i = 0; i < ads.length(); i++)
            if (ads.getJSONObject(i).optString("goods_id").equals(g.optString("goods_id")))
                ad = Api.obj("wechat_ad_content", ads.getJSONObject(i).optString("wechat_ad_content"), "wechat_ad_images", ads.getJSONObject(i).getJSONArray("images"));
        return d.put("price", Api.money(unitPrice(st, g, 1))).put("market_price", m.optString("market_price"))
                .put("promotion_number", m.getJSONArray("promotion_number")).put("group_buy", Api.obj("gb_id", "", "gb_price", ""))
                .put("wechat_ad", ad).put("storage_base_price", m.optString("storage_base_price"));
    }

    private static List<JSONObject> lines(Map<String, List<JSONObject>> m, Req r) {
        List<String> ids = Api.ids(r.need("recid", "请选择商品"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : ShopState.list(m, r.uid())) if (ids.contains(l.optString("recid"))) out.add(l);
        if (out.size() != ids.size() || out.isEmpty()) throw new Api.Fail(1000, "清单中没有该商品");
        return out;
    }

    /** Modify, delete and select for a per-user line list (purchase or delivery); max gives the limit for a line. */
    private static void lineEdits(ShopServer s, Map<String, List<JSONObject>> m, String prefix, String modify, String delete, String select,
                                  java.util.function.BiFunction<Req, JSONObject, Integer> max) {
        s.on(prefix + modify, true, r -> {
            JSONObject l = lines(m, r).get(0);
            int n = r.num("number", -1);
            if (n <= 0) throw new Api.Fail(1000, "数量必须大于0");
            if (n > max.apply(r, l)) throw new Api.Fail(1000, "库存不足，最多" + max.apply(r, l) + "件");
            l.put("number", n);
            return Api.obj("cart", Api.obj("id", l.optString("recid"), "buy_number", n));
        });
        s.on(prefix + delete, true, r -> {
            ShopState.list(m, r.uid()).removeAll(lines(m, r));
            return new JSONObject();
        });
        s.on(prefix + select, true, r -> {
            int sel = r.num("select", -1);
            if (sel != 0 && sel != 1) throw new Api.Fail(1000, "参数错误");
            for (JSONObject l : lines(m, r)) l.put("select", sel);
            return new JSONObject();
        });
    }

    private static JSONObject orderOf(ShopState st, Req r, String kind) {
        JSONObject o = st.order(r.uid(), r.need("order_sn", "订单号不能为空"));
        if (o == null || !kind.equals(o.optString("order_kind"))) throw new Api.Fail(1000, "订单不存在");
        return o;
    }

    private static JSONObject unpaidOf(ShopState st, Req r, String kind) {
        JSONObject o = orderOf(st, r, kind);
        if (o.optInt("order_status") == 2) throw new Api.Fail(1000, "订单已取消");
        if (o.optInt("pay_status") == 1) throw new Api.Fail(1000, "订单已支付");
        return o;
    }

    private static List<JSONObject> one(JSONObject o) {
        List<JSONObject> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    private static double balanceToUse(ShopState st, Req r, double total) {
        double b = r.dbl("balance", 0);
        if (b < 0 || b > Api.num(st.users.get(r.uid()).optString("balance")) + 0.005) throw new Api.Fail(1000, "账户余额不足", OrderApi.failData("账户余额不足"));
        return Math.min(b, total);
    }

    private static JSONObject newOrder(ShopState st, String uid, String kind, String prefix, JSONArray goods, double goodsAmount, double freight, double balance) throws Exception {
        JSONObject o = Api.obj("order_sn", st.nextSn(prefix), "parent_sn", "", "order_kind", kind, "order_type", 0, "goods", goods,
                "goods_amount", goodsAmount, "freight", freight, "balance", balance, "order_amount", Math.round((goodsAmount + freight - balance) * 100) / 100.0,
                "pay_id", st.users.get(uid).optInt("last_pay_id", 1), "order_status", 0, "pay_status", 0, "shipping_status", 0, "add_time", Api.now(),
                "invoice_no", "", "finance_id", "", "remark", "");
        ShopState.list(st.orders, uid).add(0, o);
        OrderApi.takeStock(st, uid, o, -1);
        if (balance > 0) st.changeBalance(uid, -balance, "2", "order_pay", "订单余额抵扣", o.optString("order_sn"));
        return o;
    }

    private static JSONObject itemView(JSONObject it) {
        return Api.obj("goods_id", it.optString("goods_id"), "specs_config_id", it.optInt("specs_config_id"), "goods_name", it.optString("goods_name"),
                "image", it.optString("image"), "price", it.optString("price"), "number", it.optInt("number"), "is_presell", it.optInt("is_presell"),
                "units_number", it.optString("units_number"), "is_gift", 0, "refund_status", 0, "specs", it.optJSONArray("kv_specs"));
    }

    private static JSONArray itemViews(JSONObject o) {
        JSONArray out = new JSONArray(), g = o.optJSONArray("goods");
        for (int i = 0; i < g.length(); i++) out.put(itemView(g.optJSONObject(i)));
        return out;
    }

    private static String payName(ShopState st, JSONObject o) {
        return o.optInt("pay_id") == 0 ? "余额支付" : OrderApi.payment(st, o.optInt("pay_id")).optString("pay_name");
    }

    private static void marketAndPurchase(ShopServer s, ShopState st) {
        s.on("/V2StoragePurchases/PurchasesIndex", true, r -> {
            JSONArray goods = new JSONArray(), m = st.seed.getJSONArray("market_goods");
            for (int i = 0; i < m.length(); i++) goods.put(marketItem(st, st.findGoods(m.getJSONObject(i).optString("goods_id"))));
            JSONObject special = Api.obj("special_type_name", "云仓精选", "show_type_name", 1, "show_special_name", 1, "show_special_image", 0,
                    "show_special_wares", 1, "is_sku", 1, "is_time_limit", 0, "column", 2, "special_list", new JSONArray().put(
                            Api.obj("special_id", "storage", "special_name", "批发专区", "image", "", "banner", "", "goods_list", goods)));
            // The same goods also as single rows (column 1, shown first), which carry the page's purchase button.
            JSONObject rows = Api.obj("special_type_name", "热门采购", "show_type_name", 1, "show_special_name", 0, "show_special_image", 0,
                    "show_special_wares", 1, "is_sku", 1, "is_time_limit", 0, "column", 1, "special_list", new JSONArray().put(
                            Api.obj("special_id", "storage_hot", "special_name", "热门采购", "image", "", "banner", "", "goods_list", new JSONArray(goods.toString()))));
            return Api.obj("category", new JSONArray(st.seed.getJSONArray("categories").toString()), "special", new JSONArray().put(rows).put(special));
        });
        s.on("/V2Goods/StorageWaresList", true, r -> {
            String kw = r.str("keyword"), cat = r.str("category_id");
            List<JSONObject> found = new ArrayList<>();
            JSONArray m = st.seed.getJSONArray("market_goods");
            for (int i = 0; i < m.length(); i++) {
                JSONObject g = st.findGoods(m.getJSONObject(i).optString("goods_id"));
                if (!kw.isEmpty() && !g.optString("goods_name").contains(kw)) continue;
                if (!cat.isEmpty() && !cat.equals("0") && !g.optString("category_id").startsWith(cat)) continue;
                found.add(g);
            }
            if ("price".equals(r.str("sort_by"))) {
                found.sort(java.util.Comparator.comparingDouble(GoodsApi::minPrice));
                if (r.num("desc", 0) == 1) java.util.Collections.reverse(found);
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : found) out.add(marketItem(st, g));
            return Api.paged(Api.obj("list_name", kw.isEmpty() ? "云仓市场" : kw, "goods_filter", new JSONArray()), "list", out, r);
        });
        s.on("/V2Goods/StorageIndex", true, r -> {
            JSONObject g = marketGoods(st, r);
            // The detail page shows the good's latest few comments; B5 lists them all.
            JSONArray comments = new JSONArray();
            for (int i = st.comments.size() - 1; i >= 0 && comments.length() < 3; i--) {
                JSONObject c = st.comments.get(i);
                if (c.optString("goods_id").equals(g.optString("goods_id")))
                    comments.put(Api.obj("comment_id", c.optInt("comment_id"), "comment_score", c.optInt("score"), "uname", c.optString("uname"),
                            "comment_content", c.optString("content"), "is_show_img", 0, "addtime", c.optLong("addtime")));
            }
            return Api.obj("goods", marketDetail(st, g, r.uid()), "comment", comments);
        });
        s.on("/V2Goods/StorageWaresSpecsConfigInfo", true, r -> marketDetail(st, marketGoods(st, r), r.uid()));
        s.on("/V2StoragePurchases/AddWaresToPurchasesOrder", true, r -> {
            needStorage(st, r);
            JSONObject g = marketGoods(st, r), spec = GoodsApi.spec(st, g, r);
            int n = r.num("number", 0);
            if (n <= 0) throw new Api.Fail(1000, "数量必须大于0");
            JSONObject line = null;
            for (JSONObject l : ShopState.list(st.purchaseLines, r.uid()))
                if (l.optString("goods_id").equals(g.optString("goods_id")) && l.optInt("specs_config_id") == spec.optInt("specs_config_id")) line = l;
            int total = n + (line == null ? 0 : line.optInt("number"));
            if (total > spec.optInt("stock")) throw new Api.Fail(1000, "库存不足，最多可采购" + spec.optInt("stock") + "件");
            if (line == null) ShopState.list(st.purchaseLines, r.uid()).add(Api.obj("recid", String.valueOf(st.nextId()), "goods_id", g.optString("goods_id"),
                    "specs_config_id", spec.optInt("specs_config_id"), "number", total, "select", 1));
            else line.put("number", total);
            return new JSONObject();
        });
        s.on("/V2StoragePurchases/PurchasesOrderWaresList", true, r -> {
            Map<String, List<JSONObject>> byGoods = new LinkedHashMap<>();
            for (JSONObject l : ShopState.list(st.purchaseLines, r.uid())) byGoods.computeIfAbsent(l.optString("goods_id"), k -> new ArrayList<>()).add(l);
            JSONArray data = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : byGoods.entrySet()) {
                JSONObject g = st.findGoods(e.getKey());
                int qty = 0;
                for (JSONObject l : e.getValue()) qty += l.optInt("number");
                JSONArray specs = new JSONArray();
                for (JSONObject l : e.getValue()) {
                    JSONObject spec = st.spec(g, l.optInt("specs_config_id"));
                    boolean ok = spec.optInt("stock") >= l.optInt("number");
                    specs.put(Api.obj("recid", l.optString("recid"), "specs_item", GoodsApi.specKeyVals(g, spec), "price", Api.money(unitPrice(st, g, qty)),
                            "number", l.optInt("number"), "number_status", ok ? 1 : 0, "number_desc", ok ? "库存充足" : "库存不足", "select", l.optInt("select")));
                }
                data.put(Api.obj("goods_id", g.optString("goods_id"), "goods_name", g.optString("goods_name"), "image", g.optString("image"),
                        "goods_tag", new JSONArray(), "units_number", g.optString("units_number"), "is_mixture_sell", 1, "is_presell", g.optInt("is_presell"),
                        "specs", specs, "promotion_number", market(st, g.optString("goods_id")).getJSONArray("promotion_number")));
            }
            return data;
        });
        lineEdits(s, st.purchaseLines, "/V2StoragePurchases/", "ModifyPurchasesOrderWaresNumber", "PurchasesOrderDeleteWares", "PurchasesOrderSelectWares",
                (r, l) -> st.spec(st.findGoods(l.optString("goods_id")), l.optInt("specs_config_id")).optInt("stock"));
        s.on("/V2StoragePurchases/PurchasesOrderConfirm", true, r -> {
            List<JSONObject> items = purchaseItems(st, lines(st.purchaseLines, r));
            Map<Integer, JSONArray> bySup = new LinkedHashMap<>();
            Map<Integer, Double> totals = new LinkedHashMap<>();
            double total = 0;
            for (JSONObject it : items) {
                int sid = st.findGoods(it.optString("goods_id")).optInt("suppliers_id");
                bySup.computeIfAbsent(sid, k -> new JSONArray()).put(itemView(it).put("recid", it.optString("recid")));
                totals.merge(sid, Api.num(it.optString("price")) * it.optInt("number"), Double::sum);
                total += Api.num(it.optString("price")) * it.optInt("number");
            }
            JSONArray sups = new JSONArray();
            for (Map.Entry<Integer, JSONArray> e : bySup.entrySet()) {
                JSONObject sup = st.supplier(e.getKey());
                sups.put(Api.obj("suppliers_id", e.getKey(), "suppliers_name", sup.optString("suppliers_name"), "suppliers_flag", sup.optString("suppliers_flag"),
                        "goods_total_price", Api.money(totals.get(e.getKey())), "goods", e.getValue()));
            }
            // M12 reads one coupon under "bound": the user's best one usable for the total; order_amount is net of it
            JSONObject bound = Api.obj("bonus_id", 0, "bonus_money", "0.00");
            for (JSONObject b : ShopState.list(st.bonuses, r.uid()))
                if (AccountApi.bonusStatus(b) == 0 && b.optLong("begin_time") <= Api.now() && total >= b.optDouble("min_amount") && b.optDouble("bonus_money") > Api.num(bound.optString("bonus_money")))
                    bound = Api.obj("bonus_id", b.optInt("bonus_id"), "bonus_money", Api.money(b.optDouble("bonus_money")));
            return Api.obj("suppliers", sups, "payment", OrderApi.payments(st, r.uid()), "bound", bound,
                    "integral", Api.obj("integral_use_max", 0, "integral_money", "0.00"), "order_amount", Api.money(total - Api.num(bound.optString("bonus_money"))),
                    "balance", st.users.get(r.uid()).optString("balance"));
        });
        s.on("/V2StoragePurchases/nPurchasesOrderSubmit", true, r -> {
            needStorage(st, r);
            List<JSONObject> ls;
            try { ls = lines(st.purchaseLines, r); } catch (Api.Fail f) { throw new Api.Fail(1000, f.getMessage(), OrderApi.failData(f.getMessage())); }
            List<JSONObject> items = purchaseItems(st, ls);
            double total = 0;
            for (JSONObject it : items) {
                JSONObject spec = st.spec(st.findGoods(it.optString("goods_id")), it.optInt("specs_config_id"));
                if (spec.optInt("stock") < it.optInt("number")) throw new Api.Fail(1000, it.optString("goods_name") + " 库存不足", OrderApi.failData(it.optString("goods_name") + " 库存不足"));
                total += Api.num(it.optString("price")) * it.optInt("number");
            }
            JSONObject bonus = r.num("bonus_id", 0) > 0 ? AccountApi.usableBonus(st, r.uid(), r.num("bonus_id", 0), total) : null;
            double off = bonus == null ? 0 : Math.min(total, bonus.optDouble("bonus_money"));
            JSONObject o = newOrder(st, r.uid(), "purchase", "C", Api.arr(items), total - off, 0, balanceToUse(st, r, total - off));
            o.put("goods_amount", total).put("bonus_money", off).put("bonus_id", bonus == null ? 0 : bonus.optInt("bonus_id"));
            if (bonus != null) bonus.put("used", true);
            ShopState.list(st.purchaseLines, r.uid()).removeAll(ls);
            if (o.optDouble("order_amount") <= 0) OrderApi.markPaid(st, r.uid(), o, 0);
            return OrderApi.flowDone(st, r.uid(), o.optString("order_sn"), one(o));
        });
        s.on("/V2StoragePurchases/AppPayCallback", true, r -> OrderApi.payCallback(st, r, "purchase"));
        s.on("/V2StoragePurchases/PurchasesOrderList", true, r -> {
            String kw = r.str("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : ShopState.list(st.orders, r.uid())) {
                if (!"purchase".equals(o.optString("order_kind")) || !(o.optString("order_sn") + o.optJSONArray("goods")).contains(kw)) continue;
                out.add(Api.obj("order_sn", o.optString("order_sn"), "pay_id", o.optInt("pay_id"), "order_status", o.optInt("order_status"),
                        "pay_status", o.optInt("pay_status"), "order_status_desc", purchaseDesc(o), "pay_amount", o.optDouble("order_amount"),
                        "order_desc", OrderApi.title(one(o)), "pay_time", o.optLong("pay_time"), "add_time", o.optLong("add_time"), "goods", itemViews(o)));
            }
            return Api.paged(new JSONObject(), "list", out, r);
        });
        s.on("/V2StoragePurchases/PurchasesOrderInfo", true, r -> {
            JSONObject o = orderOf(st, r, "purchase");
            return Api.obj("pay_status", o.optInt("pay_status"), "order_status", o.optInt("order_status"), "order_status_desc", purchaseDesc(o),
                    "order_sn", o.optString("order_sn"), "add_time", o.optLong("add_time"), "pay_time", o.optLong("pay_time"), "goods", itemViews(o),
                    "goods_total_price", Api.money(o.optDouble("goods_amount")), "balance", Api.money(o.optDouble("balance")), "bonus_money", Api.money(o.optDouble("bonus_money")),
                    "integral_money", "0.00", "order_amount", Api.money(o.optDouble("goods_amount") - o.optDouble("bonus_money")), "pay_amount", Api.money(o.optDouble("order_amount")),
                    "pay_id", o.optInt("pay_id"), "pay_name", payName(st, o));
        });
        s.on("/V2StoragePurchases/nContinuePayPurchasesOrder", true, r -> OrderApi.flowDone(st, r.uid(), r.str("order_sn"), one(unpaidOf(st, r, "purchase"))));
        s.on("/V2StoragePurchases/CancelPurchasesOrderUnpay", true, r -> {
            OrderApi.cancel(st, r.uid(), unpaidOf(st, r, "purchase"));
            return new JSONObject();
        });
        s.on("/V2StoragePurchases/ModifyUnpayPurchasesOrderInfo", true, r -> {
            unpaidOf(st, r, "purchase").put("pay_id", OrderApi.payment(st, r.num("pay_id", -1)).optInt("pay_id"));
            return new JSONObject();
        });
    }

    private static String purchaseDesc(JSONObject o) {
        return o.optInt("order_status") == 2 ? "已取消" : o.optInt("pay_status") == 0 ? "待付款" : "已入库";
    }

    /** Priced purchase items; the tier follows the quantity of the same goods in the order. */
    private static List<JSONObject> purchaseItems(ShopState st, List<JSONObject> ls) throws Exception {
        Map<String, Integer> qty = new LinkedHashMap<>();
        for (JSONObject l : ls) qty.merge(l.optString("goods_id"), l.optInt("number"), Integer::sum);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : ls) {
            JSONObject g = st.findGoods(l.optString("goods_id")), spec = st.spec(g, l.optInt("specs_config_id"));
            out.add(Api.obj("recid", l.optString("recid"), "goods_id", g.optString("goods_id"), "specs_config_id", spec.optInt("specs_config_id"),
                    "goods_name", g.optString("goods_name"), "image", g.optString("image"), "price", Api.money(unitPrice(st, g, qty.get(g.optString("goods_id")))),
                    "number", l.optInt("number"), "units_number", g.optString("units_number"), "is_presell", g.optInt("is_presell"), "is_storage", 0,
                    "specs", GoodsApi.specStrings(spec), "kv_specs", GoodsApi.specKeyVals(g, spec)));
        }
        return out;
    }

    /** A paid purchase order puts its goods into the user's stock at their average price. */
    static void onPaid(ShopState st, String uid, JSONObject o) throws Exception {
        if (!"purchase".equals(o.optString("order_kind"))) return;
        JSONArray goods = o.getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject it = goods.getJSONObject(i);
            String key = it.optString("goods_id") + "|" + it.optInt("specs_config_id");
            JSONObject s = st.stock.computeIfAbsent(uid, k -> new LinkedHashMap<>()).get(key);
            int n = it.optInt("number");
            double price = Api.num(it.optString("price"));
            if (s == null) st.stock.get(uid).put(key, Api.obj("goods_id", it.optString("goods_id"), "specs_config_id", it.optInt("specs_config_id"),
                    "goods_number", n, "avg_price", price, "add_time", Api.now()));
            else {
                int old = s.optInt("goods_number");
                s.put("avg_price", (s.optDouble("avg_price") * old + price * n) / Math.max(1, old + n)).put("goods_number", old + n);
            }
        }
    }

    private static void delivery(ShopServer s, ShopState st) {
        s.on("/V2StorageDelivery/AddWaresToDeliveryOrder", true, r -> {
            needStorage(st, r);
            JSONObject g = GoodsApi.goods(st, r);
            JSONObject item = stockOf(st, r.uid(), g.optString("goods_id"), r.num("specs_config_id", -1));
            if (item == null) throw new Api.Fail(1000, "云仓中没有该商品");
            int n = r.num("number", 0);
            if (n <= 0) throw new Api.Fail(1000, "数量必须大于0");
            JSONObject line = null;
            for (JSONObject l : ShopState.list(st.deliveryLines, r.uid()))
                if (l.optString("goods_id").equals(g.optString("goods_id")) && l.optInt("specs_config_id") == item.optInt("specs_config_id")) line = l;
            int total = n + (line == null ? 0 : line.optInt("number"));
            if (total > item.optInt("goods_number")) throw new Api.Fail(1000, "云仓库存不足");
            if (line == null) ShopState.list(st.deliveryLines, r.uid()).add(Api.obj("recid", String.valueOf(st.nextId()), "goods_id", g.optString("goods_id"),
                    "specs_config_id", item.optInt("specs_config_id"), "number", total, "select", 1));
            else line.put("number", total);
            int all = 0;
            for (JSONObject l : ShopState.list(st.deliveryLines, r.uid())) all += l.optInt("number");
            return Api.obj("storage_cart_total_num", all);
        });
        s.on("/V2StorageDelivery/DeliveryOrderWaresList", true, r -> {
            JSONArray data = new JSONArray();
            for (JSONObject it : deliveryItems(st, r.uid(), ShopState.list(st.deliveryLines, r.uid()))) data.put(sendOutView(it).put("select", it.optInt("select")));
            return data;
        });
        lineEdits(s, st.deliveryLines, "/V2StorageDelivery/", "ModifyDeliveryOrderWaresNumber", "DeliveryOrderDeleteWares", "DeliveryOrderSelectWares",
                (r, l) -> {
                    JSONObject it = stockOf(st, r.uid(), l.optString("goods_id"), l.optInt("specs_config_id"));
                    return it == null ? 0 : it.optInt("goods_number");
                });
        s.on("/V2StorageDelivery/DeliveryOrderConfirm", true, r -> {
            List<JSONObject> items = deliveryItems(st, r.uid(), lines(st.deliveryLines, r));
            JSONObject addr = OrderApi.address(st, r), sup = st.supplier(0), ex = sup.getJSONArray("express").getJSONObject(0);
            JSONArray goods = new JSONArray();
            for (JSONObject it : items) goods.put(sendOutView(it));
            double freight = ex.optDouble("freight");
            return Api.obj("check_identity", Api.obj("need_identity_no", 0, "need_identity_images", 0),
                    "address", addr == null ? AddressApi.none() : AddressApi.view(st, r.uid(), addr),
                    "suppliers", new JSONArray().put(Api.obj("suppliers_id", 0, "suppliers_name", sup.optString("suppliers_name"), "suppliers_flag", sup.optString("suppliers_flag"),
                            "goods_total_price", "0.00", "order_amount", Api.money(freight),
                            "freight", Api.obj("id", ex.optInt("express_id"), "name", ex.optString("express_name"), "money", Api.money(freight), "decrease", "0.00"),
                            "goods", goods)),
                    "payment", OrderApi.payments(st, r.uid()), "order_amount", Api.money(freight), "balance", st.users.get(r.uid()).optString("balance"));
        });
        ShopServer.Handler submit = r -> {
            needStorage(st, r);
            List<JSONObject> ls;
            try { ls = lines(st.deliveryLines, r); } catch (Api.Fail f) { throw new Api.Fail(1000, f.getMessage(), OrderApi.failData(f.getMessage())); }
            JSONObject addr = OrderApi.address(st, r);
            if (addr == null) throw new Api.Fail(1000, "请先添加收货地址", OrderApi.failData("请先添加收货地址"));
            List<JSONObject> items = deliveryItems(st, r.uid(), ls);
            for (JSONObject it : items) {
                JSONObject s0 = stockOf(st, r.uid(), it.optString("goods_id"), it.optInt("specs_config_id"));
                if (s0 == null || s0.optInt("goods_number") < it.optInt("number")) throw new Api.Fail(1000, "云仓库存不足", OrderApi.failData("云仓库存不足"));
            }
            JSONObject sup = st.supplier(0), ex = sup.getJSONArray("express").getJSONObject(0);
            String express = r.str("express");
            if (express.contains("^")) {
                ex = OrderApi.express(sup, Integer.parseInt(express.substring(express.indexOf('^') + 1).split("\\|")[0].trim()));
                if (ex == null) throw new Api.Fail(1000, "该配送方式不可用", OrderApi.failData("该配送方式不可用"));
            }
            double freight = ex.optDouble("freight");
            JSONObject o = newOrder(st, r.uid(), "delivery", "D", Api.arr(items), 0, freight, balanceToUse(st, r, freight));
            o.put("address", new JSONObject(addr.toString())).put("remark", r.str("remark")).put("express_id", ex.optInt("express_id")).put("express_name", ex.optString("express_name"));
            ShopState.list(st.deliveryLines, r.uid()).removeAll(ls);
            if (r.has("pay_id")) o.put("pay_id", OrderApi.payment(st, r.num("pay_id", -1)).optInt("pay_id"));
            if (o.optDouble("order_amount") <= 0) OrderApi.markPaid(st, r.uid(), o, 0);
            return OrderApi.flowDone(st, r.uid(), o.optString("order_sn"), one(o));
        };
        s.on("/V2StorageDelivery/nDeliveryOrderSubmit", true, submit);
        s.on("/V2StorageDelivery/DeliveryOrderSubmit", true, submit);
        s.on("/V2StorageDelivery/AppPayCallback", true, r -> OrderApi.payCallback(st, r, "delivery"));
        s.on("/V2StorageDelivery/DeliveryOrderList", true, r -> {
            String kw = r.str("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : ShopState.list(st.orders, r.uid()))
                if ("delivery".equals(o.optString("order_kind")) && (o.optString("order_sn") + o.optJSONArray("goods")).contains(kw)) out.add(deliveryRow(o));
            return Api.paged(new JSONObject(), "list", out, r);
        });
        s.on("/V2StorageDelivery/DeliveryOrderInfo", true, r -> {
            JSONObject o = orderOf(st, r, "delivery");
            return deliveryRow(o).put("remark", o.optString("remark")).put("order_remark", o.optString("remark")).put("address", o.optJSONObject("address"))
                    .put("goods_total_price", "0.00").put("freight_amount", Api.money(o.optDouble("freight"))).put("balance", Api.money(o.optDouble("balance")))
                    .put("pay_amount", Api.money(o.optDouble("order_amount"))).put("pay_name", payName(st, o)).put("invoice_no", o.optString("invoice_no"));
        });
        s.on("/V2StorageDelivery/nContinuePayDeliveryOrder", true, r -> OrderApi.flowDone(st, r.uid(), r.str("order_sn"), one(unpaidOf(st, r, "delivery"))));
        s.on("/V2StorageDelivery/CancelDeliveryOrderUnpay", true, r -> {
            OrderApi.cancel(st, r.uid(), unpaidOf(st, r, "delivery"));
            return new JSONObject();
        });
        s.on("/V2StorageDelivery/ModifyNotPayDeliveryOrder", true, r -> {
            JSONObject o = unpaidOf(st, r, "delivery");
            if (r.num("address_id", 0) > 0) o.put("address", new JSONObject(OrderApi.address(st, r).toString()));
            if (r.has("pay_id")) o.put("pay_id", OrderApi.payment(st, r.num("pay_id", -1)).optInt("pay_id"));
            if (r.params.containsKey("remark")) o.put("remark", r.str("remark"));
            return new JSONObject();
        });
    }

    /** Delivery lines as order items taken from the user's stock (is_storage 1, priced at the average cost). */
    private static List<JSONObject> deliveryItems(ShopState st, String uid, List<JSONObject> ls) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : ls) {
            JSONObject g = st.findGoods(l.optString("goods_id")), spec = st.spec(g, l.optInt("specs_config_id"));
            JSONObject s = stockOf(st, uid, l.optString("goods_id"), l.optInt("specs_config_id"));
            out.add(Api.obj("recid", l.optString("recid"), "goods_id", g.optString("goods_id"), "specs_config_id", spec.optInt("specs_config_id"),
                    "goods_name", g.optString("goods_name"), "image", g.optString("image"), "price", Api.money(s == null ? 0 : s.optDouble("avg_price")),
                    "number", l.optInt("number"), "units_number", g.optString("units_number"), "is_presell", g.optInt("is_presell"), "is_storage", 1,
                    "select", l.optInt("select"), "specs", GoodsApi.specStrings(spec), "kv_specs", GoodsApi.specKeyVals(g, spec)));
        }
        return out;
    }

    private static JSONObject sendOutView(JSONObject it) throws Exception {
        return itemView(it).put("recid", it.optString("recid")).put("goods_tag", new JSONArray());
    }

    private static JSONObject deliveryRow(JSONObject o) {
        return Api.obj("order_sn", o.optString("order_sn"), "finance_id", o.optString("finance_id"), "pay_id", o.optInt("pay_id"),
                "order_status", o.optInt("order_status"), "pay_status", o.optInt("pay_status"), "shipping_status", o.optInt("shipping_status"),
                "order_status_desc", OrderApi.statusDesc(o), "pay_amount", o.optDouble("order_amount"), "freight_amount", o.optDouble("freight"),
                "order_desc", OrderApi.title(one(o)), "add_time", o.optLong("add_time"), "goods", itemViews(o));
    }

    private static String specText(ShopState st, String goodsId, int specId) {
        JSONObject g = st.findGoods(goodsId);
        return GoodsApi.specText(st.spec(g, specId));
    }

    private static JSONObject location(ShopState st, JSONObject e) {
        int before = 0, behind = 0;
        for (List<JSONObject> l : st.consignQueue.values())
            for (JSONObject o : l) {
                if (!o.optString("goods_id").equals(e.optString("goods_id")) || o.optInt("specs_config_id") != e.optInt("specs_config_id") || o == e) continue;
                int left = o.optInt("number") - o.optInt("sold");
                if (o.optLong("seq") < e.optLong("seq")) before += left; else behind += left;
            }
        return Api.obj("consign_queue_wares_number", e.optInt("number") - e.optInt("sold"), "consign_queue_wares_before_number", before,
                "consign_queue_wares_behind_number", behind, "storage_consign_sell_count", e.optInt("number") - e.optInt("sold"), "storage_consign_sold_count", e.optInt("sold"));
    }

    /** Pieces of a goods' spec waiting in all users' consignment queues. */
    private static int queued(ShopState st, String goodsId, int specId) {
        int n = 0;
        for (List<JSONObject> l : st.consignQueue.values())
            for (JSONObject e : l) if (e.optString("goods_id").equals(goodsId) && e.optInt("specs_config_id") == specId) n += e.optInt("number") - e.optInt("sold");
        return n;
    }

    private static JSONObject consignEntry(ShopState st, Req r) {
        String sn = r.need("consign_queue_sn", "寄售编号不能为空");
        for (JSONObject e : ShopState.list(st.consignQueue, r.uid())) if (e.optString("consign_queue_sn").equals(sn)) return e;
        throw new Api.Fail(1000, "寄售记录不存在");
    }

    private static void consignment(ShopServer s, ShopState st) {
        s.on("/V2StorageConsignSell/ConsignSellAgreementContent", true, r ->
                Api.obj("storage_consign_sell_agreement_content", "寄售协议：寄售的商品按排队顺序售出，售出后货款计入账户余额；未售出的商品可随时取回。"));
        s.on("/V2StorageConsignSell/AgreeConsignSellAgreement", true, r -> {
            r.user.put("consign_agreed", true);
            return new JSONObject();
        });
        s.on("/V2StorageConsignSell/AddConsignSellToQueue", true, r -> {
            needStorage(st, r);
            if (!r.user.optBoolean("consign_agreed")) throw new Api.Fail(1000, "请先同意寄售协议");
            JSONObject g = GoodsApi.goods(st, r);
            JSONObject item = stockOf(st, r.uid(), g.optString("goods_id"), r.num("specs_config_id", -1));
            int n = r.num("goods_number", 0);
            if (item == null || n <= 0 || n > item.optInt("goods_number")) throw new Api.Fail(1000, "云仓库存不足");
            item.put("goods_number", item.optInt("goods_number") - n);
            int id = st.nextId();
            ShopState.list(st.consignQueue, r.uid()).add(Api.obj("consign_queue_sn", "Q" + id, "seq", id, "goods_id", g.optString("goods_id"),
                    "specs_config_id", item.optInt("specs_config_id"), "number", n, "sold", 0, "price", item.optDouble("avg_price"), "add_time", Api.now()));
            return new JSONObject();
        });
        s.on("/V2StorageConsignSell/UserOutConsignSellQueueWares", true, r -> {
            JSONObject e = consignEntry(st, r);
            int n = r.num("goods_number", 0), left = e.optInt("number") - e.optInt("sold");
            if (n <= 0 || n > left) throw new Api.Fail(1000, "取回数量超过寄售中的数量");
            e.put("number", e.optInt("number") - n);
            stockOf(st, r.uid(), e.optString("goods_id"), e.optInt("specs_config_id")).put("goods_number",
                    stockOf(st, r.uid(), e.optString("goods_id"), e.optInt("specs_config_id")).optInt("goods_number") + n);
            if (e.optInt("number") == e.optInt("sold") && e.optInt("sold") == 0) ShopState.list(st.consignQueue, r.uid()).remove(e);
            return new JSONObject();
        });
        s.on("/V2StorageConsignSell/ConsignSellWaresNumberCount", true, r ->
                Api.obj("storage_consign_sell_count_desc", "当前共有" + queued(st, GoodsApi.goods(st, r).optString("goods_id"), r.num("specs_config_id", -1)) + "件在寄售排队"));
        s.on("/V2StorageConsignSell/UserConsignQueueList", true, r -> {
            int type = r.num("consign_queue_status_type", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject e : ShopState.list(st.consignQueue, r.uid())) {
                boolean selling = e.optInt("number") > e.optInt("sold");
                if ((type == 1 && !selling) || (type == 2 && selling)) continue;
                JSONObject g = st.findGoods(e.optString("goods_id")), loc = location(st, e);
                out.add(Api.obj("consign_queue_sn", e.optString("consign_queue_sn"), "goods_name", g.optString("goods_name"), "goods_id", g.optString("goods_id"),
                        "image", g.optString("image"), "units_number", g.optString("units_number"), "specs", specText(st, e.optString("goods_id"), e.optInt("specs_config_id")),
                        "consign_queue_status", Api.obj("consign_queue_sell_status", selling ? 1 : 2, "consign_queue_sell_status_desc", selling ? "寄售中" : "已售完",
                                "storage_consign_sell_count_desc", "排队中" + loc.optInt("storage_consign_sell_count") + "件",
                                "consign_queue_other_status_desc_1", "前面还有" + loc.optInt("consign_queue_wares_before_number") + "件",
                                "consign_queue_other_status_desc_2", "已售出" + e.optInt("sold") + "件"),
                        "consign_queue_location", loc));
            }
            return Api.paged(new JSONObject(), "list", out, r);
        });
    }

    /** Income and cost of the user's consignment sales (consign_income records) of a goods (null: all) from one time to another. */
    private static double[] sales(ShopState st, String uid, String goodsId, long from, long to) {
        double[] s = new double[2];
        for (JSONObject l : ShopState.list(st.balanceLog, uid))
            for (JSONObject e : ShopState.list(st.consignQueue, uid))
                if ("consign_income".equals(l.optString("change_type")) && l.optLong("timestamp") >= from && l.optLong("timestamp") < to
                        && e.optString("consign_queue_sn").equals(l.optString("order_sn")) && (goodsId == null || goodsId.equals(e.optString("goods_id")))) {
                    s[0] += l.optDouble("balance");
                    s[1] += e.optDouble("price") * l.optInt("number");
                }
        return s;
    }

    /** The gain of sales over their cost, in percent. */
    private static double rate(double[] s) {
        return s[1] > 0 ? Math.round((s[0] - s[1]) / s[1] * 10000) / 100.0 : 0;
    }

    private static JSONArray rates(ShopState st, String uid, String goodsId, boolean months) {
        List<JSONObject> a = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        if (months) c.set(Calendar.DAY_OF_MONTH, 1);
        long to = Long.MAX_VALUE;
        for (int i = 0; i < 7; i++) {   // M5 and M6's charts plot seven points of each, oldest first: today's or this month's last
            double r = rate(sales(st, uid, goodsId, c.getTimeInMillis() / 1000, to));
            a.add(0, months ? Api.obj("month", (c.get(Calendar.MONTH) + 1) + "月", "month_rate", r)
                    : Api.obj("day", (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH), "seven_rate", r));
            to = c.getTimeInMillis() / 1000;
            c.add(months ? Calendar.MONTH : Calendar.DAY_OF_MONTH, -1);
        }
        return new JSONArray(a);
    }

    /** The goods the user holds or consigns, by their consignment income, highest first. */
    private static List<JSONObject> rank(ShopState st, String uid) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        List<JSONObject> held = new ArrayList<>(ShopState.list(st.consignQueue, uid));
        held.addAll(st.stock.getOrDefault(uid, new LinkedHashMap<>()).values());
        for (JSONObject it : held) {
            JSONObject g = st.findGoods(it.optString("goods_id"));
            rows.putIfAbsent(g.optString("goods_id"), Api.obj("goods_id", g.optString("goods_id"), "goods_name", g.optString("goods_name"), "units_number", g.optString("units_number"),
                    "image", g.optString("image"), "goods_total_income", Api.money(sales(st, uid, g.optString("goods_id"), 0, Long.MAX_VALUE)[0]),
                    "specs", specText(st, it.optString("goods_id"), it.optInt("specs_config_id"))));
        }
        List<JSONObject> out = new ArrayList<>(rows.values());
        out.sort((a, b) -> Double.compare(Api.num(b.optString("goods_total_income")), Api.num(a.optString("goods_total_income"))));
        return out;
    }

    private static void centre(ShopServer s, ShopState st) {
        s.on("/V2Storage/UserAllStorageWaresList", true, r -> {
            String kw = r.str("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject it : st.stock.getOrDefault(r.uid(), new LinkedHashMap<>()).values()) {
                JSONObject g = st.findGoods(it.optString("goods_id"));
                if (it.optInt("goods_number") <= 0 || !g.optString("goods_name").contains(kw)) continue;
                out.add(Api.obj("storage_user_wares_data_id", it.optString("goods_id") + "|" + it.optInt("specs_config_id"), "consign_queue_sn", "",
                        "avg_price", Api.money(it.optDouble("avg_price")), "goods_number", String.valueOf(it.optInt("goods_number")), "goods_name", g.optString("goods_name"),
                        "goods_id", g.optString("goods_id"), "image", g.optString("image"), "units_number", g.optString("units_number"),
                        "specs", specText(st, it.optString("goods_id"), it.optInt("specs_config_id")), "is_presell", g.optInt("is_presell"), "consign_queue_status", 0));
            }
            for (JSONObject e : ShopState.list(st.consignQueue, r.uid())) {
                JSONObject g = st.findGoods(e.optString("goods_id"));
                if (!g.optString("goods_name").contains(kw)) continue;
                out.add(Api.obj("storage_user_wares_data_id", "", "consign_queue_sn", e.optString("consign_queue_sn"), "avg_price", Api.money(e.optDouble("price")),
                        "goods_number", String.valueOf(e.optInt("number") - e.optInt("sold")), "goods_name", g.optString("goods_name"), "goods_id", g.optString("goods_id"),
                        "image", g.optString("image"), "units_number", g.optString("units_number"), "specs", specText(st, e.optString("goods_id"), e.optInt("specs_config_id")),
                        "is_presell", g.optInt("is_presell"), "consign_queue_status", 1));
            }
            return Api.paged(new JSONObject(), "goods", out, r);
        });
        s.on("/V2Storage/UserStorageWaresInfo", true, r -> {
            JSONObject base;
            int specId;
            String goodsId, sn = "";
            if (r.has("consign_queue_sn")) {
                JSONObject e = consignEntry(st, r);
                sn = e.optString("consign_queue_sn");
                goodsId = e.optString("goods_id");
                specId = e.optInt("specs_config_id");
                base = Api.obj("avg_price", Api.money(e.optDouble("price")), "consign_queue_price", Api.money(e.optDouble("price")),
                        "number", String.valueOf(e.optInt("number") - e.optInt("sold")), "consign_queue_status", 1, "add_time", e.optLong("add_time"),
                        "consign_queue_location", location(st, e), "storage_consign_sell_count", location(st, e).optInt("storage_consign_sell_count"),
                        "storage_consign_sold_count", e.optInt("sold"));
            } else {
                String[] k = r.need("storage_user_wares_data_id", "参数错误").split("\\|");
                JSONObject it = k.length == 2 ? stockOf(st, r.uid(), k[0], Integer.parseInt(k[1])) : null;
                if (it == null) throw new Api.Fail(1000, "云仓中没有该商品");
                goodsId = k[0];
                specId = it.optInt("specs_config_id");
                base = Api.obj("avg_price", Api.money(it.optDouble("avg_price")), "consign_queue_price", "", "number", String.valueOf(it.optInt("goods_number")),
                        "consign_queue_status", 0, "add_time", it.optLong("add_time"), "consign_queue_location", Api.obj("storage_consign_sell_count", queued(st, goodsId, specId)),
                        "storage_consign_sell_count", 0, "storage_consign_sold_count", 0);
            }
            JSONObject g = st.findGoods(goodsId);
            return base.put("specs_config_id", specId).put("consign_queue_sn", sn).put("goods_name", g.optString("goods_name")).put("goods_id", goodsId)
                    .put("image", g.optString("image")).put("units_number", g.optString("units_number")).put("specs", specText(st, goodsId, specId))
                    .put("is_presell", g.optInt("is_presell")).put("consign_user_income_month_rate", rates(st, r.uid(), goodsId, true))
                    .put("consign_user_income_day_rate", rates(st, r.uid(), goodsId, false));
        });
        s.on("/V2Storage/UserStorageMyBalance", true, r -> {
            JSONArray goods = new JSONArray();
            for (JSONObject g : rank(st, r.uid())) if (goods.length() < 3) goods.put(Api.obj("goods_id", g.optString("goods_id"), "image", g.optString("image")));
            double[] year = sales(st, r.uid(), null, Api.now() - 365 * 86400L, Long.MAX_VALUE);
            return Api.obj("balance", r.user.optString("balance"), "consign_user_income_year_rate", Api.money(rate(year)), "consign_user_income_year", Api.money(year[0]),
                    "goods", goods, "consign_user_income_month_rate", rates(st, r.uid(), null, true), "consign_user_income_day_rate", rates(st, r.uid(), null, false));
        });
        s.on("/V2Storage/StorageWaresRankList", true, r -> Api.paged(new JSONObject(), "goods", rank(st, r.uid()), r));
        s.on("/V2Storage/UserIncomeList", true, r -> {
            boolean months = r.num("type", 0) == 2;   // M22's PROFIT_TYPE_DAY 1, PROFIT_TYPE_MONTH 2
            JSONArray all = rates(st, r.uid(), null, months), rates = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) rates.put(all.get(i));   // M22 lists the latest first
            List<JSONObject> profits = new ArrayList<>();
            double sum = 0;
            for (int i = 0; i < rates.length(); i++) {
                double v = rates.getJSONObject(i).optDouble(months ? "month_rate" : "seven_rate");
                sum += v;
                profits.add(Api.obj("date", rates.getJSONObject(i).optString(months ? "month" : "day"), "value", v));
            }
            // M22 reads the average (it adds the "%") and the chosen list from consign_user_income_rate
            return Api.paged(Api.obj("consign_user_income_rate", Api.obj("user_income_avg_rate", Api.money(sum / rates.length()),
                    months ? "consign_user_income_month_rate" : "consign_user_income_day_rate", rates)), "profits_list", profits, r);
        });
        s.on("/V2User/UserBalanceFilter", true, r -> {
            // entry 0 of each list is M16's "all" choice; months go as "yyyy-MM" codes, and year/month
            // as TransactionFilterItem reads them
            JSONArray dates = new JSONArray().put(Api.obj("name", "全部月份", "code", "", "year", 0, "month", 0));
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            Calendar c = Calendar.getInstance();
            seen.add(String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
            for (JSONObject l : ShopState.list(st.balanceLog, r.uid())) {
                c.setTimeInMillis(l.optLong("timestamp") * 1000);
                seen.add(String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
            }
            for (String ym : seen) {
                String[] p = ym.split("-");
                dates.put(Api.obj("name", p[0] + "年" + Integer.parseInt(p[1]) + "月", "code", ym, "year", Integer.parseInt(p[0]), "month", Integer.parseInt(p[1])));
            }
            JSONArray types = new JSONArray();
            String[][] t = {{"全部类型", ""}, {"收入", "plus"}, {"支出", "minus"}, {"返利", "rebate"}, {"提现", "encashment"}};
            for (String[] x : t) types.put(Api.obj("name", x[0], "code", x[1], "year", 0, "month", 0));
            return Api.obj("date", dates, "change_type", types);
        });
        s.on("/V2User/UserBalanceList", true, r -> {
            String cat = r.str("assets_log_category");
            int year = r.num("year", 0), month = r.num("month", 0);
            List<JSONObject> out = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            for (JSONObject l : ShopState.list(st.balanceLog, r.uid())) {
                c.setTimeInMillis(l.optLong("timestamp") * 1000);
                if (!cat.isEmpty() && !cat.equals(category(l))) continue;
                // M16 sends the month zero-based (Calendar.MONTH)
                if (year > 0 && (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) != month)) continue;
                out.add(Api.obj("assets_log_id", l.optInt("assets_log_id"), "balance", l.optDouble("balance"), "assets_log_change_desc", l.optString("assets_log_change_desc"),
                        "assets_log_category", category(l), "change_type", l.optString("change_type"), "timestamp", l.optLong("timestamp")));
            }
            return Api.paged(new JSONObject(), "list", out, r);
        });
        s.on("/V2User/UserBalanceDetails", true, r -> {
            for (JSONObject l : ShopState.list(st.balanceLog, r.uid())) {
                if (l.optInt("assets_log_id") != r.num("assets_log_id", -1)) continue;
                JSONObject o = st.order(r.uid(), l.optString("order_sn"));
                return Api.obj("balance", l.optDouble("balance"), "assets_log_category", category(l),
                        "assets_log_change_title", l.optString("assets_log_change_desc"), "assets_log_action_param", Api.obj(
                                "other", new JSONArray().put(Api.obj("key", "时间", "val", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(l.optLong("timestamp") * 1000))))
                                        .put(Api.obj("key", "余额变动", "val", Api.money(l.optDouble("balance")))),
                                "order", Api.obj("order_sn", l.optString("order_sn"), "goods_name", o == null ? "" : OrderApi.title(one(o)))));
            }
            throw new Api.Fail(1000, "记录不存在");
        });
        s.on("/V2Storage/UserSafeAccountInfo", true, r -> Api.obj("safe_account_code", r.user.optString("safe_account_code"),
                "safe_account_name", r.user.optString("safe_account_name"), "balance", r.user.optString("balance")));
        s.on("/V2Storage/UserSafeAccountSet", true, r -> {
            String name = r.need("safe_account_name", "请输入收款人姓名"), code = r.need("safe_account_code", "请输入收款账号");
            if (r.user.optString("id_card_no").isEmpty()) throw new Api.Fail(1000, "请先完成实名认证");
            if (!name.equals(r.user.optString("real_name"))) throw new Api.Fail(1000, "收款人须与实名认证姓名一致");
            if (r.user.has("safe_account_code") && !r.user.optBoolean("safe_account_sms_ok")) throw new Api.Fail(1000, "修改收款账户需先验证手机");
            r.user.put("safe_account_name", name).put("safe_account_code", code).put("safe_account_sms_ok", false);
            return new JSONObject();
        });
        s.on("/V2Storage/DoWithdrawal", true, r -> {
            double amount = r.dbl("balance", -1);
            if (!r.user.has("safe_account_code")) throw new Api.Fail(1000, "请先设置收款账户");
            if (amount <= 0) throw new Api.Fail(1000, "请输入提现金额");
            if (amount > Api.num(r.user.optString("balance")) + 0.005) throw new Api.Fail(1000, "提现金额超过账户余额");
            st.changeBalance(r.uid(), -amount, "2", "withdraw", "提现到" + r.user.optString("safe_account_code"), "");
            ShopState.list(st.cashouts, r.uid()).add(Api.obj("type", 1, "amount", Api.money(amount), "create_date", Api.now()));
            return new JSONObject();
        });
        s.on("/V2Storage/SendModifySafeAccountSmsCode", true, r -> {
            st.sendSms(r.user.optString("mobile"), "safe_account");
            return new JSONObject();
        });
        s.on("/V2Storage/VerifyModifySafeAccountSmsCode", true, r -> {
            if (!st.checkSms(r.user.optString("mobile"), "safe_account", r.str("sms_code"))) throw new Api.Fail(1105, "验证码错误");
            r.user.put("safe_account_sms_ok", true);
            return new JSONObject();
        });
    }

    /** A balance-log row's category as M16 and M17 draw it: plus, minus, rebate or encashment (a cash-out). */
    private static String category(JSONObject l) {
        if ("withdraw".equals(l.optString("change_type"))) return "encashment";
        if ("rebate".equals(l.optString("change_type"))) return "rebate";
        return l.optDouble("balance") >= 0 ? "plus" : "minus";
    }
}
