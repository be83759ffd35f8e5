/*
 * Covers the car-service tab on the home screen and the service page CarSerivceActivity, opened
 * with a type and an id. It also covers the quote and inspection form SafeAskActivity, and the
 * orders, rescue calls and navigation these lead to. The public static helpers here are shared
 * with other test classes: row lays out a RecyclerView when needed, tapRow finds a row by its
 * text, pick answers the gallery with a PNG written to the cache dir, date drives the date dialog,
 * and pickCity works the city dialog by child position. Tests read results from server.state and
 * from the intents and toasts the screens produce; most log in first, but carServiceBranches
 * starts as a guest on purpose.
 */
package donkey.little.com.littledonkey.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import donkey.little.com.littledonkey.AppTestBase;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.AppraiseDetaileActivity;
import donkey.little.com.littledonkey.activity.CarSerivceActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.NavActivity;
import donkey.little.com.littledonkey.activity.SafeAskActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import server.Rec;

/** Area E: the car-service tab, a service's page, insurance quotes, inspections, service orders, rescue, navigation. */
public class CarServiceTest extends AppTestBase {

    /** The view of row i of the list, laid out first when it has none yet. */
    public static View row(RecyclerView rv, int i) {
        // The list is laid out only when the row has no holder yet, so repeated calls leave an
        // existing layout alone.
        if (rv.findViewHolderForAdapterPosition(i) == null) {
            // Width is exactly 720 but height is AT_MOST 4000, so a list can grow tall enough to
            // bind many rows at once; rows beyond 4000 pixels still get no holder and throw below.
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            // The list is laid out at the height it just measured.
            rv.layout(0, 0, 720, rv.getMeasuredHeight());
        }
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String rowText(RecyclerView rv, int i, int id) {
        return ((TextView) row(rv, i).findViewById(id)).getText().toString();
    }

    private static CarSerivceActivity service(int type, int id) {
        // type selects the kind of service page and id the service record; type 3 with id 31 is
        // the page whose button reads 立即精洗.
        return open(CarSerivceActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarSerivceActivity.class)
                .putExtra("type", type).putExtra("id", id));
    }

