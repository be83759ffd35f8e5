/*
 * Covers the forms that complete an order: coupon choice, invoice details, service address and
 * delivery address picked from the address list. Each test taps a row on the order details screen,
 * takes the intent that tap started and opens the form with it. After filling the form in, `back`
 * hands the form's result to the details screen, as the system would on finish. The checks then
 * cover both the order `Rec` on the server and the text the details screen shows. `order`, `list`
 * and `row` come from `OrderListTest`.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.OrderListTest.list;
import static donkey.little.com.littledonkey.OrderListTest.order;
import static donkey.little.com.littledonkey.OrderListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import donkey.little.com.littledonkey.activity.AddressMangerActivity;
import donkey.little.com.littledonkey.activity.CouponChooseActivity;
import donkey.little.com.littledonkey.activity.InvoiceInfoActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.ServiceAddressActivity;
import donkey.little.com.littledonkey.beans.AddressBean;
import server.Rec;

/** What an order is filled in with: coupon, invoice, service address, delivery address. */
public class OrderFormsTest extends AppTestBase {

    /**
     * Every test here needs a logged-in member, because the orders and addresses belong to member
     * 1.
     */
    @Before
    public void login() {
        loginAsSeededMember();
    }

    /** The details screen of a new unpaid service order. */
    static MessageNewOrderActivity unpaidService(Rec[] order) {
        // The new service order, in status 1, is returned through the one-element array because
        // callers need both the screen and the record. The record is the one held in
        // `server.state.orders`, so later asserts see server-side changes.
        order[0] = order(2, 1);
        return open(MessageNewOrderActivity.class, new Intent().putExtra("id", order[0].s("order_number")));
    }

    /** Hands the finished form's result back to the screen that started it. */
    static void back(Activity caller, Intent request, Activity form) {
        // The form must already have finished itself. Its recorded result code and intent are then
        // fed to the caller's result handling, and `settle()` runs before the caller is checked.
        assertTrue(form.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    /** In the city picker: taps the place of each column's text, then the button of the text. */
    static void pickCity(String button, String... places) {
        // The city picker is taken to be the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int column = 0;
        // `all` builds the view list once, before any click. Each column's count is read at click
        // time, so a column that the previous pick refilled is searched with its new items.
        // ListViews are taken in tree order as columns. For example, `江苏省`, `南京市`, `玄武区` go to the
        // first three, and any further ListViews are passed over.
        for (View v : all(dialog.getWindow().getDecorView())) {
            if (v instanceof ListView && column < places.length) {
                ListView lv = (ListView) v;
                for (int i = 0; i < lv.getCount(); i++)
                    if (places[column].equals(lv.getItemAtPosition(i))) lv.performItemClick(null, i, i);
                column++;
            }
        }
        // Every button whose text matches is clicked, not just the first.
        for (View v : all(dialog.getWindow().getDecorView()))
            if (v instanceof Button && button.equals(((Button) v).getText().toString())) click(v);
    }

    /**
     * Pre-order: the root comes first, then each child's subtree in child order.
     */
    static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    // choose a coupon for an order: the service order's coupon row lists the coupons that fit; one is applied
    @Test
    public void chooseCouponForOrder() {
        Rec[] o = new Rec[1];
        MessageNewOrderActivity info = unpaidService(o);
        assertEquals("未使用优惠券", text(info, R.id.message_new_order_tv_coupon));
        click(info, R.id.message_new_order_ll_coupon);
        Intent request = next(info);
        // The coupon screen is asked for service-type coupons, and only one seeded coupon fits
        // that type.
        assertEquals(CouponChooseActivity.TYPE_SERVICE, request.getIntExtra("type", 0));
        CouponChooseActivity choose = open(CouponChooseActivity.class, request);
        View coupon = row(choose.getWindow().getDecorView(), R.id.coupon_choose_xrc, 0);
        assertEquals(1, list(choose.getWindow().getDecorView(), R.id.coupon_choose_xrc).getAdapter().getItemCount());
        assertEquals("洗车券", ((TextView) coupon.findViewById(R.id.item_coupon_tv_title)).getText().toString());
        click(coupon.findViewById(R.id.item_coupon_btn));
        back(info, request, choose);
        // The order gets coupon 2, and its amount drops from the template's 30.00 (see
        // `openOrderDetails`) by the coupon's 10.00 to 20.00.
        assertEquals(2, o[0].i("coupon_id"));
        assertEquals("20.00", o[0].s("amount"));
        // Applying the coupon also changes the coupon's own `status` to 2 on the server.
        assertEquals(2, server.state.find(server.state.coupons, "id", 2).i("status"));
        assertEquals("洗车券 -￥10.00", text(info, R.id.message_new_order_tv_coupon));
        assertEquals("￥20.00", text(info, R.id.message_new_order_tv_amount));
    }

    // edit invoice details: the service order's invoice row saves type, header, content, phone and email
    @Test
    public void editInvoice() {
        Rec[] o = new Rec[1];
        MessageNewOrderActivity info = unpaidService(o);
        click(info, R.id.message_new_order_ll_invoice);
        Intent request = next(info);
        InvoiceInfoActivity invoice = open(InvoiceInfoActivity.class, request);
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.invoice_info_btn).getVisibility());
        // Tapping the common option and then the company option leads to `bill_type` 2 and
        // `bill_header` 2, as asserted below.
        click(invoice, R.id.invoice_info_tv_common);
        click(invoice, R.id.invoice_info_tv_company);
        type(invoice, R.id.invoice_info_et_content, "南京小驴科技有限公司");
        type(invoice, R.id.invoice_info_et_phone, "13800000000");
        type(invoice, R.id.invoice_info_et_email, "bill@example.com");
        click(invoice, R.id.invoice_info_btn);
        assertEquals("发票信息已保存", toast());
        back(info, request, invoice);
        // `bill` becomes 1 once any invoice is saved.
        assertEquals(1, o[0].i("bill"));
        assertEquals(2, o[0].i("bill_type"));
        assertEquals(2, o[0].i("bill_header"));
        assertEquals("bill@example.com", o[0].s("bill_email"));
        assertEquals("纸质发票 南京小驴科技有限公司", text(info, R.id.message_new_order_tv_invoice));
    }

