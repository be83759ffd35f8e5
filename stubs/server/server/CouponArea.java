// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stands in for the app's backend: the member's coupons (lists, counts, the picker, giving one away). */
class CouponArea extends Area {
    CouponArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("member_coupon/index", q -> {
            List<Rec> out = new ArrayList<>();
            for (Rec c : newest(st.all(st.coupons, "member_id", me(q).i("id")))) {
                if (q.i("status") > 0 && couponStatus(c) != q.i("status")) continue;
                if ((q.i("type") > 0 || q.has("order_price")) && !fits(c, q.has("order_price") ? q.d("order_price") : 1e9,
                        q.i("type"), q.i("single_id"))) continue;
                out.add(view(c, "id,title,minus_price,total_price,content,start_time,end_time").with("status", couponStatus(c)));
            }
            return ok("", page(out, q.i("page"))).with("on_off", st.config.s("on_off"));
        });
        r.put("member_coupon/count", q -> {
            int[] n = new int[4];
            for (Rec c : st.all(st.coupons, "member_id", me(q).i("id"))) n[Math.max(0, Math.min(3, couponStatus(c)))]++;
            return ok("").with("status_1", n[1]).with("status_2", n[2]).with("status3", n[3]);
        });
        r.put("member_coupon/give", q -> {
            Rec m = me(q);
            Rec c = found(st.find(st.all(st.coupons, "member_id", m.i("id")), "id", q.i("id")), "优惠券不存在");
            need(st.config.s("on_off").equals("Y") && couponStatus(c) == 1, "该优惠券不可转赠");
            Rec to = found(st.memberByPhone(q.s("username")), "该用户不存在");
            need(to != m, "不能转赠给自己");
            c.with("member_id", to.i("id")).put("from_member_id", m.i("id"));
            return ok("转赠成功");
        });
    }
}
