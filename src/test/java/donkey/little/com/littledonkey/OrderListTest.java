/*
 * Drives the order lists: the six status tabs of `MyOrderActivity`, the order search, and the
 * buttons on each row. `order` adds orders to the server so that each status has rows. `list`,
 * `row` and `rows` lay lists out tall enough that every row has a view holder, and read a row back
 * as a `"titles|left|right"` string. `tab` finds a tab fragment's view. `pickReason` taps an entry
 * in the reason popup. These helpers are static because `OrderFormsTest` and
 * `OrderRefundReviewTest` import them.
 */
package donkey.little.com.littledonkey;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import donkey.little.com.littledonkey.activity.BackMoneyActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.MyOrderActivity;
import donkey.little.com.littledonkey.activity.OrderDetailActivity;
import donkey.little.com.littledonkey.activity.OrderSearchActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.fragment.OrderAllFragment;
import donkey.little.com.littledonkey.fragment.OrderBackFragment;
import donkey.little.com.littledonkey.fragment.OrderDoingFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitAppraiseFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitPayFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitTakeFragment;
import server.Rec;

/** The order lists (six tabs, search) and what their rows and buttons do. */
public class OrderListTest extends AppTestBase {

    /**
     * Orders are fetched for the logged-in member, so each test needs the login first.
     */
    @Before
    public void login() {
        loginAsSeededMember();
    }

    /** Adds an order of member 1 like the seeded one of the type (1 goods, 2 service, 3 gift), in the status. */
    static Rec order(int type, int status) {
        // Type 1 takes seeded order 3 as its template, type 2 takes order 1, and any other type
        // takes order 2. The new record then gets a fresh id and the given status. Both numbers
        // are derived from the id: for an id of 7 they are `D20247` and `S20247`.
        int id = server.state.newId();
        Rec o = new Rec(server.state.find(server.state.orders, "id", type == 1 ? 3 : type == 2 ? 1 : 2));
        o.with("id", id).with("status", status).with("order_number", "D2024" + id).put("shop_order_number", "S2024" + id);
        // The returned `Rec` is the one in the server's list, so tests can assert on it after the
        // app has acted.
        server.state.orders.add(o);
        return o;
    }

    /** The list of the id under the root, laid out tall enough to hold every row. */
    static RecyclerView list(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        // At 12800 pixels, ten times a screen's height, every row is laid out, so
        // `findViewHolderForAdapterPosition` has a holder for each position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 12800);
        return rv;
    }

