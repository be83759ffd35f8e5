// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: the member's messages. type_id 1 is a system message; the
 * others concern orders (4 gift service, 5 wash card, 6 second-level gift, 7 appointment, else a
 * service order). The list filter type_id 0 gives all, 1 the system ones, 2 those about orders.
 * is_click 1 = unread, 2 = read.
 */
class MessageArea extends Area {
    MessageArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("member_message/index", q -> {
            List<Rec> out = new ArrayList<>();
            int unread = 0, type = q.i("type_id");
            for (Rec m : newest(st.all(st.messages, "member_id", me(q).i("id")))) {
                if (m.i("is_click") == 1) unread++;
                if (type == 0 || (type == 1) == (m.i("type_id") == 1))
                    out.add(view(m, "id,type_id,is_click,title,create_time,order_number"));
            }
            return ok("", page(out, q.i("page"))).with("is_click_1_count", unread);
        });
        r.put("member_message/set_read", q -> {
            List<String> ids = Arrays.asList(q.s("id").split("\\s*,\\s*"));
            for (Rec m : st.messages) {
                boolean hit = q.has("id") ? ids.contains(m.s("id")) : !q.has("order_number") || m.is("order_number", q.s("order_number"));
                if (hit && (!q.has("member_id") || m.i("member_id") == q.i("member_id"))) m.put("is_click", 2);
            }
            return ok("已读");
        });
        r.put("member_message/delete", q -> {
            st.messages.remove(found(st.find(st.messages, "id", q.i("id")), "消息不存在"));
            return ok("删除成功");
        });
    }
}
