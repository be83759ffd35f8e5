/*
 * Drives the shop's cart and the goods-detail spec popup through the UI, seeding and reading
 * server.state directly. Tests put lines in with line(), open the cart tab of ShopActivity, click
 * row views, then compare both the shown text and the server records. Cart rows are flat: each
 * shop gives a header row followed by one row per line, so row 0 is a header and goods rows start
 * at 1. The popup is found as the latest PopupWindow the application showed. Every test logs in
 * first except where the login check itself is tested.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.ShopBrowseTest.fragment;
import static donkey.little.com.littledonkey.ShopBrowseTest.row;
import static donkey.little.com.littledonkey.ShopBrowseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import donkey.little.com.littledonkey.activity.ConfirmOrderActivity;
import donkey.little.com.littledonkey.activity.GoodsDetailActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.ShopActivity;
import donkey.little.com.littledonkey.fragment.CartFragment;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Rec;

/** The cart, and the rules of the cart and of the spec popup. */
public class CartTest extends AppTestBase {

    /** Puts a line in member 1's cart on the server. */
    static Rec line(int cartId, int goodsId, int shopId, int number) {
        // Title, price, picture and freight are copied from the seeded goods record and the title
        // from the shop record, with an empty attribute and buy_now false. The Rec that is
        // returned is the live server record, so later reads of number see the app's changes.
        Rec g = server.state.find(server.state.goods, "id", goodsId);
        Rec s = server.state.find(server.state.shops, "id", shopId);
        Rec c = Rec.of("cart_id", cartId, "member_id", 1, "goods_id", goodsId, "shop_id", shopId,
                "shop_title", s.s("shop_title"), "number", number, "price", g.s("price"), "attribute", "",
                "title", g.s("title"), "thumb_img", g.s("picUrl"), "freight", g.s("freight"), "buy_now", false);
        server.state.cart.add(c);
        return c;
    }

    private static GoodsDetailActivity detail(int goodsId) {
        return open(GoodsDetailActivity.class, new Intent().putExtra("good_id", goodsId));
    }

    private static View popup() {
        // Fails the test unless a popup is currently showing; its content view is returned so spec
        // rows and buttons can be found inside it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p != null && p.isShowing());
        return p.getContentView();
    }

    /** Taps option i of spec group g in the popup. */
    private static void choose(View popup, int g, int i) {
        // The lists are nested: the outer list has one row per spec group, each with an inner list
        // of options. Group g's row is fetched first, then option i inside it, and the option's
        // text view takes the click.
        RecyclerView groups = popup.findViewById(R.id.buy_now_rv_color);
        click(row(row(groups, g).findViewById(R.id.item_goods_choose_rv), i).findViewById(R.id.item_goods_choose_tv));
    }

