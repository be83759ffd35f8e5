/*
 * Shows one gift package and lets the user add a coupon, an invoice and a note before ordering.
 * The coupon picker's answer updates coupon_id and coupon_money, and setTotal recomputes the shown
 * total. The invoice screen gets invoiceBean and returns an edited bean that replaces it. Placing
 * the order copies the package id and type, the coupon, the invoice fields and the trimmed note
 * into GiftOrderCreatPost and executes it; success opens the unpaid orders and closes this screen.
 * ConfirmOrderActivity also uses invoiceText.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.GiftBean;
import donkey.little.com.littledonkey.beans.SureOrderBean;
import donkey.little.com.littledonkey.conn.GiftOrderCreatPost;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.MoneyUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * Confirms a gift package ("gift_bean" extra) with an optional coupon, invoice and note, and
 * places the order. No payment is made here: the new order waits in the unpaid list.
 */
public class GiftOrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.gift_order_confirm_iv)
    ImageView gift_order_confirm_iv;
    @BoundView(R.id.gift_order_confirm_tv_title)
    TextView gift_order_confirm_tv_title;
    @BoundView(R.id.gift_order_confirm_tv_price)
    TextView gift_order_confirm_tv_price;
    @BoundView(isClick = true, value = R.id.gift_order_confirm_ll_coupon)
    LinearLayout gift_order_confirm_ll_coupon;
    @BoundView(R.id.gift_order_confirm_tv_coupon)
    TextView gift_order_confirm_tv_coupon;
    @BoundView(isClick = true, value = R.id.gift_order_confirm_ll_invoice)
    LinearLayout gift_order_confirm_ll_invoice;
    @BoundView(R.id.gift_order_confirm_tv_invoice)
    TextView gift_order_confirm_tv_invoice;
    @BoundView(R.id.gift_order_confirm_et_explain)
    EditText gift_order_confirm_et_explain;
    @BoundView(R.id.gift_order_confirm_tv_total)
    TextView gift_order_confirm_tv_total;
    @BoundView(isClick = true, value = R.id.gift_order_confirm_btn)
    Button gift_order_confirm_btn;

    private static final int REQUEST_COUPON = 0x101;
    private static final int REQUEST_INVOICE = 0x102;

    private GiftBean bean;
    /**
     * 0 = no coupon; the picker returns -1 for "不使用".
     */
    private int coupon_id = 0;
    /**
     * The discount as text from the picker; it is "0" without a coupon, so setTotal subtracts
     * nothing.
     */
    private String coupon_money = "0";
    /**
     * Carries the invoice to and from InvoiceInfoActivity; bill stays "0" until one is saved.
     */
    private SureOrderBean invoiceBean;

    private GiftOrderCreatPost giftOrderCreatPost = new GiftOrderCreatPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String order_number) throws Exception {
            super.onSuccess(toast, type, order_number);
            UtilToast.show(toast);
            // The order is placed unpaid; the unpaid tab of my orders shows it.
            startActivity(new Intent(GiftOrderConfirmActivity.this, MyOrderActivity.class).putExtra("currentId", 1));
            finish();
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
        setContentView(R.layout.activity_gift_order_confirm);
        setBack();
        setTitle("确认订单");
        bean = (GiftBean) getIntent().getSerializableExtra("gift_bean");
        // Set before the null check, so onClick and onActivityResult always have an invoice bean
        // to work with.
        invoiceBean = newInvoiceBean();
        // Without a package nothing is drawn, and onClick ignores every tap.
        if (bean == null) {
            return;
        }
        GlideBindAdapter.loadRectResImage(gift_order_confirm_iv, R.mipmap.banner_default, bean.getSingle_pic());
        gift_order_confirm_tv_title.setText(bean.getTitle());
        gift_order_confirm_tv_price.setText("￥" + bean.getSale_price());
        setTotal();
    }

    /**
     * A blank invoice has bill "0" and an empty Bill, so invoiceText reads "不开发票" and the order
     * button finds a non-null Bill before any invoice is entered.
     */
    static SureOrderBean newInvoiceBean() {
        SureOrderBean sureOrderBean = new SureOrderBean();
        SureOrderBean.Other other = new SureOrderBean.Other();
        other.setBill("0");
        other.setBill_data(new SureOrderBean.Other.Bill());
        sureOrderBean.setOrder_others(other);
        return sureOrderBean;
    }

    /**
     * Invoice summary as shown on the confirm screens, e.g. "电子发票 明细".
     */
    static String invoiceText(SureOrderBean.Other other) {
        // Any bill other than "1", or missing bill data, means no invoice.
        if (other == null || !"1".equals(other.getBill()) || other.getBill_data() == null) {
            return "不开发票";
        }
        int billType = other.getBill_data().getBill_type();
        // Bill type 2 is paper, 3 is VAT and any other value is electronic, followed by the
        // content; for example, type 3 with content 明细 gives "增值税发票 明细".
        return (billType == 2 ? "纸质发票 " : billType == 3 ? "增值税发票 " : "电子发票 ") + other.getBill_data().getBill_content();
    }

    private void setTotal() {
        // Both amounts are converted with 0 as the fallback; for example, a price of 199 with a
        // coupon of 20 gives 179 before convertToMoney formats it.
        double total = MoneyUtil.convertToDouble(bean.getSale_price(), 0) - MoneyUtil.convertToDouble(coupon_money, 0);
        gift_order_confirm_tv_total.setText("合计：￥" + MoneyUtil.convertToMoney(total));
    }

    @Override
    public void onClick(View v) {
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.gift_order_confirm_ll_coupon:
                // The picker gets the package price and id, and its answer comes back under
                // REQUEST_COUPON.
                startActivityForResult(new Intent(this, CouponChooseActivity.class)
                        .putExtra("type", CouponChooseActivity.TYPE_GIFT)
                        .putExtra("order_price", bean.getSale_price())
                        .putExtra("single_id", bean.getId()), REQUEST_COUPON);
                break;
            case R.id.gift_order_confirm_ll_invoice:
                startActivityForResult(new Intent(this, InvoiceInfoActivity.class)
                        .putExtra("type", InvoiceInfoActivity.TYPE_OTHER)
                        .putExtra("bean", invoiceBean), REQUEST_INVOICE);
                break;
            case R.id.gift_order_confirm_btn:
                SureOrderBean.Other other = invoiceBean.getOrder_others();
                giftOrderCreatPost.member_id = SharedPreferencesHelper.getUserId(this);
                giftOrderCreatPost.id = bean.getId();
                giftOrderCreatPost.t_type = bean.getT_type();
                // This is 0 when no coupon is used, never -1, because onActivityResult turns any
                // id that is not positive into 0.
                giftOrderCreatPost.member_coupon_id = coupon_id;
                giftOrderCreatPost.bill = other.getBill();
                giftOrderCreatPost.bill_type = other.getBill_data().getBill_type();
                giftOrderCreatPost.bill_header = other.getBill_data().getBill_header();
                giftOrderCreatPost.bill_content = other.getBill_data().getBill_content();
                giftOrderCreatPost.bill_phone = other.getBill_data().getBill_phone();
                giftOrderCreatPost.bill_email = other.getBill_data().getBill_email();
                // The note is read from the field at submit time; an empty note is sent as an
                // empty string.
                giftOrderCreatPost.explain = gift_order_confirm_et_explain.getText().toString().trim();
                giftOrderCreatPost.execute();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COUPON) {
            // If the picker returns no id, the default -1 is used.
            coupon_id = data.getIntExtra("coupon_id", -1);
            if (coupon_id > 0) {
                // Only a positive id keeps the returned money; any other id resets both coupon
                // fields.
                coupon_money = data.getStringExtra("money");
                gift_order_confirm_tv_coupon.setText("-￥" + coupon_money);
            } else {
                coupon_id = 0;
                coupon_money = "0";
                gift_order_confirm_tv_coupon.setText("未使用优惠券");
            }
            setTotal();
        } else if (requestCode == REQUEST_INVOICE) {
            // The returned bean replaces the old one, so the invoice screen reopens with the saved
            // invoice.
            invoiceBean = (SureOrderBean) data.getSerializableExtra("bean");
            gift_order_confirm_tv_invoice.setText(invoiceText(invoiceBean.getOrder_others()));
        }
    }
}
