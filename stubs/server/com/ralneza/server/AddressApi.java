// Part of the shop backend stand-in (stubs/server): delivery addresses, ID cards and the region tree.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class AddressApi {
    private AddressApi() {}

    static void register(ShopServer s) {
        ShopState st = s.state;
        s.on("/V2User/UserAddressList", true, r -> {
            int type = r.num("address_type", r.num("type", 0));
            String kw = r.str("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : ShopState.list(st.addresses, r.uid())) {
                if (a.optInt("address_type") != type) continue;
                if (!kw.isEmpty() && !(a.optString("consignee") + a.optString("mobile") + a.optString("address_detailed")).contains(kw)) continue;
                out.add(view(st, r.uid(), a));
            }
            out.sort((a, b) -> b.optInt("is_default") - a.optInt("is_default"));
            return Api.paged(Api.obj("def_address_id", defaultId(st, r.uid())), "address_list", out, r);
        });
        s.on("/V2User/UserAddressSave", true, r -> save(st, r));
        s.on("/V2User/UserAddressDel", true, r -> {
            JSONObject a = find(st, r);
            List<JSONObject> l = ShopState.list(st.addresses, r.uid());
            l.remove(a);
            if (a.optInt("is_default") == 1 && !l.isEmpty()) l.get(0).put("is_default", 1);
            return new JSONObject();
        });
        s.on("/V2User/UserAddressDetails", true, r -> view(st, r.uid(), find(st, r)));
        s.on("/V2User/UserAddressUpdateCardNo", true, r -> {
            JSONObject a = find(st, r);
            a.put("id_card", idCard(r.need("id_card", "请输入身份证号")));
            return new JSONObject();
        });
        s.on("/V2User/UserAddressUploadIdCard", true, r -> {
            JSONObject a = find(st, r);
            if (r.has("id_card")) a.put("id_card", idCard(r.str("id_card")));
            if (!cards(st, r, a)) throw new Api.Fail(1000, "请上传身份证正反面照片");
            return new JSONObject();
        });
        s.on("/V2Region/GetRegionList", false, r -> {
            int parent = r.num("parent_id", 0);
            JSONArray out = new JSONArray(), all = st.seed.getJSONArray("regions");
            for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optInt("parent_id") == parent) out.put(all.getJSONObject(i));
            return out;
        });
    }

    static String defaultId(ShopState st, String uid) {
        for (JSONObject a : ShopState.list(st.addresses, uid)) if (a.optInt("is_default") == 1) return a.optString("address_id");
        return "0";
    }

    /** The default address, else the latest saved one (the app marks no delivery address default), else null. */
    static JSONObject defaultOrLatest(ShopState st, String uid) {
        List<JSONObject> l = ShopState.list(st.addresses, uid);
        JSONObject a = byId(st, uid, Integer.parseInt(defaultId(st, uid)));
        return a != null || l.isEmpty() ? a : l.get(l.size() - 1);
    }

    static JSONObject byId(ShopState st, String uid, int id) {
        for (JSONObject a : ShopState.list(st.addresses, uid)) if (a.optInt("address_id") == id) return a;
        return null;
    }

    private static JSONObject find(ShopState st, Req r) {
        JSONObject a = byId(st, r.uid(), r.num("address_id", -1));
        if (a == null) throw new Api.Fail(1000, "收货地址不存在");
        return a;
    }

    /** The stored row plus def_address_id, as ADDRESS. */
    static JSONObject view(ShopState st, String uid, JSONObject a) throws Exception {
        JSONObject v = new JSONObject(a.toString());
        v.put("def_address_id", Integer.parseInt(defaultId(st, uid)));
        return v;
    }

    /** An empty ADDRESS (address_id 0), which the app reads as "no address". */
    static JSONObject none() {
        return Api.obj("address_id", 0, "is_default", 0, "address_type", 0, "consignee", "", "mobile", "", "address", "", "address_detailed", "");
    }

    private static String idCard(String v) {
        if (!v.matches("\\d{17}[\\dXx]")) throw new Api.Fail(1000, "身份证号格式错误");
        return v.toUpperCase();
    }

    private static JSONObject region(ShopState st, int id, int parent, String what) throws Exception {
        JSONArray all = st.seed.getJSONArray("regions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (g.optInt("id") == id && g.optInt("parent_id") == parent) return g;
        }
        throw new Api.Fail(1000, "请选择" + what);
    }

    private static boolean cards(ShopState st, Req r, JSONObject a) throws Exception {
        Req.FilePart fa = r.files.containsKey("cardfile_a") ? r.files.get("cardfile_a") : r.files.get("front");
        Req.FilePart fb = r.files.containsKey("cardfile_b") ? r.files.get("cardfile_b") : r.files.get("reverse");
        if (fa == null || fb == null || fa.size == 0 || fb.size == 0) return false;
        a.put("cardfile_a", st.base + "/img/card_" + a.optInt("address_id") + "_a.png").put("cardfile_b", st.base + "/img/card_" + a.optInt("address_id") + "_b.png")
                .put("is_upload_card_image", 1).put("card_uploads", fa + "; " + fb);
        return true;
    }

    private static Object save(ShopState st, Req r) throws Exception {
        String uid = r.uid();
        int id = r.num("address_id", 0);
        JSONObject a = id == 0 ? null : byId(st, uid, id);
        if (id != 0 && a == null) throw new Api.Fail(1000, "收货地址不存在");
        String consignee = r.need("consignee", "请填写收货人姓名"), mobile = r.need("mobile", "请填写收货人手机号");
        if (!mobile.matches("1\\d{10}")) throw new Api.Fail(1000, "手机号格式错误");
        JSONObject p = region(st, r.num("province_id", r.num("province", -1)), 0, "省份");
        JSONObject c = region(st, r.num("city_id", r.num("city", -1)), p.optInt("id"), "城市");
        JSONObject d = region(st, r.num("district_id", r.num("district", -1)), c.optInt("id"), "区县");
        // The app sends the street part as address_detailed (ADDRESS reads it back under that key).
        String detail = r.has("address_detailed") ? r.str("address_detailed") : r.need("address", "请填写详细地址");
        int type = r.num("address_type", r.num("type", 0));
        String sender = first(r, "sender", "consignor"), senderMobile = first(r, "sender_mobile", "consignor_mobile");
        String senderAddr = r.has("sender_address_detailed") ? r.str("sender_address_detailed") : first(r, "sender_address", "consignor_address_detail");
        if (type == 1 && (sender.isEmpty() || senderMobile.isEmpty())) throw new Api.Fail(1000, "代发地址需填写发件人和发件人手机号");
        List<JSONObject> list = ShopState.list(st.addresses, uid);
        if (a == null) {
            a = Api.obj("address_id", st.nextId(), "is_upload_card_image", 0, "cardfile_a", "", "cardfile_b", "", "id_card", "");
            list.add(a);
        }
        // Only an explicit is_default makes a default: the app hides that choice for delivery addresses
        // and refuses to delete a default one (checkout falls back to the latest address).
        boolean makeDefault = r.num("is_default", 0) == 1;
        if (makeDefault) for (JSONObject o : list) o.put("is_default", 0);
        a.put("is_default", makeDefault ? 1 : a.optInt("is_default")).put("address_type", type).put("consignee", consignee).put("mobile", mobile)
                .put("province_id", p.optInt("id")).put("province_name", p.optString("name")).put("city_id", c.optInt("id")).put("city_name", c.optString("name"))
                .put("district_id", d.optInt("id")).put("district_name", d.optString("name")).put("address", p.optString("name") + c.optString("name") + d.optString("name") + detail)
                .put("address_detailed", detail).put("zipcode", r.str("zipcode"))
                .put("sender", sender).put("sender_mobile", senderMobile).put("sender_address", senderAddr).put("sender_address_detailed", senderAddr)
                .put("sender_province_id", 0).put("sender_province_name", "").put("sender_city_id", 0).put("sender_city_name", "")
                .put("sender_district_id", 0).put("sender_district_name", "");
        if (r.has("id_card")) a.put("id_card", idCard(r.str("id_card")));
        cards(st, r, a);
        return Api.obj("address_id", a.optInt("address_id"));
    }

    private static String first(Req r, String a, String b) { return r.has(a) ? r.str(a) : r.str(b); }
}
