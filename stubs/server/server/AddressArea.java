// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stands in for the app's backend: the member's delivery addresses. */
class AddressArea extends Area {
    AddressArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("member_address/index", q -> ok("", page(views(st.all(st.addresses, "member_id", me(q).i("id")),
                "id,name,phone,area_id,area_info,address,status"), q.i("page"))));
        r.put("member_address/create", q -> {
            Rec m = me(q);
            Rec a = Rec.of("id", st.newId(), "member_id", m.i("id"), "area_id", "", "create_time", System.currentTimeMillis() / 1000);
            fill(q, a);
            st.addresses.add(a);
            return ok("添加成功");
        });
        r.put("member_address/update", q -> {
            Rec m = me(q);
            fill(q, found(st.find(st.all(st.addresses, "member_id", m.i("id")), "id", q.i("id")), "地址不存在"));
            return ok("修改成功");
        });
        r.put("member_address/destroy", q -> {
            st.addresses.remove(found(st.find(st.addresses, "id", q.i("id")), "地址不存在"));
            return ok("删除成功");
        });
    }

    private void fill(Req q, Rec a) {
        need(!q.s("name").isEmpty(), "请输入收货人姓名");
        need(phone(q.s("phone")), "请输入正确的手机号");
        need(!q.s("area_info").isEmpty(), "请选择所在地区");
        need(!q.s("address").isEmpty(), "请输入详细地址");
        copy(q, a, "name,phone,area_info,address");
        int status = q.i("status") == 1 ? 1 : 2;
        if (status == 1) for (Rec other : st.all(st.addresses, "member_id", a.i("member_id"))) other.put("status", 2);
        a.put("status", status);
    }

    /** The member's address of the id, else the default one, else the first; null when none. */
    static Rec pick(State st, int memberId, int id) {
        List<Rec> mine = new ArrayList<>(st.all(st.addresses, "member_id", memberId));
        Rec a = id > 0 ? st.find(mine, "id", id) : st.find(mine, "status", 1);
        return a != null || id > 0 || mine.isEmpty() ? a : mine.get(0);
    }
}