    private static String show(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static CartFragment cart() {
        // currentId 2 opens ShopActivity on its cart tab; the CartFragment is then fetched from
        // that activity.
        ShopActivity shop = open(ShopActivity.class, new Intent().putExtra("currentId", 2));
        return fragment(shop, CartFragment.class);
    }

    private static RecyclerView rows(CartFragment f) {
        return f.getView().findViewById(R.id.cart_xrc);
    }

    private static boolean ticked(View row, int id) {
        // A tick is detected by the drawable's source resource: only mipmap cart_checked counts,
        // and any other image reads as unticked.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.cart_checked;
    }

    @Test
    public void addGoodsToCart() {
        // add goods to the cart: pick the spec and quantity in the popup
        loginAsSeededMember();
        GoodsDetailActivity d = detail(1);
        click(d, R.id.goods_detail_add_cart);
        View p = popup();
        assertEquals("规格", show(row(p.<RecyclerView>findViewById(R.id.buy_now_rv_color), 0), R.id.item_goods_choose_tv_title));
        // Option 1 of the first group is chosen; its price and stock replace the goods' own in the
        // popup, and its text becomes the line's attribute, 1L in the final check.
        choose(p, 0, 1);
        assertEquals("78.00", show(p, R.id.buy_now_tv_price));
        assertEquals("库存 ：50", show(p, R.id.buy_now_tv_stock));
        // The count starts at 1, so one + gives 2, which is sent to the server and shown on the
        // cart badge.
        click(p.findViewById(R.id.buy_now_iv_add));
        assertEquals("2", show(p, R.id.buy_now_tv_count));
        click(p.findViewById(R.id.buy_now_tv_sure));
        assertEquals("已加入购物车", toast());
        assertEquals("2", text(d, R.id.goods_detail_tv_cart));
        Rec c = server.state.cart.get(0);
        // Joined into one string so that a single assertion checks goods, shop, quantity, chosen
        // spec and the spec's price together.
        assertEquals("1|1|2|1L|78.00", c.i("goods_id") + "|" + c.i("shop_id") + "|" + c.i("number") + "|"
                + c.s("attribute") + "|" + c.s("price"));
    }

    @Test
    public void buyGoodsNow() {
        // buy goods now: the server answers 201 with a cart id, and the order screen opens
        loginAsSeededMember();
        GoodsDetailActivity d = detail(2);
        click(d, R.id.goods_detail_tv_buy);
        // Confirm is pressed with no spec chosen, and goods 2 goes through that way, unlike goods
        // 1 in addToCartChecks.
        click(popup().findViewById(R.id.buy_now_tv_sure));
        Intent i = next(d);
        assertEquals(ConfirmOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("cart_buy_now", i.getStringExtra("type"));
        Rec c = server.state.cart.get(0);
        // The order screen receives the server's new cart id as a string, and the record the
        // server created carries buy_now true.
        assertEquals(String.valueOf(c.i("cart_id")), i.getStringExtra("cart_id"));
        assertEquals(Boolean.TRUE, c.get("buy_now"));
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, i);
        assertTrue(texts(confirm.findViewById(R.id.confirm_order_rv)).contains("机油滤清器"));
        assertEquals("合计：￥53.00", text(confirm, R.id.confirm_order_tv_total));
        // The cart badge on the detail screen stays hidden, so the buy-now line is not counted
        // there.
        assertEquals(View.GONE, d.findViewById(R.id.goods_detail_tv_cart).getVisibility());
    }

    @Test
    public void viewCartAndPickItems() {
        // view the cart grouped by shop, pick items, go to checkout with the picked ones
        loginAsSeededMember();
        line(601, 1, 1, 1);
        line(602, 2, 1, 2);
        line(603, 3, 2, 1);
        CartFragment f = cart();
        RecyclerView rv = rows(f);
        // Two shops with three lines give 5 rows: shop 1 header, goods 1, goods 2, shop 2 header,
        // goods 3.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("Little Donkey新街口店", texts(row(rv, 0)));
        // The row's texts are joined with |: title, currency sign, unit price, minus, quantity,
        // plus, delete.
        assertEquals("机油滤清器|￥|45.00|－|2|＋|删除", texts(row(rv, 2)));
        assertEquals("Little Donkey河西店", texts(row(rv, 3)));
        click(row(rv, 2).findViewById(R.id.item_cart_bottom_iv_check));
        click(row(rv, 4).findViewById(R.id.item_cart_bottom_iv_check));
        // Picked rows: goods 2 at 45.00 × 2 = 90.00, plus goods 3 at 199.00, gives 289.00.
        assertEquals("289.00", ((TextView) f.getView().findViewById(R.id.cart_tv_all_price)).getText().toString());
        click(f.getView().findViewById(R.id.cart_tv_accounts));
        Intent i = next(f.getActivity());
        assertEquals(ConfirmOrderActivity.class.getName(), i.getComponent().getClassName());
        // Only the picked lines' ids are sent, comma-joined in row order.
        assertEquals("602,603", i.getStringExtra("cart_id"));
        assertEquals("cart", i.getStringExtra("type"));
    }

    @Test
    public void changeQuantity() {
        // change an item's quantity with + and -
        loginAsSeededMember();
        Rec c = line(601, 2, 1, 2);
        CartFragment f = cart();
        // Row 1 is the only goods row. + asks the server to change number, and the shown count
        // follows the server's new value of 3.
        click(row(rows(f), 1).findViewById(R.id.item_cart_bottom_tv_add));
        assertEquals("修改成功", toast());
        assertEquals(3, c.i("number"));
        assertEquals("3", show(row(rows(f), 1), R.id.item_cart_bottom_tv_count));
        click(row(rows(f), 1).findViewById(R.id.item_cart_bottom_tv_minus));
        assertEquals(2, c.i("number"));
        assertEquals("2", show(row(rows(f), 1), R.id.item_cart_bottom_tv_count));
    }

    @Test
    public void removeCartItem() {
        // remove one cart item
        loginAsSeededMember();
        line(601, 1, 1, 1);
        line(602, 2, 1, 1);
        CartFragment f = cart();
        // Deleting 601 leaves shop 1 with one line, so the list shrinks to its header plus one
        // row.
        click(row(rows(f), 1).findViewById(R.id.item_cart_bottom_iv_delete));
        assertEquals("删除成功", toast());
        assertEquals(1, server.state.cart.size());
        assertEquals(602, server.state.cart.get(0).i("cart_id"));
        assertEquals(2, rows(f).getAdapter().getItemCount());
        assertTrue(texts(row(rows(f), 1)).contains("机油滤清器"));
    }

    @Test
    public void clearCart() {
        // clear the cart from the title's 清空
        loginAsSeededMember();
        line(601, 1, 1, 1);
        line(602, 3, 2, 1);
        CartFragment f = cart();
        // The title's right-hand text clears the lines of both shops; the list empties and the
        // empty-cart view appears.
        click(f.getView().findViewById(R.id.base_title_tv_right));
        assertEquals("购物车已清空", toast());
        assertTrue(server.state.cart.isEmpty());
        assertEquals(0, rows(f).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.cart_ll_empty).getVisibility());
    }

