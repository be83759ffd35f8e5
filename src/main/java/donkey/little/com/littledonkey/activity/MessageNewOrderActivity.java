/*
 * Loads one service order by its number and fills the screen from the loaded bean, allowing edits
 * only while the order is unpaid. Every network result comes back through a callback that either
 * redraws via setView or calls orderChanged, which sets RESULT_OK and loads the detail again, so
 * each edit ends in a fresh load. The address, coupon and invoice screens are opened with
 * CHANGE_STATUS, and when they return RESULT_OK they also end in orderChanged. Picked dates live
 * only in the two date views and the datesPicked flag until the submit button sends them with the
 * invoice fields. The bean is null until the first load succeeds.
 */
package donkey.little.com.littledonkey.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.MessageDetailBean;
import donkey.little.com.littledonkey.beans.SureOrderBean;
import donkey.little.com.littledonkey.conn.GetCodePost;
import donkey.little.com.littledonkey.conn.MessageDetailPost;
import donkey.little.com.littledonkey.conn.ServiceUpdatePost;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.utils.TimeUtils;

import java.util.Calendar;

/**
 * Service order detail ("id" extra = the order number). While unpaid (status 1) the user fills in
 * the address, coupon, invoice and the wished service dates and submits them; the order then
 * stays unpaid, as no payment is made in the app. In service (status 6) it shows the order's QR
 * code. Any change returns RESULT_OK so the caller's list reloads.
 */