    /** The first view under the group whose text is the given one. */
    public static View withText(View v, String text) {
        // The search is depth-first in child order, so the first match in layout order wins; it
        // returns null when no view matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the list out and taps the row holding the text. */
    public static void tapRow(RecyclerView rv, String text) {
        // row(rv, 0) is called only to force a layout so the row views exist.
        row(rv, 0);
        // The loop below climbs from the matched TextView up to the list's direct child, which is
        // the row that takes the tap; a null from withText makes it throw.
        View v = withText(rv, text);
        while (v.getParent() != rv) v = (View) v.getParent();
        click(v);
    }

    /** A small image file, as the gallery would hand back. */
    public static Uri photo(String name) throws Exception {
        // The file goes in the cache dir and is named by the caller; pick passes p plus the view
        // id, so each photo slot gets its own file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Taps the view, which opens the gallery, and answers it with a picked photo. */
    public static void pick(Activity a, int id) throws Exception {
        click(a, id);
        Intent gallery = next(a);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // receiveResult delivers RESULT_OK with the file Uri as the data, as the answer to the
        // gallery intent the activity started.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo("p" + id)));
        settle();
    }

    /** Taps the date row and sets the date in the dialog it opens. */
    public static void date(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so the month counted from 1 is reduced by one;
        // March, given as 3, becomes 2.
        d.updateDate(year, month - 1, day);
        // The positive button's click is what reaches the screen's date listener; updateDate only
        // moves the picker.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the city in the city picker dialog that is showing, and confirms. */
    public static void pickCity(String province, String city) {
        // The dialog's layout is walked by position: the content's child 0 holds a title bar at
        // index 0 and the province and city lists at index 1.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        LinearLayout lists = (LinearLayout) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        // Level 0 is the province list and level 1 the city list, so the province is clicked
        // before the city list is searched.
        for (int level = 0; level < 2; level++) {
            ListView col = (ListView) lists.getChildAt(level);
            String want = level == 0 ? province : city;
            for (int i = 0; i < col.getCount(); i++) {
                if (want.equals(col.getItemAtPosition(i))) {
                    col.setItemChecked(i, true);
                    // Each row whose item equals the wanted name is both checked and clicked;
                    // performItemClick gets a null view and the position as the id.
                    col.performItemClick(null, i, i);
                }
            }
        }
        ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        // The confirm control is child 2 of the title bar, clicked just above; a change to the
        // dialog's layout would make that click land on another view.
        settle();
    }

    /** Fills the vehicle part of the quote/inspection form. */
    static void fillCar(SafeAskActivity a) {
        // Fills every vehicle field the form checks except the register date and the photos, which
        // callers set themselves.
        type(a, R.id.safe_ask_et_person, "张三");
        type(a, R.id.safe_ask_et_phone, "13800000000");
        type(a, R.id.safe_ask_et_car_user_name, "张三");
        type(a, R.id.safe_ask_et_car_numb, "苏A12345");
        type(a, R.id.safe_ask_et_car_identification_code, "LSVAU2180N2183456");
        type(a, R.id.safe_ask_et_car_size, "大众朗逸");
        type(a, R.id.safe_ask_et_car_engine_code, "E123456");
    }

    private static Rec lastOrder() {
        // The last entry in server.state.orders is the one the most recent submit created.
        return server.state.orders.get(server.state.orders.size() - 1);
    }

    // browse car-service categories
    @Test
    public void browseCarServiceCategories() {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_car);
        RecyclerView left = home.findViewById(R.id.car_rl_left), right = home.findViewById(R.id.car_rl_right);
        // There are ten left categories; row 0 is 汽车保险, and its first right-hand item is 车险报价.
        assertEquals(10, left.getAdapter().getItemCount());
        assertEquals("汽车保险", rowText(left, 0, R.id.item_car_left_tv));
        assertEquals("车险报价", rowText(right, 0, R.id.item_car_right_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.car_iv_ad).getVisibility());
        // Left row 2 swaps the right list, whose row 0 opens the service page for type 3 and id
        // 31.
        click(row(left, 2));
        assertEquals("打蜡", rowText(right, 1, R.id.item_car_right_tv));
        click(row(right, 0));
        Intent i = next(home);
        assertEquals(CarSerivceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("type", 0));
        assertEquals(31, i.getIntExtra("id", 0));
        // The first item under left row 4 has a jump link, so it opens WebViewActivity instead of
        // a service page.
        click(row(left, 4));
        click(row(right, 0));
        i = next(home);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://shop.example/market", i.getStringExtra("url"));
    }

    /** Item 103 switches to the gift tab; a 违章 item without a link is not open yet. */
    @Test
    public void carTabItemBranches() {
        // Item 103 is added under parent 1 and 101's jump_link is emptied; below, the item under
        // left row 9 then shows a toast and starts nothing.
        server.state.singles.add(Rec.of("id", 103, "parent_id", 1, "cat_name", "保险礼包", "pic_url", "", "price", ""));
        server.state.find(server.state.singles, "id", 101).put("jump_link", "");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_car);
        RecyclerView left = home.findViewById(R.id.car_rl_left), right = home.findViewById(R.id.car_rl_right);
        click(row(left, 9));
        click(row(right, 0));
        assertEquals("暂未开通,敬请期待", toast());
        // next returns null when the tap started no activity.
        assertEquals(null, next(home));
        click(row(left, 0));
        click(row(right, 1));
        // Item 103 selects the gift tab icon instead of starting a screen.
        assertTrue(home.findViewById(R.id.home_iv_gift).isSelected());
    }

    // view a service's details
    @Test
    public void viewServiceDetails() {
        loginAsSeededMember();
        // A review of single 31 at shop 1 by member 1 is added, so the page counts one review.
        server.state.reviews.add(Rec.of("id", 900, "member_id", 1, "order_type", 2, "single_id", 31, "shop_id", 1,
                "content", "洗得很干净", "create_time", "2024-03-01 10:00:00", "pic_url", "", "head_pic", "", "username", "张车主"));
        CarSerivceActivity a = service(3, 31);
        assertEquals("立即精洗", text(a, R.id.car_service_btn));
        LinearLayout shops = a.findViewById(R.id.car_service_ll_shop);
        // Collapsed, the shop list shows one shop; the arrow expands it to all three.
        assertEquals(1, shops.getChildCount());
        click(a, R.id.car_service_iv_arrow);
        assertEquals(3, shops.getChildCount());
        assertEquals("Little Donkey河西店", ((TextView) shops.getChildAt(1).findViewById(R.id.item_goods_tv_title)).getText().toString());
        assertEquals("025-84000002", ((TextView) shops.getChildAt(1).findViewById(R.id.item_goods_tv_phone)).getText().toString());
        assertEquals("1条评价", text(a, R.id.car_service_tv_user_appraise_count));
        // Tapping a review opens its detail screen, which shows the review's content.
        click(row((RecyclerView) a.findViewById(R.id.car_service_rv_appraise), 0));
        Intent i = next(a);
        assertEquals(AppraiseDetaileActivity.class.getName(), i.getComponent().getClassName());
        AppraiseDetaileActivity d = open(AppraiseDetaileActivity.class, i);
        assertEquals("洗得很干净", text(d, R.id.appraise_detail_tv_content));
    }

    // ask for an insurance quote
    @Test
    public void askInsuranceQuote() throws Exception {
        loginAsSeededMember();
        CarSerivceActivity s = service(1, 11);
        assertEquals("立即报价", text(s, R.id.car_service_btn));
        // The quote button opens the form with type 0 and shop_id 1, so the form's type differs
        // from the page's type 1.
        click(s, R.id.car_service_ll_btn);
        Intent i = next(s);
        assertEquals(0, i.getIntExtra("type", -1));
        assertEquals(1, i.getIntExtra("shop_id", 0));
        SafeAskActivity a = open(SafeAskActivity.class, i);
        assertEquals("交强险", text(a, R.id.safe_ask_tv_strong_risk));
        click(a, R.id.safe_ask_ll_business);
        // Business row 1 is ticked, then the compulsory type; the compulsory type sends id 3 and
        // this row adds 7, joined as 3,7.
        click(row((RecyclerView) a.findViewById(R.id.safe_ask_rv), 1));
        click(a, R.id.safe_ask_iv_strong_risk);
        fillCar(a);
        date(a, R.id.safe_ask_et_register_time, 2020, 3, 15);
        // The register date is shown with a four-digit year and a two-digit month and day.
        assertEquals("2020年03月15日", text(a, R.id.safe_ask_et_register_time));
        // All four photo slots are filled; the order stores upload keys for the ID front and the
        // car back, and both keys must exist in server.state.uploads.
        for (int id : new int[]{R.id.safe_ask_ll_ID_main, R.id.safe_ask_ll_ID_vice, R.id.safe_ask_ll_car_main, R.id.safe_ask_ll_car_vice}) {
            pick(a, id);
        }
        click(a, R.id.safe_ask_btn);
        assertEquals("报价申请已提交", toast());
        assertTrue(a.isFinishing());
        Rec o = lastOrder();
        assertEquals("3,7", o.s("type_id_str"));
        assertEquals("苏A12345", o.s("plat_number"));
        assertEquals(11, o.i("single_id"));
        assertTrue(server.state.uploads.containsKey(o.s("protecter_face")));
        assertTrue(server.state.uploads.containsKey(o.s("car_back")));
    }

    // buy an annual inspection
    @Test
    public void buyAnnualInspection() throws Exception {
        loginAsSeededMember();
        CarSerivceActivity s = service(2, 21);
        click(s, R.id.car_service_ll_btn);
        SafeAskActivity a = open(SafeAskActivity.class, next(s));
        // A type 2 page opens the form in inspection mode: the insurance kind section is hidden
        // and the button reads 立即购买.
        assertEquals("立即购买", text(a, R.id.safe_ask_btn));
        assertEquals(View.GONE, a.findViewById(R.id.safe_ask_ll_safe_kind).getVisibility());
        fillCar(a);
        date(a, R.id.safe_ask_et_register_time, 2019, 6, 1);
        pick(a, R.id.safe_ask_ll_car_main);
        pick(a, R.id.safe_ask_ll_car_vice);
        click(a, R.id.safe_ask_btn);
        assertEquals("年检订单已提交", toast());
        Rec o = lastOrder();
        assertEquals(21, o.i("single_id"));
        // No ID photo is asked for, so protecter_face stays empty.
        assertEquals("", o.s("protecter_face"));
        Intent i = next(a);
        assertEquals(MessageNewOrderActivity.class.getName(), i.getComponent().getClassName());
        // After the order, the form opens the new-order message screen and passes the order number
        // as the id extra.
        assertEquals(o.s("order_number"), i.getStringExtra("id"));
    }

    // order a wash, tyre, maintenance or car-assistant service
    @Test
    public void orderWashService() {
        loginAsSeededMember();
        CarSerivceActivity a = service(3, 31);
        click(a, R.id.car_service_iv_arrow);
        LinearLayout shops = a.findViewById(R.id.car_service_ll_shop);
        // Ticking the second shop sets shop_id 2; the page button then sends the order straight
        // away, with no form.
        click(shops.getChildAt(1).findViewById(R.id.item_goods_detail_iv_check));
        click(a, R.id.car_service_ll_btn);
        Rec o = lastOrder();
        assertEquals(2, o.i("shop_id"));
        assertEquals(31, o.i("single_id"));
        // A new order starts at status 1.
        assertEquals(1, o.i("status"));
        Intent i = next(a);
        assertEquals(MessageNewOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(o.s("order_number"), i.getStringExtra("id"));
    }

    // request roadside rescue
    @Test
    public void requestRoadsideRescue() {
        loginAsSeededMember();
        SharedPreferencesHelper.setCity(RuntimeEnvironment.getApplication(), "南京市");
        CarSerivceActivity a = service(7, 71);
        // The right side of the title shows the stored city, and tapping it opens the city dialog.
        assertEquals("南京市", text(a, R.id.base_title_tv_right));
        click(a, R.id.base_title_ll_right);
        pickCity("上海市", "上海市");
        assertEquals("上海市", text(a, R.id.base_title_tv_right));
        click(a, R.id.car_service_ll_btn);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the rescue number for the picked city, and confirming it dials that
        // number as a tel: URI.
        assertEquals("021-64001234", shadowOf(d).getMessage().toString());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-64001234", dial.getDataString());
    }

    // navigate to a shop
    @Test
    public void navigateToShop() {
        loginAsSeededMember();
        CarSerivceActivity s = service(3, 31);
        LinearLayout shops = s.findViewById(R.id.car_service_ll_shop);
        // The first shop's navigation link opens NavActivity with that shop's address.
        click(shops.getChildAt(0).findViewById(R.id.item_goods_tv_navigation));
        Intent i = next(s);
        assertEquals(NavActivity.class.getName(), i.getComponent().getClassName());
        NavActivity a = open(NavActivity.class, i);
        assertEquals("南京市玄武区中山路1号", text(a, R.id.nav_tv_address));
        click(a, R.id.nav_btn);
        Intent map = next(a);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());
        // The geo URI starts with the shop's latitude, then its longitude, each to four decimals.
        assertTrue(map.getDataString().startsWith("geo:32.0430,118.7840"));
    }

    /** The form's checks, in order, each with its toast. */
    @Test
    public void safeAskInputChecks() throws Exception {
        loginAsSeededMember();
        // The order count is taken before the steps, so the later check shows that no order was
        // added.
        int orders = server.state.orders.size();
        SafeAskActivity a = open(SafeAskActivity.class, new Intent(RuntimeEnvironment.getApplication(), SafeAskActivity.class)
                .putExtra("type", 0).putExtra("id", 11).putExtra("shop_id", 1));
        // Each row holds the field to type, the value to type, and the toast the button gives
        // while that field is still unfilled; the phone appears twice, first with seven digits to
        // reach the format toast, then with a valid number.
        Object[][] steps = {
                {R.id.safe_ask_et_person, "张三", "投保人不能为空"},
                {R.id.safe_ask_et_phone, "1380000", "电话号码不能为空"},
                {R.id.safe_ask_et_phone, "13800000000", "请输入正确的电话号"},
                {R.id.safe_ask_et_car_user_name, "张三", "车主姓名不能为空"},
                {R.id.safe_ask_et_car_numb, "苏A12345", "车牌号不能为空"},
                {R.id.safe_ask_et_car_identification_code, "VIN1", "车辆识别码不能为空"},
                {R.id.safe_ask_et_car_size, "朗逸", "品牌型号不能为空"},
                {R.id.safe_ask_et_car_engine_code, "E1", "发动机号不能为空"},
                {R.id.safe_ask_et_register_time, "2020年03月15日", "注册日期不能为空"},
        };
        for (Object[] step : steps) {
            click(a, R.id.safe_ask_btn);
            assertEquals(step[2], toast());
            // The register date is typed as text here rather than set through the dialog, and the
            // later forms rely on the same shortcut.
            type(a, (Integer) step[0], (String) step[1]);
        }
        int[] photos = {R.id.safe_ask_ll_ID_main, R.id.safe_ask_ll_ID_vice, R.id.safe_ask_ll_car_main, R.id.safe_ask_ll_car_vice};
        String[] photoToasts = {"请上传身份证正面", "请上传身份证背面", "请上传行驶份证正面", "请上传行驶份证背面"};
        // Photos are checked in slot order: ID front, ID back, car front, car back.
        for (int k = 0; k < photos.length; k++) {
            click(a, R.id.safe_ask_btn);
            assertEquals(photoToasts[k], toast());
            pick(a, photos[k]);
        }
        click(a, R.id.safe_ask_btn);
        // With every field and photo set, the last check is that an insurance type is chosen.
        assertEquals("请上选择保险类型", toast());
        assertEquals(orders, server.state.orders.size());
        // with a single insurance type on the server, ticking it sends its id once
        server.state.safeTypes.subList(1, 3).clear();
        // subList(1, 3).clear() removed indexes 1 and 2 and kept only the first type; the form is
        // reopened with the same intent so it loads the shortened list.
        SafeAskActivity one = open(SafeAskActivity.class, a.getIntent());
        fillCar(one);
        type(one, R.id.safe_ask_et_register_time, "2020年03月15日");
        for (int photo : photos) {
            pick(one, photo);
        }
        click(one, R.id.safe_ask_iv_strong_risk);
        click(one, R.id.safe_ask_btn);
        // Only the compulsory type is ticked, so a single id is sent with no comma.
        assertEquals("3", lastOrder().s("type_id_str"));
        // The inspection form names the person 姓名 and needs no ID photos.
        SafeAskActivity y = open(SafeAskActivity.class, new Intent(RuntimeEnvironment.getApplication(), SafeAskActivity.class)
                .putExtra("type", 1).putExtra("id", 21).putExtra("shop_id", 1));
        // The inspection form, type 1, gives a different toast for an empty name.
        click(y, R.id.safe_ask_btn);
        assertEquals("姓名不能为空", toast());
        fillCar(y);
        type(y, R.id.safe_ask_et_register_time, "2020年03月15日");
        click(y, R.id.safe_ask_btn);
        // Once the vehicle fields are filled, the inspection form's first photo check is the car
        // front, skipping both ID photos.
        assertEquals("请上传行驶份证正面", toast());
    }

    /** Login first, the end of the reviews, a refused order, a city without rescue. */
    @Test
    public void carServiceBranches() {
        CarSerivceActivity guest = service(3, 31);
        // As a guest, the order button opens LoginActivity.
        click(guest, R.id.car_service_ll_btn);
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());
        loginAsSeededMember();
        // Eleven reviews are added for single 31; the page shows ten, the more link loads the
        // eleventh and then hides itself, and a further tap shows the end-of-list toast.
        for (int k = 0; k < 11; k++) {
            server.state.reviews.add(Rec.of("id", 900 + k, "order_type", 2, "single_id", 31, "content", "评价" + k,
                    "create_time", "2024-03-01 10:00:00", "username", "张车主"));
        }
        CarSerivceActivity a = service(3, 31);
        RecyclerView reviews = a.findViewById(R.id.car_service_rv_appraise);
        assertEquals(10, reviews.getAdapter().getItemCount());
        click(a, R.id.car_service_tv_more);
        assertEquals(11, reviews.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.car_service_tv_more).getVisibility());
        click(a, R.id.car_service_tv_more);
        assertEquals("已经到底了", toast());
        // No shop offers the service: the order goes out with shop -1 and the server refuses it.
        for (Rec shop : server.state.shops) shop.list("singles").clear();
        // Every shop's singles list was emptied just above, so service 91 has no shop; its arrow
        // is hidden and the order is refused.
        CarSerivceActivity none = service(9, 91);
        assertEquals(View.GONE, none.findViewById(R.id.car_service_iv_arrow).getVisibility());
        click(none, R.id.car_service_ll_btn);
        assertEquals("请选择门店", toast());
        // The refused order starts no screen, so next returns null.
        assertEquals(null, next(none));
        // The stored city is set to one with no rescue line, so the rescue button shows a toast
        // instead of opening a dialog.
        SharedPreferencesHelper.setCity(RuntimeEnvironment.getApplication(), "苏州市");
        CarSerivceActivity rescue = service(7, 71);
        click(rescue, R.id.car_service_ll_btn);
        assertEquals("该区域还未开通救援服务", toast());
    }
}
