/*
 * Shows a paged, pull-to-refresh list of the member's orders fetched with status 3, and lets each
 * row's buttons cancel, confirm receipt, open details, request a refund, appraise or open a QR
 * page. Every fetch goes through getMyOrderList, which copies current_page into the shared
 * MyOrderPost. The callback reads REQUEST_CODE to decide whether to append a page or to replace
 * the list and rebuild the adapter in setView. Each refresh path resets current_page to 1,
 * last_page to 0 and REQUEST_CODE to REFRESH before fetching: pull-down, a successful cancel or
 * confirm, an OK result from a started activity, and refreshList. Load-more raises current_page
 * only while it is below last_page, which setView reads from the first returned order.
 */
package donkey.little.com.littledonkey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.AppraiseActivity;
import donkey.little.com.littledonkey.activity.BackMoneyActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.OrderDetailActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.adapter.OrderAdapter;
import donkey.little.com.littledonkey.beans.OrderBean;
import donkey.little.com.littledonkey.conn.MyOrderPost;
import donkey.little.com.littledonkey.conn.OrderCanclePost;
import donkey.little.com.littledonkey.conn.SureOrderPost;
import donkey.little.com.littledonkey.utils.PopupUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 待取
 */
public class OrderWaitTakeFragment extends AppV4Fragment {

    /**
     * Page number sent with the next request; it starts at 1 and is stepped back by one when a
     * load-more fetch fails.
     */
    private int current_page = 1;
    /**
     * Total page count reported by the server, read from the first order after a refresh; it stays
     * 0 until then, so load-more stops at once.
     */
    private int last_page = 0;
    /**
     * Mode flags kept in REQUEST_CODE that tell the list callback whether the answer replaces the
     * list (REFRESH) or is appended to it (LOAD_MORE).
     */
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;

