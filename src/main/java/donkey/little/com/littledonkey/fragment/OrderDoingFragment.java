/*
 * Shows the current member's orders as a paged list with pull-to-refresh, fetched through
 * MyOrderPost with status 6, and gives each row status-dependent actions on its left and right
 * buttons plus a tap that opens the order. Every fetch goes through getMyOrderList. Its one
 * callback reads REQUEST_CODE, set just before the fetch, to decide whether the page replaces the
 * list or is appended to it. setView rebuilds the adapter and listeners after each refresh and
 * records last_page, which bounds load more. Confirming an order sends SureOrderPost, whose
 * success reloads page 1, as does any screen opened for a result that returns RESULT_OK.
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
 * 进行中
 */
public class OrderDoingFragment extends AppV4Fragment {
    @BoundView(R.id.order_doing_xrc)
    XRecyclerView order_doing_xrc;
    @BoundView(R.id.order_doing_ll_empty)
    LinearLayout order_doing_ll_empty;
    /**
     * Inflated once in init and placed inside order_doing_ll_empty, whose visibility setView
     * toggles.
     */
    View empty_view;
    /**
     * Request code for every screen opened for a result; onActivityResult reloads on RESULT_OK
     * without checking it.
     */
    private static final int CHANGE_STATUS=963;
    /**
     * 1-based page sent with the next request; every refresh path resets it to 1.
     */
    private int current_page =1;
    /**
     * Page count read by setView from the first order; 0 until a refresh returns orders, so load
     * more is refused before then.
     */
    private int last_page=0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Written before each fetch and read by the MyOrderPost callback to choose append or replace.
     */
    private int REQUEST_CODE = REFRESH;
    private MyOrderPost myOrderPost;
    private SureOrderPost sureOrderPost;
    private OrderCanclePost orderCanclePost;
    OrderAdapter adapter;
    /**
     * Listeners read this field at click time, so positions index into the list currently
     * displayed.
     */
    List<OrderBean> list = new ArrayList<>();