    @Test
    public void cartSumsAndSelectionRules() {
        // a shop's tick picks all its rows; all rows of a shop ticked ticks the shop; check-all
        // toggles everything; the total is price x quantity of the picked rows; nothing picked
        // still checks out, with an empty id list
        loginAsSeededMember();
        line(601, 1, 1, 2);
        line(602, 2, 1, 1);
        line(603, 3, 2, 1);
        CartFragment f = cart();
        RecyclerView rv = rows(f);
        View all = f.getView().findViewById(R.id.cart_iv_check_all);
        TextView total = f.getView().findViewById(R.id.cart_tv_all_price);
        // Nothing is ticked when the cart loads, so the total starts at 0.00.
        assertEquals("0.00", total.getText().toString());
        // Ticking shop 1's header ticks both its lines: goods 1 at 268.00 × 2 plus goods 2 at
        // 45.00 gives 581.00. Check-all stays off because shop 2 is unticked.
        click(row(rv, 0).findViewById(R.id.item_cart_top_iv_check));
        assertTrue(ticked(row(rv, 1), R.id.item_cart_bottom_iv_check) && ticked(row(rv, 2), R.id.item_cart_bottom_iv_check));
        assertEquals("581.00", total.getText().toString());
        assertFalse(ticked(f.getView(), R.id.cart_iv_check_all));
        // Ticking the last unticked line completes shop 2, so its header and check-all tick too:
        // 581.00 + 199.00 = 780.00.
        click(row(rv, 4).findViewById(R.id.item_cart_bottom_iv_check));
        assertTrue(ticked(row(rv, 3), R.id.item_cart_top_iv_check));
        assertTrue(ticked(f.getView(), R.id.cart_iv_check_all));
        assertEquals("780.00", total.getText().toString());
        // Unticking goods 1 clears shop 1's header and check-all: 45.00 + 199.00 = 244.00.
        click(row(rv, 1).findViewById(R.id.item_cart_bottom_iv_check));
        assertFalse(ticked(row(rv, 0), R.id.item_cart_top_iv_check));
        assertFalse(ticked(f.getView(), R.id.cart_iv_check_all));
        assertEquals("244.00", total.getText().toString());
        // From a partial selection, check-all ticks everything (780.00); a second click clears
        // everything, shop headers included.
        click(all);
        assertEquals("780.00", total.getText().toString());
        click(all);
        assertEquals("0.00", total.getText().toString());
        assertFalse(ticked(row(rv, 3), R.id.item_cart_top_iv_check));
        click(f.getView().findViewById(R.id.cart_tv_accounts));
        // Checkout still starts with nothing picked and carries an empty id string.
        assertEquals("", next(f.getActivity()).getStringExtra("cart_id"));
        // a reload the server refuses keeps the shown rows working
        SharedPreferencesHelper.setUserId(RuntimeEnvironment.getApplication(), 999);
        click(f.getActivity().findViewById(R.id.shop_rl_shop));
        assertEquals("请先登录", toast());
        // Row 4 is still goods 3, so ticking it alone totals 199.00.
        click(row(rows(f), 4).findViewById(R.id.item_cart_bottom_iv_check));
        assertEquals("199.00", total.getText().toString());
    }

