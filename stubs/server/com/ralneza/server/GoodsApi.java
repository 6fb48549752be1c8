// Part of the shop backend stand-in (stubs/server): home, goods list and search, goods detail, favourites and notices.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GoodsApi {
    private GoodsApi() {}

    static void register(ShopServer s) {
        ShopState st = s.state;
        s.on("/V3Shop/Main", false, r -> home(st, r.uid()));
        s.on("/V2Index/MainTopNav", false, r -> new JSONArray(st.seed.getJSONArray("top_nav").toString()));
        s.on("/V3Shop/ShopWaresList", false, r -> list(st, r));
        s.on("/V3Shop/ShopWaresInfo", false, r -> detail(st, goods(st, r), r.user == null ? "" : r.uid()));
        s.on("/V3ShoppingCart/AddWaresToShoppingCart", true, r -> {
            JSONObject g = goods(st, r);
            JSONObject spec = spec(st, g, r);
            int n = r.num("goods_number", 0);
            if (n <= 0) throw new Api.Fail(1000, "购买数量必须大于0");
            if (g.optInt("is_presell") == 1) throw new Api.Fail(1000, "预售商品请直接购买");
            List<JSONObject> cart = ShopState.list(st.carts, r.uid());
            JSONObject line = null;
            for (JSONObject l : cart)
                if (l.optInt("is_storage") == 0 && l.optString("goods_id").equals(g.optString("goods_id")) && l.optInt("specs_config_id") == spec.optInt("specs_config_id")) line = l;
            int total = n + (line == null ? 0 : line.optInt("goods_number"));
            if (total > spec.optInt("stock")) throw new Api.Fail(1000, spec.optInt("stock") == 0 ? "该规格已售罄" : "库存不足，最多可购买" + spec.optInt("stock") + "件");
            if (line == null) {
                line = Api.obj("recid", String.valueOf(st.nextId()), "goods_id", g.optString("goods_id"), "specs_config_id", spec.optInt("specs_config_id"),
                        "goods_number", total, "select", 1, "is_storage", 0, "add_time", Api.now());
                cart.add(line);
            } else line.put("goods_number", total).put("select", 1);
            return Api.obj("recid", line.optString("recid"), "cart_goods_number", CartApi.count(st, r.uid()));
        });
        s.on("/V2Goods/FollowWares", true, r -> {
            String id = goods(st, r).optString("goods_id");
            Set<String> f = st.favs(r.uid());
            boolean follow = !f.remove(id);
            if (follow) f.add(id);
            return Api.obj("is_follow", follow ? 1 : 0, "follow_wares_total", f.size());
        });
        s.on("/V2Goods/SetArrivalNotice", true, r -> {
            JSONObject g = goods(st, r), spec = spec(st, g, r);
            if (spec.optInt("stock") > 0) throw new Api.Fail(1000, "该规格有货，可直接购买");
            setNotice(st, r.uid(), "arrival", g, spec, 0);
            return new JSONObject();
        });
        s.on("/V2Goods/ReduceNotice", true, r -> {
            JSONObject g = goods(st, r);
            JSONArray list = new JSONArray();
            String selected = "";
            JSONArray specs = g.getJSONArray("specs_list");
            for (int i = 0; i < specs.length(); i++) {
                JSONObject sp = specs.getJSONObject(i);
                JSONObject n = notice(st, r.uid(), "reduce", sp.optInt("specs_config_id"));
                if (n != null && selected.isEmpty()) selected = String.valueOf(sp.optInt("specs_config_id"));
                list.put(Api.obj("specs_config_id", sp.optInt("specs_config_id"), "specs_config_value_text", specText(sp),
                        "price", Api.num(sp.optString("price")), "wish_price", n == null ? 0 : n.optDouble("wish_price"),
                        "is_message_set", n == null ? 0 : 1, "is_reduce_set", n == null ? 0 : 1));
            }
            if (selected.isEmpty() && specs.length() > 0) selected = String.valueOf(specs.getJSONObject(0).optInt("specs_config_id"));
            return Api.obj("goods_id", g.optString("goods_id"), "goods_name", g.optString("goods_name"), "selected_key", selected, "specs_list", list);
        });
        s.on("/V2Goods/SetReduceNotice", true, r -> {
            JSONObject g = goods(st, r), spec = spec(st, g, r);
            double wish = r.dbl("wish_price", -1), price = Api.num(spec.optString("price"));
            if (wish <= 0) throw new Api.Fail(1000, "请输入期望价格");
            if (wish >= price) throw new Api.Fail(1000, "期望价格需低于当前价格" + Api.money(price));
            setNotice(st, r.uid(), "reduce", g, spec, wish);
            return new JSONObject();
        });
        s.on("/V2Goods/FollowWaresList", true, r -> followList(st, r));
        s.on("/V2Goods/FollowWaresSpecsConfigInfo", true, r -> {
            JSONObject g = goods(st, r);
            return Api.obj("goods_id", g.optString("goods_id"), "specs_config_id", defaultSpec(g), "specs", specs(g));
        });
        s.page("/V2Goods/Detail", p -> detailPage(st, p));
        s.plainPage("/page", p -> infoPage(st, p.get("_rest").replace("/", "")));
    }

    static JSONObject goods(ShopState st, Req r) {
        JSONObject g = st.findGoods(r.need("goods_id", "商品编号不能为空"));
        if (g == null) throw new Api.Fail(1000, "商品不存在或已下架");
        return g;
    }

    static JSONObject spec(ShopState st, JSONObject g, Req r) {
        JSONObject sp = st.spec(g, r.num("specs_config_id", -1));
        if (sp == null) throw new Api.Fail(1000, "请选择商品规格");
        return sp;
    }

    static String specText(JSONObject spec) {
        JSONArray k = spec.optJSONArray("keys");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; k != null && i < k.length(); i++) sb.append(i > 0 ? "," : "").append(k.optString(i));
        return sb.toString();
    }

    static JSONArray specStrings(JSONObject spec) throws Exception { return new JSONArray(spec.optJSONArray("keys").toString()); }

    static JSONArray specKeyVals(JSONObject g, JSONObject spec) throws Exception {
        JSONArray out = new JSONArray(), items = g.getJSONArray("specs_item"), keys = spec.getJSONArray("keys");
        for (int i = 0; i < keys.length() && i < items.length(); i++)
            out.put(Api.obj("key", items.getJSONObject(i).optString("item_key_name"), "val", keys.optString(i)));
        return out;
    }

    static double minPrice(JSONObject g) {
        double min = Double.MAX_VALUE;
        JSONArray l = g.optJSONArray("specs_list");
        for (int i = 0; i < l.length(); i++) min = Math.min(min, Api.num(l.optJSONObject(i).optString("price")));
        return min == Double.MAX_VALUE ? 0 : min;
    }

    static int defaultSpec(JSONObject g) {
        JSONArray l = g.optJSONArray("specs_list");
        for (int i = 0; i < l.length(); i++) if (l.optJSONObject(i).optInt("stock") > 0) return l.optJSONObject(i).optInt("specs_config_id");
        return l.length() > 0 ? l.optJSONObject(0).optInt("specs_config_id") : 0;
    }

    static JSONObject cover(JSONObject g) {
        String img = g.optString("image");
        return Api.obj("image", img, "image_thumb", img, "thumb_small", img, "thumb", img);
    }

    private static String unitPrice(JSONObject g) {
        String units = g.optString("units_number");
        return "￥" + Api.money(minPrice(g)) + "/" + (units.contains("/") ? units.substring(units.indexOf('/') + 1) : "件");
    }

    /** The user's unexpired major-business item of a goods, or null. */
    static JSONObject mainWare(ShopState st, String uid, String goodsId) {
        for (JSONObject w : ShopState.list(st.mainWares, uid))
            if (w.optString("goods_id").equals(goodsId) && w.optLong("expire_time") > Api.now()) return w;
        return null;
    }

    static JSONObject simpleGoods(ShopState st, JSONObject g, String uid) {
        JSONObject sup = st.supplier(g.optInt("suppliers_id"));
        boolean main = mainWare(st, uid, g.optString("goods_id")) != null;
        return Api.obj("goods_id", g.optString("goods_id"), "goods_name", g.optString("goods_name"), "goods_name_abbr", g.optString("goods_name_abbr"),
                "image", g.optString("image"), "price", Api.money(minPrice(g)), "units_number", g.optString("units_number"),
                "unit_price", unitPrice(g), "number_status", st.totalStock(g) > 0 ? 1 : 0, "goods_main", main ? 1 : 0,
                "goods_main_desc", main ? "主营" : "", "cash_back", g.optString("cash_back"), "is_presell", g.optInt("is_presell"),
                "place_name", sup.optString("suppliers_name"), "place_flag", sup.optString("suppliers_flag"), "suppliers_type", sup.optInt("suppliers_type"),
                "goods_cover", cover(g));
    }

    private static Object home(ShopState st, String uid) throws Exception {
        JSONArray special = new JSONArray(), types = st.seed.getJSONArray("specials");
        long now = Api.now();
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = new JSONObject(types.getJSONObject(i).toString());
            // The app draws goods two to a row only for special type 6 laid out in one column; other
            // column counts than 1 and 4 would show just the group's title.
            if (t.optInt("column") == 2) t.put("column", 1).put("special_type_id", 6);
            JSONArray subs = t.getJSONArray("special_list"), out = new JSONArray();
            for (int j = 0; j < subs.length(); j++) {
                JSONObject sub = subs.getJSONObject(j);
                long begin = now + sub.optLong("begin_in"), end = now + sub.optLong("end_in");
                if (end <= now) continue;
                JSONArray goods = new JSONArray();
                for (Object id : toList(sub.getJSONArray("goods"))) {
                    JSONObject g = st.findGoods(String.valueOf(id));
                    if (g != null) goods.put(simpleGoods(st, g, uid));
                }
                out.put(Api.obj("special_id", sub.optString("special_id"), "special_name", sub.optString("special_name"),
                        "begin_time", begin, "end_time", end, "image", sub.optString("image"), "goods", goods));
            }
            t.put("special_list", out);
            if (out.length() > 0) special.put(t);
        }
        return Api.obj("focus_images", new JSONArray(st.seed.getJSONArray("focus_images").toString()), "special", special);
    }

    static List<Object> toList(JSONArray a) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.opt(i));
        return l;
    }

    private static JSONObject findSpecial(ShopState st, String id) throws Exception {
        JSONArray types = st.seed.getJSONArray("specials");
        for (int i = 0; i < types.length(); i++) {
            JSONArray subs = types.getJSONObject(i).getJSONArray("special_list");
            for (int j = 0; j < subs.length(); j++) if (subs.getJSONObject(j).optString("special_id").equals(id)) return subs.getJSONObject(j);
        }
        return null;
    }

    private static JSONObject findCategory(JSONArray cats, String id) {
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONObject c = cats.optJSONObject(i);
            if (c.optString("id").equals(id)) return c;
            JSONObject sub = findCategory(c.optJSONArray("children"), id);
            if (sub != null) return sub;
        }
        return null;
    }

    private static boolean inCategory(JSONObject cat, String goodsCat) {
        if (cat.optString("id").equals(goodsCat)) return true;
        JSONArray ch = cat.optJSONArray("children");
        for (int i = 0; ch != null && i < ch.length(); i++) if (inCategory(ch.optJSONObject(i), goodsCat)) return true;
        return false;
    }

    private static Object list(ShopState st, Req r) throws Exception {
        List<JSONObject> found = new ArrayList<>(st.goods.values());
        String listName = "全部商品";
        if (r.has("special_id")) {
            JSONObject sp = findSpecial(st, r.str("special_id"));
            if (sp == null) throw new Api.Fail(1000, "专题不存在");
            Set<String> ids = new HashSet<>();
            for (Object o : toList(sp.getJSONArray("goods"))) ids.add(String.valueOf(o));
            found.removeIf(g -> !ids.contains(g.optString("goods_id")));
            listName = sp.optString("special_name");
        }
        if (r.has("category_id") && !"0".equals(r.str("category_id"))) {
            JSONObject cat = findCategory(st.seed.getJSONArray("categories"), r.str("category_id"));
            if (cat == null) throw new Api.Fail(1000, "分类不存在");
            found.removeIf(g -> !inCategory(cat, g.optString("category_id")));
            listName = cat.optString("name");
        }
        if (r.has("brand_id")) found.removeIf(g -> !g.optString("brand_id").equals(r.str("brand_id")));
        if (r.has("keyword")) {
            String k = r.str("keyword").toLowerCase();
            found.removeIf(g -> !(g.optString("goods_name") + " " + g.optString("goods_name_abbr") + " " + g.optString("intro")).toLowerCase().contains(k));
            listName = r.str("keyword");
        }
        Map<String, List<String>> filter = new HashMap<>();
        for (String tok : r.str("goods_filter").split("\\|")) {
            int i = tok.indexOf('^');
            if (i > 0) filter.computeIfAbsent(tok.substring(0, i), k -> new ArrayList<>()).add(tok.substring(i + 1));
        }
        if (filter.containsKey("min_price")) { double v = Api.num(filter.get("min_price").get(0)); if (v > 0) found.removeIf(g -> minPrice(g) < v); }
        if (filter.containsKey("max_price")) { double v = Api.num(filter.get("max_price").get(0)); if (v > 0) found.removeIf(g -> minPrice(g) > v); }
        if (filter.containsKey("place")) found.removeIf(g -> !filter.get("place").contains(String.valueOf(st.supplier(g.optInt("suppliers_id")).optInt("suppliers_type"))));
        if (filter.containsKey("category")) found.removeIf(g -> !filter.get("category").contains(g.optString("category_id")));
        if (filter.containsKey("stock")) found.removeIf(g -> st.totalStock(g) == 0);
        Comparator<JSONObject> cmp = null;
        switch (r.str("sort_key")) {
            case "price": cmp = Comparator.comparingDouble(GoodsApi::minPrice); break;
            case "sell": cmp = Comparator.comparingInt(g -> g.optInt("sell")); break;
            case "new": cmp = Comparator.comparingLong(g -> g.optLong("add_time")); break;
            default: break;
        }
        if (cmp != null) found.sort(r.num("sort_val", 1) == 1 ? cmp.reversed() : cmp);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : found) out.add(simpleGoods(st, g, r.uid()));
        JSONObject data = Api.obj("list_name", listName, "goods_filter", filters(st));
        return Api.paged(data, "goods", out, r);
    }

    private static JSONArray filters(ShopState st) throws Exception {
        JSONArray f = new JSONArray();
        f.put(Api.obj("goods_filter_name", "价格区间", "goods_filter_type", "text", "goods_filter_item", new JSONArray()
                .put(Api.obj("goods_filter_case_title", "最低价", "goods_filter_case_key", "min_price", "goods_filter_case_val", ""))
                .put(Api.obj("goods_filter_case_title", "最高价", "goods_filter_case_key", "max_price", "goods_filter_case_val", ""))));
        JSONArray place = new JSONArray(), cats = new JSONArray();
        place.put(Api.obj("goods_filter_case_title", "国内发货", "goods_filter_case_key", "place", "goods_filter_case_val", "1"));
        place.put(Api.obj("goods_filter_case_title", "海外直邮", "goods_filter_case_key", "place", "goods_filter_case_val", "2"));
        f.put(Api.obj("goods_filter_name", "发货地", "goods_filter_type", "single", "goods_filter_item", place));
        JSONArray top = st.seed.getJSONArray("categories");
        for (int i = 0; i < top.length(); i++) {
            JSONArray ch = top.getJSONObject(i).getJSONArray("children");
            for (int j = 0; j < ch.length(); j++)
                cats.put(Api.obj("goods_filter_case_title", ch.getJSONObject(j).optString("name"), "goods_filter_case_key", "category", "goods_filter_case_val", ch.getJSONObject(j).optString("id")));
        }
        f.put(Api.obj("goods_filter_name", "分类", "goods_filter_type", "multi", "goods_filter_item", cats));
        f.put(Api.obj("goods_filter_name", "库存", "goods_filter_type", "single", "goods_filter_item",
                new JSONArray().put(Api.obj("goods_filter_case_title", "仅看有货", "goods_filter_case_key", "stock", "goods_filter_case_val", "1"))));
        return f;
    }

    /** GoodsSpecs: one selector per spec group; two-level groups link their keys through parent/child with stock numbers. */
    static JSONObject specs(JSONObject g) throws Exception {
        JSONArray items = g.getJSONArray("specs_item"), list = g.getJSONArray("specs_list"), outItems = new JSONArray(), outList = new JSONArray();
        for (int d = 0; d < items.length(); d++) {
            JSONObject it = items.getJSONObject(d);
            JSONArray vals = it.getJSONArray("values"), specs = new JSONArray();
            for (int v = 0; v < vals.length(); v++) {
                String key = vals.getString(v);
                JSONArray parent = new JSONArray(), child = new JSONArray();
                if (items.length() == 2) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject sp = list.getJSONObject(i);
                        JSONArray k = sp.getJSONArray("keys");
                        if (!k.getString(d).equals(key)) continue;
                        JSONObject link = Api.obj("key", k.getString(1 - d), "dept", 1 - d, "number", sp.optInt("stock"));
                        (d == 0 ? child : parent).put(link);
                    }
                }
                specs.put(Api.obj("key", key, "dept", d, "parent", parent, "child", child));
            }
            boolean only = vals.length() == 1;
            outItems.put(Api.obj("item_key_name", it.optString("item_key_name"), "item_key_id", it.optString("item_key_id"),
                    "selected_Key", only ? vals.getString(0) : "", "is_selected", only, "specs", specs));
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject sp = list.getJSONObject(i);
            outList.put(Api.obj("specs_config_id", sp.optInt("specs_config_id"), "specs_config_value_text", specText(sp),
                    "price", sp.optString("price"), "goods_number", sp.optInt("stock"), "goods_cover", cover(g), "gallery", new JSONArray().put(cover(g))));
        }
        return Api.obj("specs_item", outItems, "specs_list", outList);
    }

    static JSONObject detail(ShopState st, JSONObject g, String uid) throws Exception {
        JSONObject d = simpleGoods(st, g, uid), sup = st.supplier(g.optInt("suppliers_id")), w = mainWare(st, uid, g.optString("goods_id"));
        long valid = w == null ? 0 : w.optLong("expire_time");
        JSONArray acts = new JSONArray();
        for (Object o : toList(g.optJSONArray("activities"))) acts.put(o);
        d.put("specs_config_id", defaultSpec(g)).put("promotion_number_min", "1").put("main_wares_valid_period", valid)
                .put("is_follow", uid.isEmpty() || !st.favs(uid).contains(g.optString("goods_id")) ? 0 : 1)
                .put("gallery", new JSONArray().put(cover(g)).put(cover(g)))
                .put("suppliers_name", sup.optString("suppliers_name")).put("suppliers_flag", sup.optString("suppliers_flag"))
                .put("intro", g.optString("intro")).put("warning_info", g.optString("warning_info"))
                .put("activities", acts).put("rule", g.optJSONArray("rule") == null ? new JSONArray() : g.optJSONArray("rule"))
                .put("specs", specs(g));
        return d;
    }

    private static JSONObject notice(ShopState st, String uid, String type, int specId) {
        for (JSONObject n : ShopState.list(st.notices, uid))
            if (n.optString("notice_type").equals(type) && n.optInt("specs_config_id") == specId) return n;
        return null;
    }

    private static void setNotice(ShopState st, String uid, String type, JSONObject g, JSONObject spec, double wish) throws Exception {
        JSONObject n = notice(st, uid, type, spec.optInt("specs_config_id"));
        if (n == null) {
            n = Api.obj("notice_type", type, "goods_id", g.optString("goods_id"), "specs_config_id", spec.optInt("specs_config_id"));
            ShopState.list(st.notices, uid).add(n);
        }
        n.put("wish_price", wish).put("add_time", Api.now());
    }

    private static Object followList(ShopState st, Req r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        String sort = r.str("sort_by");
        int stockVal = r.num("stock_sort_val", 0);
        List<String> ids = new ArrayList<>(st.favs(r.uid()));
        java.util.Collections.reverse(ids);
        for (String id : ids) {
            JSONObject g = st.findGoods(id);
            if (g == null) continue;
            int stock = st.totalStock(g);
            boolean reduce = false;
            for (JSONObject n : ShopState.list(st.notices, r.uid())) reduce |= n.optString("goods_id").equals(id) && "reduce".equals(n.optString("notice_type"));
            boolean promo = g.optJSONArray("activities") != null && g.optJSONArray("activities").length() > 0;
            if (sort.equals("reduce") && !reduce) continue;
            if (sort.equals("promotion") && !promo) continue;
            if (sort.equals("stock") && ((stockVal == 1 && stock <= 10) || (stockVal == 2 && (stock == 0 || stock > 10)) || (stockVal == 3 && stock > 0))) continue;
            JSONArray tags = new JSONArray();
            if (promo) tags.put(Api.obj("goods_tag_name", "促销", "goods_tag_color", "ff5000"));
            if (stock > 0 && stock <= 10) tags.put(Api.obj("goods_tag_name", "库存紧张", "goods_tag_color", "ff9900"));
            JSONObject market = null;
            for (Object o : toList(st.seed.optJSONArray("market_goods"))) if (((JSONObject) o).optString("goods_id").equals(id)) market = (JSONObject) o;
            out.add(Api.obj("goods_id", id, "image", g.optString("image"), "goods_name", g.optString("goods_name"), "units_number", g.optString("units_number"),
                    "unit_price", unitPrice(g), "number_status", stock > 0 ? 1 : 0,
                    "market_price", market == null ? Api.money(minPrice(g) * 1.2) : market.optString("market_price"),
                    "price", Api.money(minPrice(g)), "goods_tag", tags, "is_reduce_view", reduce ? 1 : 0, "is_arrival_view", stock == 0 ? 1 : 0, "is_on_sale", 1));
        }
        return Api.paged(new JSONObject(), "goods_list", out, r);
    }

    /** An agreement, help or article page: its title from the config maps. */
    private static String infoPage(ShopState st, String key) throws Exception {
        String title = "说明";
        for (String map : new String[]{"agreement", "help", "raiders"}) {
            JSONObject m = st.seed.getJSONObject("config").optJSONObject(map);
            if (m != null && m.has(key)) title = m.getJSONObject(key).optString("title");
        }
        return Api.htmlPage(title, "<h3>" + Api.esc(title) + "</h3><p>" + Api.esc(title) + "的详细内容。</p>");
    }

    private static String detailPage(ShopState st, Map<String, String> p) throws Exception {
        JSONObject g = st.findGoods(p.getOrDefault("goods_id", ""));
        if (g == null) return Api.htmlPage("商品详情", "<p>商品不存在或已下架</p>");
        StringBuilder b = new StringBuilder("<h3>").append(Api.esc(g.optString("goods_name"))).append("</h3>");
        if ("2".equals(p.get("detail_type"))) {
            b.append("<table border=\"1\"><tr><th>规格</th><th>价格</th><th>库存</th></tr>");
            JSONArray l = g.getJSONArray("specs_list");
            for (int i = 0; i < l.length(); i++)
                b.append("<tr><td>").append(Api.esc(specText(l.getJSONObject(i)))).append("</td><td>￥").append(l.getJSONObject(i).optString("price"))
                        .append("</td><td>").append(l.getJSONObject(i).optInt("stock")).append("</td></tr>");
            b.append("</table>");
        } else {
            b.append("<img src=\"").append(Api.esc(g.optString("image"))).append("\" width=\"100%\"/>");
            b.append("<p>").append(Api.esc(g.optString("intro"))).append("</p>");
            if (!g.optString("warning_info").isEmpty()) b.append("<p><b>温馨提示：</b>").append(Api.esc(g.optString("warning_info"))).append("</p>");
        }
        return Api.htmlPage(g.optString("goods_name"), b.toString());
    }
}
