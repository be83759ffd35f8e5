// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: orders (checkout from the cart, the RSA order/create, lists,
 * details, cancel, receipt, refunds, coupons, invoices, service addresses, reviews, usage records).
 * Statuses: 1 unpaid, 2 awaiting shipment, 3 to receive, 4 done, 5 to review, 6 in service,
 * 7 cancelled, 10 refunding, 11 refunded, 12 refund failed.
 */
class OrderArea extends Area {
    private static final String SERVICE = "pic_url,type_id_str,phone,protecteder,protecter_back,car_face,car_back,"
            + "single_title,single_parent_title";

    OrderArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("order/index", this::confirm);
        r.put("order/create", this::create);
        r.put("order/now_order_inventory", q -> {
            for (Rec l : order(q, "order_number").list("goods_list")) {
                Rec g = st.find(st.goods, "id", l.i("goods_id"));
                need(g != null && l.i("number") <= GoodsArea.stock(g, l.i("shop_id")), l.s("title") + "库存不足");
            }
            return ok("库存充足");
        });
        r.put("order/my", this::my);
        r.put("order/view", this::detail);
        r.put("order/cancel", q -> {
            Rec o = found(st.find(st.all(st.orders, "member_id", me(q).i("id")), "id", q.s("order_id")), "订单不存在");
            need(o.i("status") == 1, "该订单不可取消");
            applyCoupon(o, null);
            o.with("status", 7).with("cancel_reason_id", q.i("cancel_reason_id")).put("cancel_content", q.s("cancel_content"));
            if (o.i("order_type") == 3) {
                Rec gift = st.find(st.gifts, "id", o.i("gift_id"));
                if (gift != null) gift.put("sycs", gift.i("sycs") + 1);
            }
            return ok("订单已取消");
        });
        r.put("order/cancel_reason", q -> ok("", views(st.cancelReasons, "id,title")));
        r.put("order/refund_reason", q -> ok("", views(st.refundReasons, "id,title")));
        r.put("order/confirm_goods", q -> {
            Rec o = order(q, "shop_order_number");
            need(o.i("status") == 3, "该订单不可确认收货");
            o.put("status", 5);
            return ok("确认收货成功");
        });
        r.put("order/refund", q -> refund(q, order(q, "order_number")));
        r.put("order/refund_goods", q -> refund(q, order(q, "order_number")));
        r.put("order/records", q -> ok("", page(views(newest(st.all(st.records, "shop_order_number", q.s("shop_order_number"))),
                "create_time,shop_title,name"), q.i("page"))));
        r.put("order/service_update", q -> {
            Rec o = order(q, "order_number");
            copy(q, o, "bill_content,bill_phone,bill_email,yuyue_start_time,yuyue_end_time");
            o.with("bill", q.i("bill")).with("bill_type", q.i("bill_type")).put("bill_header", q.i("bill_header"));
            return ok("修改成功");
        });
        r.put("order/service_update_coupon", q -> {
            Rec o = order(q, "order_number");
            need(o.i("status") == 1, "该订单不可修改优惠券");
            applyCoupon(o, null);
            applyCoupon(o, q.i("coupon_id") == 0 ? null : coupon(me(q), q.i("coupon_id"), o.d("order_price"),
                    o.i("order_type") == 2 ? 2 : o.i("order_type") == 3 ? 4 : 1, o.i("single_id")));
            return ok(q.i("coupon_id") == 0 ? "已取消使用优惠券" : "优惠券已使用");
        });
        r.put("service_order/bill", q -> {
            Rec o = order(q, "order_number");
            need(!q.s("bill_content").isEmpty(), "请输入发票抬头");
            need(q.s("bill_email").isEmpty() || q.s("bill_email").contains("@"), "请输入正确的邮箱");
            copy(q, o, "bill_content,bill_phone,bill_email");
            o.with("bill", 1).with("bill_type", q.i("bill_type")).put("bill_header", q.i("bill_header"));
            return ok("发票信息已保存");
        });
        r.put("member_message/shipping", q -> {
            Rec o = found(st.find(st.all(st.orders, "member_id", me(q).i("id")), "id", q.i("order_id")), "订单不存在");
            need(!q.s("shipping_name").isEmpty(), "请输入联系人");
            need(phone(q.s("shipping_phone")), "请输入正确的手机号");
            need(!q.s("shipping_address").isEmpty(), "请输入详细地址");
            copy(q, o, "shipping_name,shipping_phone,shipping_address,shipping_province").put("shipping", 1);
            return ok("服务地址已保存");
        });
        r.put("service_order/qrcode", q -> ok("", Rec.of("user_id",
                found(st.find(st.orders, "order_number", q.s("order_number")), "订单不存在").i("member_id"))));
        r.put("member_message/view", this::serviceInfo);
        r.put("service_order/evaluate_create", this::review);
        r.put("gift/evaluate_index", q -> ok("").with("evaluate_list",
                page(views(reviewsOf(q.i("order_type") == 0 ? 3 : q.i("order_type"), q.i("id")), REVIEW), q.i("page"))));
    }

    /** The member's order whose order_number or shop_order_number is the parameter's value. */
    private Rec order(Req q, String key) {
        String n = q.s(key);
        for (Rec o : st.all(st.orders, "member_id", me(q).i("id")))
            if (!n.isEmpty() && (o.is("order_number", n) || o.is("shop_order_number", n))) return o;
        throw new Refusal(400, "订单不存在");
    }

    /** The chosen cart lines grouped by shop, with their sums and the coupon (not yet applied). */
    private Rec quote(Req q, Rec m) {
        Map<Integer, Rec> groups = new LinkedHashMap<>();
        for (String id : q.s("cart_id_string").split(",")) {
            Rec c = st.find(st.all(st.cart, "member_id", m.i("id")), "cart_id", id.trim());
            if (c == null) continue;
            Rec g = st.find(st.goods, "id", c.i("goods_id"));
            need(g != null && c.i("number") <= GoodsArea.stock(g, c.i("shop_id")), c.s("title") + "库存不足");
            Rec grp = groups.computeIfAbsent(c.i("shop_id"), k -> Rec.of("member_id", m.i("id"), "shop_id", k,
                    "shop_title", c.s("shop_title"), "explain", q.s("explain"), "list", new ArrayList<Rec>(),
                    "goods", 0.0, "freight", 0.0, "shop_count", 0));
            grp.list("list").add(view(c, "member_id,cart_id,goods_id,shop_id,number,price,attribute,shop_title,title,thumb_img,freight"));
            grp.with("goods", grp.d("goods") + c.d("price") * c.i("number")).with("freight", Math.max(grp.d("freight"), c.d("freight")))
                    .put("shop_count", grp.i("shop_count") + c.i("number"));
        }
        need(!groups.isEmpty(), "请选择商品");
        // The coupon goes on the shop of shop_id (else the first one) and must fit its goods.
        Rec target = groups.containsKey(q.i("shop_id")) ? groups.get(q.i("shop_id")) : groups.values().iterator().next();
        Rec coupon = q.i("coupon_id") > 0 ? coupon(m, q.i("coupon_id"), target.d("goods"), 1, 0) : null;
        double total = 0, minus = coupon == null ? 0 : coupon.d("minus_price");
        List<Rec> out = new ArrayList<>();
        for (Rec grp : groups.values()) {
            double less = grp == target ? minus : 0, amount = grp.d("goods") + grp.d("freight");
            total += amount - less;
            out.add(view(grp, "member_id,shop_id,shop_count,explain,shop_title,list")
                    .with("shop_freight", money(grp.d("freight"))).with("shop_goods_amount", money(grp.d("goods")))
                    .with("shop_amount", money(amount - less)).with("shop_goods_amount_coupon", money(grp.d("goods") - less))
                    .with("coupon_id", less > 0 ? coupon.i("id") : 0).with("coupon_title", less > 0 ? coupon.s("title") : "")
                    .with("coupon_content", less > 0 ? coupon.s("content") : "").with("minus_price", money(less))
                    .with("total_price", less > 0 ? coupon.s("total_price") : "").with("amount", amount));
        }
        return Rec.of("groups", out, "order_amount", money(Math.max(0, total)), "coupon", coupon);
    }

    private Object confirm(Req q) {
        Rec m = me(q);
        Rec quote = quote(q, m);
        Rec a = AddressArea.pick(st, m.i("id"), q.i("address_id"));
        for (Rec grp : quote.list("groups")) grp.remove("amount");
        return ok("").with("member_address", a == null ? new Rec()
                        : view(a, "id,status,area_id,create_time,member_id,address,area_info,phone,name"))
                .with("radio_cart_list", quote.get("groups")).with("order_amount", quote.s("order_amount"))
                .with("order_others", Rec.of("shipping", q.has("shipping") ? q.s("shipping") : "1",
                        "pay_way", q.i("pay_way") > 0 ? q.s("pay_way") : "1", "bill", "0", "bill_data",
                        Rec.of("bill_type", 0, "bill_header", 0, "bill_content", "", "bill_phone", m.s("phone"), "bill_email", "")));
    }

    private Object create(Req q) {
        Rec m = me(q);
        Rec quote = quote(q, m);
        Rec a = found(AddressArea.pick(st, m.i("id"), q.i("address_id")), "请选择收货地址");
        // Each shop's order gets its own order_number and the note keyed by its shop_id.
        JsonObject notes = q.has("explain") ? new JsonParser().parse(q.s("explain")).getAsJsonObject() : new JsonObject();
        String number = null;
        Rec coupon = (Rec) quote.get("coupon");
        for (Rec grp : quote.list("groups")) {
            Rec o = newOrder(m, 1, st.find(st.shops, "id", grp.i("shop_id")));
            if (number == null) number = o.s("order_number");
            List<Rec> goods = new ArrayList<>();
            for (Rec l : grp.list("list")) {
                goods.add(view(l, "goods_id,title,price,number,attribute,thumb_img,shop_id").with("id", st.newId()));
                st.cart.remove(st.find(st.cart, "cart_id", l.i("cart_id")));
            }
            o.with("goods_list", goods).with("freight", grp.s("shop_freight"))
                    .with("order_price", money(grp.d("amount"))).with("amount", money(grp.d("amount")))
                    .with("explain", notes.has(grp.s("shop_id")) ? notes.get(grp.s("shop_id")).getAsString() : "")
                    .with("shipping", q.has("shipping") ? q.i("shipping") : 1)
                    .with("area_info", a.s("area_info")).with("address", a.s("address"))
                    .with("address_phone", a.s("phone")).with("address_name", a.s("name"));
            copy(q, o, "bill_content,bill_phone,bill_email");
            o.with("bill", q.i("bill")).with("bill_type", q.i("bill_type")).with("bill_header", q.i("bill_header"))
                    .put("pay_way", q.i("pay_way"));
            if (grp.i("coupon_id") > 0) applyCoupon(o, coupon);
        }
        return ok("下单成功").with("order_number", number);
    }

    private static boolean inTab(int status, int tab) {
        switch (tab) {
            case 0: return true;
            case 3: return status == 2 || status == 3;
            case 10: return status >= 10;
            default: return status == tab;
        }
    }

    /** An order as the order lists show it. */
    private Rec row(Rec o) {
        int left = 0;
        for (Rec c : o.list("gift_order_count")) left += c.i("sycs");
        return view(o, "id,shop_id,service_type_id,order_type,single_parent_id,single_id,status,amount,freight,"
                + "order_number,shop_order_number,shop_title")
                .with("gift_residue_number", o.i("order_type") == 3 ? "剩余" + left + "次" : "")
                .with("service_list", o.i("order_type") == 2 ? views(Collections.singletonList(o), SERVICE) : new ArrayList<>())
                .with("gift_list", o.list("gift_list"))
                .with("goods_list", views(o.list("goods_list"), "id,goods_id,title,price,number,attribute,thumb_img"))
                .with("gift_left", left);
    }

    private Object my(Req q) {
        List<Rec> rows = new ArrayList<>();
        String title = q.s("title");
        for (Rec o : newest(st.all(st.orders, "member_id", me(q).i("id")))) {
            if (!inTab(o.i("status"), q.i("status"))) continue;
            StringBuilder text = new StringBuilder(o.s("order_number") + o.s("shop_title") + o.s("single_title"));
            for (Rec l : o.list("goods_list")) text.append(l.s("title"));
            for (Rec l : o.list("gift_list")) text.append(l.s("gift_title"));
            if (text.toString().contains(title)) rows.add(row(o));
        }
        return ok("", page(rows, q.i("page")));
    }

    private Object detail(Req q) {
        Rec o = order(q, "shop_order_number");
        return ok("", view(o, "id,order_type,amount,freight,shop_title,shop_order_number,order_number,status,bill,bill_type,"
                + "bill_header,shipping,area_info,address,address_phone,address_name,explain,bill_content,bill_phone,"
                + "bill_email,coupon_id,coupon_price,coupon_title,coupon_content,coupon_totol_price=order_price")
                .with("gift_residue_number11", row(o).i("gift_left"))
                .with("list", o.i("order_type") == 3
                        ? views(o.list("gift_list"), "id,goods_id=id,title=gift_title,price=sale_price,number=gift_number,thumb_url=single_pic")
                        : views(o.list("goods_list"), "id,attribute,goods_id,title,price,number,thumb_url=thumb_img")));
    }

    private Rec refund(Req q, Rec o) {
        Rec reason = found(st.find(st.refundReasons, "id", q.i("reason_id")), "请选择退款原因");
        need(o.i("status") == 2 || o.i("status") == 3 || o.i("status") == 4 || o.i("status") == 6 || o.i("status") == 12,
                "该订单不可申请退款");
        o.with("status", 10).with("refund_reason", reason.s("title")).with("refund_explain", q.s("explain"))
                .put("refund_goods_id", q.s("goods_id"));
        return ok("退款申请已提交");
    }

    private Object serviceInfo(Req q) {
        Rec msg = st.find(st.messages, "id", q.s("id"));
        String n = msg != null && !msg.s("order_number").isEmpty() ? msg.s("order_number") : q.s("id");
        Rec o = found(st.find(st.orders, "order_number", n), "订单不存在");
        Rec shop = st.find(st.shops, "id", o.i("shop_id"));
        return ok("").with("service_tel", st.config.s("service_tel")).with("service_info", view(o,
                "order_price,coupon_price,create_time,coupon_title,id,shop_id,amount,freight,service_type_id,order_type,"
                        + "single_parent_id,single_id,status,bill,order_number,shop_order_number,shop_title,explain,"
                        + "bill_type,bill_header,bill_content,bill_phone,bill_email,bill_number,shipping,shipping_province,"
                        + "shipping_phone,shipping_name,shipping_address,yuyue_start_time,yuyue_end_time," + SERVICE)
                .with("shop_phone", shop == null ? st.config.s("service_tel") : shop.s("shop_phone"))
                .with("goods_num", 1).with("spec", ""));
    }

    private Object review(Req q) {
        Rec m = me(q);
        Rec o = order(q, "order_number");
        need(o.i("status") == 5, "该订单不可评价");
        need(!q.s("content").isEmpty(), "请输入评价内容");
        String title = o.s("single_title");
        for (Rec l : o.list("goods_list")) if (l.i("goods_id") == q.i("single_id")) title = l.s("title");
        for (Rec l : o.list("gift_list")) title = l.s("gift_title");
        st.reviews.add(Rec.of("id", st.newId(), "member_id", m.i("id"), "order_type", o.i("order_type"),
                "single_id", q.i("single_id"), "shop_id", o.i("shop_id"), "order_number", o.s("order_number"),
                "title", title, "content", q.s("content"), "create_time", now(), "pic_url", upload(q, "pic_url", ""),
                "head_pic", m.s("avatar"), "username", m.s("nickname"), "nickname", m.s("nickname")));
        o.put("status", 4);
        return ok("评价成功");
    }
}
