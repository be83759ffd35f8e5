// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: gift packages (list, detail, buying, my packages), services a
 * shop assigns to a package or a wash card and the member confirms, second-level gifts, and the
 * lucky draw.
 */
class GiftArea extends Area {
    private static final String GIFT = "id,title,sale_price,origin_price,single_pic,start_time,end_time,sale_number,sycs";
    private static final String GIFT2 = "id,order_id,member_id,username,car_number,order_number,order_number_two,sjyr,tel,"
            + "car_name,car_number2,car_code,egine_number,brand_models,car_tel,register_time,create_time,update_time,status,gift_title";

    GiftArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("gift/index", q -> ok("", page(views(st.gifts, GIFT + ",gift_service_count,t_type"), q.i("page"))));
        r.put("gift/detail", q -> {
            Rec g = gift(q.i("id"));
            List<Rec> reviews = reviewsOf(3, g.i("id"));
            return ok("", view(g, GIFT + ",multi_pic")).with("phone1", st.config.s("gift_phone1"))
                    .with("phone2", st.config.s("gift_phone2")).with("evaluate_count", reviews.size())
                    .with("evaluate_list", page(views(reviews, REVIEW), q.i("page")));
        });
        r.put("gift_order/create", this::buy);
        r.put("member/my_gift", this::mine);
        r.put("order/gift_view", this::giftView);
        r.put("order/gift_agree", this::agreeGift);
        r.put("order/member_card_view", q -> ok("", view(assignment(q, 5), "create_time,shop_title,id,single_title,is_agree")));
        r.put("order/member_card_agree", this::agreeWash);
        r.put("gift_order/gift2_view", q -> {
            Rec msg = st.find(st.messages, "id", q.s("m_id"));
            if (msg != null) msg.put("is_click", 2);
            return ok("", view(found(st.find(st.gift2, "id", q.s("id")), "记录不存在"), GIFT2));
        });
        r.put("gift_order/gift2_agree", q -> {
            Rec g = found(st.find(st.gift2, "id", q.s("id")), "记录不存在");
            need(!g.s("status").equals("2"), "已确认，无需重复操作");
            g.with("status", "2").put("update_time", now());
            return ok("确认成功");
        });
        r.put("draw/draw/count", q -> {
            Rec m = me(q);
            Rec a = st.find(st.draws, "member_id", m.i("id"));
            Rec out = ok("").with("count", m.containsKey("draw_count") ? m.i("draw_count") : st.config.i("draw_count"))
                    .with("draw", st.config.s("draw"));
            return a == null ? out : out.with("apply_info", view(a, "phone,id_card,name"));
        });
        r.put("draw/draw/apply", q -> {
            Rec m = me(q);
            need(st.config.s("apply_bool").equals("Y"), "报名暂未开放");
            need(st.find(st.draws, "member_id", m.i("id")) == null, "您已报名");
            need(!q.s("name").isEmpty(), "请输入姓名");
            need(phone(q.s("phone")), "请输入正确的手机号");
            need(q.s("id_card").matches("\\d{17}[\\dXx]"), "请输入正确的身份证号");
            st.draws.add(copy(q, Rec.of("id", st.newId(), "member_id", m.i("id"), "create_time", now()), "name,phone,id_card"));
            return ok("报名成功");
        });
    }

    private Rec gift(int id) {
        return found(st.find(st.gifts, "id", id), "礼包不存在");
    }

    private Object buy(Req q) {
        Rec m = me(q);
        Rec g = gift(q.i("id"));
        need(g.i("sycs") > 0, "该礼包剩余数量不足");
        Rec o = newOrder(m, 3, null).with("gift_id", g.i("id")).with("t_type", q.i("t_type"))
                .with("order_price", money(g.d("sale_price"))).with("amount", money(g.d("sale_price")))
                .with("gift_start_time", today()).with("gift_end_time", g.s("end_time")).with("explain", q.s("explain"))
                .with("pay_way", q.i("pay_way")).with("shipping", q.i("shipping"))
                .with("gift_list", Collections.singletonList(view(g, "id,single_pic,gift_title=title,gift_describe,sale_price")
                        .with("gift_number", 1)));
        for (Rec s : g.list("services"))
            o.list("gift_order_count").add(Rec.of("id", st.newId(), "title", s.s("title"), "zcs", s.i("count"), "sycs", s.i("count")));
        copy(q, o, "bill_content,bill_phone,bill_email");
        o.with("bill", q.i("bill")).with("bill_type", q.i("bill_type")).put("bill_header", q.i("bill_header"));
        if (q.i("member_coupon_id") > 0) applyCoupon(o, coupon(m, q.i("member_coupon_id"), o.d("order_price"), 4, 0));
        g.with("sycs", g.i("sycs") - 1).put("sale_number", g.i("sale_number") + 1);
        return ok("下单成功").with("order_number", o.s("order_number"));
    }

    private Object mine(Req q) {
        List<Rec> rows = new ArrayList<>();
        for (Rec o : newest(st.all(st.orders, "member_id", me(q).i("id")))) {
            if (o.i("order_type") != 3 || o.i("status") == 7 || o.i("status") == 11) continue;
            Rec g = o.list("gift_list").isEmpty() ? new Rec() : o.list("gift_list").get(0);
            List<Rec> counts = new ArrayList<>();
            for (Rec c : o.list("gift_order_count"))
                counts.add(view(c, "title,zcs,sycs").with("pinjie", c.s("title") + "：共" + c.s("zcs") + "次，剩余" + c.s("sycs") + "次"));
            long days = o.s("gift_end_time").isEmpty() ? 0
                    : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(day(o.s("gift_end_time")))));
            rows.add(Rec.of("order_id", o.s("shop_order_number"), "gift_title", g.s("gift_title"),
                    "gift_start_time", o.s("gift_start_time"), "gift_end_time", o.s("gift_end_time"), "day", String.valueOf(days),
                    "single_pic", g.s("single_pic"), "gift_order_count", counts));
        }
        return ok("", page(rows, q.i("page")));
    }

    private Rec assignment(Req q, int type) {
        Rec a = found(st.find(st.assignments, "id", q.s("shop_assignor_records_id")), "记录不存在");
        need(a.i("type") == type, "记录不存在");
        return a;
    }

    /** The package order an assignment (type 4) uses. */
    private Rec giftOrder(Rec a) {
        Rec o = null;
        for (Rec x : st.orders) if (x.is("order_number", a.s("order_number")) || x.is("shop_order_number", a.s("order_number"))) o = x;
        return found(o, "礼包订单不存在");
    }

    /**
     * The assignment with, for each service it uses (stored as single_content, use_count), the
     * package's remaining and total count of that service (gift_count, gift_origin_count).
     */
    private Object giftView(Req q) {
        Rec a = assignment(q, 4);
        Rec order = giftOrder(a);
        List<Rec> counts = new ArrayList<>();
        for (Rec use : a.list("order_gift_count")) {
            Rec c = st.find(order.list("gift_order_count"), "title", use.s("single_content"));
            counts.add(Rec.of("id", use.s("id"), "single_content", use.s("single_content"),
                    "gift_count", c == null ? 0 : c.i("sycs"), "gift_origin_count", c == null ? 0 : c.i("zcs")));
        }
        return ok("", view(a, "create_time,shop_title,order_number,assignor_content,is_agree,car_number")
                .with("order_gift_count", counts));
    }

    private Object agreeGift(Req q) {
        Rec a = assignment(q, 4);
        need(a.i("is_agree") == 1, "已确认，无需重复操作");
        Rec order = giftOrder(a);
        for (Rec use : a.list("order_gift_count")) {
            Rec c = found(st.find(order.list("gift_order_count"), "title", use.s("single_content")), "礼包中没有该服务");
            need(c.i("sycs") >= use.i("use_count"), use.s("single_content") + "剩余次数不足");
        }
        for (Rec use : a.list("order_gift_count")) {
            Rec c = st.find(order.list("gift_order_count"), "title", use.s("single_content"));
            c.put("sycs", c.i("sycs") - use.i("use_count"));
            st.records.add(Rec.of("shop_order_number", order.s("shop_order_number"), "create_time", now(),
                    "shop_title", a.s("shop_title"), "name", use.s("single_content") + " ×" + use.s("use_count")));
        }
        a.put("is_agree", 2);
        boolean used = true;
        for (Rec c : order.list("gift_order_count")) used &= c.i("sycs") == 0;
        if (used && order.i("status") == 6) order.put("status", 5);
        return ok("确认成功");
    }

    private Object agreeWash(Req q) {
        Rec a = assignment(q, 5);
        need(a.i("is_agree") == 1, "已确认，无需重复操作");
        Rec card = found(st.find(st.memberCards, "id", a.i("card_id")), "会员卡不存在");
        if (card.i("type") != 1) {
            need(card.i("count") > 0, "会员卡剩余次数不足");
            card.put("count", card.i("count") - 1);
        }
        st.cardRecords.add(Rec.of("card_id", card.i("id"), "create_time", now(), "shop_title", a.s("shop_title"),
                "service_content", a.s("single_title")));
        a.put("is_agree", 2);
        return ok("确认成功");
    }
}
