/*
 * Walks the gift-package screens from the home tab through the detail page, purchase and the
 * member's own packages. It checks labels against the seeded server data and checks the server
 * records each action changes. The static helpers row and label are shared with other test
 * classes: row forces a layout so a list's view holders exist, and label reads a text from a row.
 * openDetail chains the home gift tab to the detail screen by replaying the started intent.
 * Several tests add to or edit server.state before opening a screen, so each edit must come before
 * the load it is meant to affect.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import donkey.little.com.littledonkey.activity.CouponChooseActivity;
import donkey.little.com.littledonkey.activity.GiftDetailActivity;
import donkey.little.com.littledonkey.activity.GiftOrderConfirmActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.MyGiftActivity;
import donkey.little.com.littledonkey.activity.MyGiftDetailActivity;
import donkey.little.com.littledonkey.activity.MyOrderActivity;
import donkey.little.com.littledonkey.activity.UseRecordActivity;
import donkey.little.com.littledonkey.fragment.GoodsImgDetailFragment;

import org.junit.Test;

import server.Rec;

/** Area I, gift packages: browsing, the detail page, calling the merchant, buying, my packages. */
public class GiftTest extends AppTestBase {

    /** Row i of a list, laid out on the 720x1280 screen. */
    static View row(RecyclerView rv, int i) {
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these steps findViewHolderForAdapterPosition returns null. Only rows that fit in the
        // 1280-pixel height exist; asking for a position beyond them also gives null, and reading
        // itemView then throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String label(View row, int id) {
        // The found view is cast to TextView, so id must name a TextView inside row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The gift tab of the home screen, with its list loaded. */
    private static RecyclerView giftTab(HomeActivity home) {
        // Clicking the tab is what shows the gift list, so the list is fetched only after the
        // click.
        click(home, R.id.home_rl_gift);
        return (RecyclerView) home.findViewById(R.id.gift_xrv);
    }

    private GiftDetailActivity openDetail(int position) {
        HomeActivity home = open(HomeActivity.class);
        click(row(giftTab(home), position));
        // next(home) is the intent the row tap started; opening it builds the detail screen with
        // that row's extras.
        return open(GiftDetailActivity.class, next(home));
    }

    // browse gift packages
    @Test
    public void browseGiftPackages() {
        // The gift tab is opened without logging in, so browsing the list needs no member.
        View first = row(giftTab(open(HomeActivity.class)), 0);
        assertEquals("洗车保养礼包", label(first, R.id.item_gift_tv_title));
        assertEquals("¥399.00", label(first, R.id.item_gift_tv_now_price));
        assertEquals("销量 ：18", label(first, R.id.item_gift_tv_sale_count));
        assertEquals("剩余数量：50", label(first, R.id.item_gift_tv_sale_numb));
    }

    // view a gift package: details, the notes tab, more reviews
    @Test
    public void viewGiftPackage() {
        loginAsSeededMember();
        // Eleven reviews for gift 1 are added before the detail screen loads, one more than the
        // first page holds. The count shows 11 and the list shows 10; one tap on more brings in
        // the last one, after which the more button is hidden because nothing remains.
        for (int i = 1; i <= 11; i++) {
            server.state.reviews.add(Rec.of("id", 900 + i, "order_type", 3, "single_id", 1, "member_id", 1,
                    "username", "张车主", "content", "很划算" + i, "create_time", "2024-03-02 10:00:00"));
        }
        GiftDetailActivity detail = openDetail(0);
        assertEquals("洗车保养礼包", text(detail, R.id.gift_detail_tv_name));
        assertEquals("399.00", text(detail, R.id.gift_detail_tv_price));
        assertEquals("促销时间 ：2024-01-01~2099-12-31", text(detail, R.id.gift_detail_tv_time));
        assertEquals("销量 ：18剩余数量 ：50", text(detail, R.id.gift_detail_tv_sale_count));
        assertEquals("11条评价", text(detail, R.id.gift_detail_tv_user_appraise_count));
        RecyclerView reviews = (RecyclerView) detail.findViewById(R.id.gift_detail_rv_appraise);
        assertEquals(10, reviews.getAdapter().getItemCount());
        click(detail, R.id.gift_detail_btn_more);
        assertEquals(11, reviews.getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.gift_detail_btn_more).getVisibility());
        click(detail, R.id.gift_detail_tv_buy_detail);
        WebView notes = null;
        // The buy-notes tab shows a GoodsImgDetailFragment, and the loop keeps the one that is not
        // hidden. If none matches, notes stays null and shadowOf fails on the next line.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsImgDetailFragment && !f.isHidden()) notes = (WebView) f.getView().findViewById(R.id.goods_img_detail_web);
        }
        assertEquals("http://shop.example/index.php/index/gift/view/id/1/field/buy_must_know", shadowOf(notes).getLastLoadedUrl());
    }

    // call the gift merchant
    @Test
    public void callGiftMerchant() {
        loginAsSeededMember();
        GiftDetailActivity detail = openDetail(0);
        click(detail, R.id.gift_detail_iv_phone);
        Intent dial = next(detail);
        // ACTION_DIAL hands the number to the dialer instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-84005678", dial.getDataString());
    }

    // buy a gift package (placed unpaid)
    @Test
    public void buyGiftPackage() {
        loginAsSeededMember();
        GiftDetailActivity detail = openDetail(0);
        click(detail, R.id.gift_detail_tv_buy);
        GiftOrderConfirmActivity confirm = open(GiftOrderConfirmActivity.class, next(detail));
        assertEquals("合计：￥399.00", text(confirm, R.id.gift_order_confirm_tv_total));
        // The coupon row opens the chooser. Its intent is kept as pick because receiveResult must
        // be given that same request intent to deliver the chooser's result back.
        click(confirm, R.id.gift_order_confirm_ll_coupon);
        Intent pick = next(confirm);
        CouponChooseActivity chooser = open(CouponChooseActivity.class, pick);
        RecyclerView coupons = (RecyclerView) chooser.findViewById(R.id.coupon_choose_xrc);
        // Only the coupon for any order fits; the service coupon is left out.
        assertEquals(1, coupons.getAdapter().getItemCount());
        click(row(coupons, 0).findViewById(R.id.item_coupon_btn));
        // The chooser's result code and intent are fed back to the confirm screen by hand, since
        // the test drives each activity on its own.
        shadowOf(confirm).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The chosen coupon takes 20 off, so 399.00 becomes 379.00, the amount later stored on the
        // order.
        assertEquals("合计：￥379.00", text(confirm, R.id.gift_order_confirm_tv_total));
        type(confirm, R.id.gift_order_confirm_et_explain, "周末到店");
        click(confirm, R.id.gift_order_confirm_btn);
        assertEquals(MyOrderActivity.class.getName(), next(confirm).getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        // The new order is the last one appended to server.state.orders.
        Rec order = server.state.orders.get(server.state.orders.size() - 1);
        assertEquals(3, order.i("order_type"));
        assertEquals(1, order.i("status"));
        assertEquals(1, order.i("gift_id"));
        assertEquals(1, order.i("t_type"));
        assertEquals("周末到店", order.s("explain"));
        assertEquals("379.00", order.s("amount"));
        // Placing the order marks coupon 1 with status 2 and takes one from the package's
        // remaining stock, 50 down to 49, while the order itself stays at status 1.
        assertEquals(2, server.state.find(server.state.coupons, "id", 1).i("status"));
        assertEquals(49, server.state.find(server.state.gifts, "id", 1).i("sycs"));
        // The bought package shows under my packages.
        View mine = row((RecyclerView) open(MyGiftActivity.class).findViewById(R.id.my_gift_xrc), 0);
        assertEquals("洗车保养礼包", label(mine, R.id.item_my_gift_tv_name));
    }

    // view my gift packages and one package's detail
    @Test
    public void viewMyGiftPackages() {
        loginAsSeededMember();
        MyGiftActivity mine = open(MyGiftActivity.class);
        View first = row((RecyclerView) mine.findViewById(R.id.my_gift_xrc), 0);
        assertEquals("洗车保养礼包", label(first, R.id.item_my_gift_tv_name));
        assertEquals("到期时间 ：2099-12-31", label(first, R.id.item_my_gift_tv_time));
        click(first.findViewById(R.id.item_my_gift_tv));
        // Tapping the row's item_my_gift_tv view, not the whole row, opens the package detail
        // screen.
        MyGiftDetailActivity detail = open(MyGiftDetailActivity.class, next(mine));
        assertEquals("洗车保养礼包", text(detail, R.id.item_my_gift_detail_tv_name));
        assertEquals("到期时间 ：2099-12-31", text(detail, R.id.item_my_gift_detail_tv_time));
        View item = row((RecyclerView) detail.findViewById(R.id.item_my_gift_detail_rv), 0);
        assertEquals("精致洗车", label(item, R.id.item_my_gift_detail_single_tv));
    }

    // view a package's usage record
    @Test
    public void viewPackageUsageRecord() {
        loginAsSeededMember();
        MyGiftActivity mine = open(MyGiftActivity.class);
        // A tap on the whole row opens the usage record instead of the detail screen that
        // viewMyGiftPackages reaches.
        click(row((RecyclerView) mine.findViewById(R.id.my_gift_xrc), 0));
        Intent intent = next(mine);
        // The usage screen is told which kind of record to list through the int extra named type.
        assertEquals(UseRecordActivity.TYPE_GIFT, intent.getIntExtra("type", 0));
        UseRecordActivity records = open(UseRecordActivity.class, intent);
        // Row 0 is the list's header.
        View first = row((RecyclerView) records.findViewById(R.id.use_record_xrv), 1);
        assertEquals("Little Donkey新街口店", label(first, R.id.item_use_record_tv_shop));
        assertEquals("精致洗车 ×1", label(first, R.id.item_use_record_tv_content));
    }

    // Buying and calling: a guest is sent to login, a sold-out package is refused, no phone set is told
    @Test
    public void buyAndCallChecks() {
        // The test starts as a guest; loginAsSeededMember is called only after the first two taps.
        HomeActivity home = open(HomeActivity.class);
        RecyclerView gifts = giftTab(home);
        click(row(gifts, 0));
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        // The row's buy button is checked apart from the row tap, and both lead to login.
        click(row(gifts, 0).findViewById(R.id.item_gift_tv_buy));
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        loginAsSeededMember();
        // The list loaded as a guest is reused after logging in, so the login check happens when
        // the row is tapped, not when the list loaded. The package at row 1 has too little stock
        // left, so its buy button only toasts and starts nothing.
        click(row(gifts, 1).findViewById(R.id.item_gift_tv_buy));
        assertEquals("该礼包剩余数量不足", toast());
        assertNull(next(home));
        // Both phone settings are emptied before the detail screen loads, so the phone icon finds
        // no number.
        server.state.config.put("gift_phone1", "");
        server.state.config.put("gift_phone2", "");
        GiftDetailActivity detail = openDetail(1);
        click(detail, R.id.gift_detail_iv_phone);
        assertEquals("商家还没有设置客服电话", toast());
        // The detail screen refuses the same package with the same toast.
        click(detail, R.id.gift_detail_tv_buy);
        assertEquals("该礼包剩余数量不足", toast());
        assertNull(next(detail));
    }
}
