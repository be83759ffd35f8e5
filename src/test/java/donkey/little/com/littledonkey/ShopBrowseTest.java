/*
 * Exercises the shop's browsing flows against the test server: tabs, categories, the mall grid,
 * search, goods details, browsing history and the chat entry. The static helpers row, texts,
 * fragment and started are shared with other tests. row forces a RecyclerView layout so a bound
 * row can be read, and texts flattens a row's visible text into one "|"-joined string that
 * assertions compare whole. Tests that need a member call loginAsSeededMember before opening the
 * screen, and seed server.state first.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import donkey.little.com.littledonkey.activity.ClassifyGoodsActivity;
import donkey.little.com.littledonkey.activity.GoodsDetailActivity;
import donkey.little.com.littledonkey.activity.HistoryRecordActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.SearchActivity;
import donkey.little.com.littledonkey.activity.SearchDetailActivity;
import donkey.little.com.littledonkey.activity.ShopActivity;
import donkey.little.com.littledonkey.fragment.CartFragment;
import donkey.little.com.littledonkey.fragment.ClassifyFragment;
import donkey.little.com.littledonkey.fragment.MallFragment;

import com.meiqia.meiqiasdk.activity.MQChatActivity;

import org.junit.Test;

import server.Rec;

/** Browsing the shop: categories, the mall, search, goods details, history and chat. */
public class ShopBrowseTest extends AppTestBase {

