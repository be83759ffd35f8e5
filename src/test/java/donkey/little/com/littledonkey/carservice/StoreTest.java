/*
 * Robolectric tests of the store screens, run against a test server whose records
 * (server.state.shops and reviews) a test may extend before any screen loads them. storeTab saves
 * a city and coordinates, opens the home screen and returns the store tab's view; store opens one
 * store's detail screen directly; review adds a review. Navigation is checked by taking the intent
 * an activity started with next and, where needed, starting it with open. Rows, city picking,
 * clicks, settling and toasts come from CarServiceTest and the base class.
 */
package donkey.little.com.littledonkey.carservice;

import static donkey.little.com.littledonkey.carservice.CarServiceTest.pickCity;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.row;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import donkey.little.com.littledonkey.AppTestBase;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.AppraiseDetaileActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.NavActivity;
import donkey.little.com.littledonkey.activity.StoreDetailActivity;
import donkey.little.com.littledonkey.fragment.StoreFragment;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import server.Rec;

/** Area F: nearby stores by city, a store's details, calling it, reading a review. */
public class StoreTest extends AppTestBase {

    /** The store tab's own view (its title bar shares the ids of the home screen's). */
    private static View storeTab() {
        // Saved before HomeActivity opens so the store tab starts with this city and location; the
        // distances the tests expect, such as 0.5km and 6.1km, are measured from 32.04, 118.78.
        SharedPreferencesHelper.setCity(RuntimeEnvironment.getApplication(), "南京市");
        SharedPreferencesHelper.setLatitude(RuntimeEnvironment.getApplication(), "32.04");
        SharedPreferencesHelper.setLongitude(RuntimeEnvironment.getApplication(), "118.78");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_store);
        // The tab is found among the fragments the manager holds; the first StoreFragment wins,
        // and finding none means the click did not show the tab.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreFragment) return f.getView();
        }
        throw new AssertionError("no store tab");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static StoreDetailActivity store(int id) {
        // Skips the list and opens the detail screen directly, with the same coordinates storeTab
        // saves, so distances agree between the two routes.
        return open(StoreDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class)
                .putExtra("id", id).putExtra("longitude", "118.78").putExtra("latitude", "32.04"));
    }

    private static void review(int shop, String content) {
        // newId gives each review a fresh id, and shop_id picks the store whose detail screen will
        // list it; the fixed name and time are what readFullReview checks.
        server.state.reviews.add(Rec.of("id", server.state.newId(), "member_id", 1, "order_type", 2, "single_id", 31,
                "shop_id", shop, "content", content, "create_time", "2024-03-01 10:00:00", "pic_url", "images/r.jpg",
                "head_pic", "", "username", "张车主"));
    }

    // browse nearby stores by city
    @Test
    public void browseNearbyStoresByCity() {
        View tab = storeTab();
        RecyclerView list = tab.findViewById(R.id.store_xrv);
        assertEquals("南京市", text(tab, R.id.base_title_tv_left));
        // In the server's starting data, 南京市 has two stores and 上海市 has one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Little Donkey新街口店", rowText(list, 0, R.id.item_store_tv_title));
        assertEquals("0.5km", rowText(list, 0, R.id.item_store_tv_dist));
        click(tab.findViewById(R.id.base_title_ll_left));
        pickCity("上海市", "上海市");
        assertEquals("上海市", text(tab, R.id.base_title_tv_left));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Little Donkey徐汇店", rowText(list, 0, R.id.item_store_tv_title));
        click(row(list, 0));
        // Tapping a row starts the detail screen with the store's id as the "id" extra; the 上海市
        // store's id is 3.
        Intent i = next((Activity) tab.getContext());
        assertEquals(StoreDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("id", 0));
    }

    // view a store's details: opened from the list, measured from the saved location
    @Test
    public void viewStoreDetails() {
        // Added before the tab and the detail screen open, because the review list is checked
        // right after opening with no refresh.
        review(2, "服务很好");
        View tab = storeTab();
        RecyclerView list = tab.findViewById(R.id.store_xrv);
        assertEquals("6.1km", rowText(list, 1, R.id.item_store_tv_dist));
        click(row(list, 1));
        StoreDetailActivity a = open(StoreDetailActivity.class, next((Activity) tab.getContext()));
        assertEquals("Little Donkey河西店", text(a, R.id.base_title_tv_title));
        assertEquals("地址 ：南京市建邺区江东中路2号", text(a, R.id.store_detail_tv_address));
        assertEquals("6.1km", text(a, R.id.store_detail_tv_distance));
        assertEquals("http://app.example/shops/2", shadowOf((WebView) a.findViewById(R.id.store_detail_web)).getLastLoadedUrl());
        assertEquals("1条评价", text(a, R.id.store_detail_tv_count));
        assertEquals("服务很好", rowText((RecyclerView) a.findViewById(R.id.store_detail_rv), 0, R.id.item_user_appraise_tv_appraise));
        click(a, R.id.store_detail_tv_navigation);
        Intent nav = next(a);
        assertEquals(NavActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals("南京市建邺区江东中路2号", nav.getStringExtra("address"));
        // This is the store's own latitude, with four decimals, not the saved 32.04, so navigation
        // targets the store.
        assertEquals("32.0050", nav.getStringExtra("lat"));
    }

    // call a store
    @Test
    public void callStore() {
        StoreDetailActivity a = store(2);
        click(a, R.id.store_detail_iv_phone);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打商家电话", shadowOf(d).getTitle().toString());
        assertEquals("025-84000002", shadowOf(d).getMessage().toString());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-84000002", dial.getDataString());
        // a store whose details failed to load: the phone and the map do nothing
        StoreDetailActivity gone = store(999);
        click(gone, R.id.store_detail_iv_phone);
        click(gone, R.id.store_detail_tv_navigation);
        assertNull(next(gone));
    }

    // read a full review
    @Test
    public void readFullReview() {
        review(1, "技师很专业，洗得很干净");
        StoreDetailActivity s = store(1);
        click(row((RecyclerView) s.findViewById(R.id.store_detail_rv), 0));
        Intent i = next(s);
        assertEquals(AppraiseDetaileActivity.class.getName(), i.getComponent().getClassName());
        AppraiseDetaileActivity a = open(AppraiseDetaileActivity.class, i);
        assertEquals("评价详情", text(a, R.id.base_title_tv_title));
        assertEquals("张车主", text(a, R.id.appraise_detail_tv_name));
        assertEquals("2024-03-01 10:00:00", text(a, R.id.appraise_detail_tv_time));
        assertEquals("技师很专业，洗得很干净", text(a, R.id.appraise_detail_tv_content));
    }

    /** Paging the store list and the reviews to their end; a city with no store shows the empty view. */
    @Test
    public void pagingAndEmptyCity() {
        for (int k = 0; k < 9; k++) {
            // Nine copies of the second seeded shop get ids 100 to 108 and new titles, so 南京市 ends
            // up with 2 + 9 = 11 stores.
            server.state.shops.add(new Rec(server.state.shops.get(1)).with("id", 100 + k).with("shop_title", "分店" + k));
        }
        View tab = storeTab();
        RecyclerView list = tab.findViewById(R.id.store_xrv);
        // Only the first page of 10 rows is shown at first; scrolling to the bottom loads the
        // 11th.
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 0);
        list.scrollBy(0, 100000);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        list.scrollBy(0, 100000);
        settle();
        // The second scroll finds no further page, so a toast reports the end and no row is added.
        assertEquals("已经到底了", toast());
        click(tab.findViewById(R.id.base_title_ll_left));
        pickCity("江苏省", "苏州市");
        // 苏州市 has no store, so the empty view is shown instead of rows.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.store_ll_empty).getVisibility());

        // With 11 reviews on shop 1, the first page shows 10; "more" loads the 11th and then hides
        // itself, and tapping it again only shows the end-of-list toast.
        for (int k = 0; k < 11; k++) review(1, "评价" + k);
        StoreDetailActivity a = store(1);
        RecyclerView reviews = a.findViewById(R.id.store_detail_rv);
        assertEquals(10, reviews.getAdapter().getItemCount());
        click(a, R.id.store_detail_btn_more);
        assertEquals(11, reviews.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.store_detail_btn_more).getVisibility());
        click(a, R.id.store_detail_btn_more);
        assertEquals("已经到底了", toast());
    }
}