    //获取我的订单接口
    private MyOrderPost myOrderPost = new MyOrderPost(new AsyCallBack<List<OrderBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<OrderBean> o) throws Exception {
            super.onSuccess(toast, type, o);
            // REQUEST_CODE is read when the answer arrives, so callers must set it before execute
            // is called.
            if (REQUEST_CODE == LOAD_MORE) {
                // The page is appended to the same list object the adapter already holds, so
                // notifyDataSetChanged is enough and no new adapter is needed.
                list.addAll(o);
                order_wait_take_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();

            } else {
                list.clear();
                order_wait_take_xrc.refreshComplete();
                // After a refresh the field points at the server's list, so setView must build a
                // new adapter around it; the click listeners read this field at click time.
                list = o;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // A failed load-more undoes the increment made in onLoadMore so the same page is
                // asked for next time. For example, if page 3 fails, current_page goes back to 2.
                if (current_page > 1) {
                    current_page--;
                }
                order_wait_take_xrc.loadMoreComplete();
            } else {
                order_wait_take_xrc.refreshComplete();
                // On a failed refresh the current list is shown again, which also sets the empty
                // view's visibility.
                setView();
            }
        }
    });
    //取消订单接口
    private OrderCanclePost orderCanclePost = new OrderCanclePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            // After a successful cancel the list is reloaded from the first page, with the same
            // reset a pull-to-refresh does.
            current_page = 1;
            last_page = 0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();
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
        public void onSuccess(String toast, int type, String o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            // After receipt is confirmed the list is reloaded from page 1 with the same reset as a
            // refresh.
            current_page = 1;
            last_page = 0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Request code for every activity started from a row; onActivityResult does not check it and
     * looks only for RESULT_OK.
     */
    private static final int CHANGE_STATUS = 354;

    @BoundView(R.id.order_wait_take_ll_empty)
    LinearLayout order_wait_take_ll_empty;

    @BoundView(R.id.order_wait_take_xrc)
    XRecyclerView order_wait_take_xrc;
    View empty_view;
    /**
     * Starts as REFRESH so the first fetch from init replaces the list.
     */
    private int REQUEST_CODE = REFRESH;
    List<OrderBean> list = new ArrayList<>();
    OrderAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_order_wait_take;
    }

    //设置Recyclerview
    private void setView() {
        // An empty list shows the empty container, but the adapter is still set, so the recycler
        // is emptied as well.
        if (list.size() == 0) {
            order_wait_take_ll_empty.setVisibility(View.VISIBLE);
        }        else{
            order_wait_take_ll_empty.setVisibility(View.GONE);
        }
        // A new adapter and a new set of listeners are made on every refresh; each listener
        // indexes the list field with the row position i.
        adapter = new OrderAdapter(getContext(), list);
        order_wait_take_xrc.setAdapter(adapter);

        adapter.setOnItemRightClickListener(new OrderAdapter.OnItemRightClickListener() {
            @Override
            public void OnItemRightClick(int i) {

                // The right button's action depends on the order status; status 12 and any status
                // not listed do nothing.
                switch (list.get(i).getStatus()) {
                    case 1://未支付
                        // Order type 2 opens MessageNewOrderActivity by order number; other types
                        // open OrderDetailActivity with the shop order number and the remaining
                        // gift count.
                        if (list.get(i).getOrder_type() == 2) {
                            startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class)
                                    .putExtra("id", list.get(i).getOrder_number()), CHANGE_STATUS);
                        }        else{
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                    .putExtra("shop_order_number", list.get(i).getShop_order_number()).putExtra("gift_residue_number",list.get(i).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;
                    case 3://待取
                        // Status 3 confirms receipt straight from the row: the shared
                        // SureOrderPost gets the user id and shop order number, and its callback
                        // reloads the list.
                        sureOrderPost.member_id = SharedPreferencesHelper.getUserId(getContext());
                        sureOrderPost.shop_order_number = list.get(i).getShop_order_number();
                        sureOrderPost.execute();
                        break;
                    case 5://待评价
                        //去评价
                        startActivityForResult(new Intent(getContext(), AppraiseActivity.class)
                                .putExtra("orderbean", list.get(i)), CHANGE_STATUS);
                        break;
                    case 6:
                        //进入webview
                        startActivity(new Intent(getActivity(),WebViewActivity.class).putExtra("title","二维码").putExtra("url", "http://api.example/index.php/index/service_order/qrcode/order_number/" + list.get(i).getOrder_number()));
                        break;
                    case 12:
                        break;
                }
            }
        });

        adapter.setOnItemLeftClickListener(new OrderAdapter.OnItemLeftClickListener() {
            @Override
            public void OnItemLeftClick(int i) {
                // For the left button, unpaid orders are cancelled through PopupUtil, which gets
                // the order id as text and calls refreshList on success.
                switch (list.get(i).getStatus()) {
                    case 1://未支付
                        new PopupUtil(getContext(), list.get(i).getId() + "", order_wait_take_xrc, new PopupUtil.OnResultListener() {
                            @Override
                            public void onSuccess() {
                                refreshList();
                            }

                            @Override
                            public void onFail() {

                            }
                        }).cancelOrder();
                        break;

                    case 2:
                    case 3://待取
                    case 4:
                    case 12:

                        // Statuses 2, 3, 4 and 12 share one branch. Type 2 goes to the refund
                        // screen with the order number, the amount as text and TYPE_BACK_MONEY;
                        // other types go to order detail.
                        if (list.get(i).getOrder_type() == 2) {
                            //退款
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(i).getOrder_number());
                            intent.putExtra("money", "" + list.get(i).getAmount());
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                    .putExtra("shop_order_number", list.get(i).getShop_order_number()).putExtra("gift_residue_number",list.get(i).getGift_residue_number()), CHANGE_STATUS);


                        }


                        break;

                    case 6:

                        // Status 6 makes the same refund-or-detail choice as the case above.
                        if (list.get(i).getOrder_type() == 2) {
                            //退款
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(i).getOrder_number());
                            intent.putExtra("money", "" + list.get(i).getAmount());
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                    .putExtra("shop_order_number", list.get(i).getShop_order_number()).putExtra("gift_residue_number",list.get(i).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int i) {
                // Tapping the row body opens the same detail screens chosen by order type,
                // whatever the status.
                if (list.get(i).getOrder_type() == 2) {
                    startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class)
                            .putExtra("id", list.get(i).getOrder_number()), CHANGE_STATUS);
                } else {
                    startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                            .putExtra("shop_order_number", list.get(i).getShop_order_number()).putExtra("gift_residue_number",list.get(i).getGift_residue_number()), CHANGE_STATUS);
                }
            }
        });

        if (list != null && list.size() > 0) {
            // Every order carries the page count and only the first one is read; an empty list
            // leaves last_page unchanged, which is 0 after a reset, so load-more is blocked.
            last_page = list.get(0).getLast_page();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init sets up the empty view and the recycler and starts the first fetch.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any screen that returns RESULT_OK reloads the list from page 1, whatever request code it
        // was started with; other results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            current_page=1;
            last_page=0;
            REQUEST_CODE=REFRESH;
            getMyOrderList();
        }
    }

    private void init() {
        // The shared empty layout is inflated, scaled by the screen helper, stretched to fill its
        // parent and put inside the empty container that setView shows or hides.
        empty_view= getActivity().getLayoutInflater().inflate(R.layout.empty,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        order_wait_take_ll_empty.addView(empty_view);

        order_wait_take_xrc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        order_wait_take_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getMyOrderList();
            }

            @Override
            public void onLoadMore() {
                // For example, with last_page 3, pages 2 and 3 load; at current_page 3 the check
                // fails, so the end-of-list toast shows and the footer spinner stops.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getMyOrderList();
                } else {
                    UtilToast.show("已经到底了");
                    order_wait_take_xrc.loadMoreComplete();
                }
            }
        });

        // First load, using the field defaults: current_page 1 and REQUEST_CODE REFRESH.
        getMyOrderList();
    }

    /**
     * Public reload used by PopupUtil's success callback; it repeats the pull-to-refresh reset and
     * only prints any exception.
     */
    public void refreshList() {//刷新list
        try {
            current_page = 1;
            last_page = 0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取我的订单列表
    private void getMyOrderList() {
        // Only the page and member id vary between calls; status is fixed at 3 and title is empty,
        // and the caller must set REQUEST_CODE beforehand.
        myOrderPost.page = current_page;
        myOrderPost.member_id = SharedPreferencesHelper.getUserId(getContext());
        myOrderPost.status = 3;
        myOrderPost.title = "";
        myOrderPost.execute();
    }
}
