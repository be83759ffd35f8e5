/*
 * Walks the confirm-order screen from a cart selection to placed orders, and checks the refusals
 * before ordering. The screen opens sub-screens (address, coupon, invoice) for a result. follow
 * peeks the pending request and opens the target, and answer then takes that same request and
 * feeds the target's result back. That pair must be called in that order around the click on the
 * sub-screen. Server state such as addresses and cart lines is seeded before confirm opens the
 * screen.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.CartTest.line;
import static donkey.little.com.littledonkey.ShopBrowseTest.row;
import static donkey.little.com.littledonkey.ShopBrowseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import donkey.little.com.littledonkey.activity.AddressMangerActivity;
import donkey.little.com.littledonkey.activity.ConfirmOrderActivity;
import donkey.little.com.littledonkey.activity.CouponChooseActivity;
import donkey.little.com.littledonkey.activity.InvoiceInfoActivity;
import donkey.little.com.littledonkey.activity.MyOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Rec;

/** Checkout: placing an order, and the checks before it. */
public class ShopCheckoutTest extends AppTestBase {

    private static Rec address(int id, String name, int status) {
        // All addresses belong to member 1. With status 1, 张三's address is the one the screen
        // shows first in placeOrder.
        Rec a = Rec.of("id", id, "member_id", 1, "name", name, "phone", "13900000000", "area_id", "",
                "area_info", "江苏省南京市玄武区", "address", "中山路" + id + "号", "status", status, "create_time", 1700000000);
        server.state.addresses.add(a);
        return a;
    }

    private static ConfirmOrderActivity confirm(String cartIds) {
        // cart_id is a comma-separated list of cart line ids; an empty string selects nothing.
        return open(ConfirmOrderActivity.class, new Intent().putExtra("cart_id", cartIds).putExtra("type", "cart"));
    }

