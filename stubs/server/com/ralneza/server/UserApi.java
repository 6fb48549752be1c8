// Part of the shop backend stand-in (stubs/server): sign-in, user centre, profile edits, security and app config.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

final class UserApi {
    private UserApi() {}

    static void register(ShopServer s) {
        ShopState st = s.state;
        s.on("/V2User/UserLogin", false, r -> login(st, r));
        s.on("/V2User/UserLogout", true, r -> new JSONObject());
        s.on("/V3User/UserCenter", true, r -> userJson(st, r.uid()));
        s.on("/V3Index/AppConfig", false, r -> appConfig(st, r));
        s.on("/V2User/EditUserName", true, r -> {
            String name = r.need("uname", "昵称不能为空");
            if (name.length() > 20) throw new Api.Fail(1000, "昵称不能超过20个字");
            r.user.put("uname", name);
            return new JSONObject();
        });
        s.on("/V2User/EditUserGender", true, r -> {
            int g = r.num("gender", -1);
            if (g < 0 || g > 2) throw new Api.Fail(1000, "性别参数错误");
            r.user.put("gender", g);
            return new JSONObject();
        });
        s.on("/V2User/EditUserAvatars", true, r -> {
            Req.FilePart f = r.files.get("headimg");
            if (f == null || f.size == 0) throw new Api.Fail(1000, "请选择头像图片");
            String url = st.base + "/img/head_" + r.uid() + "_" + st.nextId() + ".png";
            r.user.put("headimg", url).put("headimg_upload", f.toString());
            return Api.obj("headimg", url);
        });
        s.on("/V2User/EditUserLoginPassword", true, r -> {
            String old = r.need("old_password", "请输入原密码"), pw = r.need("password", "请输入新密码");
            if (!passwordMatches(r.user, old)) throw new Api.Fail(1102, "原密码错误");
            if (pw.length() < 6) throw new Api.Fail(1000, "新密码至少6位");
            r.user.put("password", pw);
            return new JSONObject();
        });
        s.on("/V2User/AddUserCardNo", true, r -> {
            String name = r.need("real_name", "请输入真实姓名"), card = r.need("id_card_no", "请输入身份证号");
            if (!card.matches("\\d{17}[\\dXx]")) throw new Api.Fail(1000, "身份证号格式错误");
            r.user.put("real_name", name).put("id_card_no", card.toUpperCase());
            return new JSONObject();
        });
        s.on("/V2User/IdcardVerifyUserIdentity", true, r -> {
            String name = r.need("real_name", "请输入真实姓名"), card = r.need("id_card", "请输入身份证号");
            if (!card.matches("\\d{17}[\\dXx]")) throw new Api.Fail(1000, "身份证号格式错误");
            if (!r.user.optString("id_card_no").isEmpty() && !(r.user.optString("id_card_no").equalsIgnoreCase(card) && r.user.optString("real_name").equals(name)))
                throw new Api.Fail(1000, "身份信息与实名信息不一致");
            r.user.put("real_name", name).put("id_card_no", card.toUpperCase()).put("identity_verified", true);
            return new JSONObject();
        });
        s.on("/V2User/VerifySafetyPassword", true, r -> {
            String pw = r.need("password", "请输入安全密码");
            if (r.user.optString("safety_password").isEmpty()) throw new Api.Fail(1107, "尚未设置安全密码");
            if (!pw.equals(r.user.optString("safety_password"))) throw new Api.Fail(1108, "安全密码错误");
            return new JSONObject();
        });
        s.on("/V2User/CreateSafetyPassword", true, r -> {
            String pw = r.need("password", "请输入安全密码");
            if (!r.user.optString("safety_password").isEmpty() && !r.user.optBoolean("safety_sms_ok"))
                throw new Api.Fail(1109, "安全密码已设置，请先验证手机");
            if (!pw.matches("\\d{6}")) throw new Api.Fail(1000, "安全密码为6位数字");
            r.user.put("safety_password", pw).put("safety_sms_ok", false);
            return new JSONObject();
        });
        s.on("/V2User/EditSafetyPassword", true, r -> {
            String pw = r.need("password", "请输入安全密码");
            if (!r.user.optBoolean("safety_sms_ok")) throw new Api.Fail(1109, "请先验证手机短信");
            if (!pw.matches("\\d{6}")) throw new Api.Fail(1000, "安全密码为6位数字");
            r.user.put("safety_password", pw).put("safety_sms_ok", false);
            return new JSONObject();
        });
        s.on("/V2User/SendModifySafetyPasswordSmsCode", true, r -> {
            st.sendSms(r.user.optString("mobile"), "safety_password");
            return new JSONObject();
        });
        s.on("/V2User/VerifyModifySafetyPasswordSmsCode", true, r -> {
            if (!st.checkSms(r.user.optString("mobile"), "safety_password", r.str("sms_code"))) throw new Api.Fail(1105, "验证码错误");
            r.user.put("safety_sms_ok", true);
            return new JSONObject();
        });
    }

    static boolean passwordMatches(JSONObject user, String given) {
        String pw = user.optString("password");
        return !given.isEmpty() && (given.equals(pw) || given.equalsIgnoreCase(Req.md5(pw)));
    }