    public OrderDoingFragment() {
        // Created in the constructor, but views are used only once responses arrive, after init
        // has run.
        myOrderPost = new MyOrderPost(new AsyCallBack<List<OrderBean>>() {
            @Override
            public void onSuccess(String toast, int type, List<OrderBean> it) throws Exception {
                super.onSuccess(toast, type, it);
                // The adapter already exists here, because load more fetches only when
                // current_page < last_page, and last_page is set only by setView after it creates
                // the adapter.
                if (REQUEST_CODE == LOAD_MORE) {
                    list.addAll(it);
                    order_doing_xrc.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // Empties the old list object still held by the previous adapter, then the
                    // field switches to the new page and setView builds a fresh adapter.
                    list.clear();
                    order_doing_xrc.refreshComplete();
                    list = it;
                    setView();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
                if (REQUEST_CODE == LOAD_MORE) {
                    // Rolls back the increment made in onLoadMore so the failed page is requested
                    // again; e.g. page 3 fails, current_page returns to 2, and the next scroll
                    // asks for 3. The guard keeps it at least 1.
                    if(current_page>1) {
                        current_page--;
                    }
                    order_doing_xrc.loadMoreComplete();
                } else {
                    order_doing_xrc.refreshComplete();
                    // A failed refresh rebuilds with the current list; on the first load that is
                    // the initial empty list, so the empty view shows.
                    setView();
                }
            }
        });
        orderCanclePost = new OrderCanclePost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String it) throws Exception {
                super.onSuccess(toast, type, it);
                UtilToast.show(toast);
                current_page =1;
                last_page=0;
                REQUEST_CODE = REFRESH;
                getMyOrderList();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
        // Confirm-order request; on success it shows the server message and reloads from page 1,
        // so the confirmed order shows its new status; on failure only the message is shown.
        sureOrderPost = new SureOrderPost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String it) throws Exception {
                super.onSuccess(toast, type, it);
                UtilToast.show(toast);
                current_page =1;
                last_page=0;
                REQUEST_CODE = REFRESH;
                getMyOrderList();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
    }

    /**
     * Runs after each refresh result: toggles the empty view, replaces the adapter and all three
     * click listeners, then records last_page.
     */
    private void setView() {
        if (list.size() == 0) {
            order_doing_ll_empty.setVisibility(View.VISIBLE);
        } else {
            order_doing_ll_empty.setVisibility(View.GONE);
        }
        adapter = new OrderAdapter(getContext(), list);
        order_doing_xrc.setAdapter(adapter);
        adapter.setOnItemRightClickListener(new OrderAdapter.OnItemRightClickListener() {
            @Override
            public void OnItemRightClick(int pos) {
                // Right-button action chosen by status; any status not listed does nothing.
                switch (list.get(pos).getStatus()) {
                    case 1:
                        // Status 1 opens type-2 orders by order number, passed under "id", and
                        // other types in the order detail.
                        if (list.get(pos).getOrder_type() == 2) {
                            startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class)
                                    .putExtra("id", list.get(pos).getOrder_number()),
                                    CHANGE_STATUS);
                        }else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                    .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                                    .putExtra("gift_residue_number",list.get(pos).getGift_residue_number())
                                    ,CHANGE_STATUS);
                        }
                        break;
                    case 3:// 确认订单
                        // Confirms by member id and shop order number; the list reloads from
                        // sureOrderPost's success callback.
                        sureOrderPost.member_id = SharedPreferencesHelper.getUserId(getContext());
                        sureOrderPost.shop_order_number = list.get(pos).getShop_order_number();
                        sureOrderPost.execute();
                        break;
                    case 5:// 去评价
                        // The whole order bean travels as the "orderbean" extra, which compiles
                        // only because OrderBean is Serializable or Parcelable.
                        startActivityForResult(new Intent(getContext(), AppraiseActivity.class)
                                .putExtra("orderbean",list.get(pos)),CHANGE_STATUS);
                        break;
                    case 6:// 显示二维码
                        // Opened with startActivity, not for a result, so returning from the QR
                        // page does not reload the list; the page URL ends with this order's
                        // number.
                        startActivity(new Intent(getActivity(), WebViewActivity.class).
                                putExtra("title", "二维码").
                                putExtra("url", "http://app-server.example/index.php/index/service_order/qrcode/order_number/" + list.get(pos).getOrder_number()));
                        break;

                }
            }
        });
        adapter.setOnItemLeftClickListener(new OrderAdapter.OnItemLeftClickListener() {
            @Override
            public void OnItemLeftClick(int pos) {
                // Left-button action depends on status; unlisted statuses do nothing.
                switch (list.get(pos).getStatus()) {
                    case 1:// 取消订单

                        // Cancel popup for this order's id, anchored on the list; a successful
                        // cancel reloads from page 1.
                        new PopupUtil(getContext(), list.get(pos).getId() + "", order_doing_xrc, new PopupUtil.OnResultListener() {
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
                    case 3:
                    case 4:
                        // Order type 2 goes to the refund screen with order number, amount as a
                        // string and the refund type. Any other type opens the order detail by
                        // shop order number and remaining gift count. Cases 6 and 12 repeat this
                        // routing.
                        if (list.get(pos).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(pos).getOrder_number());
                            intent.putExtra("money",list.get(pos).getAmount()+"");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                            .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                                            .putExtra("gift_residue_number",list.get(pos).getGift_residue_number())
                                    , CHANGE_STATUS);
                        }
                        break;
                    case 6:
                        if (list.get(pos).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(pos).getOrder_number());
                            intent.putExtra("money",list.get(pos).getAmount()+"");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                            .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                                            .putExtra("gift_residue_number",list.get(pos).getGift_residue_number())
                                    , CHANGE_STATUS);
                        }
                        break;
                    case 12:
                        if (list.get(pos).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(pos).getOrder_number());
                            intent.putExtra("money",list.get(pos).getAmount()+"");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                            .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                                            .putExtra("gift_residue_number",list.get(pos).getGift_residue_number())
                                    , CHANGE_STATUS);
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                // Tapping a row opens type-2 orders by order number under "id" and all other types
                // in the order detail.
                if (list.get(pos).getOrder_type() == 2) {
                    startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class)
                            .putExtra("id", list.get(pos).getOrder_number()), CHANGE_STATUS);
                }else {
                    startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                            .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                            .putExtra("gift_residue_number",list.get(pos).getGift_residue_number()),CHANGE_STATUS);
                }

            }
        });
        // The first order of a refreshed page supplies the page count; an empty page leaves
        // last_page at the 0 set by the reset.
        if (list != null && list.size() > 0) {
            last_page = list.get(0).getLast_page();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_order_doing;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of RESULT_OK restarts from page 1 so status changes made on the opened screen
        // show up.
        if (resultCode == Activity.RESULT_OK) {
            current_page =1;
            last_page=0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();
        }
    }

    private void init() {
        // Inflated with no parent, scaled by the screen helper and sized -1 (MATCH_PARENT) both
        // ways before going into the empty container.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        order_doing_ll_empty.addView(empty_view);
        order_doing_xrc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // onRefresh restarts at page 1. onLoadMore pages forward only while pages remain: with
        // last_page 2 and current_page 1 it asks for page 2; at page 2 it shows the end-of-list
        // toast and stops the spinner.
        order_doing_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page =1;
                last_page=0;
                REQUEST_CODE = REFRESH;
                getMyOrderList();
            }

            @Override
            public void onLoadMore() {
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getMyOrderList();
                } else {
                    UtilToast.show("已经到底了");
                    order_doing_xrc.loadMoreComplete();
                }
            }
        });
        // Initial load, treated as a refresh because REQUEST_CODE starts as REFRESH.
        getMyOrderList();
    }

    /**
     * Public reload from page 1, also called after a successful cancel from the popup.
     */
    public void refreshList() {
        try {
            current_page =1;
            last_page=0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the shared request object and sends it, with the member id read from preferences on
     * each call; the result goes to the constructor's callback.
     */
    private void getMyOrderList() {
        myOrderPost.page=current_page;
        myOrderPost.member_id = SharedPreferencesHelper.getUserId(getContext());
        // Fixed status filter for this list, sent with an empty title.
        myOrderPost.status = 6;
        myOrderPost.title= "";
        myOrderPost.execute();
    }
}