public class MessageNewOrderActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.message_new_order_tv_status)
    TextView message_new_order_tv_status;
    @BoundView(R.id.message_new_order_iv)
    ImageView message_new_order_iv;
    @BoundView(R.id.message_new_order_tv_title)
    TextView message_new_order_tv_title;
    @BoundView(R.id.message_new_order_tv_single)
    TextView message_new_order_tv_single;
    @BoundView(R.id.message_new_order_tv_shop)
    TextView message_new_order_tv_shop;
    @BoundView(R.id.message_new_order_tv_numb)
    TextView message_new_order_tv_numb;
    @BoundView(R.id.message_new_order_tv_time)
    TextView message_new_order_tv_time;
    @BoundView(R.id.message_new_order_tv_price)
    TextView message_new_order_tv_price;
    @BoundView(isClick = true, value = R.id.message_new_order_ll_coupon)
    LinearLayout message_new_order_ll_coupon;
    @BoundView(R.id.message_new_order_tv_coupon)
    TextView message_new_order_tv_coupon;
    @BoundView(R.id.message_new_order_tv_amount)
    TextView message_new_order_tv_amount;
    @BoundView(isClick = true, value = R.id.message_new_order_ll_address)
    LinearLayout message_new_order_ll_address;
    @BoundView(R.id.message_new_order_tv_address)
    TextView message_new_order_tv_address;
    @BoundView(isClick = true, value = R.id.message_new_order_ll_invoice)
    LinearLayout message_new_order_ll_invoice;
    @BoundView(R.id.message_new_order_tv_invoice)
    TextView message_new_order_tv_invoice;
    @BoundView(isClick = true, value = R.id.message_new_order_tv_start)
    TextView message_new_order_tv_start;
    @BoundView(isClick = true, value = R.id.message_new_order_tv_end)
    TextView message_new_order_tv_end;
    @BoundView(R.id.message_new_order_tv_tel)
    TextView message_new_order_tv_tel;
    @BoundView(isClick = true, value = R.id.message_new_order_btn)
    Button message_new_order_btn;

    /**
     * One request code for every sub-screen opened here, so onActivityResult handles a RESULT_OK
     * from any of them the same way.
     */
    private static final int CHANGE_STATUS = 0x401;

    private String id;
    /**
     * Last loaded detail, null until the first successful load and replaced whole on each reload;
     * every view and click reads from it.
     */
    private MessageDetailBean bean;
    /**
     * True once a date was picked and not yet submitted; it stops setView from overwriting the
     * picked dates when a reload arrives while the order is still unpaid, for example after a
     * coupon was chosen.
     */
    private boolean datesPicked;

    private MessageDetailPost messageDetailPost = new MessageDetailPost(new AsyCallBack<MessageDetailBean>() {
        @Override
        public void onSuccess(String toast, int type, MessageDetailBean messageDetailBean) throws Exception {
            super.onSuccess(toast, type, messageDetailBean);
            // Stored before setView, because setView and isUnpaid read the field rather than the
            // callback argument.
            bean = messageDetailBean;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private ServiceUpdatePost serviceUpdatePost = new ServiceUpdatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            // Cleared before the reload so that setView shows the dates the server now holds
            // instead of keeping the local picks.
            datesPicked = false;
            orderChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Checks with the server that the order has a QR code before its page is opened.
     */
    private GetCodePost getCodePost = new GetCodePost(new AsyCallBack<Integer>() {
        @Override
        public void onSuccess(String toast, int type, Integer user_id) throws Exception {
            super.onSuccess(toast, type, user_id);
            // Runs only when the server accepts the check; the order number of the currently
            // loaded bean is appended to the page path.
            startActivity(new Intent(MessageNewOrderActivity.this, WebViewActivity.class).putExtra("title", "二维码")
                    .putExtra("url", "http://app.example/index.php/index/service_order/qrcode/order_number/" + bean.getOrder_number()));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_new_order);
        setBack();
        setTitle("订单详情");
        // Passed to the detail post as it comes, even when the extra is missing.
        id = getIntent().getStringExtra("id");
        getDetail();
    }

    private void getDetail() {
        // The post object is reused for every load, so the id must be set before each execute to
        // select the order.
        messageDetailPost.id = id;
        messageDetailPost.execute();
    }

    /**
     * Shared end of every change: the caller is told to reload, and this screen fetches the new
     * state.
     */
    private void orderChanged() {
        setResult(RESULT_OK);
        getDetail();
    }

    /**
     * False while nothing is loaded, so all edit paths stay closed until the first load.
     */
    private boolean isUnpaid() {
        return bean != null && bean.getStatus() == 1;
    }

    private void setView() {
        message_new_order_tv_status.setText(OrderDetailActivity.statusText(bean.getStatus()));
        GlideBindAdapter.loadRectResImage(message_new_order_iv, R.mipmap.default_square, bean.getPic_url());
        message_new_order_tv_title.setText(bean.getSingle_parent_title());
        message_new_order_tv_single.setText(bean.getSingle_title());
        message_new_order_tv_shop.setText(bean.getShop_title());
        message_new_order_tv_numb.setText(bean.getOrder_number());
        message_new_order_tv_time.setText(bean.getCreate_time());
        message_new_order_tv_price.setText("￥" + bean.getOrder_price());
        // An empty coupon title shows the no-coupon label; for example, title "A" with price 5
        // shows "A -￥5".
        message_new_order_tv_coupon.setText(!TextUtils.isEmpty(bean.getCoupon_title()) ? bean.getCoupon_title() + " -￥" + bean.getCoupon_price() : "未使用优惠券");
        message_new_order_tv_amount.setText("￥" + bean.getAmount());
        // Shipping 1 means an address is stored; otherwise the view shows a prompt while unpaid
        // and the none label afterwards.
        message_new_order_tv_address.setText(bean.getShipping() == 1
                ? bean.getShipping_name() + " " + bean.getShipping_phone() + " " + bean.getShipping_province() + bean.getShipping_address()
                : (isUnpaid() ? "请填写收货地址" : "无"));
        // The invoice goes through invoiceBean so that its label is built by the same helper the
        // gift checkout uses.
        message_new_order_tv_invoice.setText(GiftOrderConfirmActivity.invoiceText(invoiceBean().getOrder_others()));
        // The server dates are skipped only when dates were picked and the order is still unpaid;
        // in every other case a reload shows the server values.
        if (!datesPicked || !isUnpaid()) {
            message_new_order_tv_start.setText(bean.getYuyue_start_time());
            message_new_order_tv_end.setText(bean.getYuyue_end_time());
        }
        message_new_order_tv_tel.setText(bean.getService_tel());
        // The button serves status 1 as submit and status 6 as the QR code; for every other status
        // it is hidden.
        if (isUnpaid()) {
            message_new_order_btn.setText("提交订单");
            message_new_order_btn.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 6) {
            message_new_order_btn.setText("查看二维码");
            message_new_order_btn.setVisibility(View.VISIBLE);
        } else {
            message_new_order_btn.setVisibility(View.GONE);
        }
    }

    /**
     * The order's invoice in the shape InvoiceInfoActivity reads.
     */
    private SureOrderBean invoiceBean() {
        // Starts from the shared empty invoice shape and copies the order's bill fields into it;
        // the int bill flag is stored as a String.
        SureOrderBean sureOrderBean = GiftOrderConfirmActivity.newInvoiceBean();
        SureOrderBean.Other other = sureOrderBean.getOrder_others();
        other.setBill(bean.getBill() + "");
        other.getBill_data().setBill_type(bean.getBill_type());
        other.getBill_data().setBill_header(bean.getBill_header());
        other.getBill_data().setBill_content(bean.getBill_content());
        other.getBill_data().setBill_phone(bean.getBill_phone());
        other.getBill_data().setBill_email(bean.getBill_email());
        return sureOrderBean;
    }

    private void showTime(final TextView textView) {
        // The dialog opens on today's date; the chosen date replaces year, month and day, and only
        // the yyyy-MM-dd text is kept.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                textView.setText(TimeUtils.clanderTodatetime(calendar, "yyyy-MM-dd"));
                // Set on every pick, so a single changed date also keeps both views from being
                // overwritten by a reload.
                datesPicked = true;
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads bean, so clicks that arrive before the first load are dropped.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.message_new_order_ll_address:
                // While unpaid the address opens for editing; afterwards it opens read-only, and
                // only when an address exists.
                if (isUnpaid() || bean.getShipping() == 1) {
                    startActivityForResult(new Intent(this, ServiceAddressActivity.class).putExtra("bean", bean)
                            .putExtra("type", isUnpaid() ? ServiceAddressActivity.TYPE_EDIT : ServiceAddressActivity.TYPE_LOOK), CHANGE_STATUS);
                }
                break;
            case R.id.message_new_order_ll_coupon:
                // The chosen coupon is applied on the server, which answers RESULT_OK.
                if (isUnpaid()) {
                    startActivityForResult(new Intent(this, CouponChooseActivity.class)
                            .putExtra("type", CouponChooseActivity.TYPE_SERVICE)
                            .putExtra("order_price", bean.getOrder_price())
                            .putExtra("order_id", bean.getOrder_number())
                            .putExtra("single_id", bean.getSingle_id()), CHANGE_STATUS);
                }
                break;
            case R.id.message_new_order_ll_invoice:
                // Same rule as the address: edit mode while unpaid, otherwise read-only and only
                // when an invoice was requested.
                if (isUnpaid() || bean.getBill() == 1) {
                    startActivityForResult(new Intent(this, InvoiceInfoActivity.class).putExtra("bean", invoiceBean())
                            .putExtra("type", isUnpaid() ? InvoiceInfoActivity.TYPE_SERVICE : InvoiceInfoActivity.TYPE_LOOK)
                            .putExtra("order_numb", bean.getOrder_number()), CHANGE_STATUS);
                }
                break;
            case R.id.message_new_order_tv_start:
                // Dates can be picked only while unpaid; after that the views only show the server
                // values.
                if (isUnpaid())
                    showTime(message_new_order_tv_start);
                break;
            case R.id.message_new_order_tv_end:
                if (isUnpaid())
                    showTime(message_new_order_tv_end);
                break;
            case R.id.message_new_order_btn:
                // Submits the bill fields of the loaded bean, which is the state saved on the
                // server by the invoice screen, and the dates exactly as the two views show them,
                // whether from the server or picked.
                if (isUnpaid()) {
                    serviceUpdatePost.member_id = SharedPreferencesHelper.getUserId(this);
                    serviceUpdatePost.order_number = bean.getOrder_number();
                    serviceUpdatePost.bill = bean.getBill();
                    serviceUpdatePost.bill_type = bean.getBill_type();
                    serviceUpdatePost.bill_header = bean.getBill_header();
                    serviceUpdatePost.bill_content = bean.getBill_content();
                    serviceUpdatePost.bill_phone = bean.getBill_phone();
                    serviceUpdatePost.bill_email = bean.getBill_email();
                    serviceUpdatePost.yuyue_start_time = message_new_order_tv_start.getText().toString().trim();
                    serviceUpdatePost.yuyue_end_time = message_new_order_tv_end.getText().toString().trim();
                    serviceUpdatePost.execute();
                } else {
                    getCodePost.order_number = bean.getOrder_number();
                    getCodePost.execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and other request codes leave the shown order as it is.
        if (requestCode == CHANGE_STATUS && resultCode == RESULT_OK) {
            orderChanged();
        }
    }
}
