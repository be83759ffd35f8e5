// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: store staff (login, profile, commission table and its filter
 * lists, and the write-off of a paid service order by its order number: status 6 becomes 5).
 */
class StaffArea extends Area {
    private static final String COLUMNS = "shop_title,car_number,username,league,type,assignor_price,assignor_id,"
            + "assignor_content,amount,sc";

    StaffArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("member/login_staff", q -> {
            // StaffLoginActivity takes a phone number; the account name is accepted too.
            Rec s = st.find(st.staff, "phone", q.s("username"));
            if (s == null) s = st.find(st.staff, "username", q.s("username"));
            need(s != null && s.s("password").equals(q.s("password")), "账号或密码错误");
            need(q.i("shop_id") == 0 || s.i("shop_id") == q.i("shop_id"), "账号不属于该门店");
            return ok("登录成功", Rec.of("shop_id", s.s("shop_id"), "user_id", s.s("id")));
        });
        r.put("storemember/member", q -> {
            Rec s = staff(q);
            Rec shop = st.find(st.shops, "id", s.i("shop_id"));
            return ok("", view(s, "name,job_title,job_id").with("shop_title", shop == null ? "" : shop.s("shop_title"))
                    .with("shop_name", shop == null ? "" : shop.s("shop_title")));
        });
        r.put("storemember/order_list", this::table);
        r.put("storemember/search", this::search);
        r.put("storemember/code", q -> {
            Rec o = writable(staff(q), st.find(st.orders, "order_number", q.s("id")));
            return ok("").with("order_id", o.s("id")).with("shop_id", o.s("shop_id")).with("pici", batch(o));
        });
        r.put("storemember/order_content", this::content);
        r.put("storemember/submit", this::submit);
    }

    private Rec staff(Req q) {
        return found(st.find(st.staff, "id", q.s("user_id")), "请先登录");
    }

    /** The order if this staff member may write it off now; refused otherwise. */
    private static Rec writable(Rec staff, Rec o) {
        need(o != null && o.i("order_type") == 2, "订单不存在");
        need(o.i("shop_id") == 0 || o.i("shop_id") == staff.i("shop_id"), "该订单不属于本店");
        need(o.i("status") != 1, "该订单未支付");
        need(o.i("status") == 6, "该订单已核销");
        return o;
    }

    private String batch(Rec o) {
        return String.valueOf(st.all(st.records, "shop_order_number", o.s("shop_order_number")).size() + 1);
    }

    private Object table(Req q) {
        Rec s = staff(q);
        String from = q.has("begin_time") ? day(q.s("begin_time")) : "", to = q.has("end_time") ? day(q.s("end_time")) : "";
        List<Rec> rows = new ArrayList<>();
        double sum = 0;
        for (Rec c : st.all(st.commissions, "user_id", s.i("id"))) {
            String d = c.s("create_time").substring(0, 10);
            if (!from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.compareTo(to) > 0) continue;
            if (q.has("type") && !c.is("type_id", q.s("type")) || q.has("order_type") && !c.is("order_type", q.s("order_type"))) continue;
            if (q.has("top_id") && !c.is("top_id", q.s("top_id")) || q.has("assignor_content") && !c.is("assignor_id", q.s("assignor_content"))) continue;
            rows.add(view(c, COLUMNS).with("num", String.valueOf(rows.size() + 1)));
            sum += c.d("amount");
        }
        return ok("", rows).with("order_amount", money(sum)).with("order_list", rows)
                .with("left_title", Rec.of("shop_title", "门店", "car_number", "车牌号", "username", "客户", "league", "加盟类型",
                        "type", "提成类型", "assignor_price", "提成", "assignor_id", "项目编号", "assignor_content", "项目",
                        "amount", "金额", "sc", "时间"));
    }

    private Object search(Req q) {
        List<Rec> out = new ArrayList<>();
        String key = q.s("keyword");
        boolean goods = q.s("order_type").equals("1"), gifts = q.s("order_type").equals("3");
        List<Rec> tops = goods ? st.all(st.goodsTypes, "parent_id", 0) : gifts
                ? Collections.singletonList(Rec.of("id", 0, "title", "礼包")) : st.all(st.singles, "parent_id", 0);
        for (Rec t : tops) {
            String title = goods || gifts ? t.s("title") : t.s("cat_name");
            List<Rec> two = new ArrayList<>();
            for (Rec c : gifts ? st.gifts : goods ? st.all(st.goodsTypes, "parent_id", t.i("id")) : st.all(st.singles, "parent_id", t.i("id"))) {
                String ct = goods || gifts ? c.s("title") : c.s("cat_name");
                if (title.contains(key) || ct.contains(key)) two.add(Rec.of("title", ct, "id", c.s("id"), "parent_id", t.s("id")));
            }
            if (!two.isEmpty() || title.contains(key)) out.add(Rec.of("id", t.s("id"), "title", title, "two_list", two));
        }
        return ok("").with("search_list", out);
    }

    private Object content(Req q) {
        Rec o = writable(staff(q), st.find(st.orders, "id", q.s("id")));
        Rec m = st.member(o.i("member_id"));
        List<Rec> content = new ArrayList<>(), product = new ArrayList<>();
        content.add(Rec.of("name", "订单编号", "value", o.s("order_number")));
        content.add(Rec.of("name", "下单时间", "value", o.s("create_time")));
        content.add(Rec.of("name", "客户", "value", m == null ? "" : m.s("username")));
        content.add(Rec.of("name", "车牌号", "value", carNumber(o, m)));
        content.add(Rec.of("name", "核销批次", "value", q.has("pici") ? q.s("pici") : batch(o)));
        product.add(Rec.of("name", o.s("single_title"), "value", "×1"));
        product.add(Rec.of("name", "实付金额", "value", o.s("amount")));
        return ok("").with("order_content", content).with("order_product", product);
    }

    private String carNumber(Rec o, Rec m) {
        if (!o.s("plat_number").isEmpty() || m == null) return o.s("plat_number");
        List<Rec> cars = st.all(st.cars, "member_id", m.i("id"));
        return cars.isEmpty() ? m.s("car_number") : cars.get(0).s("car_number");
    }

    private Object submit(Req q) {
        Rec s = staff(q);
        Rec o = writable(s, st.find(st.orders, "id", q.s("id")));
        Rec shop = st.find(st.shops, "id", s.i("shop_id"));
        Rec m = st.member(o.i("member_id"));
        o.with("status", 5).with("verify_time", now()).put("verify_staff", s.i("id"));
        st.records.add(Rec.of("shop_order_number", o.s("shop_order_number"), "create_time", now(),
                "shop_title", shop == null ? "" : shop.s("shop_title"), "name", o.s("single_title")));
        st.commissions.add(Rec.of("user_id", s.i("id"), "shop_id", s.i("shop_id"), "create_time", now(), "type_id", 1,
                "type", "服务", "order_type", 2, "top_id", o.i("single_parent_id"), "assignor_id", o.i("single_id"),
                "assignor_content", o.s("single_title"), "shop_title", shop == null ? "" : shop.s("shop_title"),
                "car_number", carNumber(o, m), "username", m == null ? "" : m.s("username"),
                "league", shop == null ? "" : shop.s("league"), "assignor_price", money(o.d("amount") * st.config.d("commission_rate")),
                "amount", o.s("amount"), "sc", now().substring(0, 16)));
        return ok("核销成功").with("order_id", o.s("id")).with("shop_id", o.s("shop_id"));
    }
}
