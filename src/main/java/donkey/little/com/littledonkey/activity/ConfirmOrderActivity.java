/*
 * Builds the order confirmation from an order/index quote. onCreate sends the member, the type and
 * the cart ids through OrderIndexPost, and each answer passes through keepInput before it replaces
 * sureOrderBean and setView redraws. Picking an address or a coupon sets a field on that same
 * OrderIndexPost and sends it again, so earlier choices carry into the next quote. The invoice
 * screen instead returns a whole edited SureOrderBean. createOrder packs everything into one JSON
 * param for OrderCreatPost, and success opens the unpaid orders.
 */
package donkey.little.com.littledonkey.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.ConfirmOrderAdapter;
import donkey.little.com.littledonkey.beans.AddressBean;
import donkey.little.com.littledonkey.beans.SureOrderBean;
import donkey.little.com.littledonkey.conn.OrderCreatPost;
import donkey.little.com.littledonkey.conn.OrderIndexPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单: the cart rows of the "cart_id" extra ("type" "cart" or "cart_buy_now") grouped by shop,
 * with the delivery address, a coupon and a note per shop, and the invoice. Placing the order
 * sends the RSA request order/create; no payment is made here, the new order waits in the unpaid
 * list.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.confirm_order_ll_address)
    LinearLayout confirm_order_ll_address;
    @BoundView(R.id.confirm_order_tv_name)
    TextView confirm_order_tv_name;
    @BoundView(R.id.confirm_order_tv_phone)
    TextView confirm_order_tv_phone;
    @BoundView(R.id.confirm_order_tv_address)
    TextView confirm_order_tv_address;
    @BoundView(R.id.confirm_order_rv)
    RecyclerView confirm_order_rv;
    @BoundView(isClick = true, value = R.id.confirm_order_ll_invoice)
    LinearLayout confirm_order_ll_invoice;
    @BoundView(R.id.confirm_order_tv_invoice)
    TextView confirm_order_tv_invoice;
    @BoundView(R.id.confirm_order_tv_total)
    TextView confirm_order_tv_total;
    @BoundView(isClick = true, value = R.id.confirm_order_btn)
    Button confirm_order_btn;

    /**
     * Request codes that tell onActivityResult which picker answered.
     */
    private static final int REQUEST_ADDRESS = 0x201;
    private static final int REQUEST_COUPON = 0x202;
    private static final int REQUEST_INVOICE = 0x203;

    private String cart_id;
    private String type;
    /**
     * Null until the first quote arrives; until then the invoice and order buttons do nothing.
     */
    private SureOrderBean sureOrderBean;
    private ConfirmOrderAdapter adapter;
    /**
     * Shop whose coupon is being chosen.
     */
    private int coupon_shop_id;

    /**
     * One request object serves the first load and every reload, so fields set by earlier picks
     * are kept.
     */
    private OrderIndexPost orderIndexPost = new OrderIndexPost(new AsyCallBack<SureOrderBean>() {
        @Override
        public void onSuccess(String toast, int type, SureOrderBean bean) throws Exception {
            super.onSuccess(toast, type, bean);
            // keepInput reads the previous quote, so it must run before sureOrderBean is replaced.
            keepInput(bean);
            sureOrderBean = bean;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private OrderCreatPost orderCreatPost = new OrderCreatPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String order_number) throws Exception {
            super.onSuccess(toast, type, order_number);
            UtilToast.show(toast);
            // The order is placed unpaid; the unpaid tab of my orders shows it.
            startActivity(new Intent(ConfirmOrderActivity.this, MyOrderActivity.class).putExtra("currentId", 1));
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
        setContentView(R.layout.activity_confirm_order);
        setBack();
        setTitle("确认订单");
        cart_id = getIntent().getStringExtra("cart_id");
        type = getIntent().getStringExtra("type");
        confirm_order_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        confirm_order_rv.setNestedScrollingEnabled(false);
        orderIndexPost.member_id = SharedPreferencesHelper.getUserId(this);
        orderIndexPost.type = type;
        orderIndexPost.cart_id_string = cart_id;
        orderIndexPost.execute();
    }

    /**
     * A reload (new address or coupon) must not lose the notes and the invoice already entered.
     */
    private void keepInput(SureOrderBean bean) {
        // On the first load there is nothing to carry over.
        if (sureOrderBean == null) {
            return;
        }
        // The old invoice is carried over only when its bill is "1"; otherwise the new quote's
        // invoice data stays.
        if ("1".equals(sureOrderBean.getOrder_others().getBill())) {
            bean.setOrder_others(sureOrderBean.getOrder_others());
        }
        // Notes are matched by shop_id, so a shop found in both quotes keeps its old note, and any
        // other shop keeps the new quote's note.
        for (SureOrderBean.Good good : bean.getRadio_cart_list()) {
            for (SureOrderBean.Good old : sureOrderBean.getRadio_cart_list()) {
                if (old.getShop_id() == good.getShop_id()) {
                    good.setExplain(old.getExplain());
                }
            }
        }
    }

    private void setView() {
        SureOrderBean.Address address = sureOrderBean.getMember_address();
        // An address id of 0 means no address is chosen yet; createOrder refuses to send in that
        // case.
        if (address.getId() == 0) {
            confirm_order_tv_name.setText("请选择收货地址");
            confirm_order_tv_phone.setText("");
            confirm_order_tv_address.setText("");
        } else {
            confirm_order_tv_name.setText(address.getName());
            confirm_order_tv_phone.setText(address.getPhone());
            confirm_order_tv_address.setText(address.getArea_info() + address.getAddress());
        }
        confirm_order_tv_invoice.setText(GiftOrderConfirmActivity.invoiceText(sureOrderBean.getOrder_others()));
        // The total is the quote's order amount as the server sends it; nothing is summed here.
        confirm_order_tv_total.setText("合计：￥" + sureOrderBean.getOrder_amount());

        // A new adapter is built on each redraw, so the listeners below are attached again every
        // time.
        adapter = new ConfirmOrderAdapter(this, sureOrderBean.getRadio_cart_list());
        confirm_order_rv.setAdapter(adapter);
        adapter.setOnItemCouponClickListener(new ConfirmOrderAdapter.OnItemCouponClickListener() {
            @Override
            public void onItemCouponClick(int position) {
                SureOrderBean.Good good = sureOrderBean.getRadio_cart_list().get(position);
                // Remembered for onActivityResult, which sends this shop together with the chosen
                // coupon.
                coupon_shop_id = good.getShop_id();
                startActivityForResult(new Intent(ConfirmOrderActivity.this, CouponChooseActivity.class)
                        .putExtra("type", CouponChooseActivity.TYPE_OTHER)
                        .putExtra("order_price", good.getShop_goods_amount()), REQUEST_COUPON);
            }
        });
        adapter.setOnItemMessageClickListener(new ConfirmOrderAdapter.OnItemMessageClickListener() {
            @Override
            public void onItemClick(final int position) {
                final SureOrderBean.Good good = sureOrderBean.getRadio_cart_list().get(position);
                final EditText editText = new EditText(ConfirmOrderActivity.this);
                editText.setHint("选填：给商家留言");
                // The dialog starts from the current note, and Cancel leaves it unchanged.
                editText.setText(good.getExplain());
                new AlertDialog.Builder(ConfirmOrderActivity.this)
                        .setTitle("买家留言")
                        .setView(editText)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The note lives only in the bean until createOrder sends it, and
                                // keepInput carries it across reloads.
                                good.setExplain(editText.getText().toString().trim());
                                adapter.notifyItemChanged(position);
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_order_ll_address:
                startActivityForResult(new Intent(this, AddressMangerActivity.class).putExtra("formConfirmOrderAct", true), REQUEST_ADDRESS);
                break;
            case R.id.confirm_order_ll_invoice:
                // The invoice screen gets the whole quote bean and returns an edited one under
                // REQUEST_INVOICE.
                if (sureOrderBean != null) {
                    startActivityForResult(new Intent(this, InvoiceInfoActivity.class)
                            .putExtra("type", InvoiceInfoActivity.TYPE_OTHER)
                            .putExtra("bean", sureOrderBean), REQUEST_INVOICE);
                }
                break;
            case R.id.confirm_order_btn:
                createOrder();
                break;
        }
    }

    /**
     * order/create gets, in its RSA-sealed param, the parameters of the order/index quote it
     * places (member, address, order type, cart rows, shop and coupon, payment and delivery
     * options), the invoice and the buyer's notes.
     */
    private void createOrder() {
        if (sureOrderBean == null) {
            return;
        }
        if (sureOrderBean.getMember_address().getId() == 0) {
            UtilToast.show("请选择收货地址");
            return;
        }
        SureOrderBean.Other other = sureOrderBean.getOrder_others();
        SureOrderBean.Other.Bill bill = other.getBill_data();
        try {
            // One note per shop, keyed by its shop_id, so each shop's order gets its own.
            JSONObject explain = new JSONObject();
            for (SureOrderBean.Good good : sureOrderBean.getRadio_cart_list()) {
                // Empty notes are left out, so explain may be an empty object.
                if (!TextUtils.isEmpty(good.getExplain()))
                    explain.put(good.getShop_id() + "", good.getExplain());
            }
            // shop_id and coupon_id are the ones last sent to order/index, so the order matches
            // the coupon that the shown quote applied.
            orderCreatPost.param = new JSONObject()
                    .put("member_id", SharedPreferencesHelper.getUserId(this))
                    .put("address_id", sureOrderBean.getMember_address().getId())
                    .put("type", type)
                    .put("cart_id_string", cart_id)
                    .put("shop_id", orderIndexPost.shop_id)
                    .put("coupon_id", orderIndexPost.coupon_id)
                    .put("pay_way", other.getPay_way())
                    .put("shipping", other.getShipping())
                    .put("bill", other.getBill())
                    .put("bill_type", bill.getBill_type())
                    .put("bill_header", bill.getBill_header())
                    .put("bill_content", bill.getBill_content())
                    .put("bill_phone", bill.getBill_phone())
                    .put("bill_email", bill.getBill_email())
                    .put("explain", explain);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, no request is sent.
            return;
        }
        orderCreatPost.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADDRESS:
                // order/index answers with the chosen address and the freight for it.
                orderIndexPost.address_id = ((AddressBean) data.getSerializableExtra("address")).getId();
                orderIndexPost.execute();
                break;
            case REQUEST_COUPON:
                // The shop's coupon is applied by order/index; -1 ("不使用") clears it.
                int coupon_id = data.getIntExtra("coupon_id", -1);
                orderIndexPost.shop_id = coupon_shop_id;
                // For example, a returned -1 sends coupon_id 0 with coupon_shop_id, and
                // order/index quotes that shop without a coupon.
                orderIndexPost.coupon_id = coupon_id > 0 ? coupon_id : 0;
                orderIndexPost.execute();
                break;
            case REQUEST_INVOICE:
                // No request is sent: the returned bean replaces the quote as it is, and setView
                // redraws from it.
                sureOrderBean = (SureOrderBean) data.getSerializableExtra("bean");
                setView();
                break;
        }
    }
}
