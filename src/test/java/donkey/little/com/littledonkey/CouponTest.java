/*
 * Exercises the coupon screens against server.state's seeded coupons for member 1. CouponActivity
 * shows three tab counts and three lists; row controls lead to the home screen, the give form or
 * the rules page, and each started intent is opened by hand. Giving is checked at both ends: the
 * coupon's owner changes on the server, and the list reloads once the give form's result is
 * delivered back.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.GiftTest.label;
import static donkey.little.com.littledonkey.GiftTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import donkey.little.com.littledonkey.activity.CouponActivity;
import donkey.little.com.littledonkey.activity.CouponGiveActivit;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.InviteActivity;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Rec;

/** Area I, coupons: the three tabs, using, giving, the rules page; the give form's checks. */
public class CouponTest extends AppTestBase {

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    // view my coupons: counts in the tabs, one list per tab
    @Test
    public void viewMyCoupons() {
        loginAsSeededMember();
        CouponActivity coupons = open(CouponActivity.class);
        // The seeded member has two unused coupons, one used and one expired; each tab shows its
        // count in brackets.
        assertEquals("未使用(2)", text(coupons, R.id.coupon_tv_not_use));
        assertEquals("已使用(1)", text(coupons, R.id.coupon_tv_used));
        assertEquals("已失效(1)", text(coupons, R.id.coupon_tv_over_time));
        RecyclerView unused = list(coupons, R.id.not_used_xrc);
        assertEquals(2, unused.getAdapter().getItemCount());
        // The condition line shows the coupon's threshold with two decimals.
        assertEquals("满30.00元可用", label(row(unused, 0), R.id.item_coupon_tv_condition));
        click(coupons, R.id.coupon_ll_used);
        assertEquals("已使用", label(row(list(coupons, R.id.used_xrc), 0), R.id.item_coupon_btn));
        click(coupons, R.id.coupon_ll_over_time);
        View expired = row(list(coupons, R.id.over_xrc), 0);
        assertEquals("过期券", label(expired, R.id.item_coupon_tv_title));
        assertEquals("已失效", label(expired, R.id.item_coupon_btn));
    }

    // use a coupon: back to the home screen's car-service tab
    @Test
    public void useCoupon() {
        loginAsSeededMember();
        CouponActivity coupons = open(CouponActivity.class);
        click(row(list(coupons, R.id.not_used_xrc), 0).findViewById(R.id.item_coupon_btn));
        Intent home = next(coupons);
        // CLEAR_TOP makes the start go back to an existing HomeActivity instead of stacking a new
        // one, and the coupon screen finishes itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(coupons.isFinishing());
        HomeActivity homeActivity = open(HomeActivity.class, home);
        // The home screen opened from that intent must land on the car tab, which shows as its
        // icon being selected.
        assertTrue(homeActivity.findViewById(R.id.home_iv_car).isSelected());
    }

    // give a coupon to someone: it moves to the new owner and leaves my list
    @Test
    public void giveCoupon() {
        loginAsSeededMember();
        // A second member gives the coupon an owner to move to; its id is compared with the
        // coupon's member_id afterwards.
        Rec friend = server.state.addMember("13900000009", "123456");
        CouponActivity coupons = open(CouponActivity.class);
        click(row(list(coupons, R.id.not_used_xrc), 0).findViewById(R.id.item_coupon_tv_present));
        Intent request = next(coupons);
        CouponGiveActivit give = open(CouponGiveActivit.class, request);
        assertEquals("转赠", text(give, R.id.base_title_tv_title));
        type(give, R.id.coupon_give_et_phone, "13900000009");
        click(give, R.id.coupon_give_btn);
        assertEquals("转赠成功", toast());
        // The form reports RESULT_OK and closes; the coupon list learns of the change only when
        // that result is delivered.
        assertEquals(Activity.RESULT_OK, shadowOf(give).getResultCode());
        assertTrue(give.isFinishing());
        assertEquals(friend.i("id"), server.state.find(server.state.coupons, "id", 2).i("member_id"));
        // Delivering the result makes CouponActivity reload its unused list, which drops from 2
        // rows to 1.
        shadowOf(coupons).receiveResult(request, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, list(coupons, R.id.not_used_xrc).getAdapter().getItemCount());
    }

    // read the coupon rules
    @Test
    public void readCouponRules() {
        loginAsSeededMember();
        CouponActivity coupons = open(CouponActivity.class);
        // A tap on the row body, not on a button, opens the rules page.
        click(row(list(coupons, R.id.not_used_xrc), 0));
        InviteActivity rules = open(InviteActivity.class, next(coupons));
        assertEquals("优惠券", text(rules, R.id.base_title_tv_title));
        // The rules page reuses InviteActivity, with its title bar's right section hidden and the
        // coupon rule page loaded in the WebView.
        assertEquals(View.GONE, rules.findViewById(R.id.base_title_rl_right).getVisibility());
        assertEquals("http://shop.example/index.php/index/config/coupon",
                shadowOf((android.webkit.WebView) rules.findViewById(R.id.invite_web)).getLastLoadedUrl());
    }

    // The give form: its checks in order, then the server's refusal of an unknown phone
    @Test
    public void giveFormChecks() {
        loginAsSeededMember();
        CouponGiveActivit give = open(CouponGiveActivit.class, new Intent().putExtra("id", 1));
        // Checks run in order: an empty phone, then a short one, then the server's lookup of the
        // number.
        click(give, R.id.coupon_give_btn);
        assertEquals("请输入电话号码", toast());
        type(give, R.id.coupon_give_et_phone, "1390000");
        click(give, R.id.coupon_give_btn);
        assertEquals("请输入正确的电话号", toast());
        type(give, R.id.coupon_give_et_phone, "13900000077");
        click(give, R.id.coupon_give_btn);
        assertEquals("该用户不存在", toast());
        // A refused give leaves coupon 1 with member 1 and keeps the form open for another try.
        assertEquals(1, server.state.find(server.state.coupons, "id", 1).i("member_id"));
        assertFalse(give.isFinishing());
    }

    // The counts (status_1, status_2, status3 without underscore): none of a kind shows (0); a refused request leaves the tabs bare
    @Test
    public void countReplies() {
        SharedPreferencesHelper.setLogin(RuntimeEnvironment.getApplication(), true);
        // A fresh member has no coupons, so each tab shows (0).
        SharedPreferencesHelper.setUserId(RuntimeEnvironment.getApplication(), server.state.addMember("13900000009", "123456").i("id"));
        CouponActivity coupons = open(CouponActivity.class);
        assertEquals("未使用(0)", text(coupons, R.id.coupon_tv_not_use));
        assertEquals("已使用(0)", text(coupons, R.id.coupon_tv_used));
        assertEquals("已失效(0)", text(coupons, R.id.coupon_tv_over_time));
        // With no members, the server refuses the count request; the expired tab keeps the text
        // 已过期 with no count.
        server.state.members.clear();
        coupons = open(CouponActivity.class);
        assertEquals("请先登录", toast());
        assertEquals("已过期", text(coupons, R.id.coupon_tv_over_time));
    }
}
