// Part of the shop backend stand-in (stubs/server): push message centre and the push client id.
package com.ralneza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MessageApi {
    static final String[] CATEGORIES = {"assets", "logistics", "activity", "follow", "notice"};

    private MessageApi() {}

    static void register(ShopServer s) {
        ShopState st = s.state;
        s.on("/V2MessagePush/UserPushMessageCategoryList", true, r -> {
            JSONObject data = new JSONObject();
            for (String c : CATEGORIES) {
                List<JSONObject> l = st.messagesFor(r.uid(), c);
                JSONObject last = l.isEmpty() ? null : l.get(0);
                data.put(c, Api.obj("message_category_code", c, "message_count", st.unread(r.uid(), c),
                        "message_desc", last == null ? "暂无消息" : last.optString("content"),
                        "add_time", last == null ? 0 : last.optLong("add_time")));
            }
            return data;
        });
        s.on("/V2MessagePush/UserPushMessageList", true, r -> {
            String c = r.need("message_category_code", "消息分类不能为空");
            boolean known = false;
            for (String k : CATEGORIES) known |= k.equals(c);
            if (!known) throw new Api.Fail(1000, "消息分类错误");
            JSONArray data = new JSONArray();
            Set<Integer> read = read(st, r.uid());
            for (JSONObject m : st.messagesFor(r.uid(), c)) {
                data.put(Api.obj("message_id", m.optInt("message_id"), "message_type", m.optString("message_type"),
                        "message_action_type", m.optString("message_action_type"), "message_action_value", m.optString("message_action_value"),
                        "add_time", m.optLong("add_time"), "is_read", read.contains(m.optInt("message_id")) ? 1 : 0,
                        "message_extend", Api.obj("title", m.optString("title"), "content", m.optString("content"), "image", m.optString("image"))));
                read.add(m.optInt("message_id"));
            }
            return data;
        });
        s.on("/V2MessagePush/ReadPushMessage", true, r -> {
            int id = r.num("message_id", -1);
            for (JSONObject m : st.messagesFor(r.uid(), null)) {
                if (m.optInt("message_id") == id) {
                    read(st, r.uid()).add(id);
                    return new JSONObject();
                }
            }
            throw new Api.Fail(1000, "消息不存在");
        });
        s.on("/V2User/EditUserGeTuiClientID", true, r -> {
            r.user.put("clientid_getui", r.need("clientid_getui", "clientid不能为空"));
            return new JSONObject();
        });
    }

    static Set<Integer> read(ShopState st, String uid) { return st.readMessages.computeIfAbsent(uid, k -> new LinkedHashSet<>()); }
}
