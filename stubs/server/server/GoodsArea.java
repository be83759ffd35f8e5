// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stands in for the app's backend: the mall (categories, goods, specs, browsing history) and the cart. */
class GoodsArea extends Area {
    GoodsArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("goods_type/left", q -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.all(st.goodsTypes, "parent_id", 0))
                out.add(view(t, "id,title").with("son", views(st.all(st.goodsTypes, "parent_id", t.i("id")), "id,title")));
            return ok("", out);
        });
        r.put("goods_type/right", q -> ok("", views(st.all(st.goodsTypes, "parent_id", q.i("id")), "id,title,picUrl")));
        r.put("goods/index", this::index);
        r.put("goods/view", this::goods);
        r.put("goods/attr_list", q -> {
            Rec g = goods(q.i("goods_id"));
            return ok("", view(g, "id,price").with("inventory", stock(g, q.i("shop_id"))).with("shop_id", q.i("shop_id"))
                    .with("type", "").with("goods_attr", g.list("attrs")));
        });
        r.put("goods/shop_spec_attr", q -> {
            Rec g = goods(q.i("goods_id"));
            return ok("").with("inventory", stock(g, q.i("shop_id"))).with("price", price(g, q.s("attribute")));
        });
        r.put("goods/history_index", this::history);
        r.put("goods/delete_goods_history", q -> {
            Rec m = me(q);
            st.history.removeIf(h -> h.i("member_id") == m.i("id") && h.i("goods_id") == q.i("goods_id"));
            return ok("删除成功");
        });
        r.put("goods/delete_all", q -> {
            Rec m = me(q);
            st.history.removeIf(h -> h.i("member_id") == m.i("id"));
            return ok("浏览记录已清空");
        });
        r.put("cart/create", this::addToCart);
        r.put("cart/index", this::cart);
        r.put("cart/update_number", q -> {
            Rec line = found(st.find(st.cart, "cart_id", q.i("cart_id")), "购物车商品不存在");
            int n = line.i("number") + (q.s("mark").equals("-") ? -1 : 1) * Math.max(1, q.i("number"));
            need(n >= 1, "数量不能少于1");
            need(n <= stock(goods(line.i("goods_id")), line.i("shop_id")), "库存不足");
            line.put("number", n);
            return ok("修改成功");
        });
        r.put("cart/destory", q -> {
            st.cart.remove(found(st.find(st.cart, "cart_id", q.i("cart_id")), "购物车商品不存在"));
            return ok("删除成功");
        });
        r.put("cart/destory_all", q -> {
            Rec m = me(q);
            st.cart.removeIf(c -> c.i("member_id") == m.i("id") && !Boolean.TRUE.equals(c.get("buy_now")));
            return ok("购物车已清空");
        });
    }

    private Rec goods(int id) {
        return found(st.find(st.goods, "id", id), "商品不存在");
    }

    /** The goods' stock at the shop. */
    static int stock(Rec goods, int shopId) {
        return goods.rec("stock").i(String.valueOf(shopId));
    }

    /** The price of the chosen options ("a,b"), else the goods' price. */
    static String price(Rec goods, String attribute) {
        String p = goods.rec("specs").s(attribute);
        return p.isEmpty() ? goods.s("price") : p;
    }

    private boolean inType(Rec g, int typeId) {
        for (Rec t = st.find(st.goodsTypes, "id", g.i("type_id")); t != null; t = t.i("parent_id") == 0 ? null
                : st.find(st.goodsTypes, "id", t.i("parent_id")))
            if (t.i("id") == typeId) return true;
        return false;
    }

    private Object index(Req q) {
        List<Rec> out = new ArrayList<>();
        for (Rec g : st.goods) {
            if (q.i("type_id") > 0 && !inType(g, q.i("type_id"))) continue;
            if (!g.s("title").contains(q.s("goods_name"))) continue;
            if (q.d("low_price") > 0 && g.d("price") < q.d("low_price")) continue;
            if (q.d("high_price") > 0 && g.d("price") > q.d("high_price")) continue;
            out.add(g);
        }
        if (q.s("order").equals("1")) out.sort(Comparator.comparingInt(g -> -g.i("sale_number")));
        if (q.s("order").equals("2")) out.sort(Comparator.comparingDouble(g -> g.d("price")));
        if (q.s("order").equals("3")) out.sort(Comparator.comparingDouble(g -> -g.d("price")));
        return ok("", page(views(out, "id,sale_number,title,price,picUrl"), q.i("page")));
    }

    private int cartCount(Rec m) {
        int n = 0;
        if (m != null) for (Rec c : st.all(st.cart, "member_id", m.i("id"))) if (!Boolean.TRUE.equals(c.get("buy_now"))) n += c.i("number");
        return n;
    }

    private Object goods(Req q) {
        Rec g = goods(q.i("id"));
        Rec m = st.member(q.i("member_id"));
        if (m != null) {
            st.history.removeIf(h -> h.i("member_id") == m.i("id") && h.i("goods_id") == g.i("id"));
            st.history.add(Rec.of("id", st.newId(), "member_id", m.i("id"), "goods_id", g.i("id"), "create_time", now()));
        }
        List<Rec> shops = new ArrayList<>();
        int total = 0;
        for (Rec s : st.shops) {
            int n = stock(g, s.i("id"));
            total += n;
            if (n > 0) shops.add(view(s, "shop_id=id,shop_name=shop_title,pic_url=thumbnail,shop_address,shop_phone,latitude,longitude")
                    .with("distance", distance(s, q)).with("inventory", n));
        }
        shops.sort(Comparator.comparingDouble(s -> s.d("distance")));
        List<Rec> reviews = reviewsOf(1, g.i("id"));
        return ok("", view(g, "id,title,price,market_price,content_url,buy_must_know_url,picArr").with("inventory", total)
                .with("list", shops).with("evaluate_count", reviews.size())
                .with("list_evaluate", page(views(reviews, REVIEW), q.i("page")))).with("cart_count", cartCount(m));
    }

    private Object history(Req q) {
        Rec m = me(q);
        Map<String, List<Rec>> days = new LinkedHashMap<>();
        for (Rec h : newest(st.all(st.history, "member_id", m.i("id")))) {
            Rec g = st.find(st.goods, "id", h.i("goods_id"));
            if (g != null) days.computeIfAbsent(h.s("create_time").substring(0, 10), k -> new ArrayList<>())
                    .add(view(g, "picUrl,price,title,id").with("create_time", h.s("create_time")));
        }
        List<Rec> rows = new ArrayList<>();
        for (Map.Entry<String, List<Rec>> e : days.entrySet()) rows.add(Rec.of("create_time", e.getKey(), "goods_list", e.getValue()));
        return ok("", page(rows, q.i("page")));
    }

    private Object addToCart(Req q) {
        Rec m = me(q);
        Rec g = goods(q.i("goods_id"));
        int shopId = q.i("shop_id");
        for (Rec s : st.shops) if (shopId == 0 && stock(g, s.i("id")) > 0) shopId = s.i("id");
        Rec shop = found(st.find(st.shops, "id", shopId), "请选择门店");
        int n = q.i("number");
        need(n >= 1, "请选择购买数量");
        need(g.list("attrs").isEmpty() || q.has("attr_value"), "请选择商品规格");
        boolean now = q.s("type").equals("cart_buy_now");
        Rec line = null;
        for (Rec c : st.all(st.cart, "member_id", m.i("id")))
            if (!now && !Boolean.TRUE.equals(c.get("buy_now")) && c.i("goods_id") == g.i("id") && c.i("shop_id") == shopId
                    && c.s("attribute").equals(q.s("attr_value"))) line = c;
        need(n + (line == null ? 0 : line.i("number")) <= stock(g, shopId), "库存不足");
        if (line != null) {
            line.put("number", line.i("number") + n);
            return ok("已加入购物车");
        }
        line = Rec.of("cart_id", st.newId(), "member_id", m.i("id"), "goods_id", g.i("id"), "shop_id", shopId,
                "shop_title", shop.s("shop_title"), "number", n, "price", price(g, q.s("attr_value")),
                "attribute", q.s("attr_value"), "title", g.s("title"), "thumb_img", g.s("picUrl"),
                "freight", g.s("freight").isEmpty() ? "0.00" : g.s("freight"), "buy_now", now);
        st.cart.add(line);
        return now ? Rec.of("code", 201, "message", "", "cart_id", line.i("cart_id")) : ok("已加入购物车");
    }

    private Object cart(Req q) {
        Rec m = me(q);
        Map<Integer, Rec> shops = new LinkedHashMap<>();
        for (Rec c : st.all(st.cart, "member_id", m.i("id"))) {
            if (Boolean.TRUE.equals(c.get("buy_now"))) continue;
            shops.computeIfAbsent(c.i("shop_id"), k -> Rec.of("shop_title", c.s("shop_title"), "member_id", m.i("id"),
                    "shop_id", k, "list", new ArrayList<Rec>())).list("list")
                    .add(view(c, "number,price,title,attribute,thumb_img,cart_id,member_id,goods_id,shop_id"));
        }
        return ok("", new ArrayList<>(shops.values()));
    }
}