    @Test
    public void quantityBounds() {
        // the popup's count stops at 0 and 0 is refused; the cart's - stops at 1 and + at the
        // shop's stock (refused by the server, the count stays)
        loginAsSeededMember();
        GoodsDetailActivity d = detail(2);
        click(d, R.id.goods_detail_add_cart);
        View p = popup();
        // The count starts at 1: the first - reaches 0, and the second leaves it at 0.
        click(p.findViewById(R.id.buy_now_iv_minus));
        click(p.findViewById(R.id.buy_now_iv_minus));
        assertEquals("0", show(p, R.id.buy_now_tv_count));
        // A zero count is refused before any request is sent, so the server cart stays empty.
        click(p.findViewById(R.id.buy_now_tv_sure));
        assertEquals("购买数量不能为0", toast());
        assertTrue(server.state.cart.isEmpty());

        Rec c = line(601, 2, 1, 1);
        CartFragment f = cart();
        // In the cart, - at quantity 1 is refused in the app, and the server number stays 1.
        click(row(rows(f), 1).findViewById(R.id.item_cart_bottom_tv_minus));
        assertEquals("数量不能少于1", toast());
        assertEquals(1, c.i("number"));
        // The server number is raised to 5 and the fragment reloads, so the row shows 5 before +
        // is tried.
        c.put("number", 5);
        f.getCarList();
        settle();
        // The server refuses 6 because the shop's stock is too low; the record and the shown count
        // both stay at 5.
        click(row(rows(f), 1).findViewById(R.id.item_cart_bottom_tv_add));
        assertEquals("库存不足", toast());
        assertEquals(5, c.i("number"));
        assertEquals("5", show(row(rows(f), 1), R.id.item_cart_bottom_tv_count));
    }

    @Test
    public void addToCartChecks() {
        // checks before the cart request, in order: login, a shop, a choice in every spec
        // group (quantity 0: see quantityBounds)
        GoodsDetailActivity d = detail(1);
        click(d, R.id.goods_detail_add_cart);
        assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());

        loginAsSeededMember();
        // An empty stock record leaves goods 2 with no shop to buy from, so buying is refused
        // before any popup shows.
        server.state.find(server.state.goods, "id", 2).put("stock", new Rec());
        GoodsDetailActivity none = detail(2);
        click(none, R.id.goods_detail_tv_buy);
        assertEquals("请选择购买店铺", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Goods 1, opened before login, has spec groups; confirming with none chosen is refused,
        // and nothing reaches the server.
        click(d, R.id.goods_detail_add_cart);
        click(popup().findViewById(R.id.buy_now_tv_sure));
        assertEquals("请选择规格", toast());
        assertTrue(server.state.cart.isEmpty());
    }
}
