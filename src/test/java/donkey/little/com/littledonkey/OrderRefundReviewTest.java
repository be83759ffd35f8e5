/*
 * Covers refunds of service and gift orders, and reviews of goods orders, each taking its order
 * through its next status. A form is opened from the intent the list or details screen started.
 * When the form finishes, its result is fed back with `receiveResult` and `settle()`, so the
 * starting screen refreshes. The checks pair the server record (status, refund fields, stored
 * review) with what the refreshed screen shows. Reasons are picked with
 * `OrderListTest.pickReason`.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.OrderListTest.order;
import static donkey.little.com.littledonkey.OrderListTest.pickReason;
import static donkey.little.com.littledonkey.OrderListTest.row;
import static donkey.little.com.littledonkey.OrderListTest.rows;
import static donkey.little.com.littledonkey.OrderListTest.tab;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import donkey.little.com.littledonkey.activity.AppraiseActivity;
import donkey.little.com.littledonkey.activity.BackMoneyActivity;
import donkey.little.com.littledonkey.activity.MyOrderActivity;
import donkey.little.com.littledonkey.activity.OrderDetailActivity;
import donkey.little.com.littledonkey.fragment.OrderDoingFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitAppraiseFragment;
import server.Rec;

/** Refunds of service, goods and gift orders, and reviews. */
public class OrderRefundReviewTest extends AppTestBase {

    @Before
    public void login() {
        // The orders belong to member 1, so each test needs the login first.
        loginAsSeededMember();
    }

    // apply for a refund on a service order: 申请退款 in the doing tab, a reason and a note
    @Test
    public void refundServiceOrder() {
        MyOrderActivity act = open(MyOrderActivity.class);
        click(act, R.id.order_rl_doing);
        View tab = tab(act, OrderDoingFragment.class);
        // Row 1 of the doing tab is seeded service order 1, and row 0 is the gift.
        click(row(tab, R.id.order_doing_xrc, 1).findViewById(R.id.item_order_btn_left));
        Intent request = next(act);
        // A service order gets the refund-money type. The gift below gets the return-goods type.
        assertEquals(BackMoneyActivity.TYPE_BACK_MONEY, request.getIntExtra("type", 0));
        BackMoneyActivity refund = open(BackMoneyActivity.class, request);
        assertEquals("￥30.00", text(refund, R.id.back_money_tv_price));
        click(refund, R.id.back_money_ll_reason);
        pickReason("服务未到店使用");
        assertEquals("服务未到店使用", text(refund, R.id.back_money_tv_reason));
        type(refund, R.id.back_money_et_content, "临时有事");
        click(refund, R.id.back_money_btn);
        assertEquals("退款申请已提交", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        assertTrue(refund.isFinishing());
        Rec o = server.state.find(server.state.orders, "id", 1);
        // A submitted refund puts the order in status 10, with the reason text and the note stored
        // separately.
        assertEquals(10, o.i("status"));
        assertEquals("服务未到店使用", o.s("refund_reason"));
        assertEquals("临时有事", o.s("refund_explain"));
        // Only the result code matters to the list, so the result intent is null. The refresh that
        // follows drops the service order from the doing tab.
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, null);
        settle();
        assertEquals(asList("洗车保养礼包|申请退款|-"), rows(tab, R.id.order_doing_xrc));
    }

    // apply for a refund or return on a gift order: the list opens its details, whose 申请退款 returns its lines
    @Test
    public void refundGiftOrder() {
        MyOrderActivity act = open(MyOrderActivity.class);
        click(act, R.id.order_rl_doing);
        // A gift row's refund button opens the order details rather than the refund form.
        click(row(tab(act, OrderDoingFragment.class), R.id.order_doing_xrc, 0).findViewById(R.id.item_order_btn_left));
        OrderDetailActivity detail = open(OrderDetailActivity.class, next(act));
        assertEquals("洗车保养礼包", text(detail, R.id.item_order_tv_title));
        assertEquals("剩余5次", text(detail, R.id.item_order_tv_standard));
        assertEquals("申请退款", text(detail, R.id.order_detail_btn_left));
        click(detail, R.id.order_detail_btn_left);
        Intent request = next(detail);
        assertEquals(BackMoneyActivity.TYPE_BACK_GOODS, request.getIntExtra("type", 0));
        BackMoneyActivity refund = open(BackMoneyActivity.class, request);
        assertEquals("￥399.00", text(refund, R.id.back_money_tv_price));
        click(refund, R.id.back_money_ll_reason);
        pickReason("其他原因");
        click(refund, R.id.back_money_btn);
        assertEquals("退款申请已提交", toast());
        Rec o = server.state.find(server.state.orders, "id", 2);
        assertEquals(10, o.i("status"));
        // For a gift, the refund names the returned lines as a string of ids.
        assertEquals("1", o.s("refund_goods_id"));
        // The form's own result code is passed on, so the details screen refreshes only if the
        // form reported success.
        shadowOf(detail).receiveResult(request, shadowOf(refund).getResultCode(), null);
        settle();
        assertEquals("退款中", text(detail, R.id.order_detail_tv_status));
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_btn_left).getVisibility());
        // The details screen then sets `RESULT_OK` itself, so whatever started it can refresh too.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // with no reasons on the server, a tap asks once and then waits (settle would time out)
        server.state.refundReasons.clear();
        // A fresh form is opened from the same request. No `settle()` follows, because the request
        // for reasons would never complete.
        click(open(BackMoneyActivity.class, request), R.id.back_money_ll_reason);
    }

    // review an order: 去评价, a text and a photo from the album; the order is done and the review kept
    @Test
    public void reviewOrder() {
        // A goods order in status 5 is the only row in the to-review tab.
        Rec o = order(1, 5);
        MyOrderActivity act = open(MyOrderActivity.class);
        click(act, R.id.order_rl_wait_appraise);
        View tab = tab(act, OrderWaitAppraiseFragment.class);
        click(row(tab, R.id.order_wait_appraise_xrc, 0).findViewById(R.id.item_order_btn_right));
        Intent request = next(act);
        AppraiseActivity review = open(AppraiseActivity.class, request);
        assertEquals("机油滤清器", text(review, R.id.appraise_tv_name));
        assertEquals("订单编号：" + o.s("shop_order_number"), text(review, R.id.appraise_tv_numb));
        type(review, R.id.appraise_et, "机油滤清器很好用");
        click(review, R.id.appraise_ll_pic);
        Intent album = next(review);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // An 8x8 PNG is registered under a content URI, so the app can read the picked photo
        // through the content resolver.
        Uri photo = Uri.parse("content://media/external/images/media/8");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The album's result carries the URI as its data. The preview then shows and the add-photo
        // button hides.
        shadowOf(review).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, review.findViewById(R.id.appraise_iv_pic).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.appraise_ll_pic).getVisibility());
        click(review, R.id.appraise_btn);
        assertEquals("评价成功", toast());
        assertTrue(review.isFinishing());
        // A review sets the order to status 4.
        assertEquals(4, o.i("status"));
        Rec kept = server.state.find(server.state.reviews, "order_number", o.s("order_number"));
        assertEquals("机油滤清器很好用", kept.s("content"));
        // `single_id` 2 comes from the line of seeded order 3, which the new order was built from.
        assertEquals(2, kept.i("single_id"));
        // The review's `pic_url` is the key of the uploaded bytes, and the upload must not be
        // empty.
        assertTrue(server.state.uploads.get(kept.s("pic_url")).length > 0);
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, null);
        settle();
        // After the refresh the reviewed order has left the to-review tab.
        assertEquals(0, rows(tab, R.id.order_wait_appraise_xrc).size());
    }
}