    // fill in a service order's address: name, phone, the region picker and the street
    @Test
    public void fillServiceAddress() {
        Rec[] o = new Rec[1];
        MessageNewOrderActivity info = unpaidService(o);
        assertEquals("请填写收货地址", text(info, R.id.message_new_order_tv_address));
        click(info, R.id.message_new_order_ll_address);
        Intent request = next(info);
        ServiceAddressActivity form = open(ServiceAddressActivity.class, request);
        type(form, R.id.service_address_et_name, "李四");
        type(form, R.id.service_address_et_phone, "13912345678");
        click(form, R.id.service_address_tv_city);
        // The picker is given one place for each of its three columns and then confirmed.
        pickCity("确定", "江苏省", "南京市", "玄武区");
        assertEquals("江苏省南京市玄武区", text(form, R.id.service_address_tv_city));
        type(form, R.id.service_address_et_address, "中山路1号");
        click(form, R.id.service_address_btn);
        back(info, request, form);
        assertEquals(1, o[0].i("shipping"));
        // `shipping_province` holds the whole picked region as one string, not just the province.
        assertEquals("江苏省南京市玄武区", o[0].s("shipping_province"));
        // The details row joins name, phone, region and street, with a space between the first
        // three parts.
        assertEquals("李四 13912345678 江苏省南京市玄武区中山路1号", text(info, R.id.message_new_order_tv_address));
    }

    // pick the delivery address for an order: the address list in select mode returns the tapped address
    @Test
    public void pickDeliveryAddress() {
        // Two addresses are added so that the list has a second row to tap.
        server.state.addresses.add(Rec.of("id", 71, "member_id", 1, "name", "张车主", "phone", "13800000000",
                "area_info", "江苏省南京市玄武区", "address", "中山路100号", "status", 1));
        server.state.addresses.add(Rec.of("id", 72, "member_id", 1, "name", "王五", "phone", "13912345678",
                "area_info", "江苏省南京市鼓楼区", "address", "北京西路2号", "status", 2));
        // The `formConfirmOrderAct` extra makes a tap on a row return that address instead of
        // opening it.
        AddressMangerActivity list = open(AddressMangerActivity.class, new Intent().putExtra("formConfirmOrderAct", true));
        // Row 1 comes back as address 72. The screen finishes itself with `RESULT_OK` and puts the
        // address in a Serializable `address` extra.
        click(row(list.getWindow().getDecorView(), R.id.address_manger_rv, 1));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressBean picked = (AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals(72, picked.getId());
        assertEquals("王五", picked.getName());
    }
}
