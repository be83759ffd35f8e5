/*
 * Fetches one order's detail by its shop order number, renders it, and picks which of two buttons
 * to show from the status. The left button cancels through PopupUtil at status 1 and otherwise
 * opens the refund screen; the right button confirms receipt at status 3 and otherwise opens the
 * review. Every action ends in orderChanged, whether it is a direct post, a popup success or a
 * sub-screen returning RESULT_OK under CHANGE_STATUS. orderChanged reloads the detail, so the
 * screen always redraws from the server's state. The bean is null until the first load, and clicks
 * are ignored until then.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.OrderBean;
import donkey.little.com.littledonkey.beans.OrderDetailBean;
import donkey.little.com.littledonkey.conn.OrderDetailPost;
import donkey.little.com.littledonkey.conn.SureOrderPost;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.MoneyUtil;
import donkey.little.com.littledonkey.utils.PopupUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情 of a goods or gift order ("shop_order_number", optional "gift_residue_number"). The
 * buttons offer what the order's status allows, as the order lists do: cancel (1), refund (2, 3,
 * 4, 6, 12), confirm receipt (3) and review (5). Any change returns RESULT_OK so the list reloads.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.order_detail_tv_status)
    TextView order_detail_tv_status;
    @BoundView(R.id.order_detail_tv_name)
    TextView order_detail_tv_name;
    @BoundView(R.id.order_detail_tv_phone)
    TextView order_detail_tv_phone;
    @BoundView(R.id.order_detail_tv_address)
    TextView order_detail_tv_address;
    @BoundView(R.id.order_detail_tv_shop)
    TextView order_detail_tv_shop;
    @BoundView(R.id.order_detail_ll_goods)
    LinearLayout order_detail_ll_goods;
    @BoundView(R.id.order_detail_tv_freight)
    TextView order_detail_tv_freight;
    @BoundView(R.id.order_detail_tv_coupon)
    TextView order_detail_tv_coupon;
    @BoundView(R.id.order_detail_tv_amount)
    TextView order_detail_tv_amount;
    @BoundView(R.id.order_detail_tv_numb)
    TextView order_detail_tv_numb;
    @BoundView(R.id.order_detail_tv_invoice)
    TextView order_detail_tv_invoice;
    @BoundView(R.id.order_detail_tv_explain)
    TextView order_detail_tv_explain;
    @BoundView(isClick = true, value = R.id.order_detail_btn_left)
    Button order_detail_btn_left;
    @BoundView(isClick = true, value = R.id.order_detail_btn_right)
    Button order_detail_btn_right;

    /**
     * One request code for the refund and review screens; a RESULT_OK from either reloads the
     * order.
     */
    private static final int CHANGE_STATUS = 0x301;

    private String shop_order_number;
    /**
     * Optional; when it is non-empty it replaces the bean's use count on gift lines.
     */
    private String gift_residue_number;
    /**
     * Null until the first load succeeds and replaced whole on each reload.
     */
    private OrderDetailBean bean;

    private OrderDetailPost orderDetailPost = new OrderDetailPost(new AsyCallBack<OrderDetailBean>() {
        @Override
        public void onSuccess(String toast, int type, OrderDetailBean orderDetailBean) throws Exception {
            super.onSuccess(toast, type, orderDetailBean);
            bean = orderDetailBean;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    //确认收货接口
    private SureOrderPost sureOrderPost = new SureOrderPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            orderChanged();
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
        setContentView(R.layout.activity_order_detail);
        setBack();
        setTitle("订单详情");
        shop_order_number = getIntent().getStringExtra("shop_order_number");
        gift_residue_number = getIntent().getStringExtra("gift_residue_number");
        getDetail();
    }

    private void getDetail() {
        // The post object is reused, so the member and order number are set again before each
        // execute.
        orderDetailPost.member_id = SharedPreferencesHelper.getUserId(this);
        orderDetailPost.shop_order_number = shop_order_number;
        orderDetailPost.execute();
    }

    /**
     * The caller's list reloads on RESULT_OK; this screen shows the new state.
     */
    private void orderChanged() {
        setResult(RESULT_OK);
        getDetail();
    }

    /**
     * Status label shared by the order detail screens (see OrderAdapter for the codes).
     */
    static String statusText(int status) {
        // Codes that are not listed, for example 7, fall to the completed label;
        // MessageNewOrderActivity uses the same mapping.
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "待收货";
            case 4:
                return "已收货";
            case 5:
                return "待评价";
            case 6:
                return "服务中";
            case 10:
                return "退款中";
            case 11:
                return "退款成功";
            case 12:
                return "退款失败";
            default:
                return "已完成";
        }
    }

    private void setView() {
        order_detail_tv_status.setText(statusText(bean.getStatus()));
        order_detail_tv_name.setText(bean.getAddress_name());
        order_detail_tv_phone.setText(bean.getAddress_phone());
        order_detail_tv_address.setText(bean.getArea_info() + bean.getAddress());
        order_detail_tv_shop.setText(bean.getShop_title());
        order_detail_tv_freight.setText("￥" + bean.getFreight());
        // The coupon text is shown only when coupon_id is positive; for example, id 3, title A and
        // price 5 show "A -￥5".
        order_detail_tv_coupon.setText(bean.getCoupon_id() > 0 ? bean.getCoupon_title() + " -￥" + bean.getCoupon_price() : "未使用优惠券");
        order_detail_tv_amount.setText("￥" + bean.getAmount());
        order_detail_tv_numb.setText(bean.getShop_order_number());
        // The invoice content is shown only when bill is 1; any other value shows the no-invoice
        // label.
        order_detail_tv_invoice.setText(bean.getBill() == 1 ? bean.getBill_content() : "不开发票");
        order_detail_tv_explain.setText(bean.getExplain());

        // Gift lines show the uses left, as the order list does.
        String residue = !TextUtils.isEmpty(gift_residue_number) ? gift_residue_number : bean.getGift_residue_number11() + "";
        // Cleared first so that a reload after an action does not add the goods rows a second
        // time.
        order_detail_ll_goods.removeAllViews();
        // Each line is inflated into its own row; for order type 3 the spec field shows the
        // remaining uses instead of the goods attribute.
        for (OrderDetailBean.OrderGoods goods : bean.getList()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_order_goods, order_detail_ll_goods, false);
            // Each row goes through the same scaling helper before its views are filled and it is
            // added.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            GlideBindAdapter.loadRectResImage((ImageView) view.findViewById(R.id.item_order_iv), R.mipmap.default_square, goods.getThumb_url());
            ((TextView) view.findViewById(R.id.item_order_tv_title)).setText(goods.getTitle());
            ((TextView) view.findViewById(R.id.item_order_tv_price)).setText(goods.getPrice());
            ((TextView) view.findViewById(R.id.item_order_tv_standard)).setText(bean.getOrder_type() == 3 ? residue : goods.getAttribute());
            ((TextView) view.findViewById(R.id.item_order_tv_count)).setText("×" + goods.getNumber());
            order_detail_ll_goods.addView(view);
        }

        // Both buttons are hidden first so that a reload after a status change leaves none from
        // the old state; statuses not listed, such as 10 or 11, show no button.
        order_detail_btn_left.setVisibility(View.GONE);
        order_detail_btn_right.setVisibility(View.GONE);
        switch (bean.getStatus()) {
            case 1:
                showButton(order_detail_btn_left, "取消订单");
                break;
            // Status 3 shows the confirm button and then falls into the refund case, so both
            // buttons appear.
            case 3:
                showButton(order_detail_btn_right, "确认收货");
                // falls through: a shipped order can be refunded as well
            case 2:
            case 4:
            case 6:
            case 12:
                showButton(order_detail_btn_left, "申请退款");
                break;
            case 5:
                showButton(order_detail_btn_right, "去评价");
                break;
        }
    }

    private void showButton(Button button, String text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Both buttons read bean, so clicks that arrive before the first load are dropped.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.order_detail_btn_left:
                // Status 1 is the only case where the left button means cancel; the popup gets the
                // order id as a string, and a failure leaves the screen unchanged.
                if (bean.getStatus() == 1) {
                    new PopupUtil(this, bean.getId() + "", order_detail_btn_left, new PopupUtil.OnResultListener() {
                        @Override
                        public void onSuccess() {
                            orderChanged();
                        }

                        @Override
                        public void onFail() {

                        }
                    }).cancelOrder();
                } else {
                    // Goods return of every line of this order.
                    String goods_id = "";
                    // Joins the goods ids of all lines with commas; for example, ids 7 and 9 give
                    // "7,9", and an empty list gives "".
                    for (OrderDetailBean.OrderGoods goods : bean.getList()) {
                        goods_id += (goods_id.length() > 0 ? "," : "") + goods.getGoods_id();
                    }
                    // The refund covers every line and the whole order amount, and a RESULT_OK
                    // from it reloads this screen.
                    startActivityForResult(new Intent(this, BackMoneyActivity.class)
                            .putExtra("type", BackMoneyActivity.TYPE_BACK_GOODS)
                            .putExtra("order_number", bean.getOrder_number())
                            .putExtra("money", bean.getAmount())
                            .putExtra("goods_id", goods_id), CHANGE_STATUS);
                }
                break;
            case R.id.order_detail_btn_right:
                // The right button is shown only at status 3 and 5, so anything other than 3 here
                // means review.
                if (bean.getStatus() == 3) {
                    sureOrderPost.member_id = SharedPreferencesHelper.getUserId(this);
                    sureOrderPost.shop_order_number = bean.getShop_order_number();
                    sureOrderPost.execute();
                } else {
                    startActivityForResult(new Intent(this, AppraiseActivity.class).putExtra("orderbean", toOrderBean()), CHANGE_STATUS);
                }
                break;
        }
    }

    /**
     * The review screen takes a list row; the goods lines stand for its goods or gift items.
     */
    private OrderBean toOrderBean() {
        OrderBean orderBean = new OrderBean();
        orderBean.setId(bean.getId());
        orderBean.setOrder_type(bean.getOrder_type());
        orderBean.setStatus(bean.getStatus());
        orderBean.setOrder_number(bean.getOrder_number());
        orderBean.setShop_order_number(bean.getShop_order_number());
        orderBean.setShop_title(bean.getShop_title());
        orderBean.setAmount(bean.getAmount());
        List<OrderBean.GoodsOrder> goods_list = new ArrayList<>();
        List<OrderBean.GiftOrder> gift_list = new ArrayList<>();
        for (OrderDetailBean.OrderGoods goods : bean.getList()) {
            // The goods id string is parsed with 0 as the fallback and cut to an int; for example,
            // "12" gives 12 and a non-numeric id gives 0.
            int id = (int) MoneyUtil.convertToDouble(goods.getGoods_id(), 0);
            OrderBean.GoodsOrder goodsOrder = new OrderBean.GoodsOrder();
            goodsOrder.setId(goods.getId());
            goodsOrder.setGoods_id(id);
            goodsOrder.setTitle(goods.getTitle());
            goodsOrder.setPrice(goods.getPrice());
            goodsOrder.setNumber(goods.getNumber() + "");
            goodsOrder.setAttribute(goods.getAttribute());
            goodsOrder.setThumb_img(goods.getThumb_url());
            goods_list.add(goodsOrder);
            // Each line fills both lists, so either list holds the items whatever the order type.
            OrderBean.GiftOrder giftOrder = new OrderBean.GiftOrder();
            giftOrder.setId(id);
            giftOrder.setGift_title(goods.getTitle());
            giftOrder.setSingle_pic(goods.getThumb_url());
            giftOrder.setSale_price(goods.getPrice());
            giftOrder.setGift_number(goods.getNumber() + "");
            gift_list.add(giftOrder);
        }
        // The review screen reads the first item, so an order without lines offers the order itself.
        if (goods_list.isEmpty()) {
            OrderBean.GoodsOrder goodsOrder = new OrderBean.GoodsOrder();
            goodsOrder.setTitle(bean.getShop_title());
            goods_list.add(goodsOrder);
            OrderBean.GiftOrder giftOrder = new OrderBean.GiftOrder();
            giftOrder.setGift_title(bean.getShop_title());
            gift_list.add(giftOrder);
        }
        orderBean.setGoods_list(goods_list);
        orderBean.setGift_list(gift_list);
        return orderBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the shown order unchanged.
        if (requestCode == CHANGE_STATUS && resultCode == RESULT_OK) {
            orderChanged();
        }
    }
}