    private static Object login(ShopState st, Req r) throws Exception {
        String mobile = r.str("mobile").isEmpty() ? r.str("username") : r.str("mobile");
        String pw = r.str("password");
        if (mobile.isEmpty() || pw.isEmpty()) throw new Api.Fail(1100, "请输入手机号和密码");
        JSONObject user = null;
        for (JSONObject u : st.users.values()) if (u.optString("mobile").equals(mobile)) user = u;
        if (user == null) throw new Api.Fail(1103, "该手机号尚未注册");
        if (!passwordMatches(user, pw)) throw new Api.Fail(1101, "手机号或密码错误");
        String uid = user.getString("uid");
        user.put("last_login", Api.now());
        st.logins.add(Api.obj("uid", uid, "mobile", mobile, "time", Api.now(), "uni_code", r.str("uni_code"), "sys_name", r.str("sys_name")));
        JSONObject data = userJson(st, uid);
        data.put("user", userJson(st, uid));
        return data;
    }

    /** USER as the app reads it, with counts computed from orders, favourites, messages and tasks. */
    static JSONObject userJson(ShopState st, String uid) throws Exception {
        JSONObject u = st.users.get(uid);
        int waitPay = 0, waitShip = 0, waitAccept = 0;
        for (JSONObject o : ShopState.list(st.orders, uid)) {
            if (!"normal".equals(o.optString("order_kind")) || o.optInt("order_status") == 2) continue;
            if (o.optInt("pay_status") == 0) waitPay++;
            else if (o.optInt("shipping_status") == 0) waitShip++;
            else if (o.optInt("shipping_status") == 1) waitAccept++;
        }
        String defAddr = "0";
        for (JSONObject a : ShopState.list(st.addresses, uid)) if (a.optInt("is_default") == 1) defAddr = a.optString("address_id");
        int cards = 0;
        for (JSONObject c : ShopState.list(st.mainCards, uid)) if (!c.optBoolean("used")) cards++;
        int notDone = 0, canReceive = 0;
        JSONArray tasks = st.seed.optJSONArray("tasks");
        for (int i = 0; tasks != null && i < tasks.length(); i++) {
            int status = st.taskStatus(uid, tasks.getJSONObject(i));
            if (status == 0) notDone++;
            if (status == 1) canReceive++;
        }
        boolean storage = st.hasStorage(uid);
        return Api.obj("uid", uid, "uname", u.optString("uname"), "email", u.optString("email"), "headimg", u.optString("headimg"),
                "mobile", u.optString("mobile"), "balance", u.optString("balance"), "pay_points", u.optString("pay_points"),
                "msgnum", String.valueOf(st.unread(uid, null)),
                "order_num", Api.obj("wait_pay", String.valueOf(waitPay), "wait_accept", String.valueOf(waitAccept), "wait_ship", String.valueOf(waitShip)),
                "user_rank", u.optInt("user_rank"), "rank_name", u.optString("rank_name"), "rank_disc", u.optString("rank_disc"),
                "def_address_id", defAddr, "follow_wares_total", String.valueOf(st.favs(uid).size()), "gender", u.optInt("gender"),
                "invite_desc", u.optString("invite_desc"), "main_card_number", String.valueOf(cards),
                "storage", Api.obj("storage_status_desc", storage ? "已开通" : "未开通"),
                "clientid_getui", u.optString("clientid_getui"),
                "safety_password_set_status", u.optString("safety_password").isEmpty() ? 0 : 1,
                "safe_account_set_status", u.has("safe_account_code") ? 1 : 0,
                "storage_service_qualify", storage ? 1 : 0,
                "is_card_set", u.optString("id_card_no").isEmpty() ? 0 : 1,
                "task", Api.obj("task_not_done_number", notDone, "task_not_done_number_desc", notDone + "个任务未完成",
                        "task_can_receive_reward_number", canReceive, "task_can_receive_reward_number_desc", canReceive + "个奖励待领取"),
                "invitation_description", u.optString("invitation_description"), "invitation_url", u.optString("invitation_url"));
    }

    private static Object appConfig(ShopState st, Req r) throws Exception {
        JSONObject c = new JSONObject(st.seed.getJSONObject("config").toString());
        String curr = (String) c.remove("curr_version"), mustBelow = (String) c.remove("must_update_below");
        String content = (String) c.remove("update_content");
        String app = r.str("app_version");
        int must = 0, normal = 0;
        if (isVersion(app)) {
            if (compare(app, mustBelow) < 0) must = 1;
            else if (compare(app, curr) < 0) normal = 1;
        }
        c.put("app_version_update", Api.obj("curr_version", curr, "must", must, "normal", normal, "update_content", content));
        for (String k : new String[]{"", "_vas", "_reg"})
            for (String p : new String[]{"alipay", "wechat"})
                c.put("payment" + k + "_notify_" + p, st.base + "/notify" + k + "/" + p);
        for (String map : new String[]{"agreement", "help", "raiders"}) {
            JSONObject m = c.optJSONObject(map);
            for (Iterator<String> it = m == null ? null : m.keys(); it != null && it.hasNext(); ) {
                String k = it.next();
                m.getJSONObject(k).put("key", k);
            }
        }
        return c;
    }

    static boolean isVersion(String v) { return v.matches("\\d+(\\.\\d+)*"); }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
