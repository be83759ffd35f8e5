// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: service orders made from a service page (wash, tyres,
 * maintenance, car assistant), insurance quotes, annual inspections and insurance claims.
 */
class ServiceArea extends Area {
    private static final String CLAIM = "tel,register_time,car_number,car_name,engine_number,car_code,brand_type,"
            + "insurance_expiration_time,protect_name,tb_city";

    ServiceArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("service_order/beauty_tires", q -> {
            Rec m = me(q);
            Rec shop = found(st.find(st.shops, "id", q.i("shop_id")), "请选择门店");
            return ok("下单成功").with("order_number", order(m, q, shop).s("order_number"));
        });
        r.put("service_order/type", q -> ok("", views(st.safeTypes, "id,title")));
        r.put("service_order/protect", q -> {
            for (String id : q.s("type_id_str").split(",")) found(st.find(st.safeTypes, "id", id.trim()), "请选择保险类型");
            return ok("报价申请已提交").with("order_number", insurance(q).with("type_id_str", q.s("type_id_str")).s("order_number"));
        });
        r.put("service_order/year_check", q -> ok("年检订单已提交").with("order_number", insurance(q).s("order_number")));
        r.put("lipei/is_create", q -> {
            // Here 400 means "a claim is in progress", so an unknown member is refused with 401.
            Rec m = st.member(q.i("member_id"));
            if (m == null) throw new Refusal(401, "请先登录");
            if (open(m) != null) throw new Refusal(400, "您有理赔正在处理中");
            return ok("可以申请理赔");
        });
        r.put("lipei/create", this::claim);
        r.put("lipei/index", q -> {
            List<Rec> claims = newest(st.all(st.claims, "member_id", me(q).i("id")));
            return ok("", claims.isEmpty() ? new ArrayList<Rec>() : newest(claims.get(0).list("progress")));
        });
    }

    /** A new service order of the member for the single (service) of single_id at the shop. */
    private Rec order(Rec m, Req q, Rec shop) {
        Rec single = found(st.find(st.singles, "id", q.i("single_id")), "服务不存在");
        Rec parent = st.find(st.singles, "id", single.i("parent_id"));
        Rec o = newOrder(m, 2, shop).with("service_type_id", single.i("parent_id")).with("single_parent_id", single.i("parent_id"))
                .with("single_id", single.i("id")).with("single_title", single.s("cat_name"))
                .with("single_parent_title", parent == null ? "" : parent.s("cat_name")).with("pic_url", single.s("pic_url"))
                .with("order_price", money(single.d("price"))).with("amount", money(single.d("price")));
        message(m.i("id"), 2, "您的" + single.s("cat_name") + "订单已提交", o.s("order_number"));
        return o;
    }

    private Rec insurance(Req q) {
        Rec m = me(q);
        Rec shop = q.i("shop_id") > 0 ? found(st.find(st.shops, "id", q.i("shop_id")), "门店不存在") : null;
        need(!q.s("plat_number").isEmpty(), "请输入车牌号");
        need(!q.s("protecteder").isEmpty(), "请输入车主姓名");
        need(phone(q.s("phone")), "请输入正确的手机号");
        need(q.files.containsKey("car_face") && q.files.containsKey("car_back"), "请上传行驶证照片");
        Rec o = order(m, q, shop);
        copy(q, o, "plat_code,plat_name,plat_number,engine_number,brand_number,protecteder,phone,register_time");
        for (String k : new String[]{"car_face", "car_back", "protecter_face", "protecter_back"}) o.put(k, upload(q, k, ""));
        return o;
    }

    private Rec open(Rec m) {
        return st.find(st.all(st.claims, "member_id", m.i("id")), "status", 1);
    }

    private Object claim(Req q) {
        Rec m = me(q);
        need(open(m) == null, "您有理赔正在处理中");
        need(!q.s("protect_name").isEmpty(), "请输入被保人姓名");
        need(phone(q.s("tel")), "请输入正确的手机号");
        need(!q.s("car_number").isEmpty(), "请输入车牌号");
        Rec c = copy(q, Rec.of("id", st.newId(), "member_id", m.i("id"), "status", 1, "create_time", now()), CLAIM);
        c.list("progress").add(Rec.of("id", String.valueOf(st.newId()), "create_time", now(), "title", "理赔申请已提交，等待审核"));
        st.claims.add(c);
        return ok("理赔申请已提交");
    }
}
