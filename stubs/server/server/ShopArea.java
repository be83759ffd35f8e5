// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: stores, the car-service catalogue (categories with parent_id 0
 * and their services) and service appointments.
 */
class ShopArea extends Area {
    ShopArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        Handler categories = q -> ok("", views(st.all(st.singles, "parent_id", 0), "id,cat_name"));
        r.put("Single/left_one", categories);
        r.put("single/left_one2", categories);
        r.put("single/right_two", q -> {
            Rec cat = found(st.find(st.all(st.singles, "parent_id", 0), "id", q.i("id")), "分类不存在");
            return ok("", views(st.all(st.singles, "parent_id", cat.i("id")), "id,cat_name,pic_url,price,jump_link"))
                    .with("ad_banner", Rec.of("pic_url", cat.s("ad_pic"), "jump_link", cat.s("ad_link")));
        });
        r.put("single/details", this::details);
        r.put("shop/index", q -> ok("", page(views(near(q), "id,sale_number,evaluate_count,distance,latitude,longitude,"
                + "thumbnail,shop_address,shop_title"), q.i("page"))));
        r.put("shop/index2", q -> ok("", page(views(near(q), "id,shop_title"), q.i("page"))));
        r.put("shop/view", this::shop);
        r.put("service_order/station", q -> {
            Rec shop = found(st.find(st.shops, "id", q.s("shop_id")), "请选择门店");
            List<Rec> out = views(shop.list("stations"), "id,title,title1,title2,status,sort");
            for (Rec s : out) s.put("shop_id", shop.s("id"));
            return ok("", out);
        });
        r.put("service_order/time", this::times);
        r.put("service_order/yuyue", this::book);
        r.put("service_order/yuyuelist", q -> ok("", view(found(st.find(st.appointments, "id", q.s("service_id")), "预约不存在"),
                "shop_name,cat_name,station_name,service_date,service_time,status,status_id")));
        r.put("service_order/yuyue_cancel", q -> {
            Rec a = found(st.find(st.appointments, "id", q.s("yuyue_id")), "预约不存在");
            need(a.i("status_id") == 1, "该预约不可取消");
            a.with("status_id", 2).put("status", "已取消");
            return ok("预约已取消");
        });
    }

    /** The shops (of the area_name city when given), each with its distance, nearest first. */
    private List<Rec> near(Req q) {
        String city = q.s("area_name").replaceAll("市$", "");
        List<Rec> out = new ArrayList<>();
        for (Rec s : st.shops) {
            if (!city.isEmpty() && !s.s("city").replaceAll("市$", "").equals(city)) continue;
            Rec v = new Rec(s).with("distance", distance(s, q)).with("evaluate_count", shopReviews(s).size());
            out.add(v);
        }
        out.sort(Comparator.comparingDouble(v -> v.d("distance")));
        return out;
    }

    private List<Rec> shopReviews(Rec shop) {
        return newest(st.all(st.reviews, "shop_id", shop.i("id")));
    }

    private Object details(Req q) {
        Rec single = found(st.find(st.singles, "id", q.i("id")), "服务不存在");
        List<Rec> shops = new ArrayList<>();
        for (Rec s : near(q))
            if (s.list("singles").contains(single.get("parent_id")) || s.list("singles").contains(single.get("id")))
                shops.add(view(s, "id,shop_name=shop_title,thumbnail,shop_address,shop_phone,sale_number,distance,latitude,longitude"));
        return ok("").with("single_find", view(single, "pic_url,cat_name"))
                .with("evaluate_list", page(views(reviewsOf(2, single.i("id")), REVIEW), q.i("page")))
                .with("shop_list", shops);
    }

    private Object shop(Req q) {
        Rec s = found(st.find(st.shops, "id", q.i("id")), "门店不存在");
        List<Rec> reviews = shopReviews(s);
        return ok("", view(s, "id,shop_title,shop_address,shop_phone,longitude,latitude,content,picArr")
                .with("distance", distance(s, q)).with("evaluate_count", reviews.size())
                .with("list", page(views(reviews, "nickname=username,content,create_time,pic_url,head_pic"), q.i("page"))));
    }

    private boolean taken(String shopId, String stationId, String date, String time) {
        for (Rec a : st.appointments)
            if (a.i("status_id") == 1 && a.is("shop_id", shopId) && a.s("service_date").equals(day(date))
                    && a.s("service_time").equals(time) && (stationId.isEmpty() || a.is("station_id", stationId))) return true;
        return false;
    }

    private Object times(Req q) {
        need(q.has("shop_id") && q.has("service_date"), "请选择门店和日期");
        List<Rec> out = new ArrayList<>();
        List<?> slots = (List<?>) st.config.get("time_slots");
        for (int i = 0; i < slots.size(); i++) {
            String t = String.valueOf(slots.get(i));
            out.add(Rec.of("id", String.valueOf(i + 1), "title", t,
                    "is_show", taken(q.s("shop_id"), q.s("station_id"), q.s("service_date"), t) ? 2 : 1));
        }
        return ok("", out);
    }

    private Object book(Req q) {
        Rec m = me(q);
        Rec shop = found(st.find(st.shops, "id", q.s("shop_id")), "请选择门店");
        Rec single = found(st.find(st.singles, "id", q.s("single_id")), "请选择服务项目");
        need(q.has("service_date") && q.has("service_time"), "请选择预约时间");
        need(day(q.s("service_date")).compareTo(today()) >= 0, "请选择今天以后的日期");
        need(!taken(shop.s("id"), q.s("station_id"), q.s("service_date"), q.s("service_time")), "该时段已被预约");
        Rec station = st.find(shop.list("stations"), "id", q.s("station_id"));
        Rec a = Rec.of("id", st.newId(), "member_id", m.i("id"), "shop_id", shop.i("id"), "shop_name", shop.s("shop_title"),
                "single_id", single.i("id"), "cat_name", single.s("cat_name"), "station_id", q.s("station_id"),
                "station_name", station == null ? "" : station.s("title"), "service_date", day(q.s("service_date")),
                "service_time", q.s("service_time"), "status", "待服务", "status_id", 1, "create_time", now());
        st.appointments.add(a);
        message(m.i("id"), 7, "您已成功预约" + shop.s("shop_title") + "的" + single.s("cat_name"), a.get("id"));
        return ok("预约成功");
    }
}