    static View row(View root, int listId, int position) {
        return list(root, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows the list shows, each as "titles|left button|right button" (a hidden button as "-"). */
    static List<String> rows(View root, int listId) {
        RecyclerView rv = list(root, listId);
        List<String> out = new ArrayList<>();
        // The loop checks for an adapter on each pass, so a list with no adapter yet yields an
        // empty list rather than throwing.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            ViewGroup goods = row.findViewById(R.id.item_order_ll_goods);
            StringBuilder titles = new StringBuilder();
            // Titles from several goods lines are joined with no separator.
            for (int j = 0; j < goods.getChildCount(); j++)
                titles.append(shown(goods.getChildAt(j), R.id.item_order_tv_title));
            out.add(titles + "|" + shown(row, R.id.item_order_btn_left) + "|" + shown(row, R.id.item_order_btn_right));
        }
        return out;
    }

    static String shown(View row, int id) {
        TextView v = row.findViewById(id);
        // `INVISIBLE` and `GONE` both read as `-`.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "-";
    }

    /** The view of the order tab of the class. */
    static View tab(FragmentActivity act, Class<?> cls) {
        // The fragment's view is returned. The test fails if the tab's fragment is not among the
        // activity's fragments.
        for (Fragment f : act.getSupportFragmentManager().getFragments())
            if (f.getClass() == cls) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    // view my orders by status: each tab lists its orders with the buttons their status offers
    @Test
    public void viewOrdersByStatus() {
        // One order is added per status under test. As the asserts below show, status 1 lands in
        // the unpaid tab, 2 in the to-receive tab, 5 in the to-review tab, and 10 and 11 in the
        // refund tab.
        order(1, 1);
        order(1, 2);
        order(1, 5);
        order(2, 10);
        order(1, 11);
        // A `currentId` of 1 opens the activity on the unpaid tab, so no tab click is needed
        // before the first assert.
        MyOrderActivity act = open(MyOrderActivity.class, new Intent().putExtra("currentId", 1));
        assertEquals(asList("机油滤清器|取消订单|去支付"), rows(tab(act, OrderWaitPayFragment.class), R.id.order_wait_pay_xrc));
        click(act, R.id.order_rl_all);
        // The all tab reuses the unpaid list's id. Its 8 rows are the five orders added here plus
        // the seeded ones.
        assertEquals(8, rows(tab(act, OrderAllFragment.class), R.id.order_wait_pay_xrc).size());
        click(act, R.id.order_rl_wait_take);
        assertEquals(asList("机油滤清器|申请退款|等待发货", "机油滤清器|申请退款|确认收货"),
                rows(tab(act, OrderWaitTakeFragment.class), R.id.order_wait_take_xrc));
        click(act, R.id.order_rl_doing);
        // The service order added in status 10 is not listed here, but in the refund tab below.
        assertEquals(asList("洗车保养礼包|申请退款|-", "精致洗车|申请退款|-"), rows(tab(act, OrderDoingFragment.class), R.id.order_doing_xrc));
        click(act, R.id.order_rl_wait_appraise);
        assertEquals(asList("机油滤清器|-|去评价"), rows(tab(act, OrderWaitAppraiseFragment.class), R.id.order_wait_appraise_xrc));
        click(act, R.id.order_rl_back);
        assertEquals(asList("机油滤清器|-|退款成功", "精致洗车|-|退款中"), rows(tab(act, OrderBackFragment.class), R.id.order_back_xrc));
        assertEquals(View.VISIBLE, act.findViewById(R.id.order_tv_line_back).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.order_tv_line_all).getVisibility());
    }

    /** Taps the reason of the title in the reason popup now showing. */
    static void pickReason(String title) {
        // The popup is read from the application's shadow, and it must be showing before a reason
        // is chosen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView rv = popup.getContentView().findViewById(R.id.back_reason_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) item.findViewById(R.id.item_back_reason_tv)).getText().toString())) {
                click(item);
                // Choosing a reason must also close the popup.
                assertFalse(popup.isShowing());
                return;
            }
        }
        // Fails when no entry in the popup has that title.
        throw new AssertionError("no reason " + title);
    }

    // search my orders: the title icon opens the search, which lists the matches and cancels without a reason
    @Test
    public void searchOrders() {
        Rec unpaid = order(2, 1);
        MyOrderActivity orders = open(MyOrderActivity.class);
        click(orders, R.id.base_title_ll_right);
        OrderSearchActivity search = open(OrderSearchActivity.class, next(orders));
        type(search, R.id.base_title_et_search, "洗车");
        click(search, R.id.base_title_ll_right);
        View root = search.getWindow().getDecorView();
        // The search for `洗车` matches the new service order and the seeded gift and service
        // orders, but not the goods order.
        assertEquals(asList("精致洗车|取消订单|去支付", "洗车保养礼包|申请退款|-", "精致洗车|申请退款|-"), rows(root, R.id.order_search_xrc));
        click(row(root, R.id.order_search_xrc, 0).findViewById(R.id.item_order_btn_left));
        assertEquals("订单已取消", toast());
        // A cancel started from the search sets status 7 with no reason popup, so
        // `cancel_reason_id` stays 0.
        assertEquals(7, unpaid.i("status"));
        assertEquals(0, unpaid.i("cancel_reason_id"));
        // The cancelled row stays in the results with both buttons hidden.
        assertEquals(asList("精致洗车|-|-", "洗车保养礼包|申请退款|-", "精致洗车|申请退款|-"), rows(root, R.id.order_search_xrc));
        // Row 2, the seeded service order, offers a refund, which opens `BackMoneyActivity`.
        click(row(root, R.id.order_search_xrc, 2).findViewById(R.id.item_order_btn_left));
        assertEquals(BackMoneyActivity.class.getName(), next(search).getComponent().getClassName());
    }

    // open an order's details: a goods row opens OrderDetailActivity, a service row MessageNewOrderActivity
    @Test
    public void openOrderDetails() {
        MyOrderActivity act = open(MyOrderActivity.class);
        View all = tab(act, OrderAllFragment.class);
        // In the all tab, row 0 is seeded goods order 3 and row 2 is service order 1.
        click(row(all, R.id.order_wait_pay_xrc, 0));
        Intent goods = next(act);
        // A goods row passes its `shop_order_number`, while a service row passes its
        // `order_number` as `id`.
        assertEquals("S202401010003", goods.getStringExtra("shop_order_number"));
        OrderDetailActivity detail = open(OrderDetailActivity.class, goods);
        assertEquals("待收货", text(detail, R.id.order_detail_tv_status));
        assertEquals("张车主", text(detail, R.id.order_detail_tv_name));
        // On the goods details screen, province, city and district are separated by spaces, unlike
        // the joined region string on the service form.
        assertEquals("江苏省 南京市 玄武区中山路100号", text(detail, R.id.order_detail_tv_address));
        assertEquals("机油滤清器", text(detail, R.id.item_order_tv_title));
        assertEquals("￥53.00", text(detail, R.id.order_detail_tv_amount));
        assertEquals("确认收货", text(detail, R.id.order_detail_btn_right));

        click(row(all, R.id.order_wait_pay_xrc, 2));
        Intent service = next(act);
        assertEquals(MessageNewOrderActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("D202401010001", service.getStringExtra("id"));
        MessageNewOrderActivity info = open(MessageNewOrderActivity.class, service);
        assertEquals("服务中", text(info, R.id.message_new_order_tv_status));
        assertEquals("美容洗车", text(info, R.id.message_new_order_tv_title));
        assertEquals("精致洗车", text(info, R.id.message_new_order_tv_single));
        assertEquals("￥30.00", text(info, R.id.message_new_order_tv_amount));
    }

    // cancel an order with a reason: the unpaid tab's 取消订单 offers the reasons; picking one cancels
    @Test
    public void cancelOrderWithReason() {
        Rec unpaid = order(1, 1);
        MyOrderActivity act = open(MyOrderActivity.class);
        click(act, R.id.order_rl_wait_pay);
        View tab = tab(act, OrderWaitPayFragment.class);
        click(row(tab, R.id.order_wait_pay_xrc, 0).findViewById(R.id.item_order_btn_left));
        // The chosen reason is stored as reason id 2 along with its text.
        pickReason("信息填写错误");
        assertEquals("订单已取消", toast());
        assertEquals(7, unpaid.i("status"));
        assertEquals(2, unpaid.i("cancel_reason_id"));
        assertEquals("信息填写错误", unpaid.s("cancel_content"));
        // After the cancel the unpaid tab is empty and shows its empty view.
        assertEquals(0, rows(tab, R.id.order_wait_pay_xrc).size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.order_wait_pay_ll_empty).getVisibility());
    }

    // confirm receipt: 确认收货 on a goods order to receive moves it on to review
    @Test
    public void confirmReceipt() {
        MyOrderActivity act = open(MyOrderActivity.class);
        click(act, R.id.order_rl_wait_take);
        View tab = tab(act, OrderWaitTakeFragment.class);
        click(row(tab, R.id.order_wait_take_xrc, 0).findViewById(R.id.item_order_btn_right));
        assertEquals("确认收货成功", toast());
        // Confirming receipt of seeded order 3 sets its status to 5, which moves it from this tab
        // to the to-review tab.
        assertEquals(5, server.state.find(server.state.orders, "id", 3).i("status"));
        assertEquals(0, rows(tab, R.id.order_wait_take_xrc).size());
        click(act, R.id.order_rl_wait_appraise);
        assertEquals(asList("机油滤清器|-|去评价"), rows(tab(act, OrderWaitAppraiseFragment.class), R.id.order_wait_appraise_xrc));
    }

    // show a service order's QR code: the details of an order in service open the 二维码 page
    @Test
    public void showServiceOrderQrCode() {
        MessageNewOrderActivity info = open(MessageNewOrderActivity.class,
                new Intent().putExtra("id", "D202401010001"));
        // For an order in service, the details button offers the QR code page.
        assertEquals("查看二维码", text(info, R.id.message_new_order_btn));
        click(info, R.id.message_new_order_btn);
        Intent qr = next(info);
        WebViewActivity page = open(WebViewActivity.class, qr);
        assertEquals("二维码", text(page, R.id.base_title_tv_title));
        // The page URL is the QR code path followed by the order's `order_number`.
        assertEquals("http://app.example/index.php/index/service_order/qrcode/order_number/D202401010001",
                shadowOf((WebView) page.findViewById(R.id.web_view_wb)).getLastLoadedUrl());
    }
}
