/*
 * Exercises HomeActivity's tab bar, the location shown in its title, the double-back exit, the
 * links in its home list, and the ways the app is reached from a push notification. Private
 * helpers measure and lay out the home list, nested lists and banner pagers so that their child
 * views exist before being clicked, and they return the intent a click started. Tests steer the
 * location result through the amap.location system property. clearLocation removes that property
 * after every test, so no test sees another's location fix.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.convenientbanner.ConvenientBanner;

import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.MessageActivity;
import donkey.little.com.littledonkey.activity.ShopActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home and navigation jobs on HomeActivity and its home list. */
public class HomeJobsTest extends AppTestBase {

    @After
    public void clearLocation() {
        System.clearProperty("amap.location");
    }

    /** The one row of the home list (HomeAdapter), laid out. */
    private static View homeRow(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.home_xrc);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Only position 0 is read because the home list holds one row that carries all the banners
        // and icon lists.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The view of item i of a RecyclerView inside the home row. */
    private static View item(View row, int listId, int i) {
        RecyclerView list = row.findViewById(listId);
        // AT_MOST lets the nested list size itself to its content within 1280 pixels. It is then
        // laid out at that measured height, so every item that fits gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the first page of a banner and returns the screen it opens. */
    private static Intent tapBanner(HomeActivity home, View row, int bannerId) {
        // The first child of the banner view is cast to ViewPager. The pager is laid out on its
        // own at 720x300 so that page 0 has a view to click.
        ViewPager pager = (ViewPager) ((ViewGroup) row.findViewById(bannerId)).getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 300);
        click(pager.getChildAt(0));
        return next(home);
    }

