// Part of the shop backend stand-in (stubs/server): the shopping cart, including lines pulled from the user's warehouse stock.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartApi {
    private CartApi() {}

    static void register(ShopServer s) {
        ShopState st = s.state;
        s.on("/V3ShoppingCart/ShoppingCartWaresList", true, r -> {
            Map<Integer, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject l : ShopState.list(st.carts, r.uid())) {
                JSONObject g = st.findGoods(l.optString("goods_id"));
                groups.computeIfAbsent(supplierOf(g, l), k -> new JSONArray()).put(lineView(st, r.uid(), l));
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<Integer, JSONArray> e : groups.entrySet()) {
                JSONObject sup = st.supplier(e.getKey());
                data.put(Api.obj("suppliers_id", e.getKey(), "suppliers_name", sup.optString("suppliers_name"),
                        "suppliers_flag", sup.optString("suppliers_flag"), "allow_join_shipping", 1, "cart_goods", e.getValue()));
            }
            return data;
        });
        s.on("/V2Cart/ModifyCartWaresNumber", true, r -> setNumber(st, r, r.num("goods_number", -1), false));
        s.on("/V3ShoppingCart/ModifyUserStorageWaresNumber", true, r -> setNumber(st, r, r.num("number", -1), true));
        s.on("/V2Cart/DelCartWares", true, r -> {
            List<JSONObject> lines = lines(st, r);
            ShopState.list(st.carts, r.uid()).removeAll(lines);
            return Api.obj("cart_goods_number", count(st, r.uid()));
        });
        s.on("/V2Cart/SetCartSelectWares", true, r -> {
            int sel = r.num("select", -1);
            if (sel != 0 && sel != 1) throw new Api.Fail(1000, "参数错误");
            for (JSONObject l : lines(st, r)) l.put("select", sel);
            return new JSONObject();
        });
        s.on("/V3UserStorage/PullStorageNotPresellWaresList", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject item : stockItems(st, r.uid())) if (item.optInt("is_presell") == 0 && item.optInt("goods_number") > 0) out.add(item);
            return Api.paged(new JSONObject(), "goods", out, r);
        });
        s.on("/V3ShoppingCart/AddUserStorageWaresToShoppingCart", true, r -> {
            List<Object[]> wanted = new ArrayList<>();
            for (String part : r.need("goods", "请选择要发货的商品").split(",")) {
                String[] f = part.trim().split("\\|");
                if (part.trim().isEmpty()) continue;
                if (f.length != 3) throw new Api.Fail(1000, "参数错误");
                int n;
                try { n = Integer.parseInt(f[2]); } catch (NumberFormatException e) { throw new Api.Fail(1000, "数量错误"); }
                if (n <= 0) continue;
                JSONObject item = st.stock.getOrDefault(r.uid(), new LinkedHashMap<>()).get(f[0] + "|" + f[1]);
                if (item == null) throw new Api.Fail(1000, "云仓中没有该商品");
                JSONObject line = storageLine(st, r.uid(), f[0], item.optInt("specs_config_id"));
                // The number is the line's new total: the cart's add-from-warehouse list (C8) starts
                // from the numbers already in the cart and sends the totals back.
                if (n > item.optInt("goods_number")) throw new Api.Fail(1000, "云仓库存不足");
                wanted.add(new Object[]{item, line, n});
            }
            if (wanted.isEmpty()) throw new Api.Fail(1000, "请选择要发货的商品");
            for (Object[] w : wanted) {
                JSONObject item = (JSONObject) w[0], line = (JSONObject) w[1];
                if (line == null) ShopState.list(st.carts, r.uid()).add(Api.obj("recid", String.valueOf(st.nextId()), "goods_id", item.optString("goods_id"),
                        "specs_config_id", item.optInt("specs_config_id"), "goods_number", w[2], "select", 1, "is_storage", 1, "add_time", Api.now()));
                else line.put("goods_number", w[2]).put("select", 1);
            }
            return Api.obj("cart_goods_number", count(st, r.uid()));
        });
    }

    static int count(ShopState st, String uid) {
        int n = 0;
        for (JSONObject l : ShopState.list(st.carts, uid)) n += l.optInt("goods_number");
        return n;
    }

    /** Warehouse lines ship from supplier 0 (the user's own stock); others from the goods' supplier. */
    static int supplierOf(JSONObject g, JSONObject line) {
        return line.optInt("is_storage") == 1 || g == null ? 0 : g.optInt("suppliers_id");
    }

    static JSONObject storageLine(ShopState st, String uid, String goodsId, int specId) {
        for (JSONObject l : ShopState.list(st.carts, uid))
            if (l.optInt("is_storage") == 1 && l.optString("goods_id").equals(goodsId) && l.optInt("specs_config_id") == specId) return l;
        return null;
    }

    static int available(ShopState st, String uid, JSONObject line) {
        if (line.optInt("is_storage") == 1) {
            JSONObject item = st.stock.getOrDefault(uid, new LinkedHashMap<>()).get(line.optString("goods_id") + "|" + line.optInt("specs_config_id"));
            return item == null ? 0 : item.optInt("goods_number");
        }
        JSONObject g = st.findGoods(line.optString("goods_id"));
        JSONObject spec = g == null ? null : st.spec(g, line.optInt("specs_config_id"));
        return spec == null ? 0 : spec.optInt("stock");
    }

    static JSONObject lineView(ShopState st, String uid, JSONObject l) throws Exception {
        JSONObject g = st.findGoods(l.optString("goods_id")), spec = st.spec(g, l.optInt("specs_config_id"));
        boolean storage = l.optInt("is_storage") == 1, main = GoodsApi.mainWare(st, uid, g.optString("goods_id")) != null;
        return Api.obj("recid", l.optString("recid"), "goods_id", g.optString("goods_id"), "goods_name", g.optString("goods_name"),
                "image", g.optString("image"), "specs_config_id", l.optInt("specs_config_id"), "specs", GoodsApi.specStrings(spec),
                "price", storage ? "0.00" : spec.optString("price"), "units_number", g.optString("units_number"), "goods_number", l.optInt("goods_number"),
                "number_status", available(st, uid, l) >= l.optInt("goods_number") ? 1 : 0,
                "is_storage", l.optInt("is_storage"), "cash_back", g.optString("cash_back"), "goods_main", main ? 1 : 0,
                "goods_main_desc", main ? "主营" : "", "select", l.optInt("select"));
    }

    static List<JSONObject> lines(ShopState st, Req r) {
        List<String> ids = Api.ids(r.need("recid", "请选择商品"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : ShopState.list(st.carts, r.uid())) if (ids.contains(l.optString("recid"))) out.add(l);
        if (out.size() != ids.size()) throw new Api.Fail(1000, "购物车中没有该商品");
        return out;
    }

    private static Object setNumber(ShopState st, Req r, int n, boolean storage) throws Exception {
        List<JSONObject> ls = lines(st, r);
        JSONObject l = ls.get(0);
        if ((l.optInt("is_storage") == 1) != storage) throw new Api.Fail(1000, "购物车商品类型错误");
        if (n <= 0) throw new Api.Fail(1000, "数量必须大于0");
        int max = available(st, r.uid(), l);
        if (n > max) throw new Api.Fail(1000, max == 0 ? "该商品已售罄" : "库存不足，最多可购买" + max + "件");
        l.put("goods_number", n);
        return Api.obj("cart", Api.obj("id", l.optString("recid"), "buy_number", n));
    }

    /** The user's stock as WareHouseStockItem rows. */
    static List<JSONObject> stockItems(ShopState st, String uid) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : st.stock.getOrDefault(uid, new LinkedHashMap<>()).values()) {
            JSONObject g = st.findGoods(item.optString("goods_id"));
            JSONObject spec = st.spec(g, item.optInt("specs_config_id"));
            out.add(Api.obj("goods_id", g.optString("goods_id"), "specs_config_id", item.optInt("specs_config_id"), "specs", GoodsApi.specKeyVals(g, spec),
                    "avg_price", Api.money(item.optDouble("avg_price")), "storage_base_price", Api.money(Api.num(spec.optString("price")) * 0.85),
                    "goods_number", item.optInt("goods_number"), "image", g.optString("image"), "goods_name", g.optString("goods_name"),
                    "units_number", g.optString("units_number"), "is_presell", g.optInt("is_presell")));
        }
        return out;
    }
}
