/*
 * Robolectric tests that drive the order screens against the test server's state, using the row,
 * tab, list and picker helpers shared with OrderListTest and OrderFormsTest. Form checks are
 * expected to stop before anything is sent, so the stored status, bill and shipping values keep
 * their earlier values. Server refusals are provoked by editing an order or coupon record after
 * its screen has loaded, so the screen's own checks pass and the refusal can only come back in the
 * reply. Picker modes are read from the result intent each picker sets. Paging is driven by
 * scrolling a laid-out RecyclerView to its end.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.OrderFormsTest.pickCity;
import static donkey.little.com.littledonkey.OrderFormsTest.unpaidService;
import static donkey.little.com.littledonkey.OrderListTest.list;
import static donkey.little.com.littledonkey.OrderListTest.order;
import static donkey.little.com.littledonkey.OrderListTest.pickReason;
import static donkey.little.com.littledonkey.OrderListTest.row;
import static donkey.little.com.littledonkey.OrderListTest.rows;
import static donkey.little.com.littledonkey.OrderListTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;

import org.junit.Test;

import donkey.little.com.littledonkey.activity.AppraiseActivity;
import donkey.little.com.littledonkey.activity.BackMoneyActivity;
import donkey.little.com.littledonkey.activity.CouponChooseActivity;
import donkey.little.com.littledonkey.activity.InvoiceInfoActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.MyOrderActivity;
import donkey.little.com.littledonkey.activity.OrderDetailActivity;
import donkey.little.com.littledonkey.activity.OrderSearchActivity;
import donkey.little.com.littledonkey.activity.ServiceAddressActivity;
import donkey.little.com.littledonkey.beans.OrderBean;
import donkey.little.com.littledonkey.beans.SureOrderBean;
import donkey.little.com.littledonkey.fragment.OrderAllFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitPayFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitTakeFragment;
import server.Rec;

/** The rules under the order jobs: the forms' checks, the server's refusals, reply branches, picker modes, paging. */
public class OrderRulesTest extends AppTestBase {