    @Test
    public void switchTabs() {
        // each tab sets its title; the shop tab opens ShopActivity and an OK result shows gifts
        loginAsSeededMember();
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_car);
        assertTrue(home.findViewById(R.id.home_iv_car).isSelected());
        assertEquals("汽车服务", text(home, R.id.base_title_tv_title));
        click(home, R.id.home_rl_store);
        assertTrue(home.findViewById(R.id.home_iv_store).isSelected());
        assertEquals(View.GONE, home.findViewById(R.id.base_title_fl).getVisibility());
        click(home, R.id.home_rl_shop);
        // The shop tab starts ShopActivity for a result rather than switching pages, so its intent
        // is read from the for-result queue.
        Intent shop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // An OK result from the shop screen switches home to the gift tab, which shows once
        // settle() runs the pending work.
        shadowOf(home).receiveResult(shop, Activity.RESULT_OK, null);
        settle();
        assertTrue(home.findViewById(R.id.home_iv_gift).isSelected());
        assertEquals("特惠礼包", text(home, R.id.base_title_tv_title));
        click(home, R.id.home_rl_mine);
        assertTrue(home.findViewById(R.id.home_iv_mine).isSelected());
        assertEquals(View.GONE, home.findViewById(R.id.base_title_fl).getVisibility());
        // The mine tab shows the seeded member's nickname, read from server state here.
        assertEquals(server.state.member(1).s("nickname"), text(home, R.id.mine_tv_name));
        click(home, R.id.home_rl_home);
        assertTrue(home.findViewById(R.id.home_iv_home).isSelected());
        assertEquals(View.VISIBLE, home.findViewById(R.id.base_title_fl).getVisibility());
        // recreated, as on turning the phone, home shows one page in its container
        ActivityController<HomeActivity> turned = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        turned.recreate();
        settle();
        int pages = 0;
        for (Fragment f : turned.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_container_fl && !f.isHidden()) pages++;
        }
        assertEquals(1, pages);
        // The controller's activity is taken through the rest of its lifecycle so it does not keep
        // running past the test.
        turned.pause().stop().destroy();
    }

    @Test
    public void locateTheCity() {
        // a tap on the city re-locates; a fix is shown and saved, a failure toasts once
        HomeActivity home = open(HomeActivity.class);
        // No location property is set yet, so the locate run on opening fails with a toast and the
        // failure label.
        assertEquals("定位失败,请稍后重试", toast());
        assertEquals("定位失败", text(home, R.id.base_title_tv_left));
        System.setProperty("amap.location", "南京市,32.04,118.78");
        // performClick is used and settle() is held back so the in-progress label can be read
        // before the fix arrives. After settle, the city shows, and the city, latitude and
        // longitude are saved as strings.
        home.findViewById(R.id.base_title_ll_left).performClick();
        assertEquals("定位中..", text(home, R.id.base_title_tv_left));
        settle();
        assertEquals("南京市", text(home, R.id.base_title_tv_left));
        assertEquals("南京市", SharedPreferencesHelper.getCity(home));
        assertEquals("32.04", SharedPreferencesHelper.getLatitude(home));
        assertEquals("118.78", SharedPreferencesHelper.getLongitude(home));
        System.clearProperty("amap.location");
        // Toasts are reset so the count below sees only the toast from this failed locate.
        ShadowToast.reset();
        click(home, R.id.base_title_ll_left);
        assertEquals("定位失败", text(home, R.id.base_title_tv_left));
        assertEquals(1, ShadowToast.shownToastCount());
        // A failed locate leaves the city saved from the earlier fix in place.
        assertEquals("南京市", SharedPreferencesHelper.getCity(home));
    }

    @Test
    public void exitWithBackTwice() {
        // the first back only warns, the second within 2 s closes the app
        HomeActivity home = open(HomeActivity.class);
        home.onBackPressed();
        // settle() lets the first back's toast post before it is read.
        settle();
        assertEquals("再按一次退出app", toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void openBannerAdAndTile() {
        // the banner, ad1, a non-lottery ad2 and the other-business tiles open their links
        server.state.ads.get(1).put("type", 1);
        HomeActivity home = open(HomeActivity.class);
        View row = homeRow(home);
        Intent banner = tapBanner(home, row, R.id.home_banner);
        assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("广告", banner.getStringExtra("title"));
        assertEquals(server.state.banners.get(0).s("jump_link"), banner.getStringExtra("url"));
        assertEquals(server.state.ads.get(0).s("jump_link"), tapBanner(home, row, R.id.home_ad1_cb).getStringExtra("url"));
        assertEquals(server.state.ads.get(1).s("jump_link"), tapBanner(home, row, R.id.home_ad2_cb).getStringExtra("url"));
        // Tile 1 of the bottom list is used, so its title and link come from business record 1.
        click(item(row, R.id.home_rv_bottom, 1));
        Intent tile = next(home);
        assertEquals(WebViewActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals(server.state.business.get(1).s("cat_name"), tile.getStringExtra("title"));
        assertEquals(server.state.business.get(1).s("jump_link"), tile.getStringExtra("url"));
        WebViewActivity web = open(WebViewActivity.class, tile);
        assertEquals(server.state.business.get(1).s("cat_name"), text(web, R.id.base_title_tv_title));
        // The web screen shows the passed title and loads the passed url in its WebView.
        assertEquals(tile.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view_wb)).getLastLoadedUrl());
    }

    @Test
    public void jumpToServiceCategory() {
        // home icon 3 opens the car-service tab with left item 3 selected
        HomeActivity home = open(HomeActivity.class);
        // Icon 3 of the top list leads to left item 3 of the car-service page. The left list is
        // found from the window's decor view because it lives in the car tab's page, not in the
        // home row.
        click(item(homeRow(home), R.id.home_rv_top, 3));
        assertTrue(home.findViewById(R.id.home_iv_car).isSelected());
        assertEquals("汽车服务", text(home, R.id.base_title_tv_title));
        assertTrue(item(home.getWindow().getDecorView(), R.id.car_rl_left, 3).findViewById(R.id.item_car_left_tv).isSelected());
    }

    @Test
    public void openMessagesFromHome() {
        // the message icon needs a login; logged in it opens the messages
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.base_title_ll_right);
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        loginAsSeededMember();
        // Home is opened again after logging in so that it loads the member's unread marker.
        home = open(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.base_title_red_tv).getVisibility());
        click(home, R.id.base_title_ll_right);
        assertEquals(MessageActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void openFromPush() {
        // opening a notification (type 2) opens the messages, or login carrying the type when logged out
        Intent login = next(open(HomeActivity.class, notificationOpened()));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("type", 0));
        loginAsSeededMember();
        assertEquals(MessageActivity.class.getName(), next(open(HomeActivity.class, notificationOpened())).getComponent().getClassName());
    }

    /** Broadcasts the push service's "notification opened" to the app; returns what its receiver started. */
    private static Intent notificationOpened() {
        Application app = RuntimeEnvironment.getApplication();
        // Category and package are both set to the app's own, so only the app's receiver for this
        // push action gets the broadcast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()));
        settle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_NEW_TASK checks that one flag whatever others are set.
        // Android requires this flag when an activity is started from outside an activity context,
        // such as a receiver.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return home;
    }
}
