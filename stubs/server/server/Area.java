// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app's backend: the shared base of the stand-in server's areas. An area adds
 * its inlets to the routes; each handler reads the request, works on the state and returns the
 * reply object (written as JSON). A {@link Refusal} thrown by a handler becomes
 * {"code":400,"message":...}.
 */
abstract class Area {
    static final int PAGE_SIZE = 10;

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** A refused request: the reply carries this code and message. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final State st;

    Area(State st) {
        this.st = st;
    }

    abstract void routes(Map<String, Handler> r);

    // ---- replies

    static Rec ok(String message) {
        return Rec.of("code", 200, "message", message);
    }

    static Rec ok(String message, Object data) {
        return ok(message).with("data", data);
    }

    /** Throws a refusal unless the condition holds. */
    static void need(boolean condition, String message) {
        if (!condition) throw new Refusal(400, message);
    }

    static <T> T found(T value, String message) {
        need(value != null, message);
        return value;
    }

    /** The member of member_id; refused when not logged in or unknown. */
    Rec me(Req q) {
        return found(st.member(q.i("member_id")), "请先登录");
    }

    /** A paginator {total, per_page, current_page, last_page, data} over the rows (page 0 = 1). */
    static Rec page(List<?> rows, int page) {
        int p = Math.max(page, 1), n = rows.size();
        List<Object> data = new ArrayList<>(rows.subList(Math.min((p - 1) * PAGE_SIZE, n), Math.min(p * PAGE_SIZE, n)));
        return Rec.of("total", n, "per_page", PAGE_SIZE, "current_page", p,
                "last_page", Math.max(1, (n + PAGE_SIZE - 1) / PAGE_SIZE), "data", data);
    }

    /**
     * A copy of the row with just the listed keys ("a,b,c"; "out=src" renames), a missing one
     * being "".
     */
    static Rec view(Rec r, String keys) {
        Rec out = new Rec();
        for (String k : keys.split(",")) {
            String[] kk = k.trim().split("=");
            Object v = r.get(kk[kk.length - 1]);
            out.put(kk[0], v == null ? "" : v);
        }
        return out;
    }

    static List<Rec> views(List<Rec> rows, String keys) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : rows) out.add(view(r, keys));
        return out;
    }

    /** Newest first (the lists keep rows in the order they were made). */
    static List<Rec> newest(List<Rec> rows) {
        List<Rec> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** "2024-3-5" or "2024-03-05 10:00" as "2024-03-05" (other text as given). */
    static String day(String text) {
        String[] p = text.trim().split("\\D+");
        if (p.length < 3 || p[0].isEmpty()) return text.trim();
        return String.format(Locale.US, "%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** A fresh order-like number: prefix + date + id. */
    String number(String prefix) {
        return prefix + now().replaceAll("\\D", "").substring(0, 8) + st.newId();
    }

    static boolean phone(String p) {
        return p.matches("1\\d{10}");
    }

    /** Kilometres from the request's latitude/longitude to the row's, to one decimal; 0 when unknown. */
    static double distance(Rec r, Req q) {
        if (!q.has("latitude") || !q.has("longitude")) return 0;
        double la1 = Math.toRadians(q.d("latitude")), la2 = Math.toRadians(r.d("latitude"));
        double dl = Math.toRadians(r.d("longitude") - q.d("longitude"));
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }

    /** Stores the uploaded file of the field and returns its path, or the current value when none came. */
    String upload(Req q, String field, String current) {
        Req.Upload u = q.files.get(field);
        return u == null ? current : st.store(u.name, u.bytes);
    }

    /** Copies the listed request parameters into the row. */
    static Rec copy(Req q, Rec r, String keys) {
        for (String k : keys.split(",")) r.put(k, q.s(k));
        return r;
    }

    static final String REVIEW = "id,member_id,single_id,order_number,title,content,create_time,pic_url,head_pic,username";

    /** The reviews of an item (order_type 1 goods, 2 service, 3 gift; single_id the item's id). */
    List<Rec> reviewsOf(int orderType, int singleId) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : st.reviews) if (r.i("order_type") == orderType && r.i("single_id") == singleId) out.add(r);
        return newest(out);
    }

    /** A new unpaid order of the member (type 1 goods, 2 service, 3 gift) at the shop (null: the platform). */
    Rec newOrder(Rec m, int type, Rec shop) {
        Rec o = Rec.of("id", st.newId(), "member_id", m.i("id"), "order_type", type, "status", 1,
                "order_number", number("D"), "shop_order_number", number("S"), "shop_id", shop == null ? 0 : shop.i("id"),
                "shop_title", shop == null ? st.config.s("platform_name") : shop.s("shop_title"), "order_price", "0.00",
                "amount", "0.00", "freight", "0.00", "coupon_id", 0, "coupon_price", "0.00", "coupon_title", "",
                "coupon_content", "", "bill", 0, "shipping", 0, "create_time", now());
        st.orders.add(o);
        return o;
    }

    /** The coupon's status: 1 unused, 2 used, 3 expired (an unused one past its end_time). */
    static int couponStatus(Rec c) {
        return c.i("status") == 1 && !c.s("end_time").isEmpty() && day(c.s("end_time")).compareTo(today()) < 0 ? 3 : c.i("status");
    }

    /** Whether the coupon fits an order of the price, scope (1 goods, 2 service, 4 gift) and item. */
    static boolean fits(Rec c, double price, int scope, int singleId) {
        return (c.i("type") == 0 || scope == 0 || c.i("type") == scope) && (c.i("single_id") == 0 || singleId == 0
                || c.i("single_id") == singleId) && price >= c.d("total_price");
    }

    /** The member's unused coupon of the id that fits the order; refused otherwise. */
    Rec coupon(Rec m, int id, double price, int scope, int singleId) {
        Rec c = found(st.find(st.all(st.coupons, "member_id", m.i("id")), "id", id), "优惠券不存在");
        need(couponStatus(c) == 1 && fits(c, price, scope, singleId), "该优惠券不可用");
        return c;
    }

    /** Puts the coupon (or none) on the order: amount = order_price - minus_price; frees the old one. */
    void applyCoupon(Rec o, Rec c) {
        Rec old = st.find(st.coupons, "id", o.i("coupon_id"));
        if (old != null && o.i("coupon_id") > 0) old.put("status", 1);
        double minus = c == null ? 0 : c.d("minus_price");
        o.with("coupon_id", c == null ? 0 : c.i("id")).with("coupon_price", money(minus))
                .with("coupon_title", c == null ? "" : c.s("title")).with("coupon_content", c == null ? "" : c.s("content"))
                .put("amount", money(Math.max(0, o.d("order_price") - minus)));
        if (c != null) c.put("status", 2);
    }

    /** Adds a message for the member. */
    void message(int memberId, int typeId, String title, Object orderNumber) {
        st.messages.add(Rec.of("id", st.newId(), "member_id", memberId, "type_id", typeId, "is_click", 1,
                "title", title, "create_time", now(), "order_number", Rec.text(orderNumber)));
    }
}