    /** The row at the adapter position, laying the list out first when needed. */
    static View row(RecyclerView rv, int position) {
        // Lays the list out at a fixed 720 px width with up to 20000 px of height, so every row
        // fitting in that height gets a bound view holder. Rows beyond it stay unbound and fail
        // the assertion below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        // Returns null for a position that was not laid out; the assert turns that into a readable
        // failure.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The texts of the TextViews under the view, in order, joined by "|". */
    static String texts(View v) {
        // A TextView, including any subclass, returns its own text even when it is empty. Its
        // visibility is not checked, only that of the children.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                // Hidden or gone children are skipped, so text that toggles visibility does not
                // leak into the joined string.
                if (c.getVisibility() != View.VISIBLE) continue;
                String t = texts(c);
                // Empty results add nothing, so no doubled or leading "|" appears. For example,
                // the hot-word group yields "机油|座垫|机滤".
                if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
            }
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first fragment of that class in the support fragment manager, in its list
        // order. A missing fragment fails the test instead of returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static String started(android.app.Activity a) {
        Intent i = next(a);
        // Null when nothing was started. Otherwise it gives the started activity's class name for
        // direct comparison with Class.getName().
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void openShopAndSwitchTabs() {
        // open the shop from home; the cart tab needs a login; the goods' cart icon opens the cart tab
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_shop);
        // Home starts the shop for a result, so the intent is taken from the for-result queue.
        Intent toShop = shadowOf(home).getNextStartedActivityForResult().intent;
        ShopActivity shop = open(ShopActivity.class, toShop);
        assertTrue(shop.findViewById(R.id.shop_iv_classify).isSelected());
        assertTrue(fragment(shop, ClassifyFragment.class).isVisible());
        click(shop, R.id.shop_rl_shop);
        // The cart tab, tried as a guest, starts the login screen.
        assertEquals(LoginActivity.class.getName(), started(shop));
        click(shop, R.id.shop_rl_mark);
        assertTrue(shop.findViewById(R.id.shop_iv_mark).isSelected());
        assertTrue(fragment(shop, MallFragment.class).isVisible());
        assertTrue(!fragment(shop, ClassifyFragment.class).isVisible());

        click(shop, R.id.shop_rl_home);
        // The home tab closes the shop rather than starting anything.
        assertTrue(shop.isFinishing());

        loginAsSeededMember();
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("good_id", 1));
        click(detail, R.id.goods_detail_fl_cart);
        // The goods screen's cart icon opens a new ShopActivity whose intent selects the cart tab.
        ShopActivity toCart = open(ShopActivity.class, next(detail));
        CartFragment cart = fragment(toCart, CartFragment.class);
        assertTrue(cart.isVisible() && toCart.findViewById(R.id.shop_iv_shop).isSelected());
        assertEquals("购物车", ((TextView) cart.getView().findViewById(R.id.base_title_tv_title)).getText().toString());
    }

    @Test
    public void browseGoodsByCategory() {
        // browse goods by category: 全部 lists every goods; a category leads to its goods
        ShopActivity shop = open(ShopActivity.class);
        ClassifyFragment classify = fragment(shop, ClassifyFragment.class);
        RecyclerView left = classify.getView().findViewById(R.id.classify_rv);
        RecyclerView right = classify.getView().findViewById(R.id.classify_rv_right);
        assertEquals(4, left.getAdapter().getItemCount());
        assertEquals("全部", texts(row(left, 0)));
        assertEquals("汽车用品", texts(row(left, 2)));
        assertEquals(3, right.getAdapter().getItemCount());
        assertTrue(texts(row(right, 0)).contains("全合成机油 5W-30"));

        // Clicking a category changes the left list's contents, though it still has 4 rows. The
        // chosen category moves to row 1, and row 2 becomes its sub-entry.
        click(row(left, 2));
        assertEquals(4, left.getAdapter().getItemCount());
        assertEquals("汽车用品", texts(row(left, 1)));
        assertEquals("保养用品", texts(row(left, 2)));
        click(row(left, 2));
        // Selecting the sub-entry narrows the right list to its single goods type. Clicking that
        // type starts the goods list with type_id 111.
        assertEquals(1, right.getAdapter().getItemCount());
        assertTrue(texts(row(right, 0)).contains("机油机滤"));
        click(row(right, 0));
        Intent toGoods = next(shop);
        assertEquals(111, toGoods.getIntExtra("type_id", 0));

        ClassifyGoodsActivity goods = open(ClassifyGoodsActivity.class, toGoods);
        assertEquals("机油机滤", text(goods, R.id.base_title_tv_title));
        RecyclerView grid = goods.findViewById(R.id.classify_goods_xrc);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(texts(row(grid, 1)).contains("机油滤清器"));
        click(row(grid, 1));
        // Row 1 of the grid is goods 2, so the detail intent carries good_id 2.
        assertEquals(2, next(goods).getIntExtra("good_id", 0));
    }

    @Test
    public void specialPackageOpensGiftTab() {
        // the 特惠套餐 entry (id 99999) in a goods grid closes the shop, and home opens its gift tab
        server.state.goods.add(Rec.of("id", 99999, "type_id", 111, "title", "特惠套餐", "price", "0.00", "stock", new Rec()));
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_shop);
        Intent toShop = shadowOf(home).getNextStartedActivityForResult().intent;
        ShopActivity shop = open(ShopActivity.class, toShop);
        RecyclerView grid = fragment(shop, ClassifyFragment.class).getView().findViewById(R.id.classify_rv_right);
        click(row(grid, 3));
        assertTrue(shop.isFinishing());
        // The shop finishes with RESULT_OK. The test passes that result back to home by hand, then
        // settles before checking the gift tab.
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        shadowOf(home).receiveResult(toShop, Activity.RESULT_OK, null);
        settle();
        assertTrue(home.findViewById(R.id.home_iv_gift).isSelected());
    }

    @Test
    public void browseAllGoods() {
        // browse all goods in the mall tab
        ShopActivity shop = open(ShopActivity.class);
        click(shop, R.id.shop_rl_mark);
        RecyclerView grid = fragment(shop, MallFragment.class).getView().findViewById(R.id.mall_xrc);
        assertEquals(3, grid.getAdapter().getItemCount());
        String first = texts(row(grid, 0));
        assertTrue(first, first.contains("全合成机油 5W-30") && first.contains("268.00"));
        click(row(grid, 2));
        Intent i = next(shop);
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        // Row 2 of the mall grid is goods 3.
        assertEquals(3, i.getIntExtra("good_id", 0));
    }

    @Test
    public void searchGoodsWithHotWordsAndHistory() {
        // search goods: hot words, typed text kept in history, trash clears history
        SearchActivity search = open(SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.search_iv_fl_hot);
        assertEquals("机油|座垫|机滤", texts(hot));
        // Child 1 of the hot-word group is the second word, "座垫", and it goes straight to the
        // results screen.
        click(hot.getChildAt(1));
        Intent toDetail = next(search);
        assertEquals("座垫", toDetail.getStringExtra("search"));

        type(search, R.id.base_title_et_search, "机油");
        click(search, R.id.base_title_ll_right);
        toDetail = next(search);
        assertEquals("机油", toDetail.getStringExtra("search"));
        // The typed word is recorded in the history group as it is searched.
        assertEquals("机油", texts(search.findViewById(R.id.search_iv_fl_history)));

        SearchDetailActivity detail = open(SearchDetailActivity.class, toDetail);
        RecyclerView grid = detail.findViewById(R.id.search_detail_xrc);
        assertEquals(2, grid.getAdapter().getItemCount());
        click(row(grid, 0));
        assertEquals(1, next(detail).getIntExtra("good_id", 0));
        type(detail, R.id.base_title_et_search, "座垫");
        click(detail, R.id.base_title_ll_right);
        // Searching again on the results screen reloads the same grid in place; its count drops
        // from 2 to 1.
        assertEquals(1, grid.getAdapter().getItemCount());

        SearchActivity again = open(SearchActivity.class);
        // A fresh search screen still lists the earlier word, so the history outlives the
        // activity. The trash button empties it.
        assertEquals("机油", texts(again.findViewById(R.id.search_iv_fl_history)));
        click(again, R.id.search_iv_delete);
        assertEquals("", texts(again.findViewById(R.id.search_iv_fl_history)));
    }

    @Test
    public void viewGoodsDetails() {
        // view goods details: price, stock of the nearest shop, shops, cart badge
        loginAsSeededMember();
        // A single cart line with number 3. The badge shows 3, so it reflects this quantity rather
        // than the count of lines, which is 1.
        server.state.cart.add(Rec.of("cart_id", 501, "member_id", 1, "goods_id", 2, "shop_id", 1, "number", 3,
                "price", "45.00", "title", "机油滤清器", "attribute", ""));
        GoodsDetailActivity detail = open(GoodsDetailActivity.class,
                new Intent().putExtra("good_id", 1));
        assertEquals("全合成机油 5W-30", text(detail, R.id.goods_detail_tv_name));
        assertEquals("268.00", text(detail, R.id.goods_detail_tv_price));
        assertEquals("￥328.00", text(detail, R.id.goods_detail_tv_ole_price));
        assertEquals("3", text(detail, R.id.goods_detail_tv_cart));
        ViewGroup shops = detail.findViewById(R.id.goods_detail_ll_shop);
        assertEquals(1, shops.getChildCount());
        assertTrue(texts(shops), texts(shops).contains("Little Donkey"));
        click(detail, R.id.goods_detail_tv_iv_arrow);
        // The arrow expands the shop list from the nearest shop to both.
        assertEquals(2, shops.getChildCount());
        assertEquals("库存：50", text(detail, R.id.goods_detail_tv_count));
        assertEquals("暂无评价", text(detail, R.id.goods_detail_tv_user_appraise_count));
        // Opening the details records one history entry for the member.
        assertEquals(1, server.state.all(server.state.history, "member_id", 1).size());
    }

    private static void seen(int goodsId, String time) {
        // Adds a history record for member 1 under a fresh id from the server state.
        server.state.history.add(Rec.of("id", server.state.newId(), "member_id", 1, "goods_id", goodsId, "create_time", time));
    }

    @Test
    public void viewBrowsingHistory() {
        // view browsing history (the mall title asks a guest to log in), grouped by day, newest first
        seen(2, "2024-05-01 09:00:00");
        seen(1, "2024-05-02 10:00:00");
        seen(3, "2024-05-02 11:00:00");
        ShopActivity shop = open(ShopActivity.class);
        click(shop, R.id.shop_rl_mark);
        View title = fragment(shop, MallFragment.class).getView().findViewById(R.id.shop_title_iv_center);
        // As a guest, the mall title starts the login screen. After login, the same view opens the
        // history.
        click(title);
        assertEquals(LoginActivity.class.getName(), started(shop));
        loginAsSeededMember();
        click(title);
        HistoryRecordActivity history = open(HistoryRecordActivity.class, next(shop));
        RecyclerView list = history.findViewById(R.id.history_rc);
        // The three records fall on two days, so there are two rows. The later day comes first,
        // with its goods newest first: goods 3, then goods 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2024-05-02|四季通用座垫|￥|199.00|去购买|删除|全合成机油 5W-30|￥|268.00|去购买|删除", texts(row(list, 0)));
        assertEquals("2024-05-01|机油滤清器|￥|45.00|去购买|删除", texts(row(list, 1)));
        ViewGroup goods = row(list, 0).findViewById(R.id.item_history_ll);
        // The second goods in the newer day's group is goods 1.
        click(goods.getChildAt(1));
        Intent i = next(history);
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("good_id", 0));
    }

    @Test
    public void deleteBrowsingHistory() {
        // delete one goods from the history, then clear it all
        loginAsSeededMember();
        seen(2, "2024-05-01 09:00:00");
        seen(1, "2024-05-02 10:00:00");
        HistoryRecordActivity history = open(HistoryRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.history_rc);
        // Row 1 is the older day, which holds only goods 2. Deleting it leaves the record for
        // goods 1 on the server.
        click(row(list, 1).findViewById(R.id.item_history_bottom_iv_delete));
        assertEquals("删除成功", toast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, server.state.history.size());
        assertEquals(1, server.state.history.get(0).i("goods_id"));

        // The title's right button clears everything. The empty-state view then shows, and the
        // server list is empty.
        click(history, R.id.base_title_ll_right);
        assertEquals("浏览记录已清空", toast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_ll_empty).getVisibility());
        assertTrue(server.state.history.isEmpty());
    }

    @Test
    public void chatWithMerchant() {
        // chat with the merchant: the chat stand-in screen says the service can't be reached
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("good_id", 1));
        click(detail, R.id.goods_detail_iv_kefu);
        Intent i = next(detail);
        assertEquals(MQChatActivity.class.getName(), i.getComponent().getClassName());
        MQChatActivity chat = open(MQChatActivity.class, i);
        // The whole chat window holds a single visible text.
        assertEquals("在线客服服务在此无法连接", texts(chat.getWindow().getDecorView()));
    }
}