    /**
     * Builds the refund screen's opening intent in refund mode, passing the record's order_number
     * and amount values as the order_number and money extras.
     */
    private static Intent refundOf(Rec o) {
        return new Intent().putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY).putExtra("order_number", o.s("order_number"))
                .putExtra("money", o.s("amount"));
    }

    /** Taps the button and expects the toast of the check (or refusal) that stops it. */
    private static void refused(Activity form, int button, String toast) {
        // The toast is read straight after the tap, so it must be the one this tap produced;
        // assertEquals compares the whole text.
        click(form, button);
        assertEquals(toast, toast());
    }

    /**
     * Builds the OrderBean the review screen opens with: order type 1, the record's order number,
     * and a single goods line with goods id 2 and a fixed title, held in an immutable one-element
     * list.
     */
    private static OrderBean goodsBean(Rec o) {
        OrderBean bean = new OrderBean();
        bean.setOrder_type(1);
        bean.setOrder_number(o.s("order_number"));
        OrderBean.GoodsOrder line = new OrderBean.GoodsOrder();
        line.setGoods_id(2);
        line.setTitle("机油滤清器");
        bean.setGoods_list(Collections.singletonList(line));
        return bean;
    }

    // The checks of the refund, review, invoice and service address forms, each with its toast; none sends
    @Test
    public void formChecksWithToasts() {
        loginAsSeededMember();
        Rec service = server.state.find(server.state.orders, "id", 1);
        // No reason has been picked, so submit is stopped; the status check after it expects 6,
        // meaning the order was not touched.
        BackMoneyActivity refund = open(BackMoneyActivity.class, refundOf(service));
        refused(refund, R.id.back_money_btn, "请选择退款原因");
        assertEquals(6, service.i("status"));

        Rec done = order(1, 5);
        AppraiseActivity review = open(AppraiseActivity.class, new Intent().putExtra("orderbean", goodsBean(done)));
        // Three spaces get the empty-review toast, so blank text counts as empty.
        type(review, R.id.appraise_et, "   ");
        refused(review, R.id.appraise_btn, "评论不能为空");
        assertEquals(5, done.i("status"));

        // The one-slot array lets unpaidService hand back the order record as well as the screen;
        // its bill and shipping values are read after the forms.
        Rec[] o = new Rec[1];
        MessageNewOrderActivity info = unpaidService(o);
        click(info, R.id.message_new_order_ll_invoice);
        InvoiceInfoActivity invoice = open(InvoiceInfoActivity.class, next(info));
        // Invoice checks run in a fixed order, content, phone, email, then email format; each step
        // fills one more field to reach the next check.
        refused(invoice, R.id.invoice_info_btn, "请输入发票内容");
        type(invoice, R.id.invoice_info_et_content, "张三");
        refused(invoice, R.id.invoice_info_btn, "请输入电话号");
        type(invoice, R.id.invoice_info_et_phone, "13800000000");
        refused(invoice, R.id.invoice_info_btn, "请输入邮箱");
        // This address has no @ sign, so it passes the empty check and stops at the format check.
        type(invoice, R.id.invoice_info_et_email, "bill.example.com");
        refused(invoice, R.id.invoice_info_btn, "请输入正确的邮箱");
        // bill still 0 shows no invoice reached the order.
        assertEquals(0, o[0].i("bill"));

        click(info, R.id.message_new_order_ll_address);
        ServiceAddressActivity address = open(ServiceAddressActivity.class, next(info));
        refused(address, R.id.service_address_btn, "请输入姓名");
        type(address, R.id.service_address_et_name, "李四");
        refused(address, R.id.service_address_btn, "请输入电话号码");
        // Ten digits fail the phone format check; the eleven-digit number typed next passes it and
        // moves on to the region check.
        type(address, R.id.service_address_et_phone, "1391234567");
        refused(address, R.id.service_address_btn, "请输入正确的手机号");
        type(address, R.id.service_address_et_phone, "13912345678");
        refused(address, R.id.service_address_btn, "请选择省市区");
        click(address, R.id.service_address_tv_city);
        // Confirming province, city and district in the region picker clears the region check,
        // leaving only the detail address empty.
        pickCity("确定", "江苏省", "南京市", "玄武区");
        refused(address, R.id.service_address_btn, "请输入详细地址");
        // The screen stays open and shipping stays 0, so no address was saved.
        assertFalse(address.isFinishing());
        assertEquals(0, o[0].i("shipping"));
    }

    // The server refuses what an order's status (changed since the screen was shown) or the input no longer allows
    @Test
    public void serverRefusals() {
        loginAsSeededMember();
        Rec unpaid = order(1, 1);
        MyOrderActivity act = open(MyOrderActivity.class, new Intent().putExtra("currentId", 1));
        // The status changes only on the server after the list has loaded, so the row still offers
        // cancel and the refusal comes back in the reply.
        unpaid.put("status", 2);
        click(row(tab(act, OrderWaitPayFragment.class), R.id.order_wait_pay_xrc, 0).findViewById(R.id.item_order_btn_left));
        pickReason("不想买了");
        assertEquals("该订单不可取消", toast());
        // The refused cancel leaves the server's status at 2.
        assertEquals(2, unpaid.i("status"));

        click(act, R.id.order_rl_wait_take);
        // Order id 3 moves to status 5 behind the wait-take tab that is already open, and
        // confirming receipt on row 1 is then refused.
        server.state.find(server.state.orders, "id", 3).put("status", 5);
        click(row(tab(act, OrderWaitTakeFragment.class), R.id.order_wait_take_xrc, 1).findViewById(R.id.item_order_btn_right));
        assertEquals("该订单不可确认收货", toast());

        Rec service = server.state.find(server.state.orders, "id", 1);
        BackMoneyActivity refund = open(BackMoneyActivity.class, refundOf(service));
        click(refund, R.id.back_money_ll_reason);
        pickReason("其他原因");
        // The reason is picked first so the form's own check passes; only then does the status
        // move to 10, so the refusal comes from the reply and the screen stays open.
        service.put("status", 10);
        refused(refund, R.id.back_money_btn, "该订单不可申请退款");
        assertFalse(refund.isFinishing());

        Rec done = order(1, 5);
        AppraiseActivity review = open(AppraiseActivity.class, new Intent().putExtra("orderbean", goodsBean(done)));
        type(review, R.id.appraise_et, "好");
        // Same pattern for the review: the text is already valid when the status moves to 4.
        done.put("status", 4);
        refused(review, R.id.appraise_btn, "该订单不可评价");
        assertFalse(review.isFinishing());

        Rec[] o = new Rec[1];
        MessageNewOrderActivity info = unpaidService(o);
        click(info, R.id.message_new_order_ll_coupon);
        CouponChooseActivity choose = open(CouponChooseActivity.class, next(info));
        // The coupon is made status 2 after the chooser has listed it, so tapping the row gets the
        // not-usable toast and the chooser stays open.
        server.state.find(server.state.coupons, "id", 2).put("status", 2);
        click(row(choose.getWindow().getDecorView(), R.id.coupon_choose_xrc, 0).findViewById(R.id.item_coupon_btn));
        assertEquals("该优惠券不可用", toast());
        assertFalse(choose.isFinishing());

        click(info, R.id.message_new_order_ll_address);
        ServiceAddressActivity address = open(ServiceAddressActivity.class, next(info));
        type(address, R.id.service_address_et_name, "李四");
        // An eleven-digit number starting with 2 gets the same toast the ten-digit one got; the
        // region text is typed straight into the city view rather than picked.
        type(address, R.id.service_address_et_phone, "23912345678");
        type(address, R.id.service_address_tv_city, "江苏省南京市玄武区");
        type(address, R.id.service_address_et_address, "中山路1号");
        refused(address, R.id.service_address_btn, "请输入正确的手机号");
        assertEquals(0, o[0].i("shipping"));
    }

    // A refused list or details request shows the server's message; the list shows its empty view
    @Test
    public void refusedRepliesShowTheMessage() {
        // Opened before any login: the list request gets the login message and the all-orders tab
        // shows its empty view.
        MyOrderActivity act = open(MyOrderActivity.class);
        assertEquals("请先登录", toast());
        View all = tab(act, OrderAllFragment.class);
        assertEquals(View.VISIBLE, all.findViewById(R.id.order_wait_pay_ll_empty).getVisibility());
        loginAsSeededMember();
        // S000 matches no order, so the details screen shows the server's message and keeps its
        // right button hidden; D000 gets the same message on the order info screen.
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("shop_order_number", "S000"));
        assertEquals("订单不存在", toast());
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_btn_right).getVisibility());
        open(MessageNewOrderActivity.class, new Intent().putExtra("id", "D000"));
        assertEquals("订单不存在", toast());
    }

    // The coupon and invoice pickers' other modes: returned choices, 不使用, and the read-only invoice
    @Test
    public void pickerModes() {
        loginAsSeededMember();
        // In TYPE_OTHER mode with a 150.00 price, one coupon is listed and tapping it returns
        // coupon id 1.
        CouponChooseActivity other = open(CouponChooseActivity.class, new Intent()
                .putExtra("type", CouponChooseActivity.TYPE_OTHER).putExtra("order_price", "150.00"));
        assertEquals(1, list(other.getWindow().getDecorView(), R.id.coupon_choose_xrc).getAdapter().getItemCount());
        click(row(other.getWindow().getDecorView(), R.id.coupon_choose_xrc, 0).findViewById(R.id.item_coupon_btn));
        assertEquals(1, shadowOf(other).getResultIntent().getIntExtra("coupon_id", 0));

        // In gift mode, with price 399.00 and single_id 1, the picked coupon comes back as its
        // money value, 20.00.
        CouponChooseActivity gift = open(CouponChooseActivity.class, new Intent().putExtra("type", CouponChooseActivity.TYPE_GIFT)
                .putExtra("order_price", "399.00").putExtra("single_id", 1));
        click(row(gift.getWindow().getDecorView(), R.id.coupon_choose_xrc, 0).findViewById(R.id.item_coupon_btn));
        assertEquals("20.00", shadowOf(gift).getResultIntent().getStringExtra("money"));

        // The title's right button returns coupon_id -1; reading it with default 0 tells that
        // apart from a missing extra.
        CouponChooseActivity none = open(CouponChooseActivity.class, new Intent().putExtra("type", CouponChooseActivity.TYPE_OTHER));
        click(none, R.id.base_title_ll_right);
        assertEquals(-1, shadowOf(none).getResultIntent().getIntExtra("coupon_id", 0));

        // An order with coupon 2 applied: 10.00 off leaves 20.00 to pay, and the coupon is marked
        // status 2.
        Rec o = order(2, 1);
        o.with("coupon_id", 2).with("coupon_price", "10.00").put("amount", "20.00");
        server.state.find(server.state.coupons, "id", 2).put("status", 2);
        CouponChooseActivity service = open(CouponChooseActivity.class, new Intent().putExtra("type", CouponChooseActivity.TYPE_SERVICE)
                .putExtra("order_price", "30.00").putExtra("order_id", o.s("order_number")).putExtra("single_id", 31));
        // Choosing no coupon in service mode makes the server remove it: coupon_id goes to 0, the
        // amount returns to 20.00 + 10.00 = 30.00, and coupon 2 goes back to status 1.
        click(service, R.id.base_title_ll_right);
        assertEquals(Activity.RESULT_OK, shadowOf(service).getResultCode());
        assertEquals(0, o.i("coupon_id"));
        assertEquals("30.00", o.s("amount"));
        assertEquals(1, server.state.find(server.state.coupons, "id", 2).i("status"));

        // The returned bean carries its bill fields inside Other and Bill, so both objects are
        // given to the form before it opens.
        SureOrderBean bean = new SureOrderBean();
        bean.setOrder_others(new SureOrderBean.Other());
        bean.getOrder_others().setBill_data(new SureOrderBean.Other.Bill());
        InvoiceInfoActivity invoice = open(InvoiceInfoActivity.class, new Intent().putExtra("bean", bean)
                .putExtra("type", InvoiceInfoActivity.TYPE_OTHER));
        type(invoice, R.id.invoice_info_et_content, "个人");
        type(invoice, R.id.invoice_info_et_phone, "13800000000");
        type(invoice, R.id.invoice_info_et_email, "me@example.com");
        // After the increment option is chosen, the returned bean holds bill "1", bill_type 3 and
        // the typed email.
        click(invoice, R.id.invoice_info_tv_increment);
        click(invoice, R.id.invoice_info_btn);
        SureOrderBean edited = (SureOrderBean) shadowOf(invoice).getResultIntent().getSerializableExtra("bean");
        assertEquals("1", edited.getOrder_others().getBill());
        assertEquals(3, edited.getOrder_others().getBill_data().getBill_type());
        assertEquals("me@example.com", edited.getOrder_others().getBill_data().getBill_email());

        InvoiceInfoActivity look = open(InvoiceInfoActivity.class, new Intent().putExtra("bean", edited)
                .putExtra("type", InvoiceInfoActivity.TYPE_LOOK));
        assertEquals("个人", text(look, R.id.invoice_info_et_content));
        assertEquals(View.GONE, look.findViewById(R.id.invoice_info_btn).getVisibility());
    }

    // The lists come 10 orders a page: scrolling to the end loads the next page, then says there is no more;
    // rows reused while scrolling show their own order's buttons; the search pages the same way
    @Test
    public void listsLoadPageByPage() {
        loginAsSeededMember();
        // Twelve orders are added; the list then holds 15 in all, one full page of 10 and a second
        // page of 5.
        for (int i = 0; i < 6; i++) order(1, 1);
        for (int i = 0; i < 5; i++) order(1, 4);
        // The last order's number is kept for the one-match search at the end.
        String one = order(1, 4).s("order_number");
        MyOrderActivity act = open(MyOrderActivity.class);
        View tab = tab(act, OrderAllFragment.class);
        assertEquals(10, list(tab, R.id.order_wait_pay_xrc).getAdapter().getItemCount());
        // The first scroll to the end loads page two: 10 + 5 = 15 rows.
        scrollToEnd(tab, R.id.order_wait_pay_xrc);
        assertEquals(15, list(tab, R.id.order_wait_pay_xrc).getAdapter().getItemCount());
        // Row 9 is the last row of the first page, checked after more rows were bound, so a reused
        // view must show its own order's title and button labels.
        assertEquals("机油滤清器|取消订单|去支付", rows(tab, R.id.order_wait_pay_xrc).get(9));
        // A second scroll finds no further page and toasts instead of adding rows.
        scrollToEnd(tab, R.id.order_wait_pay_xrc);
        assertEquals("已经到底了", toast());

        OrderSearchActivity search = open(OrderSearchActivity.class);
        // Searching before any text is set lists the orders in the same 10 and 15 pages as the
        // tab.
        click(search, R.id.base_title_ll_right);
        View found = search.getWindow().getDecorView();
        assertEquals(10, list(found, R.id.order_search_xrc).getAdapter().getItemCount());
        scrollToEnd(found, R.id.order_search_xrc);
        assertEquals(15, list(found, R.id.order_search_xrc).getAdapter().getItemCount());
        // A new search after a load-more starts again from its first page.
        search.setSearchText("雪地防滑链");
        click(search, R.id.base_title_ll_right);
        // Zero rows, rather than anything kept from the last load, shows the result list was
        // reset; the empty view shows.
        assertEquals(0, list(found, R.id.order_search_xrc).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, found.findViewById(R.id.order_search_ll_empty).getVisibility());
        // The kept order number matches exactly one order, and the empty view hides again.
        search.setSearchText(one);
        click(search, R.id.base_title_ll_right);
        assertEquals(1, list(found, R.id.order_search_xrc).getAdapter().getItemCount());
        assertEquals(View.GONE, found.findViewById(R.id.order_search_ll_empty).getVisibility());
    }

    /**
     * Measuring to exactly 720 by 1280 and laying out gives the list a size and bound rows;
     * without that, scrollBy would have nothing to move. The drag state is reported through the
     * list's onScrollStateChanged hook before the 100000-pixel scroll, which is meant to pass the
     * end of any of these lists. settle is called last.
     */
    private static void scrollToEnd(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        rv.scrollBy(0, 100000);
        settle();
    }
}