    /** Opens the screen the activity started for a result, and hands its result back. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Peeks rather than takes, so the request is still queued when answer retrieves it.
        return open(cls, shadowOf(from).peekNextStartedActivityForResult().intent);
    }

    private static void answer(Activity from, Activity to) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        // The sub-screen must already have finished after the user's choice, otherwise it has no
        // result to hand back.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        settle();
    }

    @Test
    public void placeOrder() {
        // place an order: pick the address, a coupon, an invoice and a note, then order/create
        // (RSA); the orders wait unpaid
        loginAsSeededMember();
        address(701, "张三", 1);
        address(702, "李四", 2);
        line(601, 1, 1, 1);
        line(602, 3, 2, 1);
        ConfirmOrderActivity c = confirm("601,602");
        assertEquals("张三", text(c, R.id.confirm_order_tv_name));
        // 477.00 is the two shops' amounts, 268.00 + 209.00, which the placed orders below also
        // carry.
        assertEquals("合计：￥477.00", text(c, R.id.confirm_order_tv_total));
        RecyclerView shops = c.findViewById(R.id.confirm_order_rv);
        // The two cart lines come from different shops, so there are two rows and later two
        // orders.
        assertEquals(2, shops.getAdapter().getItemCount());

        click(c, R.id.confirm_order_ll_address);
        AddressMangerActivity pick = follow(c, AddressMangerActivity.class);
        click(row(pick.findViewById(R.id.address_manger_rv), 1));
        answer(c, pick);
        assertEquals("李四", text(c, R.id.confirm_order_tv_name));

        click(row(shops, 0).findViewById(R.id.item_confirm_tv_coupon));
        CouponChooseActivity coupons = follow(c, CouponChooseActivity.class);
        RecyclerView list = coupons.findViewById(R.id.coupon_choose_xrc);
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0).findViewById(R.id.item_coupon_btn));
        answer(c, coupons);
        assertTrue(texts(row(shops, 0)).contains("-￥20.00"));
        // The 20.00 coupon on shop row 0 lowers the total from 477.00 to 457.00. That order's
        // amount becomes 268.00 - 20.00 = 248.00.
        assertEquals("合计：￥457.00", text(c, R.id.confirm_order_tv_total));

        click(c, R.id.confirm_order_ll_invoice);
        InvoiceInfoActivity invoice = follow(c, InvoiceInfoActivity.class);
        type(invoice, R.id.invoice_info_et_content, "个人");
        type(invoice, R.id.invoice_info_et_email, "a@b.cn");
        click(invoice, R.id.invoice_info_btn);
        answer(c, invoice);
        assertEquals("电子发票 个人", text(c, R.id.confirm_order_tv_invoice));

        // The note is attached to shop row 1, so it appears in the second order's explain field.
        click(row(shops, 1).findViewById(R.id.item_confirm_ll_message));
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("周末送");
        click(note.getButton(AlertDialog.BUTTON_POSITIVE));

        click(c, R.id.confirm_order_btn);
        assertEquals("下单成功", toast());
        Intent toOrders = next(c);
        assertEquals(MyOrderActivity.class.getName(), toOrders.getComponent().getClassName());
        // After ordering, the orders screen opens with currentId 1.
        assertEquals(1, toOrders.getIntExtra("currentId", 0));
        assertTrue(c.isFinishing());
        List<Rec> made = server.state.all(server.state.orders, "address_name", "李四");
        assertEquals(2, made.size());
        Rec o1 = made.get(0), o2 = made.get(1);
        // Coupon 1 and the electronic invoice went to the first shop's order. The note went to the
        // second, whose coupon_id is 0.
        assertEquals("1|248.00|1|1|个人|", o1.i("status") + "|" + o1.s("amount") + "|" + o1.i("coupon_id")
                + "|" + o1.i("bill") + "|" + o1.s("bill_content") + "|" + o1.s("explain"));
        assertEquals("1|209.00|0|周末送", o2.i("status") + "|" + o2.s("amount") + "|" + o2.i("coupon_id") + "|" + o2.s("explain"));
        assertNotEquals(o1.s("order_number"), o2.s("order_number"));
        // Using the coupon sets its status to 2, and the ordered cart lines are removed.
        assertEquals(2, server.state.find(server.state.coupons, "id", 1).i("status"));
        assertTrue(server.state.cart.isEmpty());
    }

    @Test
    public void checksBeforeOrdering() {
        // no address: the order is refused on the phone; nothing selected: the quote is refused
        // and the order button does nothing; a line gone meanwhile: order/create is refused
        loginAsSeededMember();
        line(601, 2, 1, 1);
        int orders = server.state.orders.size();
        ConfirmOrderActivity c = confirm("601");
        assertEquals("请选择收货地址", text(c, R.id.confirm_order_tv_name));
        click(c, R.id.confirm_order_btn);
        assertEquals("请选择收货地址", toast());
        // Without an address, the button only toasts. No order is created and the screen stays
        // open.
        assertTrue(server.state.orders.size() == orders && !c.isFinishing());

        address(701, "张三", 1);
        ConfirmOrderActivity none = confirm("");
        assertEquals("请选择商品", toast());
        // Clears the toast shown on opening, so the null check below proves the button itself
        // showed nothing.
        ShadowToast.reset();
        click(none, R.id.confirm_order_btn);
        assertNull(toast());
        assertEquals(orders, server.state.orders.size());
        // The refused attempts leave the cart line in place.
        assertEquals(1, server.state.cart.size());

        // the cart line is gone by the time the order is placed: order/create's sealed refusal is shown
        ConfirmOrderActivity gone = confirm("601");
        // The cart is emptied after the screen has loaded. The server then refuses at order time,
        // and the same prompt appears as a toast.
        server.state.cart.clear();
        click(gone, R.id.confirm_order_btn);
        assertEquals("请选择商品", toast());
        assertTrue(server.state.orders.size() == orders && !gone.isFinishing());
    }
}
